/*
 * Checks where Home's controls lead. Each test starts with cleared storage, a zero ad counter and
 * Home opened with no intent; opens clicks a control and returns the class of the activity it
 * started, consuming that record. The photo editor test walks gallery chooser, Crop with request
 * 999, then EditerMaker, handing each result back through ShadowActivity.receiveResult, including
 * canceled results that must start nothing.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Idle;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Home home;

    @Before
    public void setUp() {
        Idle.clearStorage();
        Home.adcount = 0;
        home = Idle.open(Home.class, null);
    }

    private String opens(int id) {
        home.findViewById(id).performClick();
        // Throws NullPointerException if the click started nothing right away, since a delayed
        // start is not seen without moving the looper.
        return Idle.nextStarted().getComponent().getClassName();
    }

    @Test
    public void controlsOpenTheirScreens() {
        // Set to MORE first so the text art click is seen resetting it to EDIT.
        Utils.setPref(home, "EDITOR_TYPE", "MORE");
        assertEquals(TextMaker.class.getName(), opens(R.id.ll_text_art));
        assertEquals("EDIT", Utils.getPref(home, "EDITOR_TYPE", ""));
        assertEquals(MyWorkAlbum.class.getName(), opens(R.id.ll_my_work));
        assertEquals(MySatus.class.getName(), opens(R.id.ll_status));
        // Each of the three clicks added one to the counter from zero.
        assertEquals(3, Home.adcount);
    }

    @Test
    public void photoEditorPicksCropsAndOpensEditor() throws Exception {
        File png = new File(home.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.ll_photo_editor).performClick();
        // The photo editor control shows a dialog; choosing gallery must close it and start a
        // chooser for a result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_select_from_gallery).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        // A canceled pick starts nothing; a file URI starts Crop with code 999 and the plain file
        // path as image_uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(999, crop.requestCode);
        assertEquals(Crop.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(png.getPath(), crop.intent.getStringExtra("image_uri"));

        Crop cropper = Idle.open(Crop.class, crop.intent);
        ImageView view = cropper.findViewById(R.id.cropimageview);
        Idle.until(() -> view.getDrawable() != null);
        cropper.findViewById(R.id.btn_done).performClick();
        Idle.until(cropper::isFinishing);
        Intent result = shadowOf(cropper).getResultIntent();
        String cropped = result.getStringExtra("emoji_path");
        assertTrue(new File(cropped).isFile());

        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        // A canceled crop starts nothing; Crop's own result code and intent start EditerMaker on
        // the cropped file.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), result);
        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditerMaker.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped, editor.getStringExtra("image_uri"));
    }
}
