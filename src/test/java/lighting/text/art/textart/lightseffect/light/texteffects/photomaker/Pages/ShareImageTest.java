/*
 * Robolectric tests for the ShareImage activity. Before each test, setUp saves a 60x40 red PNG and
 * opens ShareImage with that picture's path. The app-specific share buttons must show a toast and
 * start nothing while their package is missing. Once the shadow package manager knows the package,
 * each button sends ACTION_SEND to it. The stream helper checks every sent picture by decoding it
 * again through the content resolver. Other tests cover the home and more-effect buttons, which
 * start their next screen and finish ShareImage.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The path returned by Utils.savePicture; moreEffectOpensTextMakerAfterAdFails expects it to
     * be passed on unchanged.
     */
    private String path;
    private ShareImage share;

    @Before
    public void setUp() {
        Idle.clearStorage();
        // Reset to 0 like in the album tests, so ShareImage always starts from the same count.
        Home.adcount = 0;
        // The width of 60 is what stream() later expects from the shared picture.
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        path = Utils.savePicture(app, bmp, "Text_Light_7", 100, "png");
        share = Idle.open(ShareImage.class, new Intent(app, ShareImage.class).putExtra("image_uri", path));
        // The short step lets the picture load before the buttons are clicked.
        Idle.step(100);
    }

    private Uri stream(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding through the content resolver proves that the Uri can be opened from outside the
        // app's own file paths, and width 60 ties it to the setUp bitmap.
        assertEquals(60, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getWidth());
        return uri;
    }

    @Test
    public void showsPictureAndSharesToNamedAppOrAny() throws Exception {
        ImageView img = share.findViewById(R.id.img_share);
        Idle.until(() -> img.getDrawable() != null);
        int[] ids = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter};
        String[] pkgs = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.google.android.apps.plus", "com.twitter.android"};
        for (int i = 0; i < ids.length; i++) {
            // Resetting stops a toast from the previous button from satisfying the check below.
            ShadowToast.reset();
            share.findViewById(ids[i]).performClick();
            assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
            assertNull(Idle.nextStarted());
            // A PackageInfo carrying only the package name is enough for the button to find the
            // app.
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            share.findViewById(ids[i]).performClick();
            Intent sent = Idle.nextStarted();
            assertEquals(pkgs[i], sent.getPackage());
            stream(sent);
        }
        share.findViewById(R.id.share_other).performClick();
        Intent chooser = Idle.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The general share leaves the package unset, so the chooser may offer any app.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        stream(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        // Sharing leaves ShareImage open, unlike the two navigation buttons.
        assertFalse(share.isFinishing());
    }

    @Test
    public void homeGoesToSplashClearingTop() {
        share.findViewById(R.id.ll_next).performClick();
        Intent next = Idle.nextStarted();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void moreEffectOpensTextMakerAfterAdFails() {
        share.findViewById(R.id.ll_more_effect).performClick();
        assertEquals("MORE", Utils.getPref(app, "EDITOR_TYPE", ""));
        // No activity starts during the click itself; TextMaker opens only after the 50 ms step.
        assertNull(Idle.nextStarted());
        Idle.step(50);
        Intent next = Idle.nextStarted();
        assertEquals(TextMaker.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("image_uri"));
        assertTrue(share.isFinishing());
    }
}
