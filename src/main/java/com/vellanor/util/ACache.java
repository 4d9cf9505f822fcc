package com.vellanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small file cache with expiry, under the app's cache directory. Each entry is one file holding
 * its expiry time (epoch millis) followed by the value's bytes; an expired entry is deleted when
 * read.
 */
public class ACache {
    private static final String TAG = "ACache";
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    /**
     * Stores the bitmap as PNG for saveTime seconds.
     */
    public void put(String key, Bitmap value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.write(bytes.toByteArray());
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    /**
     * The cached bitmap, or null when there is none or it has expired.
     */
    public Bitmap getAsBitmap(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) Math.max(0, file.length() - 8)];
        long expiry;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            expiry = in.readLong();
            in.readFully(data);
        } catch (IOException e) {
            Logger.d(TAG, "getAsBitmap " + key + ": " + e.getMessage());
            return null;
        }
        if (System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
