/*
 * Runs a single-photo pick as two calls that share static state. chooseSingleImage records the
 * source and, for the camera, the file the camera app is asked to fill, then starts the activity.
 * The caller forwards its own activity result to onActivityResult here, which turns the result
 * into a file path. Config must come first, because new files are made in its folder; gallery
 * picks given as content URIs are copied there.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one photo from the camera or the gallery and hands back the path of a file holding it.
 */
public class SimpleImageSelect {
    private static String title = "";
    private static String folder;
    // Source of the pick waiting for its result, and the file the camera was asked to write.
    private static int pendingType;
    private static String cameraPath;

    /**
     * Remembers the chooser title and the folder (ending in "/") where new files are made.
     */
    public static void Config(Activity activity, String title, String folder) {
        SimpleImageSelect.title = title;
        SimpleImageSelect.folder = folder;
    }

    public static void chooseSingleImage(int type, Activity activity) {
        // Stored before launching, because onActivityResult gets no other hint of which source was
        // used.
        pendingType = type;
        Intent intent;
        if (type == Config.TYPE_CAMERA) {
            // The camera writes its picture into this file through the URI below; only the path is
            // kept.
            File file = newFile();
            cameraPath = file.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Write permission lets the camera app fill the file behind the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType("image/*");
            intent = Intent.createChooser(get, title);
        }
        activity.startActivityForResult(intent, Config.REQUEST_CODE_PICK_SINGLE_IMAGE);
    }

    /**
     * The picked photo's file path, or null when the result is not a successful pick of ours.
     */
    public static String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) throws IOException {
        if (requestCode != Config.REQUEST_CODE_PICK_SINGLE_IMAGE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (pendingType == Config.TYPE_CAMERA) {
            // File.length() is 0 for a missing file, so a capture that wrote nothing returns null.
            return cameraPath != null && new File(cameraPath).length() > 0 ? cameraPath : null;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already names a path and is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File file = newFile();
        // Both streams close even if a read or write throws, and the IOException then reaches the
        // caller.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private static File newFile() {
        // While folder is still null, as before Config, new File throws NullPointerException.
        File dir = new File(folder);
        dir.mkdirs();
        // Names come from the clock in milliseconds.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
