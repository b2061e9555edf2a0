/*
 * Robolectric tests for the TextMaker editor, its AdpFont adapter and the Crop screen it opens.
 * open() stores the activity in tm, which v, click and answer then use, so a second open() inside
 * one test redirects them. Picker screens are not run; answer() replies to the next pending
 * request with a prepared result intent. setUp sets editor type EDIT and sets the static
 * brush-overlay flag to true, since magicBrush watches it change.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect.OverlayBrushView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter.*;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class TextMakerTest {
    /**
     * An asset PNG used as both the sticker and the gallery photo.
     */
    private static final String PNG = new File("src/main/assets/brushthumb/b1.png").getAbsolutePath();
    private TextMaker tm;

    @Before
    public void setUp() {
        Idle.clearStorage();
        OverlayBrushView.ontouchoverlayWhenBrushView = true;
        Utils.setPref(RuntimeEnvironment.getApplication(), "EDITOR_TYPE", "EDIT");
    }

    private TextMaker open(Intent intent) {
        // setClass keeps the caller's extras and only sets the target.
        return tm = Idle.open(TextMaker.class, intent.setClass(RuntimeEnvironment.getApplication(), TextMaker.class));
    }

    private <T extends View> T v(int id) {
        return tm.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and event times are 0 and meta state is 0; the coordinates are relative to the
        // view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int count(Bitmap b, int except) {
        int n = 0;
        // Counts pixels that differ from except; for example, a 2x2 bitmap with one pixel equal to
        // except gives 3.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) != except) n++;
        return n;
    }

    private static int painted(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn into an ARGB bitmap of its own size, so painted() counts every pixel
        // that is not fully transparent 0.
        v.draw(new Canvas(b));
        return count(b, 0);
    }

    /** Touches the picker's ring left of centre (hue 180), then OK. */
    private static void pickCyan() {
        // The step lets the picker dialog lay out, so getWidth and getHeight are non-zero.
        Idle.step(100);
        Dialog d = ShadowDialog.getLatestDialog();
        View picker = d.findViewById(R.id.colorPicker);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * 0.1f, picker.getHeight() / 2f);
        d.findViewById(R.id.txt_ok).performClick();
    }

    private void answer(Intent data) {
        // The reply is addressed with the intent of the activity TextMaker started for a result.
        shadowOf(tm).receiveResult(shadowOf(tm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void textColoursAndMove() {
        TextView text = open(new Intent()).findViewById(R.id.textView);
        click(R.id.inputKet);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.edit_textview);
        d.findViewById(R.id.img_ok).performClick();
        // With empty text, OK keeps the dialog open and sets an error on the field.
        assertTrue(d.isShowing());
        assertEquals("Please Enter Text", edit.getError().toString());
        edit.setText("Hello");
        d.findViewById(R.id.img_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("Hello", text.getText().toString());
        click(R.id.ll_text_italic);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        click(R.id.ll_text_normal);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());

        // OK with no colour touched keeps the colour.
        int before = text.getCurrentTextColor();
        click(R.id.btn_textColor);
        Idle.step(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertEquals(before, text.getCurrentTextColor());
        click(R.id.btn_textColor);
        pickCyan();
        assertEquals(Color.CYAN, text.getCurrentTextColor());
        click(R.id.img_text_light);
        click(R.id.ll_shadow_color);
        pickCyan();
        assertEquals(Color.CYAN, text.getShadowColor());

        click(R.id.btn_movement);
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 60, 40);
        // Moving from (10,10) to (60,40) shifts the text by 60 − 10 = 50 on x.
        assertEquals(50f, text.getTranslationX(), 0f);
    }

    @Test
    public void fontStickerAndPhoto() throws Exception {
        TextView text = open(new Intent()).findViewById(R.id.textView);
        Typeface before = text.getTypeface();
        File ttf = new File(Idle.cache(), "f.ttf");
        Files.copy(new File("src/main/assets/fonts/font1.ttf").toPath(), ttf.toPath());
        click(R.id.btn_font);
        answer(new Intent().putExtra("emoji_path", "file://" + ttf.getPath()));
        assertNotSame(before, text.getTypeface());

        ViewGroup canvas = v(R.id.canvasView);
        click(R.id.ll_sticker);
        answer(new Intent().putExtra("emoji_path", PNG));
        // Sticker views are added to the canvas only after the result arrives.
        Idle.until(() -> canvas.getChildCount() == 1);
        ((SeekBar) v(R.id.seek_opacity)).setProgress(51);
        // Progress 51 maps to alpha 51 / 255 = 0.2.
        assertEquals(0.2f, canvas.getChildAt(0).getAlpha(), 0.001f);

        click(R.id.ll_add_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_gallery).performClick();
        // The gallery result is a file Uri; TextMaker answers it by starting Crop for a result.
        answer(new Intent().setData(Uri.fromFile(new File(PNG))));
        // peek leaves the Crop request pending, so answer() can still reply to it below.
        Crop crop = Idle.open(Crop.class, shadowOf(tm).peekNextStartedActivityForResult().intent);
        Idle.until(() -> ((ImageView) crop.findViewById(R.id.cropimageview)).getDrawable() != null);
        crop.findViewById(R.id.btn_done).performClick();
        Idle.until(crop::isFinishing);
        // Crop's own result is forwarded to TextMaker as the reply.
        answer(shadowOf(crop).getResultIntent());
        Idle.until(() -> ((ImageView) v(R.id.img_background)).getDrawable() != null);
    }

    @Test
    public void magicBrush() {
        open(new Intent());
        click(R.id.ll_magic_brush);
        RecyclerView list = v(R.id.brush_effects_layout);
        Idle.until(() -> list.getChildCount() > 0);
        // The brush list holds ten effects.
        assertEquals(10, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The flag is still true at 900 ms but false by 1100 ms.
        Idle.step(900);
        assertTrue(OverlayBrushView.ontouchoverlayWhenBrushView);
        Idle.step(200);
        assertFalse(OverlayBrushView.ontouchoverlayWhenBrushView);

        View overlay = v(R.id.brushoverlay);
        for (int y : new int[]{40, 150}) {
            // Two horizontal strokes from x 20 to 200, at y 40 and y 150, give two undo steps.
            touch(overlay, MotionEvent.ACTION_DOWN, 20, y);
            touch(overlay, MotionEvent.ACTION_MOVE, 200, y);
        }
        int two = painted(overlay);
        click(R.id.layMagicBrushUndo);
        int one = painted(overlay);
        // Undo removes only the last stroke, so fewer pixels remain but not none; delete then
        // clears them all.
        assertTrue(one > 0 && one < two);
        click(R.id.layMagicBrushDelete);
        assertEquals(0, painted(overlay));
    }

    @Test
    public void nextSavesThenSharesOrReturns() throws Exception {
        open(new Intent());
        // A first click runs inside Idle.saveFails; the click below must still get through to
        // ShareImage.
        Idle.saveFails(() -> click(R.id.ll_next));

        click(R.id.ll_next);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled.
        Idle.until(() -> (next[0] = Idle.nextStarted()) != null);
        assertEquals(ShareImage.class.getName(), next[0].getComponent().getClassName());
        File saved = new File(next[0].getStringExtra("image_uri"));
        assertTrue(saved.getName().matches("Text_Light_\\d+\\.png"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved PNG must have some non-transparent pixels, so it is not an empty capture.
        assertTrue(count(b, Color.TRANSPARENT) > 0);

        open(new Intent());
        // With EditerMaker as the caller, next returns the saved path as a result and starts
        // nothing.
        shadowOf(tm).setCallingActivity(new ComponentName(tm, EditerMaker.class));
        click(R.id.ll_next);
        Idle.until(tm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tm).getResultCode());
        assertTrue(new File(shadowOf(tm).getResultIntent().getStringExtra("text_path")).length() > 0);
        assertNull(Idle.nextStarted());
    }

    @Test
    public void moreMode() {
        Utils.setPref(RuntimeEnvironment.getApplication(), "EDITOR_TYPE", "MORE");
        open(new Intent().putExtra("image_uri", PNG));
        // In MORE mode the brush section shows as soon as the editor opens.
        assertEquals(View.VISIBLE, v(R.id.ll_bursh).getVisibility());
        RecyclerView list = v(R.id.brush_effects_layout);
        Idle.until(() -> list.getAdapter() != null && ((ImageView) v(R.id.img_background)).getDrawable() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        click(R.id.ll_next);
        // In MORE mode, next leads on to MyWorkAlbum and finishes the editor.
        Idle.follow(MyWorkAlbum.class);
        assertTrue(tm.isFinishing());
    }

    @Test
    public void adpFontRow() {
        // A plain activity hosts the adapter, so AdpFont is tested without TextMaker.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        AdpFont adp = new AdpFont(a);
        rv.setAdapter(adp);
        a.setContentView(rv);
        // Both rows use the same font, and only the first is marked selected.
        adp.addAll(new ArrayList<>(Arrays.asList(new FontModel("fonts/font1.ttf", true), new FontModel("fonts/font1.ttf", false))));
        Idle.until(() -> rv.getChildCount() == 2);
        Typeface font = ((TextView) rv.getChildAt(0).findViewById(R.id.txt_font_style)).getTypeface();
        // assertSame requires the row to hold the very instance createFromAsset returns for this
        // path.
        assertSame(Typeface.createFromAsset(a.getAssets(), "fonts/font1.ttf"), font);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
    }
}
