package com.vellanor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Sizes of the app's cache and local image files, and image down-scaling for upload.
 */
public class FileSizeUtil {
    private static final String TAG = "FileSizeUtil";

    /**
     * Size of what the "clear cache" action removes (the files directory and the external cache),
     * in MB, e.g. "1.25MB" or "0MB".
     */
    public static String getTheAppCacheSize(Context context) {
        long size = getFolderSize(context.getFilesDir()) + getFolderSize(context.getExternalCacheDir());
        return new DecimalFormat("#.##").format(size / 1024.0 / 1024.0) + "MB";
    }

    private static long getFolderSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * File path of an image picked through a file, media-store or media-document uri; null when the
     * uri names no local file.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * Reads only the image's dimensions (outWidth, outHeight), without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Scales the image at srcPath to width x height and writes it in the given format into the
     * app's cache directory. Returns the new file's path, or srcPath when the image cannot be
     * decoded or written. The source is deleted afterwards only when deleteSrc is set.
     */
    public static String compressBitmap(Context context, String srcPath, Bitmap.CompressFormat format,
                                        int width, int height, boolean deleteSrc) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return srcPath;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + suffix);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(format, 90, stream);
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
            return srcPath;
        }
        if (deleteSrc) {
            Logger.d(TAG, "delete source " + srcPath + ":" + new File(srcPath).delete());
        }
        return out.getPath();
    }
}
