/*
 * Gathers unrelated static helpers: integer and string settings in one private preferences file, a
 * single app-wide progress dialog held in a static field, a network check, and saving or capturing
 * pictures. savePicture writes into the storage folder from ChangeConstants and then asks the
 * media scanner to index the file. getCacheBitMap renders a view into a new bitmap and moves that
 * work onto the main thread when needed.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Preferences, the progress dialog, connectivity, and saving pictures.
 */
public class Utils {
    private static final String PREF_NAME = "TextLightPref";
    private static ProgressDialog progressDialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPref(Context context, String key, int value) {
        // apply writes to disk in the background, but the new value is readable at once within
        // this process.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Shows one "Please wait" dialog; a dialog still showing from an earlier call is replaced.
     */
    public static void progressDialog(Context context) {
        progressDialogDismiss();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void progressDialogDismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Cleared even when dismissing failed, so the next call starts fresh.
        progressDialog = null;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service and no active network both count as offline.
        return info != null && info.isConnected();
    }

    /**
     * Writes the bitmap to storagePath + "Text_Light/" + name + "." + type and returns that path,
     * or null when there is no bitmap or the write fails.
     */
    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String type) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(ChangeConstants.storagePath + "Text_Light/");
        folder.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(folder, name + "." + type);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any type other than png, in any letter case, is written as JPEG; PNG ignores
            // quality.
            bitmap.compress(type.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
        // Runs only after the stream is closed, so the scanner sees the whole file.
        refreshdeleteGallery(context, file);
        return file.getAbsolutePath();
    }

    /**
     * Draws the view, as it is laid out, into a new bitmap; null when it has no size yet. Called off
     * the main thread, it draws on the main thread, after any pending layout pass, and waits for it.
     */
    public static Bitmap getCacheBitMap(final View view) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The task reruns this method on the main thread, where it takes the drawing branch
            // below; get blocks this thread until the task finishes.
            FutureTask<Bitmap> draw = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    return getCacheBitMap(view);
                }
            });
            new Handler(Looper.getMainLooper()).post(draw);
            try {
                return draw.get();
            } catch (Exception e) {
                Debug.PrintException(e);
                // An interrupt, or a failure inside the drawing task, ends here with null.
                return null;
            }
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparent areas of the view transparent in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Tells the media scanner that the file was added or removed.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        // With a null MIME type, the scanner works out the type from the file extension.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public static Context GetDialogContext(Context context) {
        // Returns its argument unchanged.
        return context;
    }
}
