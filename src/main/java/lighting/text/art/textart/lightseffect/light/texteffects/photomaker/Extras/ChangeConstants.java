/*
 * Holds the folder where pictures are saved and builds share intents for a saved file. A path is
 * turned into a content URI through FileProvider and wrapped in an ACTION_SEND intent that grants
 * the receiver read access. That intent is then either offered through the system chooser or sent
 * to one named package.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * Where pictures are saved, and the share intents for a saved picture.
 */
public class ChangeConstants {
    /**
     * Root folder of the app's pictures, ending in "/". Saved pictures go to its "Text_Light/" folder.
     */
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TextLightArt/";

    private static Uri uriOf(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path.replace("file://", "")));
    }

    private static Intent sendIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Lets the user share the picture with any app.
     */
    public static void ShareImage(Context context, String path) {
        Intent chooser = Intent.createChooser(sendIntent(context, path), "Share Image");
        // Starting an activity from a context that is not an activity requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Shares the picture with one app by its package name, or tells the user it is not installed.
     */
    public static void shareImageDialog(Context context, String path, String packageName) {
        try {
            // Used only as an installed check: the lookup throws NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = sendIntent(context, path);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
