package com.vellanor.http.cache;

import android.content.Context;
import android.os.Environment;

import com.vellanor.OoApp;
import com.vellanor.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects kept as files in the app's files directory, one file per key. An entry
 * counts as fresh for CACHE_TIME after it was written.
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";
    private static final long CACHE_TIME = 60 * 60 * 1000;

    public static boolean saveObject(Serializable object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(OoApp.getInstance().openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
            return false;
        }
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read back.
     */
    public static Serializable readObject(String key) {
        File file = OoApp.getInstance().getFileStreamPath(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.d(TAG, "readObject " + key + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * True while the entry under key exists and is younger than CACHE_TIME.
     */
    public static boolean isCacheDataSucc(String key) {
        File file = OoApp.getInstance().getFileStreamPath(key);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < CACHE_TIME;
    }

    /**
     * Deletes everything in the app's files directory, including the entries above.
     */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
