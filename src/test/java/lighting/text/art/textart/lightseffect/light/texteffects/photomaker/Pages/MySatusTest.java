/*
 * Tests the MySatus status screen against a local HTTP server that serves fourteen pairs of
 * single-colour 8x8 PNGs, originals named _o and thumbnails _t, from a temporary folder, with
 * STATUS_URL pointing at its /photoset path. setUp also clears storage and the static lists and
 * counters on MySatus and Home, which keep values across tests, and tearDown stops the server.
 * Screens are reached through Home's status control. The long test follows paged loading in
 * StatusList.statusListHalf, thumbnail binding, the pager, download, share and a failed download;
 * two short ones cover a three-photo set and an unreachable server.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.WAdp.StatusList;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MySatusTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    // Photo i: its original (_o) and thumbnail (_t) get different colours.
    private static int color(int i, boolean thumb) {
        // Only green varies with i, and red and blue swap between variants: photo 3 is
        // rgb(200,30,0) as original and rgb(0,30,200) as thumbnail, so a centre pixel tells which
        // file was drawn; green stays in range up to i = 25.
        return thumb ? Color.rgb(0, 10 * i, 200) : Color.rgb(200, 10 * i, 0);
    }

    @Before
    public void setUp() throws Exception {
        Idle.clearStorage();
        MySatus.statusList.clear();
        MySatus.TotalLength = 0;
        Home.adcount = 0;
        for (int i = 1; i <= 14; i++) {
            for (boolean thumb : new boolean[]{false, true}) {
                Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                b.eraseColor(color(i, thumb));
                try (FileOutputStream out = new FileOutputStream(tmp.newFile(String.format("p%02d_%s.png", i, thumb ? "t" : "o")))) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        // Port 0 takes any free port, so base is built from the port actually bound.
        server = StubServer.start(0, tmp.getRoot());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Utils.setPref(RuntimeEnvironment.getApplication(), "STATUS_URL", base + "/photoset");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Dispatches through the activity in window coordinates, so the touch goes through normal hit
     * testing to whatever lies at v's centre.
     */
    private static void tap(Activity a, View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        Idle.step(50);
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static MySatus open() {
        Home home = Idle.open(Home.class, null);
        home.findViewById(R.id.ll_status).performClick();
        return Idle.follow(MySatus.class);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static int saved(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            return center(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void listsPagesOpensSavesAndShares() throws Exception {
        MySatus a = open();
        // list(a) is null while the recycler view is absent, which the server-down test expects to
        // stay so; both its presence and a first child are awaited.
        Idle.until(() -> list(a) != null && list(a).getChildCount() > 0);
        RecyclerView rv = list(a);
        assertEquals(14, MySatus.TotalLength);
        for (int i = 0; i < 14; i++) {
            // statusList holds the original URLs under /files/ in photo order: entry i is photo
            // i+1.
            assertEquals(String.format("%s/files/p%02d_o.png", base, i + 1), MySatus.statusList.get(i));
        }
        // The first layout comes within the load-more threshold: the loading row follows the first six.
        assertEquals(7, StatusList.statusListHalf.size());
        assertNull(StatusList.statusListHalf.get(6));
        // The next page is not added straight away: 400 ms later the list still ends with the
        // loading row, and only later grows to twelve real entries.
        Idle.step(400);
        assertEquals(7, StatusList.statusListHalf.size());
        Idle.until(() -> StatusList.statusListHalf.size() == 12);
        assertEquals(MySatus.statusList.subList(0, 12), StatusList.statusListHalf);
        // Waits until rows 0 to 5 are laid out in order and each shows its thumbnail colour, not
        // the original's.
        Idle.until(() -> {
            for (int i = 0; i < 6; i++) {
                View c = rv.getChildAt(i);
                Drawable dr = ((ImageView) c.findViewById(R.id.img)).getDrawable();
                if (rv.getChildAdapterPosition(c) != i || !(dr instanceof BitmapDrawable)
                        || center(((BitmapDrawable) dr).getBitmap()) != color(i + 1, true)) return false;
            }
            return true;
        });

        // Scrolling near the end adds another loading row at index 12; 500 ms later the list holds
        // all fourteen URLs.
        rv.scrollToPosition(11);
        Idle.step(100);
        assertNull(StatusList.statusListHalf.get(12));
        Idle.step(500);
        assertEquals(MySatus.statusList, StatusList.statusListHalf);
        rv.scrollToPosition(13);
        Idle.step(100);
        // Scrolling to the end with everything loaded shows the completion toast, trailing space
        // included.
        assertEquals("Loading Images Completed ", ShadowToast.getTextOfLatestToast());

        // The last rows are the ones fully on screen.
        int n = rv.getChildCount(), p = rv.getChildAdapterPosition(rv.getChildAt(n - 1));
        assertEquals(13, p);
        // Tapping the image opens ImageListPager with tabtype 1 and the loaded list, and the pager
        // starts on the tapped position.
        tap(a, rv.getChildAt(n - 1).findViewById(R.id.img));
        Intent pager = Idle.nextStarted();
        assertEquals(ImageListPager.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("tabtype", 0));
        assertEquals(StatusList.statusListHalf, pager.getStringArrayListExtra("imagepager"));
        ImageListPager ip = Idle.open(ImageListPager.class, pager);
        Idle.until(() -> ((ViewPager) ip.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(p, ((ViewPager) ip.findViewById(R.id.pager)).getCurrentItem());

        // Built by concatenation, which assumes storagePath ends with a separator.
        File folder = new File(ChangeConstants.storagePath + "Text_Light/");
        View d = rv.getChildAt(n - 2);
        tap(a, d.findViewById(R.id.ll_download));
        Idle.until(() -> folder.list() != null && folder.list().length == 1);
        File f = folder.listFiles()[0];
        assertTrue(f.getName().matches("Text_Light_\\d+\\.png"));
        // The saved file is the original of that row, not its thumbnail.
        assertEquals(color(rv.getChildAdapterPosition(d) + 1, false), saved(f));
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());

        View s = rv.getChildAt(n - 3);
        tap(a, s.findViewById(R.id.ll_share));
        Intent[] chooser = new Intent[1];
        Idle.until(() -> (chooser[0] = Idle.nextStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the share intent; its stream URI's last segment names a second file
        // saved in the same folder.
        Uri uri = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(color(rv.getChildAdapterPosition(s) + 1, false), saved(new File(folder, uri.getLastPathSegment())));
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        // With the server gone the download says it failed and saves nothing.
        server.stop(0);
        tap(a, d.findViewById(R.id.ll_download));
        Idle.until(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        // Two files: the earlier download and the shared copy.
        assertEquals(2, folder.list().length);
    }

    @Test
    public void shortPhotosetShowsEveryPhoto() {
        // Deleting originals 4 to 14 leaves three photos, all shown at once, so statusListHalf
        // equals statusList with nothing pending.
        for (int i = 4; i <= 14; i++) {
            new File(tmp.getRoot(), String.format("p%02d_o.png", i)).delete();
        }
        MySatus a = open();
        Idle.until(() -> list(a) != null && list(a).getChildCount() == 3);
        assertEquals(3, MySatus.TotalLength);
        assertEquals(MySatus.statusList, StatusList.statusListHalf);
    }

    @Test
    public void serverDownShowsMessage() {
        // Stopped before the screen opens: the failure toast shows, the activity stays open and
        // the recycler view is absent.
        server.stop(0);
        MySatus a = open();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to load status pictures.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(list(a));
    }
}
