/*
 * Unpacks frame assets into the app cache and then opens Home, once storage and camera permissions
 * are granted. initPathForFrames counts the unpacked frame folder and compares that number with a
 * count saved in preferences. If the two match and are not zero, the splash waits briefly and
 * moves on; otherwise the zip is copied from the assets and unpacked. Copying and unpacking run as
 * two background tasks in sequence, and each task starts the next from its onPostExecute. After
 * unpacking, the folder is counted again, the new count is saved, and the zip is deleted before
 * Home opens.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class Splash extends LocalActivity {
    private String filename = "frames";
    private File frameRootDir;
    String frameRootFolder, Ziproot, UnZiproot;
    /**
     * TotalFileCount is -1 until initPathForFrames counts the folder, and TotalFileCountFromPref
     * holds the saved count read for comparison.
     */
    int TotalFileCount = -1, TotalFileCountFromPref = 0;
    /**
     * Shared accumulator for getfileSize, whose size is the count that method returns.
     */
    ArrayList<File> fileList = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,};

        // Only the granted callback is implemented. Frame setup starts there, and any exception is
        // logged while the splash stays open.
        Permissions.check(getActivity(), PERMISSIONS, "Storage permissions are required because...", new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    initPathForFrames();
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
            }
        });
    }

    private void initPathForFrames() {
        // The app's own cache directory. The zip is copied and unzipped into the cache root and is
        // expected to produce the "frames" folder.
        frameRootFolder = getCacheDir() + "/" + filename;
        UnZiproot = getCacheDir() + "/";
        Ziproot = getCacheDir() + "/" + filename + ".zip";

        frameRootDir = new File(frameRootFolder);
        if (!frameRootDir.exists()) {
            frameRootDir.mkdirs();
            Debug.e(TAG, "frameRootDir Crated");
        }
        TotalFileCount = getfileSize(frameRootDir);
        // The default is the current count, so with no saved value the two always match. For
        // example, on a first run the new folder counts 0, and zero forces a copy. A folder with
        // 120 entries and a saved 120 goes to Home after 700 ms, while 119 against 120 copies
        // again.
        TotalFileCountFromPref = Utils.getPref(getActivity(), "frame_file_total_count", TotalFileCount);
        Log.v(TAG, "TotalFileCount==>" + TotalFileCount);
        if (TotalFileCountFromPref == TotalFileCount && TotalFileCount != 0) {
            // The Handler is created on the main thread and opens Home after 700 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                    finish();
                }
            }, 700);
        } else {
            COPYAZIP();
        }
    }

    /**
     * Counts subdirectories and ".data" files recursively. Entries accumulate in the fileList
     * field, so a new count clears it first and the result is the list's total size. Unreadable or
     * non-directory input adds nothing.
     */
    public int getfileSize(File dir) {
        File[] children = dir.listFiles();
        if (children != null && children.length > 0) {

            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    fileList.add(children[i]);
                    getfileSize(children[i]);

                } else {
                    if (children[i].getName().endsWith(".data")) {
                        fileList.add(children[i]);
                    }
                }
            }
        }
        return fileList.size();
    }

    private void COPYAZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                frameRootDir.delete();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Exceptions are logged, and the chain still goes on to extractZIP.
                    CopyAssets();
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after the copy ends, so unzipping starts only once the
                // zip is fully written.
                extractZIP();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        try {
            // Every asset under "frames" is copied to the cache root under its own name, and this
            // is how the zip at Ziproot gets there. If one asset fails, the error is logged and
            // the loop moves on.
            String[] files = assetManager.list("frames");
            for (String assetName : files) {
                System.out.println("File name => " + assetName);
                try {
                    InputStream in = assetManager.open("frames" + "/" + assetName);
                    Log.e(TAG, "assets Path : " + "frames" + "/" + assetName);
                    OutputStream out = new FileOutputStream(getCacheDir() + "/" + assetName);
                    Log.e(TAG, "Storage Path: " + getCacheDir() + "/" + assetName);
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Reads in 1 KB chunks until read returns -1 at the end of the stream. Only the number of
        // bytes read is written, so the last partial chunk is not padded. The streams are left
        // open for the caller to close.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Errors are logged, and onPostExecute still runs and saves whatever count the
                    // folder then holds.
                    ZipArchive.unzip(Ziproot, UnZiproot,"");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                fileList.clear();
                // The saved count becomes the value later launches compare against in
                // initPathForFrames.
                Utils.setPref(getActivity(), "frame_file_total_count", getfileSize(frameRootDir));
                // Deletion is tried up to three ways, each only if the zip still exists: by plain
                // path, then by canonical path, then by name through deleteFile.
                File fdelete = new File(Ziproot);
                fdelete.delete();
                if (fdelete.exists()) {
                    try {
                        fdelete.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (fdelete.exists()) {

                        getApplicationContext().deleteFile(fdelete.getName());
                    }
                }

                Debug.e(TAG, "Copy Done");
                // Home opens whether or not the unzip or the deletion succeeded.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
                finish();
            }
        }.execute();
    }
}
