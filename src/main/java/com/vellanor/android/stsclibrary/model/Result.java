package com.vellanor.android.stsclibrary.model;

/**
 * Outcome of an accepted upload; the collector's reply body is not read.
 */
public class Result {
}
