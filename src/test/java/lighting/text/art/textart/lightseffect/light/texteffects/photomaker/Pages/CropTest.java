/*
 * Exercises the Crop activity on a blank 500x300 PNG rebuilt in the files folder before each test.
 * For every crop button a fresh Crop gets the path as image_uri; the test waits for the image
 * view's drawable, presses the button and done, waits for the activity to finish and decodes the
 * file named by the emoji_path result. Two more tests cover a missing file and a missing extra.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private final File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "src.png");

    @Before
    public void setUp() throws Exception {
        Idle.clearStorage();
        Bitmap bitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachRatioCropsToIt() throws Exception {
        // button, expected width:height (0 = the whole 500x300 image)
        int[] buttons = {R.id.free_crop_btn, R.id.crop_11_btn, R.id.crop_43_btn, R.id.crop_169_btn, R.id.crop_34_btn, R.id.crop_916_btn};
        // Parallel to buttons; 0 marks free crop, which must keep the whole image.
        float[] ratios = {0, 1, 4f / 3, 16f / 9, 3f / 4, 9f / 16};
        for (int i = 0; i < buttons.length; i++) {
            // A new activity per button, since done finishes the previous one.
            Crop crop = Idle.open(Crop.class, new Intent().putExtra("image_uri", png.getPath()));
            ImageView view = crop.findViewById(R.id.cropimageview);
            Idle.until(() -> view.getDrawable() != null);
            crop.findViewById(buttons[i]).performClick();
            crop.findViewById(R.id.btn_done).performClick();
            Idle.until(crop::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            Bitmap out = BitmapFactory.decodeStream(new FileInputStream(shadowOf(crop).getResultIntent().getStringExtra("emoji_path")));
            int w = out.getWidth(), h = out.getHeight();
            String got = "button " + i + ": " + w + "x" + h;
            if (ratios[i] == 0) {
                assertTrue(got, w == 500 && h == 300);
            } else {
                // Any crop spanning the full width or the full height within 0.01 of the ratio
                // passes: for 16:9 a 500x281 result (500/281 ≈ 1.779), for 1:1 a 300x300 one.
                assertTrue(got, w == 500 || h == 300);
                assertEquals(got, ratios[i], (float) w / h, 0.01f);
            }
        }
    }

    @Test
    public void unloadableImageSaysSoAndClosesProgress() {
        // Points at a file that does not exist next to the test image.
        Crop crop = Idle.open(Crop.class, new Intent().putExtra("image_uri", new File(png.getParent(), "none.png").getPath()));
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Fail to load image", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void noImageFinishes() {
        // Without an image_uri extra Crop already finishes during setup.
        assertTrue(Idle.open(Crop.class, new Intent()).isFinishing());
    }
}
