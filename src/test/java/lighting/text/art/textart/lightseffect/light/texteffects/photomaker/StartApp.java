/*
 * The loop builds the activity the current intent names, lets it settle, saves its picture and
 * stops at Home. Otherwise it grants whatever that activity last asked for, hands it the granted
 * result, waits for the intent it starts next and repeats with that intent. The counter n numbers
 * the screenshots in visiting order, so a Home reached third is saved as 3-Home.png under the
 * buildDir property, or under target when that property is unset.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Home;

/**
 * The start command (see README): launches the app's launcher activity under Robolectric, grants
 * the permissions it asks for as a user would, and follows each screen that opens until Home shows.
 * Prints each screen's name and writes a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int n = 0;
        while (true) {
            // Class.forName needs the explicit component that the launch intent and the started
            // intents carry; asSubclass fails at once if that class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Screen: " + cls.getSimpleName());
            Idle.step(100);
            Idle.screenshot(screen, new File(System.getProperty("buildDir", "target"), (++n) + "-" + cls.getSimpleName() + ".png"));
            if (screen instanceof Home) {
                return;
            }
            // getLastRequestedPermission is null when the screen asked for nothing, so it is
            // checked before requestedPermissions is read.
            String[] asked = shadowOf(screen).getLastRequestedPermission() == null ? null : shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("Permissions granted: " + Arrays.toString(asked));
                // Granting in the shadow application first means any permission checks the
                // activity makes while handling the result already find the permissions held.
                shadowOf(app).grantPermissions(asked);
                int[] results = new int[asked.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, results);
            }
            // The next screen of the app (the system's permission dialog is answered above).
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda pass out the intent it found. Intents without
            // a component are skipped because the next pass needs a class name to build from.
            Idle.until(() -> (next[0] = Idle.nextStarted()) != null && next[0].getComponent() != null);
            intent = next[0];
        }
    }
}
