/*
 * Shows a swipeable full-screen gallery of image paths or URLs passed in the launching intent, and
 * lets the user save, share, send to a status dialog or delete the picture on screen. onCreate
 * only starts the banner ad step. LoadBannerAD and LoadBanner decide, from stored preferences and
 * whether the device is online, when LoadContent runs; LoadContent reads the extras and builds the
 * pager. The page-change listener keeps Imagepath and positionPager on the shown page, and the
 * action buttons work from those two fields. Remote entries go through DownloadImage, then
 * openDownloanded, then storeImage, which picks its follow-up from DownloandType; the counter
 * Home.adcount, shared with Home, is raised on clicks, scrolls and banner loads.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PinchZoom.ImageMatrixTouchHandler;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class ImageListPager extends LocalActivity implements View.OnClickListener {

    /**
     * Entries from the "imagepager" extra; the adapter reads this list live, so removals made by
     * Deleting appear after notifyDataSetChanged.
     */
    ArrayList<String> imglist;
    ImgPagerAdp mImgPagerAdp;
    /**
     * Starting index from the "currentPos" extra, 0 when absent.
     */
    int Currentpos;
    TextView header_name;
    LinearLayout ll_save, ll_share, ll_status, ll_delete, ll_next;
    /**
     * Entry of the page on screen, used by download, share and status.
     */
    String Imagepath;
    /**
     * 1 shares after saving, 2 only saves, 3 opens the status dialog after saving; it is set
     * before DownlaondImage and read by storeImage once the download ends.
     */
    int DownloandType;
    private AlertDialog materialDialog;
    /**
     * Bitmap handed from DownloadImage.onPostExecute to storeImage; null when the fetch or decode
     * failed.
     */
    Bitmap photo;
    String flagdelete = "NO";
    /**
     * tabtype comes from the "tabtype" extra and defaults to 1; positionPager is the index of the
     * page on screen.
     */
    int tabtype, positionPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        mcontext = getActivity();


        // Past the shared threshold the banner is requested with "0", so content is built at once
        // instead of waiting for the banner; below it, "1" shows a progress dialog and lets the
        // stored loader preference decide when content appears.
        if (Home.adcount >= Home.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                Home.loadAd(ImageListPager.this, getActivity());
            }

            LoadBannerAD("0");

        } else {
            LoadBannerAD("1");
        }

    }

    private void LoadContent() {
        // Closes the progress dialog that LoadBannerAD may have opened while waiting for the
        // banner.
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // Without extras the activity closes and nothing below runs.
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
            return;
        }
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);
        // The extras must hold a list in which Currentpos is a valid index; an empty list or an
        // index out of range throws here.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;

        header_name = findViewById(R.id.header_name);
        header_name.setText("Images");
        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mImgPagerAdp);

        // The start page is set before the listener is attached, so it is recorded by the
        // assignments above rather than by onPageSelected.
        mViewPager.setCurrentItem(Currentpos);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Runs on every scroll-state change, and one swipe passes through several states,
                // so a single swipe can raise the counter more than once.
                Home.adcount++;
            }

        });

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);
        ll_status = findViewById(R.id.ll_status);
        ll_next = findViewById(R.id.ll_next);

        ll_next.setVisibility(View.INVISIBLE);

        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);

        // With tabtype 2 the entries are handled as files that can be deleted, so Delete takes the
        // place of Save.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }

    }

    private void storeImage(Bitmap image) {
        // Milliseconds, e.g. "Text_Light_12345678", so saves in the same second keep their own
        // files. A failed download (null image) or write saves nothing and says so.
        String fileName = "Text_Light" + "_" + System.currentTimeMillis();
        if (Utils.savePicture(getActivity(), image, fileName, 100, "png") == null) {
            Toast.makeText(ImageListPager.this.getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path rebuilt here must match where Utils.savePicture writes:
        // ChangeConstants.storagePath, then "Text_Light/", then the name and ".png".
        if (DownloandType == 1) {
            Toast.makeText(ImageListPager.this.getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ShareImage(ChangeConstants.storagePath + "Text_Light/" + fileName + ".png");
        } else if (DownloandType == 2) {
            Toast.makeText(ImageListPager.this.getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 3) {
            Toast.makeText(ImageListPager.this.getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            StatusW(ChangeConstants.storagePath + "Text_Light/" + fileName + ".png");
        }
    }


    @Override
    public void onClick(View view) {
        // Every button press, including Delete, counts toward the shared ad counter.
        Home.adcount++;
        switch (view.getId()) {
            case R.id.ll_delete: {
                ShoeDeleteDialog(positionPager);
                break;
            }
            case R.id.ll_save: {
                DownloandType = 2;
                DownlaondImage();
                break;
            }
            case R.id.ll_share: {
                // With tabtype 1 the entry is fetched as a URL and stored before sharing; other
                // tabs share the path as it is.
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else {
                    ShareImage(Imagepath);
                }
                break;
            }
            case R.id.ll_status: {
                // Set on both branches, but only the download branch reads it, through storeImage.
                DownloandType = 3;
                if (tabtype == 1) {
                    DownlaondImage();
                } else {
                    StatusW(Imagepath);
                }
                break;
            }
        }
    }

    private void DownlaondImage() {
        // Offline, the user is told to connect; DownloandType keeps its new value but nothing is
        // fetched or stored.
        if (Utils.isInternetConnected(getActivity())) {
            new DownloadImage().execute(Imagepath);
        } else {
            Toast.makeText(ImageListPager.this.getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    private void StatusW(String path) {
        // Passes a fixed target package name so the dialog aims at that one app.
        ChangeConstants.shareImageDialog(getActivity(), path, "com.whatsapp");
    }

    private void ShareImage(String path) {
        ChangeConstants.ShareImage(getActivity(), path);
    }

    //Delete Method
    private void Deleting(int positions) {
        // The list changes only when the file delete succeeds; on failure no message is shown and
        // the pager is untouched.
        File fdelete = new File(imglist.get(positions));
        if (fdelete.delete()) {
            // Stores 1 under REFRESH_FOLDER_LIST in preferences after each successful delete.
            Utils.setPref(getActivity(), "REFRESH_FOLDER_LIST", 1);
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(positions);
            // getItemPosition returns POSITION_NONE, so this rebuilds every page and the removed
            // picture disappears.
            mImgPagerAdp.notifyDataSetChanged();
            if (imglist.size() == 0) {
                onBackPressed();
            } else {
                // The pager keeps its index (now the next picture) without onPageSelected, unless
                // the last page went; either way positionPager is the page shown.
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    /**
     * Closes and drops any earlier delete dialog so materialDialog holds at most one; errors while
     * closing are only logged.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * pos is fixed when the dialog opens, so Yes deletes the entry that was on screen at that
     * moment.
     */
    private void ShoeDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(ImageListPager.this.getActivity()));
            builder.setTitle("Delete");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        Deleting(pos);
                    } catch (Exception ee) {
                        Debug.PrintException(ee);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // getButton returns the dialog's buttons only after show(), so the colors are set
            // after it.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Closes the progress dialog from onPreExecute and stores the result, which storeImage reports
     * as a failure when photo is null.
     */
    private void openDownloanded() {
        Utils.progressDialogDismiss();
        storeImage(photo);
    }

    /**
     * Fetches one image off the main thread; onPreExecute and onPostExecute run on the main thread
     * around doInBackground.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = DownloadImage.class.getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            // Stays null when opening the stream throws or when BitmapFactory cannot decode the
            // data.
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used; execute is always called with Imagepath.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            photo = result;
            openDownloanded();
        }
    }

    /**
     * Builds each page from imglist on demand; the list is the activity's own field, not a copy.
     */
    class ImgPagerAdp extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;


        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pager_list_item root must be a LinearLayout, because destroyItem's cast depends
            // on it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);

            // Glide loads the path or URL asynchronously, so the page shows before the image is
            // ready.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            // Each page gets its own pinch-zoom handler, so zoom on one page does not carry over
            // to another.
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(ImageListPager.this.getActivity()));


            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        /**
         * Marks every page as changed, so notifyDataSetChanged destroys and recreates them all;
         * needed because pages are not tracked by entry.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private AdView bannerAdView;
    com.google.android.gms.ads.AdView mAdView;
    public static int flagad = 1;

    /**
     * A fullLoader of "0" keeps loader "0" (content at once); any other value shows a progress
     * dialog and uses DEFAULT_Loader, default "1". DEFAULT_ADS, default "2", picks the network:
     * "1" and "4" Google, "2" Facebook, "5" no banner. For "3" the shared count alternates, e.g. 4
     * becomes 5, odd, so Facebook; the next call makes 6, Google. Offline, the ad area is hidden
     * and content loads.
     */
    private void LoadBannerAD(final String fullLoader) {
        Home.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            String loaderPref = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String loader = fullLoader;
            if (!(fullLoader.equals("0"))) {
                Utils.progressDialog(getActivity());
                loader = loaderPref;
            }

            String flagBannerAD = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");

            if (flagBannerAD.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + flagBannerAD);
                LoadBanner(1, loader);
            } else if (flagBannerAD.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + flagBannerAD);
                LoadBanner(0, loader);
            } else if (flagBannerAD.equals("3")) {
                Debug.e(TAG, "------ALTER---" + flagBannerAD);
                Home.adcountADSBanner++;
                if (Home.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + flagBannerAD + "--adcountADS--" + Home.adcountADSBanner);
                    LoadBanner(1, loader);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + flagBannerAD + "--adcountADS--" + Home.adcountADSBanner);
                    LoadBanner(0, loader);
                }
            } else if (flagBannerAD.equals("4")) {
                LoadBanner(1, loader);
            } else if (flagBannerAD.equals("5")) {
                FrameLayout adContainer = findViewById(R.id.ll_ad);
                adContainer.setVisibility(View.GONE);
                LoadContent();
            }
        } else {
            FrameLayout adContainer = findViewById(R.id.ll_ad);
            adContainer.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadBanner(final int adtype, final String loader) {
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        // adtype 0 tries a Facebook banner and falls back to Google on error; any other adtype
        // goes straight to the Google banner and builds the content at once.
        if (adtype == 0) {
            if (loader.equals("0"))
                LoadContent();

            // Destroys a banner left from an earlier call before making the new one, so only one
            // is held in bannerAdView.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }

            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            // Tablets get the 90-high banner, other devices the 50-high one.
            bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAdView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    // With loader "1" the content waits for the ad result, so both the error and
                    // the loaded callbacks must build it.
                    if (loader.equals("1"))
                        LoadContent();
                    // This passes adtype, which is 0 here, so a Google failure after a Facebook
                    // failure only hides the Google view.
                    LoadGoogleBanner(adtype, adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (loader.equals("1"))
                        LoadContent();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // Initiate a request to load an ad.
            bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            // Passes 0, so a failure of this Google banner does not put a Facebook banner back.
            LoadGoogleBanner(0, adContainer);
            LoadContent();
        }

    }

    private void LoadGoogleBanner(final int adtype, final LinearLayout adContainer) {
        // Hides the Facebook container and shows the layout's Google banner instead; only with
        // adtype 1 does a load failure put a 50-high Facebook banner back into the container.
        adContainer.setVisibility(View.GONE);
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mAdView.setVisibility(View.GONE);
                if (adtype == 1) {

                    adContainer.setVisibility(View.VISIBLE);
                    // Request an ad
                    AdView bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(bannerAdView);
                    // Initiate a request to load an ad.
                    bannerAdView.loadAd();
                }

            }
        });
    }

    @Override
    public void onPause() {
        // mAdView stays null until LoadGoogleBanner has run, hence the checks here and in onResume
        // and onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Both banners are destroyed before super.onDestroy; errors are only logged so the
        // activity still finishes tearing down.
        try {
            //  Destroy ad
            if (mAdView != null) {
                mAdView.destroy();
            }

            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
