/*
 * Checks what ImageListPager does with its ad area for several values of the DEFAULT_ADS
 * preference. Each test opens the pager on a two-image list at position 1 through onCreate only,
 * so posted callbacks run only when the test moves the looper. content() says the pager has its
 * adapter and the txt_ad label is gone, waiting() says a ProgressDialog is up, and assertions then
 * read the visibility of ll_ad, adView and banner_container.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Home's counters are static and outlive each test in the same process, so they are zeroed
        // here.
        Home.adcount = 0;
        Home.adcountADSBanner = 0;
        // commit writes synchronously, so the cleared preferences are in place before open writes
        // new ones.
        app.getSharedPreferences("TextLightPref", 0).edit().clear().commit();
    }

    private ImageListPager open(String ads, String loader) {
        Utils.setPref(app, "DEFAULT_ADS", ads);
        Utils.setPref(app, "DEFAULT_Loader", loader);
        Intent i = new Intent(app, ImageListPager.class);
        i.putExtra("imagepager", new ArrayList<>(Arrays.asList("a.png", "b.png")));
        i.putExtra("currentPos", 1);
        // Only onCreate: the ad stand-ins' callbacks wait for the looper.
        return Robolectric.buildActivity(ImageListPager.class, i).create().get();
    }

    private static boolean content(Activity a) {
        return ((ViewPager) a.findViewById(R.id.pager)).getAdapter() != null && vis(a, R.id.txt_ad) == View.GONE;
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static boolean waiting() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    @Test
    public void offlineAndModeFiveHideTheAdFrame() {
        ImageListPager a = open("5", "1");
        assertTrue(content(a));
        assertEquals(View.GONE, vis(a, R.id.ll_ad));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        // A null active network makes the device look offline; with DEFAULT_ADS "2", which
        // otherwise waits behind a progress dialog, the content must still show at once and the ad
        // frame stay hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = open("2", "1");
        assertTrue(content(a));
        assertEquals(View.GONE, vis(a, R.id.ll_ad));
    }

    @Test
    public void facebookNoFillThenGoogleBanner() {
        ImageListPager a = open("2", "1");
        assertFalse(content(a));
        assertTrue(waiting());
        // Runs one main-looper task per round and fails after 100, so the state is checked right
        // after content appears, while adView is still visible, before later tasks hide it.
        for (int n = 0; !content(a); n++) {
            assertTrue(n < 100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(waiting());
        assertEquals(View.GONE, vis(a, R.id.banner_container));
        assertEquals(View.VISIBLE, vis(a, R.id.adView));
        // Advancing 50 ms runs the later posts, after which both ad views are gone.
        Idle.step(50);
        assertEquals(View.GONE, vis(a, R.id.adView));
        assertEquals(View.GONE, vis(a, R.id.banner_container));
    }

    @Test
    public void googleModeShowsContentAtOnce() {
        ImageListPager a = open("1", "1");
        assertTrue(content(a));
        assertFalse(waiting());
    }

    @Test
    public void interstitialAtRepeatCount() {
        // Starting adcount at Home.adcountRepate makes this open reach the repeat count: content
        // shows without a dialog, the activity keeps running and something is logged under tag
        // Home.
        Home.adcount = Home.adcountRepate;
        ImageListPager a = open("2", "1");
        assertTrue(content(a));
        assertFalse(waiting());
        Idle.step(50);
        assertFalse(a.isFinishing());
        assertFalse(ShadowLog.getLogsForTag("Home").isEmpty());
        assertEquals(View.GONE, vis(a, R.id.adView));
    }
}
