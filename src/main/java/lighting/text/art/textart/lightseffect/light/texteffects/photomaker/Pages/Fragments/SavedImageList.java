/*
 * Lists saved PNG images in a two-column grid. Each time the view is created, or a refresh flag is
 * set, a background task walks the "Text_Light/" folder under ChangeConstants.storagePath into the
 * static fileList, then builds a fresh ADPimageF from it and shows a no-photo text when it is
 * empty. A touch listener records the tapped row's path, and the adapter's click callbacks reach
 * CliclItems, which opens the pager, shares or deletes that path. All state is static and shared
 * by every instance; a successful delete starts a new scan.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.ImageListPager;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class SavedImageList extends BaseFragment {

    public static String TAG;
    /**
     * These fields are static so the static scan, click and delete methods can reach them; each
     * onCreateView overwrites the views and context.
     */
    public static RecyclerView recyclerViewIF;
    /**
     * Written by the touch listener on a tap, read by share and delete.
     */
    static String singleimgpathIF;
    static ADPimageF aDPimageF;
    static int rvimPositionIF;
    public static Context context;
    static View ChildView1IF;
    static RecyclerView.OnItemTouchListener touchListenerIF;
    public static TextView txt_no_photo;
    static String positionImgpath;
    static int DownloandType;
    /**
     * Cleared on the main thread, filled on the background thread, then read on the main thread
     * after the task ends.
     */
    public static ArrayList<String> fileList = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.image_list, container, false);

        TAG = getClass().getName();
        context = getLifecycleActivity();

        recyclerViewIF = view.findViewById(R.id.recycler_view);
        txt_no_photo = view.findViewById(R.id.txt_no_photo);

        GetingFile();


        return view;
    }

    private static void GetingFile() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // getfile only appends, so without this clear a rescan would list each file twice.
                fileList.clear();
            }

            @Override
            protected Void doInBackground(Void... aVoid) {

                try {

                    // The folder is storagePath with "Text_Light/" appended, so storagePath needs
                    // a trailing separator: "/x/" gives "/x/Text_Light/".
                    getfile(new File(ChangeConstants.storagePath + "Text_Light/"));

                } catch (Exception e) {
                    // An error is only logged; onPostExecute still runs with what was found so
                    // far.
                    Debug.PrintException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Debug.e(TAG, "fileList@@@@" + fileList);

                setRecycleView();
            }
        }.execute();
    }

    private static void setRecycleView() {

        if (fileList.size() == 0) {
            txt_no_photo.setVisibility(View.VISIBLE);
        } else {
            txt_no_photo.setVisibility(View.GONE);
        }

        recyclerViewIF.setLayoutManager(new GridLayoutManager(context, 2));
        aDPimageF = new ADPimageF(context);
        // The adapter copies fileList, so its rows stay as they are while a later scan clears and
        // refills the static list.
        aDPimageF.addAll(fileList);
        recyclerViewIF.setAdapter(aDPimageF);

        // Remembers the path of the tapped item for the share and delete actions. The listener of
        // an earlier scan is replaced, not kept beside the new one.
        recyclerViewIF.removeOnItemTouchListener(touchListenerIF);
        recyclerViewIF.addOnItemTouchListener(touchListenerIF = new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Makes the detector report true on the up event of a tap only, so
                            // scrolls and long presses record no path.
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

                // RecyclerView runs item touch listeners before its children. On tap-up the path
                // is therefore set before the row's click listener calls CliclItems. It is read
                // from the shown adapter's own copy at the row's laid-out position, as fileList
                // may be mid-rescan.
                ChildView1IF = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // findChildViewUnder gives null for a touch between or below rows; then nothing is
                // recorded.
                if (ChildView1IF != null && gestureDetector.onTouchEvent(motionEvent)) {

                    rvimPositionIF = Recyclerview.getChildLayoutPosition(ChildView1IF);
                    singleimgpathIF = aDPimageF.list.get(rvimPositionIF);
                }
                // False lets the event go on to the rows' click listeners and to scrolling.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    /**
     * Walks dir depth first and appends to fileList each file whose name ends with ".png" and
     * contains "Text_Light", case-sensitively: "Text_Light_3.png" is taken, "Text_Light_3.PNG" and
     * "art.png" are not. A missing or unreadable folder gives null from listFiles and adds
     * nothing. Returns the static list itself.
     */
    public static ArrayList<String> getfile(File dir) {

        File listFile[] = dir.listFiles();

        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".png") && listFile[i].getName().contains("Text_Light")) {


                        fileList.add(listFile[i].getAbsolutePath());
                    }


                }
            }
        }
        return fileList;
    }


    /**
     * Code 1 opens the pager with the shown list and the parsed index. Code 2 shares and 4 deletes
     * the last tapped path. Other codes are only stored.
     */
    public static void CliclItems(String position, int ftype) {


        Debug.e(TAG, "CLICK singleimgpathIF-------->" + singleimgpathIF);
        Debug.e(TAG, "CLICK position-------->" + position);
        Debug.e(TAG, "CLICK type-------->" + ftype);

        positionImgpath = position;
        DownloandType = ftype;


        if (ftype == 1) {

            Intent intent = new Intent(context, ImageListPager.class);
            // A copy of the shown list, so a later rescan does not change what the pager gets;
            // position is always digits from the adapter, so parseInt succeeds.
            intent.putExtra("imagepager", new ArrayList<>(aDPimageF.list));
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 2);
            context.startActivity(intent);
        } else if (ftype == 2) {
            ShareImage(singleimgpathIF);
        } else if (ftype == 4) {
            DeleteImage(singleimgpathIF);
        }


    }

    public static void DeleteImage(String imgf) {
        File dleltef = new File(imgf);
        // delete gives false when the file is absent or cannot be removed; only success starts a
        // rescan, which rebuilds the grid.
        if (dleltef.delete()) {
            Toast.makeText(context, "Successfully Deleted.",
                    Toast.LENGTH_SHORT).show();
            GetingFile();
        } else {
            Toast.makeText(context, "Something Went Wrong!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShareImage(String imgf) {

        ChangeConstants.ShareImage(context, imgf);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on pause so only a flag set to 1 while this fragment is away triggers the rescan
        // on the next resume.
        Utils.setPref(context, "REFRESH_FOLDER_LIST", 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Utils.getPref(context, "REFRESH_FOLDER_LIST", 0) == 1) {
            GetingFile();
            // Reset after starting the scan so the next resume does not rescan again.
            Utils.setPref(context, "REFRESH_FOLDER_LIST", 0);
        }
    }
}
