/*
 * Downloads a zip from a URL into the app cache and unpacks it there, reporting each stage to an
 * OnTaskStateListner. onPreExecute builds the folder getCacheDir()/filename and the zip path
 * inside it. doInBackground streams the response into that zip and publishes percent progress to
 * an optional DownloadingDialog. onPostExecute then calls extractZIP, which checks every entry
 * path on a second AsyncTask and unzips into the same folder. Both tasks share the failed flag, so
 * an error in either stage ends in onTaskFail rather than onTaskCompleted, while a close tap on
 * the dialog cancels this task and onCancelled reports failure.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData;

import android.content.Context;
import android.os.AsyncTask;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;

public class DownloadEmojis extends AsyncTask<Void, String, Void> {
    DownloadingDialog dialog;
    private static final String TAG = "DownloadEmojis";
    private final Context context;
    private final String zipname;
    private final String filename;
    private final String urls;
    /**
     * These four are set only by initPathForFrames in onPreExecute, so they stay null until the
     * task has been executed.
     */
    private String frameRootFolder;
    private String UnZiproot;
    private String Ziproot;
    private File frameRootDir;
    private boolean dialogShow = false;
    /**
     * Written on the worker thread of either stage and read on the UI thread in each
     * onPostExecute.
     */
    private boolean failed = false;
    private OnTaskStateListner onTaskStateListner;

    /**
     * No dialog is built when dialogShow is false, and every later dialog call checks the same
     * flag. The listener is called at each stage without a null check.
     */
    public DownloadEmojis(Context context, boolean dialogShow, String urls, String zipname, String filename, final OnTaskStateListner onTaskStateListner) {
        this.context = context;
        this.dialogShow = dialogShow;
        this.onTaskStateListner = onTaskStateListner;
        this.urls = urls;
        this.zipname = zipname;
        this.filename = filename;
        if (dialogShow) {
            // The dialog's close button passes true here, which cancels this task. setAsync below
            // also lets the dialog cancel it directly, and a repeated cancel changes nothing.
            dialog = new DownloadingDialog(context, "Downloading...", new DialogCancelListener() {
                @Override
                public void responce(Boolean b) {
                    Debug.e(TAG, "dialogCancelListener::" + b);
                    if (b) {
                        cancel(true);
                    }
                }
            });
            dialog.setAsync(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Must run before doInBackground opens Ziproot for writing; onPreExecute runs on the UI
        // thread and finishes before the worker starts.
        initPathForFrames();
        if (dialogShow) {
            dialog.show();
        }
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Void doInBackground(Void... f_url) {
        onTaskStateListner.onTaskRunning();
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(urls);
            URLConnection conection = url.openConnection();
            conection.connect();

            int lenghtOfFile = conection.getContentLength();

            Debug.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            input = new BufferedInputStream(conection.getInputStream());
            output = new FileOutputStream(Ziproot);

            byte data[] = new byte[1024];


            long total = 0;

            // Progress is computed in long before the int cast, e.g. 512 of 2048 bytes publishes
            // "25". It travels as a string and onProgressUpdate parses it back. A response with no
            // length (-1) or a zero length publishes none.
            while ((count = input.read(data)) != -1) {
                total += count;

                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                output.write(data, 0, count);
            }

            output.flush();

            output.close();
            input.close();
        } catch (Exception e) {
            Debug.PrintException(e);
            failed = true;
        } finally {
            // Closing again after the closes above does nothing.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                Debug.PrintException(e);
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread with the strings published above, which are always whole numbers, so
     * parseInt does not throw.
     */
    protected void onProgressUpdate(String... progress) {
        Debug.d("Download File Async", progress[0]);
        if (dialogShow)
            dialog.UpdateProgress(Integer.parseInt(progress[0]));
    }

    /**
     * Not called after cancel(true), since AsyncTask then runs onCancelled instead, so a cancelled
     * download never reaches extractZIP. A failed download reports onTaskFail instead.
     */
    @Override
    protected void onPostExecute(Void result) {

        // The dialog is dismissed here and shown again by the extraction task's own onPreExecute.
        onTaskStateListner.onTaskRunning();
        if (dialogShow)
            dialog.dismiss();

        if (failed) {
            onTaskStateListner.onTaskFail();
            return;
        }
        extractZIP();
    }

    @Override
    protected void onCancelled() {
        // Does not dismiss the dialog; after a close tap the dialog has already dismissed itself.
        onTaskStateListner.onTaskFail();
    }

    /**
     * Runs the unzip on a second AsyncTask to keep it off the UI thread. It reads Ziproot and
     * UnZiproot, so it depends on this task's onPreExecute having set them, and it reuses the
     * shared failed flag and dialog.
     */
    public void extractZIP() {
        AsyncTask<Void, String, Void> e = new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                onTaskStateListner.onTaskRunning();
                if (dialogShow)
                    dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                onTaskStateListner.onTaskRunning();
                try {
                    // The check runs first in the same try block. An entry that resolves outside
                    // UnZiproot throws and skips the unzip entirely, and onPostExecute then
                    // reports a failure.
                    checkEntries(Ziproot, UnZiproot);
                    ZipArchive.unzip(Ziproot, UnZiproot, "");
                } catch (Exception e1) {
                    Debug.PrintException(e1);
                    failed = true;
                }
                return null;
            }

            // When started from the outer onPostExecute, failed is still false on entry, so a true
            // value here comes from the check or the unzip.
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (failed)
                    onTaskStateListner.onTaskFail();
                else
                    onTaskStateListner.onTaskCompleted();
                if (dialogShow)
                    dialog.dismiss();
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                Debug.d("Extract File Async", progress[0]);
                if (dialogShow)
                    dialog.UpdateProgress(Integer.parseInt(progress[0]));
            }
        };
        e.execute();
    }

    /**
     * Each entry name is resolved against destDir with getCanonicalPath, which collapses ".."
     * segments before the comparison. With destDir /cache/x, an entry "../y" resolves to /cache/y,
     * which does not start with /cache/x/ and throws. The trailing separator stops a sibling such
     * as /cache/xy from passing the prefix test, and the equals branch admits an entry that
     * resolves to the folder itself.
     */
    private static void checkEntries(String zipPath, String destDir) throws IOException {
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(destDir, name).getCanonicalPath();
                if (!path.startsWith(base) && !path.equals(base.substring(0, base.length() - 1))) {
                    throw new IOException("Entry outside target directory: " + name);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    private void initPathForFrames() {
        // The zip is saved inside the same folder it is unzipped into, under the app cache
        // directory.
        frameRootFolder = context.getCacheDir() + "/" + filename;
        UnZiproot = frameRootFolder;
        Ziproot = frameRootFolder + "/" + zipname;
        frameRootDir = new File(frameRootFolder);
        // If the folder cannot be made, the FileOutputStream in doInBackground throws and the
        // download is reported as failed.
        if (!frameRootDir.exists())
            frameRootDir.mkdirs();
    }

    /**
     * A run calls onTaskStarted, then onTaskRunning at several points, and ends with onTaskFail or
     * onTaskCompleted. onTaskRunning is called from both the UI thread and worker threads.
     */
    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskFail();

        void onTaskCompleted();
    }
}
