/*
 * Robolectric tests for the Sticker picker and its DownloadEmojis download task. The EMOJI_TYPE
 * preference chooses the category that Sticker lists. A category missing from the cache is fetched
 * from CATALOGUE_URL, which serve() points at a local HTTP server. The tests cover picking a
 * frame, downloading and drawing fonts, cancelling a download from the dialog's close icon, and
 * rejecting an archive with an entry that leaves its folder. serve() keeps the server in a field
 * so tearDown can stop it.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import ir.mahdi.mzip.zip.ZipArchive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData.DownloadEmojis;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData.DownloadingDialog;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() {
        Idle.clearStorage();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpServer s) {
        server = s;
        // The URL ends with a slash because callers append "<type>.zip".
        Utils.setPref(app, "CATALOGUE_URL", "http://127.0.0.1:" + s.getAddress().getPort() + "/catalogue/");
    }

    private Sticker open(String type) {
        Utils.setPref(app, "EMOJI_TYPE", type);
        return Idle.open(Sticker.class, null);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    @Test
    public void framesListedAndTapReturnsPath() throws Exception {
        // The bundled frames archive is unpacked into the cache so the frame category is there
        // without a download.
        ZipArchive.unzip("src/main/assets/frames/frames.zip", Idle.cache().getPath(), "");
        Sticker sticker = open("frame");
        RecyclerView rv = list(sticker);
        // The test waits for all three rows and for the third image, so the list has finished
        // binding before the tap.
        Idle.until(() -> rv.getChildCount() == 3 && ((ImageView) rv.getChildAt(2).findViewById(R.id.img)).getDrawable() != null);
        View item = rv.getChildAt(1);
        // Child left and top are relative to the RecyclerView, so this is the centre of row 1 in
        // the coordinates the list receives.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(sticker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sticker).getResultCode());
        // Row index 1 returns frame_2.png, since the frame files are numbered from 1.
        assertEquals(new File(Idle.cache(), "frames/frame/frame_2.png").getAbsolutePath(),
                shadowOf(sticker).getResultIntent().getStringExtra("emoji_path"));
    }

    @Test
    public void missingCategoryDownloadedAndFontsDrawn() throws Exception {
        serve(StubServer.start(0, new File("stubs/server/files")));
        RecyclerView rv = list(open("Font"));
        // Font is not in the cleared cache, so opening the picker starts a download; the list is
        // checked only once its two rows are bound.
        Idle.until(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        // The downloaded archive is kept in the category folder as Font.zip.
        assertTrue(new File(Idle.cache(), "frames/Font/Font.zip").isFile());
        TextView text = rv.getChildAt(0).findViewById(R.id.txt_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        // Font rows show their text, drawn in the font, and hide the picture card.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.cardview).getVisibility());
        // A typeface different from a fresh TextView's shows that the downloaded font was applied.
        assertNotEquals(new TextView(app).getTypeface(), text.getTypeface());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closeIconCancelsDownload() throws Exception {
        // The latch holds the server's reply so the close icon is clicked while the download is
        // still in flight.
        CountDownLatch go = new CountDownLatch(1);
        // Port 0 is chosen by the system; serve() records the real port in CATALOGUE_URL.
        serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.createContext("/", ex -> {
            try {
                // await's result is ignored, so the reply is still sent after 10 seconds if the
                // latch is never released.
                go.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] zip = Files.readAllBytes(new File("stubs/server/files/catalogue/emojis.zip").toPath());
            ex.sendResponseHeaders(200, zip.length);
            ex.getResponseBody().write(zip);
            ex.close();
        });
        server.start();
        Sticker sticker = open("emojis");
        DownloadingDialog dialog = (DownloadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.imgClose).performClick();
        // The reply is released only after the close click, so cancellation has to reach a running
        // task.
        go.countDown();
        // The running task is read from the dialog's private "async" field.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(dialog, "async");
        Idle.until(() -> task.getStatus() == AsyncTask.Status.FINISHED && !dialog.isShowing());
        // The extra second gives any late callback time to list items or unpack files before the
        // checks.
        Idle.step(1000);
        assertTrue(task.isCancelled());
        assertEquals(0, list(sticker).getAdapter().getItemCount());
        assertFalse(new File(Idle.cache(), "frames/emojis/emojis_1.png").exists());
    }

    /** A catalogue whose emojis.zip holds an entry that leaves its folder. */
    private static File badCatalogue() throws IOException {
        // The zip holds a plain "ok.png" and a "../evil.png" whose path climbs out of the
        // extraction folder, each one byte long.
        File dir = Files.createTempDirectory("cat").toFile();
        new File(dir, "catalogue").mkdir();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "catalogue/emojis.zip")))) {
            for (String name : new String[]{"ok.png", "../evil.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        return dir;
    }

    @Test
    public void missingOrBadZipReportsFail() throws Exception {
        serve(StubServer.start(0, badCatalogue()));
        // "none" has no zip in the catalogue, and "emojis" has the bad one; both must end in
        // failure.
        for (String type : new String[]{"none", "emojis"}) {
            List<String> calls = new ArrayList<>();
            String url = Utils.getPref(app, "CATALOGUE_URL", "") + type + ".zip";
            // The false flag, the full URL, the zip file name and the target folder under frames
            // are passed straight to DownloadEmojis.
            new DownloadEmojis(app, false, url, type + ".zip", "frames/" + type, new DownloadEmojis.OnTaskStateListner() {
                public void onTaskStarted() {
                }

                public void onTaskRunning() {
                }

                public void onTaskFail() {
                    calls.add("fail");
                }

                public void onTaskCompleted() {
                    calls.add("done");
                }
            }).execute();
            Idle.until(() -> !calls.isEmpty());
            // After the first callback the test waits 500 ms more, so a later "done" would still
            // show up in calls.
            Idle.step(500);
            // The type is the failure message, so it names which case broke.
            assertEquals(type, List.of("fail"), calls);
        }
    }

    @Test
    public void badZipListsNothing() throws Exception {
        serve(StubServer.start(0, badCatalogue()));
        Sticker sticker = open("emojis");
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to download emojis", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(sticker).getAdapter().getItemCount());
        // Neither entry is extracted, not even ok.png, so the whole archive is rejected rather
        // than only its bad entry.
        assertFalse(new File(Idle.cache(), "frames/evil.png").exists());
        assertFalse(new File(Idle.cache(), "frames/emojis/ok.png").exists());
    }
}
