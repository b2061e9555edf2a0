// Stand-in for the mzip library written for this project: unzips an archive with java.util.zip.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchive {

    /** Extracts every entry of zipPath below destDir, creating folders; password is not used. */
    public static void unzip(String zipPath, String destDir, String password) {
        byte[] buffer = new byte[8192];
        // Unlike the library, which passes the password to zip4j, this reads through
        // java.util.zip, so encrypted entries throw and are logged.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ZipArchive", "unzip failed: " + zipPath, e);
        }
    }
}
