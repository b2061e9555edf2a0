/*
 * Helpers for Robolectric tests that run the paused main looper while real background threads
 * finish, open and follow activities, reset storage, check a blocked save and capture a window.
 * until polls a condition through step, which advances the looper's simulated clock, sleeps
 * briefly in real time so other threads can post, then drains the looper again; follow chains
 * until, nextStarted and open. clearStorage and saveFails both work under
 * ChangeConstants.storagePath, so a test using saveFails should start from clearStorage.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;

/** Test helper: runs the main looper (and its clock) while background work (AsyncTask, Glide, the stub server) finishes. */
public final class Idle {
    /** The app's cache folder. */
    public static File cache() {
        return RuntimeEnvironment.getApplication().getCacheDir();
    }

    /**
     * The condition is checked before each step, so one already true returns without touching the
     * looper; the 20 second limit is wall-clock time, not looper time, so a condition that never
     * holds fails with an AssertionError instead of hanging.
     */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            step(50);
        }
    }

    /** Advances the main looper's clock by ms (delayed posts run) and gives background threads a moment. */
    public static void step(long ms) {
        // Runs every task due within ms of simulated time, delayed posts included; the second idle
        // after the real sleep drains whatever background threads posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the returned intent from its record, so each started activity is
        // seen once and callers must keep the value.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start an activity of that class, then opens it from that intent. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        // The assignment sits inside the condition because nextStarted consumes the intent; the
        // one-element array lets the lambda hand it out.
        until(() -> (next[0] = nextStarted()) != null);
        // An intent without a component throws NullPointerException here rather than a clear
        // assertion.
        if (!next[0].getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return open(cls, next[0]);
    }

    /** Clears the cache folder and the picture folder so each test starts as a fresh install. */
    public static void clearStorage() {
        delete(cache());
        delete(new File(ChangeConstants.storagePath));
        // Only the cache folder is recreated; the picture folder stays absent until the app makes
        // it.
        cache().mkdirs();
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; listFiles is null for
     * plain files and missing paths, which ends the recursion, and failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File f : files) delete(f);
        file.delete();
    }

    /**
     * With a file where the picture folder goes, runs the save and checks that it fails visibly:
     * the message shows, the progress dialog closes and no screen opens. Then frees the folder.
     */
    public static void saveFails(Runnable save) throws IOException {
        File folder = new File(ChangeConstants.storagePath, "Text_Light");
        folder.getParentFile().mkdirs();
        // Fails if Text_Light already exists, so the folder must be absent beforehand.
        assertTrue(folder.createNewFile());
        save.run();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to save the picture", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        assertTrue(folder.delete());
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
