package com.vellanor.android.stsclibrary.model;

/**
 * When stored records are sent. Both send as soon as SEND_BATCH records are stored; PERIOD also
 * sends every SEND_PERIOD seconds.
 */
public enum StatReportStrategy {
    BATCH,
    PERIOD
}
