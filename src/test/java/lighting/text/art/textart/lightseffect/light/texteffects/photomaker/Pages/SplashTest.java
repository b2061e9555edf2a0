/*
 * Robolectric tests for Splash's startup. Splash first starts PermissionsActivity, and launch()
 * answers it as the user would. After a grant, Splash unpacks the frame pictures into the cache's
 * frames/frame folder, removes frames.zip, stores a count in frame_file_total_count and opens
 * Home. A later launch unpacks again only when that count no longer matches. After a denial,
 * Splash stays open and writes nothing.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The folder the unpacked frame PNGs land in; the tests delete frame_1.png from it to find out
     * whether a later launch unpacked again.
     */
    private final File frames = new File(Idle.cache(), "frames/frame");

    @Before
    public void setUp() {
        Idle.clearStorage();
    }

    /** Opens Splash, then answers the PermissionsActivity it starts as the user would. */
    private Splash launch(int answer) {
        Splash splash = Idle.open(Splash.class, null);
        // The step gives Splash time to start the permission request.
        Idle.step(50);
        PermissionsActivity ask = Idle.open(PermissionsActivity.class, Idle.nextStarted());
        Idle.nextStarted(); // the system's permission dialog, answered below
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.CAMERA"));
        // The permissions are granted in the shadow application before the result is delivered, so
        // later permission checks agree with the answer.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        // The request code and permission list are taken from the activity's own last request, so
        // the result matches what it asked for.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, results);
        assertTrue(ask.isFinishing());
        return splash;
    }

    @Test
    public void grantedUnpacksOnceThenOpensHome() {
        Splash splash = launch(PackageManager.PERMISSION_GRANTED);
        Idle.follow(Home.class);
        assertTrue(splash.isFinishing());
        // The bundled archive holds three frame PNGs.
        assertEquals(3, frames.listFiles((d, n) -> n.endsWith(".png")).length);
        assertFalse(new File(Idle.cache(), "frames.zip").exists());
        int count = Utils.getPref(splash, "frame_file_total_count", 0);
        assertTrue(count > 0);

        // Deleting one frame shows whether the next launch unpacks again.
        assertTrue(new File(frames, "frame_1.png").delete());
        splash = Idle.open(Splash.class, null);
        // Nothing may start within 650 ms, but Home must start by 750 ms.
        Idle.step(650);
        assertNull(Idle.nextStarted());
        Idle.step(100);
        Intent home = Idle.nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // frame_1.png stays deleted, because the stored count still matches and no unpacking
        // happens.
        assertFalse(new File(frames, "frame_1.png").exists());
        assertEquals(count, Utils.getPref(splash, "frame_file_total_count", 0));
    }

    @Test
    public void categoryAddedLaterUnpacksOnlyOnce() {
        launch(PackageManager.PERMISSION_GRANTED);
        Idle.follow(Home.class);
        // A category the catalogue downloaded later changes the count, so the next launch unpacks.
        assertTrue(new File(Idle.cache(), "frames/emojis").mkdirs());
        Idle.open(Splash.class, null);
        Idle.follow(Home.class);
        // The second unpacking brought frame_1.png back, so this delete must succeed; the launch
        // after it must not restore the file again.
        assertTrue(new File(frames, "frame_1.png").delete());
        Idle.open(Splash.class, null);
        Idle.follow(Home.class);
        assertFalse(new File(frames, "frame_1.png").exists());
    }

    @Test
    public void deniedStaysOnSplash() {
        Splash splash = launch(PackageManager.PERMISSION_DENIED);
        // Even after two seconds nothing has started and no frames folder or zip exists, so denial
        // stops both unpacking and navigation.
        Idle.step(2000);
        assertNull(Idle.nextStarted());
        assertFalse(splash.isFinishing());
        assertFalse(new File(Idle.cache(), "frames").exists());
        assertFalse(new File(Idle.cache(), "frames.zip").exists());
    }
}
