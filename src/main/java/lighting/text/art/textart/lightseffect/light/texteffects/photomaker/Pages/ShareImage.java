/*
 * Shows a saved image with share buttons and banner ads, and leads on to the editor or back to the
 * start screen. onCreate only starts the banner flow. The screen's views and the image path are
 * set up in LoadContent, which the banner flow calls once its branch is decided, so they are not
 * ready right after onCreate returns. Clicks share the path taken from the "image_uri" extra, or
 * open TextMaker behind an interstitial ad. Ad objects are released in onDestroy, and the Google
 * banner follows the activity's pause and resume.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class ShareImage extends LocalActivity implements View.OnClickListener {
    /**
     * Set only by LoadFullADFace, and each "more effect" click replaces it with a new instance.
     */
    public InterstitialAd interstitialAd;
    /**
     * Taken from the layout in LoadGoogleBanner, so it stays null until a Google banner is
     * requested; the lifecycle methods check for that.
     */
    com.google.android.gms.ads.AdView mAdView;
    ImageView share_facebook, share_whatup, share_instagram, share_gplus, share_twitter, share_other, img_share, img_right;
    LinearLayout ll_back, ll_next, ll_more_effect;
    /**
     * Read from the "image_uri" extra in Init and passed unchanged to the share helpers and to
     * TextMaker.
     */
    private String image_path;
    /**
     * Created only in the adtype 0 branch of LoadBanner, and any earlier instance is destroyed
     * before a new one replaces it.
     */
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        mcontext = getActivity();

        // Content is not set up here, because LoadBannerAD reaches LoadContent on both its online
        // and offline paths.
        LoadBannerAD();
        Home.loadAd(this, getActivity());
    }

    private void LoadContent() {
        // Closes the progress dialog that LoadBannerAD opens when online; on the offline path no
        // dialog was opened.
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        // The path can only come from these extras, so all three checks guard the lookup and the
        // screen finishes without it.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Share Photo");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        img_right = findViewById(R.id.img_right);
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));

        img_share = findViewById(R.id.img_share);
        // Glide loads the image from the path string in the background and places it in the
        // preview view.
        Glide.with(getActivity()).load(image_path).into(img_share);

        share_facebook = findViewById(R.id.share_facebook);
        share_whatup = findViewById(R.id.share_whatup);
        share_instagram = findViewById(R.id.share_instagram);
        share_gplus = findViewById(R.id.share_gplus);
        share_twitter = findViewById(R.id.share_twitter);
        share_other = findViewById(R.id.share_other);

        share_facebook.setOnClickListener(this);
        share_whatup.setOnClickListener(this);
        share_instagram.setOnClickListener(this);
        share_gplus.setOnClickListener(this);
        share_twitter.setOnClickListener(this);
        share_other.setOnClickListener(this);

        ll_more_effect = findViewById(R.id.ll_more_effect);
        ll_more_effect.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click counts toward the shared counter kept on Home, including back and share
        // clicks.
        Home.adcount++;

        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // FLAG_ACTIVITY_CLEAR_TOP brings the start screen to the front and clears any
                // activities above it if it is already in the task.
                Intent intent1 = new Intent(getApplicationContext(), Splash.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.ll_more_effect:
                // The editor mode is stored before the ad, so it is already saved when TextMaker
                // opens after the ad closes or fails.
                Utils.setPref(getActivity(), "EDITOR_TYPE", "MORE");
                LoadFullADFace();
                break;
            case R.id.share_facebook:
                // Each share button passes the image path together with the package name of the
                // target app; share_other instead uses the general share helper with no target
                // package.
                ChangeConstants.shareImageDialog(getActivity(), image_path, "com.facebook.katana");
                break;
            case R.id.share_whatup:
                ChangeConstants.shareImageDialog(getActivity(), image_path, "com.whatsapp");
                break;
            case R.id.share_instagram:
                ChangeConstants.shareImageDialog(getActivity(), image_path, "com.instagram.android");
                break;
            case R.id.share_gplus:
                ChangeConstants.shareImageDialog(getActivity(), image_path, "com.google.android.apps.plus");
                break;
            case R.id.share_twitter:
                ChangeConstants.shareImageDialog(getActivity(), image_path, "com.twitter.android");
                break;
            case R.id.share_other:
                ChangeConstants.ShareImage(getActivity(), image_path);
                break;
        }
    }



    public void LoadFullADFace() {
        // The dialog stays up until the ad loads or fails, and both of those callbacks dismiss it.
        Utils.progressDialog(getActivity());
        interstitialAd = new InterstitialAd(mcontext, mcontext.getResources().getString(R.string.fb_full_screen));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The editor opens only after the ad is closed, so the ad is shown in full first.
                Intent intent = new Intent(getApplicationContext(), TextMaker.class);
                intent.putExtra("image_uri", image_path);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load failure the editor opens at once, so a missing ad does not block the
                // user.
                try {
                    Utils.progressDialogDismiss();
                    Intent intent = new Intent(getApplicationContext(), TextMaker.class);
                    intent.putExtra("image_uri", image_path);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.e("ShareImage", "@@@FB ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    Utils.progressDialogDismiss();
                    // The ad is shown as soon as it loads; any exception from showing is caught
                    // after the dialog has already closed.
                    interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Loading starts only here, after the listener is part of the config, so no callback can
        // fire before it is attached.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created, and one try block covers all three.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (mAdView != null) {
                mAdView.destroy();
            }

            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void LoadBannerAD() {
        // Opening the page counts toward the shared counter in the same way a click does.
        Home.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            Debug.e(TAG, "------LoadGoogleBanner---" + "1");
            // Called with adtype 1, which takes the Google-banner branch of LoadBanner.
            LoadBanner(1, "0");
        } else {
            // When offline, the ad area is hidden and the content loads without any ad request.
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    /**
     * adtype picks which network is tried first: 0 means Facebook, and any other value means
     * Google. In the Facebook branch, loader sets when content loads: "0" loads it before the ad
     * request, and "1" waits for the ad to load or fail. For example, LoadBanner(0, "1") keeps the
     * progress dialog up until the first ad callback.
     */
    private void LoadBanner(final int adtype, final String loader) {
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        if (adtype == 0) {
            if (loader.equals("0")) {
                LoadContent();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            // The is_tablet resource picks a 90-dp banner on tablets and a 50-dp banner elsewhere.
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAdView);
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    // On failure the Google banner is tried with the same adtype, so with adtype 0
                    // no further Facebook fallback follows.
                    LoadGoogleBanner(adtype, adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // Request an ad
            bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            // adtype 0 is passed so that a failed Google banner is only hidden and not replaced;
            // content loads right away without waiting for the ad.
            LoadGoogleBanner(0, adContainer);
            LoadContent();
        }
    }


    private void LoadGoogleBanner(final int adtype, final LinearLayout adContainer) {
        // Only one banner area is visible at a time, so the Facebook container is hidden while the
        // Google view is tried.
        adContainer.setVisibility(View.GONE);
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                mAdView.setVisibility(View.GONE);
                // With adtype 1, a failed Google banner is replaced by a 50-dp Facebook banner in
                // the container, which is loaded without a listener.
                if (adtype == 1) {
                    adContainer.setVisibility(View.VISIBLE);
                    AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            }
        });
    }


    @Override
    public void onPause() {
        // The Google banner pauses with the activity and resumes in onResume, but only once it
        // exists.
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

}
