/*
 * Drives the EditerMaker screen through filters, adjustment sliders, sticker and text results,
 * light layers and saving. Before each test storage is cleared and the editor opens on an 80x30
 * PNG of four colour bands, once its filter strip has an adapter. tap sends a down/up pair then
 * steps the looper 400 ms, and shot steps 100 ms before capturing a view through
 * Utils.getCacheBitMap, so every comparison sees the view after pending posts have run. Images are
 * compared with Bitmap.sameAs, which needs equal size, config and pixels.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.stickerview.StickerView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp")
public class EditerMakerTest {
    private EditerMaker act;
    private ImageView main;
    private RecyclerView strip;

    @Before
    public void open() throws Exception {
        Idle.clearStorage();
        Home.adcount = 0;
        // Four 20-pixel bands of different colours give filters and adjustments visible pixels to
        // change.
        File photo = png("photo.png", Color.RED, Color.GREEN, Color.BLUE, Color.GRAY);
        act = Idle.open(EditerMaker.class, new Intent().putExtra("image_uri", photo.getPath()));
        main = v(R.id.img_main_background);
        strip = v(R.id.recyclerView_insta);
        Idle.until(() -> strip.getAdapter() != null);
    }

    @Test
    public void filterStripAppliesFilterToOriginalAndNormalRestores() {
        click(R.id.ll_insta);
        Bitmap before = shot(main);
        List<String> names = new ArrayList<>(List.of("Normal"));
        for (Filter f : FilterPack.getFilterPack(act)) names.add(f.getName());
        List<String> shown = new ArrayList<>();
        // Only laid-out children are read, so the names match only if every filter row fits on
        // screen at once.
        for (int i = 0; i < strip.getChildCount(); i++) shown.add(((TextView) strip.getChildAt(i).findViewById(R.id.txt_filter_name)).getText().toString());
        assertEquals(names, shown);
        assertFalse(thumb(1).sameAs(thumb(0)));
        tapRow(1);
        Bitmap first = shot(main);
        assertFalse(first.sameAs(before));
        tapRow(2);
        assertFalse(shot(main).sameAs(first));
        // Row 1 again must give exactly the first result, so a filter applies to the original
        // picture instead of stacking on the last one, and Normal brings back the start.
        tapRow(1);
        assertTrue(shot(main).sameAs(first));
        tapRow(0);
        assertTrue(shot(main).sameAs(before));
    }

    @Test
    public void adjustSlidersChangeImageCancelRestoresSaveBakes() {
        click(R.id.ll_adjestment);
        Bitmap before = shot(main);
        // Each slider moved to 160 must change the image; cancel must put it back to 100 and leave
        // the reopened image unchanged.
        for (int id : new int[]{R.id.seek_adj_brightness, R.id.seek_adj_contrast, R.id.seek_adj_saturation, R.id.seek_adj_exposure, R.id.seek_adj_hue}) {
            SeekBar seek = v(id);
            seek.setProgress(160);
            assertFalse(shot(main).sameAs(before));
            click(R.id.ll_cancel_adj);
            assertEquals(100, seek.getProgress());
            click(R.id.ll_adjestment);
            assertTrue(shot(main).sameAs(before));
        }
        // The temperature control is driven by a real touch one pixel from its left edge at
        // mid-height.
        View temp = v(R.id.seekbar_adjustTemp);
        tap(temp, 1, temp.getHeight() / 2f);
        Bitmap adjusted = shot(main);
        assertFalse(adjusted.sameAs(before));
        click(R.id.ll_save_adj);
        // After save the view carries no colour filter yet the reopened panel shows the adjusted
        // picture, so save bakes the change into the image.
        assertNull(main.getColorFilter());
        click(R.id.ll_adjestment);
        assertTrue(shot(main).sameAs(adjusted));
    }

    @Test
    public void stickerAndTextResultsAddStickersThatSlidersChange() throws Exception {
        ViewGroup canvas = v(R.id.canvasView);
        ShadowActivity sa = shadowOf(act);
        click(R.id.ll_sticker);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        assertEquals(333, req.requestCode);
        // ll_sticker starts a request with code 333; the test answers it directly with a
        // one-colour PNG path under emoji_path.
        sa.receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("emoji_path", png("e.png", Color.RED).getPath()));
        Idle.until(() -> canvas.getChildCount() == 1);
        assertTrue(canvas.getChildAt(0) instanceof StickerView);
        Bitmap s0 = shot(canvas);
        ((SeekBar) v(R.id.seek_opacity)).setProgress(128);
        Bitmap s1 = shot(canvas);
        assertFalse(s1.sameAs(s0));
        ((SeekBar) v(R.id.seek_hue)).setProgress(160);
        assertFalse(shot(canvas).sameAs(s1));

        // After a More effect, Text still opens TextMaker with its text tools; its picture is clear around the text.
        Utils.setPref(act, "EDITOR_TYPE", "MORE");
        click(R.id.ll_text);
        req = sa.getNextStartedActivityForResult();
        assertEquals(444, req.requestCode);
        TextMaker tm = Idle.open(TextMaker.class, req.intent);
        assertEquals(View.VISIBLE, tm.findViewById(R.id.bottom_menu).getVisibility());
        // An activity opened by Idle.open has no caller; this gives TextMaker EditerMaker as its
        // caller, as if started for a result.
        shadowOf(tm).setCallingActivity(new ComponentName(act, EditerMaker.class));
        tm.findViewById(R.id.ll_next).performClick();
        Idle.until(tm::isFinishing);
        Intent text = shadowOf(tm).getResultIntent();
        Bitmap picture = BitmapFactory.decodeFile(text.getStringExtra("text_path"));
        assertEquals(Color.TRANSPARENT, picture.getPixel(0, 0));
        sa.receiveResult(req.intent, Activity.RESULT_OK, text);
        // The text result is applied synchronously: the second child is there right after
        // receiveResult returns.
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void lightLayersOpacityThenNextSavesAndShares() throws Exception {
        View grad = v(R.id.ll_Grad);
        assertEquals(View.GONE, grad.getVisibility());
        click(R.id.ll_gradiant);
        ((SeekBar) v(R.id.seekr)).setProgress(0);
        ((SeekBar) v(R.id.seek_eb)).setProgress(255);
        assertEquals(View.VISIBLE, grad.getVisibility());
        assertArrayEquals(new int[]{Color.rgb(0, 126, 75), Color.rgb(210, 45, 255)}, ((GradientDrawable) grad.getBackground()).getColors());

        click(R.id.ll_trianglify);
        View tri = v(R.id.trianglifyView);
        assertEquals(View.VISIBLE, tri.getVisibility());
        Bitmap last = shot(tri);
        // The variance slider moved to its end at the default cell size, then the cell size at its end.
        for (int id : new int[]{R.id.varianceControl, R.id.cellSizeControl, R.id.colorControl, R.id.pointsControl}) {
            View control = v(id);
            if (control instanceof Spinner) ((Spinner) control).setSelection(2);
            else tap(control, control.getWidth() - 1, control.getHeight() / 2f);
            Bitmap now = shot(tri);
            assertFalse(now.sameAs(last));
            last = now;
        }
        SeekBar light = v(R.id.seek_opacity_light);
        light.setProgress(174);
        assertEquals(174 / 255f, grad.getAlpha(), 1e-4);
        // Moving from 174 to 175 must leave the gradient at 174/255, and the trianglify layer
        // holds the same alpha as the gradient.
        light.setProgress(175);
        assertEquals(174 / 255f, grad.getAlpha(), 1e-4);
        assertEquals(174 / 255f, tri.getAlpha(), 1e-4);

        // Next hides the light panels; the save's thread starts before the screen is laid out again.
        click(R.id.ll_next);
        // Sleeps in real time without running the looper, so the save's thread works before any
        // main-thread layout pass.
        Thread.sleep(300);
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = Idle.nextStarted()) != null);
        assertEquals(ShareImage.class.getName(), next[0].getComponent().getClassName());
        File saved = new File(next[0].getStringExtra("image_uri"));
        // The picture goes into storagePath/Text_Light as Text_Light_<digits>.png, and its pixels
        // must equal a capture of layout_main_frame.
        assertEquals(new File(ChangeConstants.storagePath, "Text_Light"), saved.getParentFile());
        assertTrue(saved.getName().matches("Text_Light_\\d+\\.png"));
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(shot(v(R.id.layout_main_frame))));
    }

    @Test
    public void nextWithFolderBlockedSaysSaveFailed() throws Exception {
        Idle.saveFails(() -> click(R.id.ll_next));
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view class fails there
     * with ClassCastException.
     */
    private <T extends View> T v(int id) {
        return act.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
    }

    private Bitmap thumb(int row) {
        return ((BitmapDrawable) ((ImageView) strip.getChildAt(row).findViewById(R.id.img_filter)).getDrawable()).getBitmap();
    }

    private void tapRow(int row) {
        View v = strip.getChildAt(row);
        // Coordinates are in the strip's own space: the centre of the row, from its left and top.
        tap(strip, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f);
    }

    private static void tap(View v, float x, float y) {
        // Both events share down time t, the up comes 50 ms later, and the 400 ms step lets click
        // handlers and delayed posts finish.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Idle.step(400);
    }

    private static Bitmap shot(View v) {
        Idle.step(100);
        Bitmap b = Utils.getCacheBitMap(v);
        // A null capture fails here instead of inside sameAs.
        assertNotNull(b);
        return b;
    }

    private static File png(String name, int... colors) throws Exception {
        int w = 20 * colors.length;
        int[] px = new int[w * 30];
        // Index i maps to column i % w, then to band column / 20: with four colours w is 80, so
        // pixel 125 is column 45, band 2, blue.
        for (int i = 0; i < px.length; i++) px[i] = colors[i % w / 20];
        Bitmap b = Bitmap.createBitmap(px, w, 30, Bitmap.Config.ARGB_8888);
        // Written to the cache folder, which clearStorage empties before each test.
        File f = new File(Idle.cache(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
