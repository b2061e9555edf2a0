/*
 * Launch screen that sends taps on four controls to the text maker, the photo picker, the saved
 * work and the status screens. The photo path runs in two steps through onActivityResult: the
 * picked image's path starts Crop with request 999, and Crop's result starts EditerMaker with the
 * returned emoji_path. The static counters are shared with other screens: onClick raises adcount,
 * and loadAd sets it back to zero when an interstitial is shown.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper.Config;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper.SimpleImageSelect;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * Main screen: one control for each feature. Also holds the ad counters the other screens raise;
 * an interstitial is tried once adcount reaches adcountRepate.
 */
public class Home extends LocalActivity implements View.OnClickListener {
    /**
     * Static, so the counts are shared by every screen in the process.
     */
    public static int adcount = 0;
    public static int adcountRepate = 8;
    public static int adcountADSBanner = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mcontext = getActivity();
        findViewById(R.id.ll_text_art).setOnClickListener(this);
        findViewById(R.id.ll_photo_editor).setOnClickListener(this);
        findViewById(R.id.ll_my_work).setOnClickListener(this);
        findViewById(R.id.ll_status).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap counts, including one that only opens the picker dialog.
        adcount++;
        // ShareImage's More effect leaves "MORE" behind; the editors opened from here edit.
        Utils.setPref(getActivity(), "EDITOR_TYPE", "EDIT");
        switch (v.getId()) {
            case R.id.ll_text_art:
                startActivity(new Intent(getActivity(), TextMaker.class));
                break;
            case R.id.ll_photo_editor:
                PickPhoto();
                break;
            case R.id.ll_my_work:
                startActivity(new Intent(getActivity(), MyWorkAlbum.class));
                break;
            case R.id.ll_status:
                startActivity(new Intent(getActivity(), MySatus.class));
                break;
        }
    }

    /**
     * Camera or gallery, as TextMaker's photo dialog; the picture then goes through Crop.
     */
    private void PickPhoto() {
        // Set up before the dialog opens, so the selector is configured whichever button is
        // pressed.
        SimpleImageSelect.Config(this, "Choose Picture from", ChangeConstants.storagePath);
        final Dialog dialog = new Dialog(Utils.GetDialogContext(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pick_photo);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full screen with a transparent window background, so only the layout's own views show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.ll_select_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the picker starts, so the dialog is not left open when the
                // result returns.
                dialog.dismiss();
                SimpleImageSelect.chooseSingleImage(Config.TYPE_CAMERA, getActivity());
            }
        });
        dialog.findViewById(R.id.ll_select_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SimpleImageSelect.chooseSingleImage(Config.TYPE_CHOOSER_GALLERY_ONLY, getActivity());
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The selector sees every result first; only when it returns null is request 999 taken
            // as Crop's answer.
            String path = SimpleImageSelect.onActivityResult(getActivity(), requestCode, resultCode, data);
            if (path != null) {
                Intent intent = new Intent(getActivity(), Crop.class);
                intent.putExtra("image_uri", path);
                // Request code 999 marks Crop's answer, which the branch below matches.
                startActivityForResult(intent, 999);
            } else if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
                Intent intent = new Intent(getActivity(), EditerMaker.class);
                // Crop answers under the key emoji_path, and the value is passed on under
                // image_uri.
                intent.putExtra("image_uri", data.getStringExtra("emoji_path"));
                startActivity(intent);
            }
        } catch (IOException e) {
            // An IOException from the selector is only logged, so the user stays on this screen.
            Debug.PrintException(e);
        }
    }

    /**
     * Loads an interstitial and shows it once loaded, which starts the count again.
     */
    public static void loadAd(Activity activity, Context context) {
        // A new ad object for each call; the listener keeps a reference to it so it can show and
        // destroy it.
        final InterstitialAd interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_full_screen));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Released once the user closes the ad.
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e("Home", "Interstitial Error " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skipped when the activity is finishing, and adcount then keeps its value.
                if (!activity.isFinishing()) {
                    adcount = 0;
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Loading runs asynchronously; the listener above decides whether to show the ad.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }
}
