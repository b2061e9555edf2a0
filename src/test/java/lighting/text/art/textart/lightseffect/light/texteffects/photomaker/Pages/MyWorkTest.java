/*
 * Robolectric tests for the saved-pictures album (MyWorkAlbum, whose list is read through static
 * fields of SavedImageList) and for the ImageListPager it opens. The helpers work together as
 * follows: save writes pictures with Utils.savePicture, album builds a new album activity and
 * waits until its list shows the expected number of rows, and item, tap and ev reach into those
 * rows and deliver touches. Each test starts from cleared storage and a zeroed Home.adcount. Only
 * the download test starts a stub HTTP server, and tearDown stops it.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments.SavedImageList;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * The application context, used both for writing pictures and for reading preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the album lists; the assertions build expected full paths by appending to it.
     */
    private final File dir = new File(ChangeConstants.storagePath + "Text_Light/");
    private HttpServer server;

    @Before
    public void setUp() {
        // Clearing storage first means pictures left by an earlier test cannot change the row
        // counts that album(n) waits for.
        Idle.clearStorage();
        // Resets the static counter so every test starts from the same value.
        Home.adcount = 0;
    }

    @After
    public void tearDown() {
        // Only tabOneSaveDownloadsThePhoto assigns server, so other tests skip this; stop(0) stops
        // without waiting.
        if (server != null) server.stop(0);
    }

    private void save(String... names) {
        // One blank 200x300 bitmap is written under every name.
        Bitmap bmp = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // The name is split on dots, so "Text_Light_1.png" gives base "Text_Light_1" and extension
        // "png". A name without a dot would throw on index 1.
        for (String n : names) Utils.savePicture(app, bmp, n.split("\\.")[0], 100, n.split("\\.")[1]);
    }

    private ActivityController<MyWorkAlbum> album(int count) {
        // setup() takes the activity through create, start and resume, so its list fragment is
        // attached before the wait below.
        ActivityController<MyWorkAlbum> c = Robolectric.buildActivity(MyWorkAlbum.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.recycler_view);
        // For count 0, the condition is met as soon as the adapter is set on an empty list.
        Idle.until(() -> rv.getAdapter() != null && rv.getChildCount() == count);
        return c;
    }

    private static View item(int pos, int id) {
        // Uses the static recyclerViewIF, so this always refers to the most recently built album;
        // a position with no bound holder gives null and a NullPointerException here.
        return SavedImageList.recyclerViewIF.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    // A finger tap through the window, then a pause so the next one is no double tap.
    private static void tap(View v) {
        int[] p = new int[2];
        // Window coordinates plus half the view size give the view's centre, so the root view
        // routes the event by hit testing, as a real finger would.
        v.getLocationInWindow(p);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(ev(a, p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f));
        }
        Idle.step(400);
    }

    private static MotionEvent ev(int action, float... xy) {
        // The coordinates come in x,y pairs, so n is the pointer count; a trailing odd value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal. The pointer id array has two entries, so at most two
        // pointers can be built, with ids 0 and 1. Precision is 1, and meta, device, edge, source
        // and flags are all 0.
        return MotionEvent.obtain(t, t, action, n, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    private ImageListPager pager(Intent intent) {
        ImageListPager p = Idle.open(ImageListPager.class, intent);
        // The pager's adapter is set after creation, so tests wait for it before looking up page
        // views.
        Idle.until(() -> ((ViewPager) p.findViewById(R.id.pager)).getAdapter() != null);
        return p;
    }

    private Intent one(String path, int tab) {
        // The pager takes a list of paths, the starting index and a tab type; these tests use tab
        // 2 for saved pictures and tab 1 for a remote one.
        return new Intent(app, ImageListPager.class).putExtra("imagepager", new ArrayList<>(Arrays.asList(path)))
                .putExtra("currentPos", 0).putExtra("tabtype", tab);
    }

    @Test
    public void listsOnlySavedTextLightPngs() {
        album(0);
        // With nothing saved, the empty-state text shows.
        assertEquals(View.VISIBLE, SavedImageList.txt_no_photo.getVisibility());
        // Only the two names that are both Text_Light-prefixed and PNG must be listed; photo.png
        // and the .jpeg file are left out.
        save("Text_Light_1.png", "Text_Light_2.png", "photo.png", "Text_Light_3.jpeg");
        // A second album is built so that it rescans the folder.
        album(2);
        assertEquals(View.GONE, SavedImageList.txt_no_photo.getVisibility());
        ArrayList<String> got = new ArrayList<>(SavedImageList.fileList);
        // The list is sorted because the test does not rely on the order of the folder listing.
        got.sort(null);
        assertEquals(Arrays.asList(dir + "/Text_Light_1.png", dir + "/Text_Light_2.png"), got);
    }

    @Test
    public void itemSharesAndDeletesTheTappedPicture() {
        save("Text_Light_1.png", "Text_Light_2.png");
        album(2);
        // Both files are captured before the delete, because fileList changes after the rescan.
        File first = new File(SavedImageList.fileList.get(0)), second = new File(SavedImageList.fileList.get(1));
        // The current adapter is kept so the test can tell when a rescan installs a new one.
        RecyclerView.Adapter old = SavedImageList.recyclerViewIF.getAdapter();
        // The rescan after the delete is held back, so the share tap lands while it runs.
        CountDownLatch hold = new CountDownLatch(1);
        // The static AsyncTask.execute(Runnable) uses the serial executor, so any AsyncTask the
        // delete starts queues behind this blocked one.
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        tap(item(0, R.id.ll_delete));
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals("Successfully Deleted.", ShadowToast.getTextOfLatestToast());
        // Position 1 still maps to the second file because the rescan has not run yet; the share
        // must use that row's own path.
        tap(item(1, R.id.ll_share));
        Intent chooser = Idle.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the picture rides in its
        // EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(second.getName(), uri.getLastPathSegment());
        hold.countDown();
        // Once released, the rescan replaces the adapter, and the new one holds only the surviving
        // file.
        Idle.until(() -> SavedImageList.recyclerViewIF.getAdapter() != old);
        assertEquals(1, SavedImageList.recyclerViewIF.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPagerWhoseDeleteAsksAndRefreshesList() {
        save("Text_Light_1.png", "Text_Light_2.png", "Text_Light_3.png");
        ActivityController<MyWorkAlbum> c = album(3);
        File second = new File(SavedImageList.fileList.get(1)), third = new File(SavedImageList.fileList.get(2));
        tap(item(1, R.id.img));
        Intent open = Idle.nextStarted();
        assertEquals(ImageListPager.class.getName(), open.getComponent().getClassName());
        // The intent must carry the tapped index 1, tab type 2 and the album's whole path list.
        assertEquals(1, open.getIntExtra("currentPos", 0));
        assertEquals(2, open.getIntExtra("tabtype", 0));
        assertEquals(SavedImageList.fileList, open.getStringArrayListExtra("imagepager"));
        // Pausing the album here lets c.resume() below act as a return from the pager.
        c.pause();
        ImageListPager p = pager(open);
        // On tab 2 the save button is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.ll_save).getVisibility());
        // NEGATIVE comes first, so the next pass's exists() check proves that cancelling keeps the
        // file; POSITIVE then deletes it.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertTrue(second.exists());
            p.findViewById(R.id.ll_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            Idle.step(50);
        }
        assertFalse(second.exists());
        // After the deletion, the pager sets this preference to 1.
        assertEquals(1, Utils.getPref(app, "REFRESH_FOLDER_LIST", 0));
        // Share acts on the picture now shown.
        p.findViewById(R.id.ll_share).performClick();
        Intent chooser = Idle.nextStarted();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // With index 1 deleted, the picture now shown is the former third one.
        assertEquals(third.getName(), uri.getLastPathSegment());
        c.resume();
        // On resume the album reloads, leaving 3 − 1 = 2 rows.
        Idle.until(() -> SavedImageList.recyclerViewIF.getAdapter().getItemCount() == 2);
    }

    private static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // MSCALE_X is the horizontal scale entry of the 3x3 image matrix.
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomsPagerImage() {
        save("Text_Light_1.png");
        ImageView img = pager(one(dir + "/Text_Light_1.png", 2)).findViewById(R.id.imageView);
        // The scale is read only after the drawable is set and the view has a width, so the
        // starting matrix is already in place.
        Idle.until(() -> img.getDrawable() != null && img.getWidth() > 0);
        float before = scale(img);
        img.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 60, 60));
        // The second finger's action carries pointer index 1, shifted into the action's index
        // bits.
        img.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 260, 260));
        // d takes the values 0, 20, 40 and 60, moving the fingers from (60,60)/(260,260) to
        // (0,0)/(320,320). Their distance grows from about 283 to about 453, about 1.6 times,
        // which is above the 1.2 required.
        for (int d = 0; d <= 60; d += 20) img.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 60 - d, 60 - d, 260 + d, 260 + d));
        assertTrue(scale(img) > before * 1.2f);
    }

    @Test
    public void tabOneSaveDownloadsThePhoto() throws Exception {
        // Port 0 lets the system pick a free port; the stub serves files from stubs/server/files.
        server = StubServer.start(0, new File("stubs/server/files"));
        ImageListPager p = pager(one("http://127.0.0.1:" + server.getAddress().getPort() + "/files/photo01_o.png", 1));
        // On tab 1 the delete button is hidden and saving is offered.
        assertEquals(View.GONE, p.findViewById(R.id.ll_delete).getVisibility());
        p.findViewById(R.id.ll_save).performClick();
        Idle.until(() -> "Successfully Saved.".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The saved file gets a Text_Light_<digits>.png name.
        assertTrue(saved[0].getName().matches("Text_Light_\\d+\\.png"));
        // Equal widths show that the saved file was decoded from the downloaded picture, not from
        // a placeholder.
        assertEquals(BitmapFactory.decodeStream(new FileInputStream("stubs/server/files/photo01_o.png")).getWidth(),
                BitmapFactory.decodeStream(new FileInputStream(saved[0])).getWidth());

        // A download that fails says so and shares nothing.
        p = pager(one("http://127.0.0.1:" + server.getAddress().getPort() + "/files/none.png", 1));
        p.findViewById(R.id.ll_share).performClick();
        Idle.until(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must start no share chooser and must leave the one earlier saved file
        // as the only one.
        assertNull(Idle.nextStarted());
        assertEquals(1, dir.list().length);
    }
}
