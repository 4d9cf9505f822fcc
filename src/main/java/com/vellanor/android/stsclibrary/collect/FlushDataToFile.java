/*
 * Moves finished page records from the in-memory logger map into persistent storage and decides
 * whether to start an upload. A record counts as finished once its "to" field is non-empty, which
 * upadteLogger sets. Finished records are copied into a list, removed from the map and saved in
 * one saveLoggers call. It then totals the stored page, cart and user-action lists and calls
 * UploadService.startUploadNow when that total reaches StscConfig.getSendBatch.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;

import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.upload.UploadService;
import com.vellanor.android.stsclibrary.util.StscLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批量缓存日志到本地
 *
 */
public class FlushDataToFile implements Runnable {

  private final String TAG = getClass().getSimpleName();

  @Override public void run() {
    StscLogger.d(TAG, "FlushDataToFile()");
    List<Logger> loggers = new ArrayList<>() ;
    for (Map.Entry<String, Logger> entry : CacheData.getInstance().getLoggerMap().entrySet()) {
      // Records that are still open, with an empty "to", stay in the map so a later end event can
      // complete them.
      if (! TextUtils.isEmpty(entry.getValue().getTo())) {
        loggers.add(entry.getValue()) ;
        CacheData.getInstance().getLoggerMap().remove(entry.getKey()) ;
        StscLogger.d(TAG, "FlushDataToFile() key= " + entry.getKey() + " and value= " + entry.getValue());
      }
    }
    if (loggers.size() > 0) {
      StscLogger.d(TAG, "Logger.size()=" + loggers.size()) ;
      LoggerDao.saveLoggers(loggers);
    }

    // Each getter decodes the stored JSON again, so every check below reads storage twice; a null
    // list adds nothing to the total.
    int size = 0 ;
    if (LoggerDao.getLoggers() != null && LoggerDao.getLoggers().size() > 0) {
      size = size + LoggerDao.getLoggers().size();
    }
    if (LoggerDao.getCartActionLoggers() != null && LoggerDao.getCartActionLoggers().size() > 0) {
      size = size + LoggerDao.getCartActionLoggers().size();
    }

    if (LoggerDao.getUserActionLoggers() != null && LoggerDao.getUserActionLoggers().size() > 0) {
      size = size + LoggerDao.getUserActionLoggers().size();
    }

    if (size >= StscConfig.getSendBatch()) {
      UploadService.startUploadNow() ;
    }
  }
}
