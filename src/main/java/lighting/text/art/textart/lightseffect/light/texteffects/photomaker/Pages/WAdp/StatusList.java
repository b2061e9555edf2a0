/*
 * Loads a shared list of status image URLs into a two-column grid, six at a time. onCreateView
 * copies the first page from MySatus.statusList into the static statusListHalf. After that, the
 * adapter's load-more callback adds a null spinner row and, half a second later, replaces it with
 * the next slice. On tap-up, a touch listener records the tapped URL in singleimgpath, and the
 * tile's click handler then calls CliclItemsStatus. That method either opens ImageListPager at the
 * tapped position or downloads the recorded URL on an AsyncTask, and storeImage saves the result.
 * Shared state, including the context, is kept in static fields, so the view created most recently
 * supplies the context for every static method.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.WAdp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments.BaseFragment;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.ImageListPager;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.MySatus;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class StatusList extends BaseFragment {


    /**
     * The same list object the adapter reads: the loaded pages plus, while a page loads, one null
     * at the end.
     */
    public static ArrayList<String> statusListHalf = new ArrayList<>();
    /**
     * Set on each onCreateView from the hosting activity. The static methods below use it for
     * toasts, intents and saving.
     */
    public static Context context;
    public static String TAG;

    StatusAdapter statusAdapter;
    RecyclerView recyclerView;

    /**
     * Page size for each load-more step.
     */
    int iCount = 6;
    Handler handler = new Handler();
    View ChildView1;
    int rvimPosition1;


    static String singleimgpath, positionImgpath;
    /**
     * DownloandType keeps the last action code so storeImage can choose its message after the
     * download finishes in the background.
     */
    static int DownloandType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        TAG = "StatusList";
        context = getLifecycleActivity();
        // The list is static and outlives the view, so without this clear a recreated view would
        // add the first page a second time.
        statusListHalf.clear();
        // The first page takes up to iCount (6) entries.
        for (int i = 0; i < Math.min(iCount, MySatus.TotalLength); i++) {
            statusListHalf.add(MySatus.statusList.get(i));
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        // Two columns, so one row shows two tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(getLifecycleActivity(), 2));
        statusAdapter = new StatusAdapter(recyclerView, statusListHalf, getLifecycleActivity());
        recyclerView.setAdapter(statusAdapter);

        statusAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Once all TotalLength entries are shown, this only shows a toast. The adapter
                // then sets isLoading and nothing clears it here, so later scrolls stop
                // triggering.
                if (statusListHalf.size() < MySatus.TotalLength) {
                    // Show the loading row while the next page is added
                    statusListHalf.add(null);
                    // The spinner row goes at the last index, right after the current page.
                    statusAdapter.notifyItemInserted(statusListHalf.size() - 1);


                    // The page is added 500 ms later on the thread that created this Handler,
                    // unless the view is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The spinner is removed first. With six items plus the null (size 7),
                            // index 6 is removed and size() becomes 6, which is the index
                            // notifyItemRemoved needs.
                            statusListHalf.remove(statusListHalf.size() - 1);
                            statusAdapter.notifyItemRemoved(statusListHalf.size());

                            int start = statusListHalf.size();
                            // Each page takes what remains, up to iCount: with TotalLength 14, pages
                            // end at 6, 12 and 14. The completed branch never calls setLoaded().
                            int end = Math.min(start + iCount, MySatus.TotalLength);

                            if (start >= MySatus.TotalLength) {
                                Toast.makeText(getLifecycleActivity(), "Loading Images Completed !", Toast.LENGTH_SHORT).show();

                            } else {
                                for (int i = start; i < end; i++) {
                                    statusListHalf.add(MySatus.statusList.get(i));
                                }

                                // Rebinds every tile after adding several items at once.
                                statusAdapter.notifyDataSetChanged();
                                statusAdapter.setLoaded();
                            }
                        }
                    }, 500);

                } else {
                    Toast.makeText(getLifecycleActivity(), "Loading Images Completed ", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Remembers the path of the tapped item for later downloads
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // The detector returns true only for a completed single tap, so scrolls and flings do
            // not change the recorded path.
            GestureDetector gestureDetector = new GestureDetector(getLifecycleActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent motionEvent) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                ChildView1 = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (ChildView1 != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Layout positions map directly to indexes in statusListHalf. Tapping the
                    // spinner row records null.
                    rvimPosition1 = Recyclerview.getChildLayoutPosition(ChildView1);
                    singleimgpath = statusListHalf.get(rvimPosition1);
                }
                // Returning false lets the event still reach each tile's own click listeners.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        return view;
    }

    /**
     * Type 1 opens the pager at pos. Any other type downloads singleimgpath, not the URL at pos,
     * so it depends on the touch listener having run for the same tap.
     */
    public static void CliclItemsStatus(String pos, int Type) {
        Debug.e(TAG, "CLICK singleimgpath-------->" + singleimgpath);
        Debug.e(TAG, "CLICK position-------->" + pos);
        Debug.e(TAG, "CLICK type-------->" + Type);

        positionImgpath = pos;
        DownloandType = Type;

        if (Type == 1) {
            LoadActivityStatus(pos);
        } else {
            // Without a connection it only shows a toast, with no download or progress dialog.
            if (Utils.isInternetConnected(context)) {
                new DownloadImage().execute(singleimgpath);
            } else {
                Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * pos must be a decimal integer string, as the adapter passes it. The whole loaded list goes
     * to ImageListPager with tabtype 1.
     */
    public static void LoadActivityStatus(String pos) {

        Intent i = new Intent(context, ImageListPager.class);
        i.putExtra("imagepager", statusListHalf);
        i.putExtra("currentPos", Integer.parseInt(pos));
        i.putExtra("tabtype", 1);

        context.startActivity(i);

    }


    /**
     * Fetches one URL off the main thread. The progress dialog appears before the fetch and closes
     * after the bitmap has been handled.
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        private String TAG = "DownloadImage";

        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(context);
        }


        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // On any exception the result is null, and onPostExecute passes that null to
                // storeImage(), which then reports the failure.
                InputStream inputStream = new URL(sUrl).openStream();
                // decodeStream returns null when the data cannot be decoded as an image, so this
                // path can also produce null.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }


        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            return downloadImageBitmap(urls[0]);
        }


        protected void onPostExecute(Bitmap bitmap) {
            // The image is stored before the dialog closes, so the user cannot act again until
            // saving ends.
            storeImage(bitmap);
            Utils.progressDialogDismiss();

        }
    }


    public static void storeImage(Bitmap image) {
        // The name uses milliseconds, for example "Text_Light_12345678", so saves in the same
        // second keep their own files.
        String Imagename = "Text_Light_" + System.currentTimeMillis();
        // A null from Utils.savePicture counts as failure and returns before any success message.
        if (Utils.savePicture(context, image, Imagename, 100, "png") == null) {
            Toast.makeText(context, "Download failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (DownloandType == 1) {
            Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 2) {
            Toast.makeText(context, "Successfully Saved.", Toast.LENGTH_SHORT).show();
            // The share path is built from ChangeConstants.storagePath, a Text_Light folder and
            // the same name, so it must match where savePicture writes.
            ShareImage(ChangeConstants.storagePath + "Text_Light/" + Imagename + ".png");
        } else if (DownloandType == 3) {
            Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
        }
    }


    public static void ShareImage(String finalImagePath) {
        ChangeConstants.ShareImage(context, finalImagePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, so a queued page load cannot touch the
        // adapter after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void refresh() {
        // Detaching and attaching recreates the view, which runs onCreateView again and resets the
        // grid to its first page.
        getFragmentManager().beginTransaction().detach(StatusList.this).attach(StatusList.this).commit();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
