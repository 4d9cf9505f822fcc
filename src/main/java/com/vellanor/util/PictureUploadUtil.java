package com.vellanor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vellanor.OoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Re-encodes picked pictures into temporary JPEG files for upload; deleteTempPicFile removes them
 * once the upload has been answered.
 */
public class PictureUploadUtil {
    private static final String TAG = "PictureUploadUtil";

    private static File tempDir() {
        return new File(OoApp.getInstance().getCacheDir(), "pic_temp");
    }

    /**
     * Writes the picture at path as a JPEG of the given quality (0-100) into the temp folder and
     * returns the new path, or null when the picture cannot be read or written.
     */
    public static String compressImage(String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        File dir = tempDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            return out.getPath();
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
            return null;
        }
    }

    public static void deleteTempPicFile() {
        File[] files = tempDir().listFiles();
        if (files != null) {
            for (File file : files) {
                Logger.d(TAG, "deleteTempPicFile " + file.getName() + ":" + file.delete());
            }
        }
    }
}
