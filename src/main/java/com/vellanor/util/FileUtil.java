package com.vellanor.util;

import java.io.File;

/**
 * File housekeeping.
 */
public class FileUtil {

    /**
     * Deletes the .apk files directly inside dirPath, as left by earlier upgrade downloads.
     */
    public static void deleteApkFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                Logger.d("FileUtil", "deleteApkFile " + file.getPath() + ":" + file.delete());
            }
        }
    }
}
