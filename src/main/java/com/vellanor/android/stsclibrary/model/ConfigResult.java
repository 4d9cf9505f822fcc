/*
 * Gson target for the collector's settings reply.
 */
package com.vellanor.android.stsclibrary.model;

/**
 * The collector's settings: {"data":{"send_period":60,"send_batch":30,"app_leave_time":5}}.
 */
public class ConfigResult {

    /**
     * This is null when the reply has no "data" object.
     */
    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    public static class ConfigData {
        /**
         * Gson leaves a missing number at 0, which initConfig does not take over as a setting.
         */
        private int send_period;
        private int send_batch;
        private int app_leave_time;

        public int getSend_period() {
            return send_period;
        }

        public int getSend_batch() {
            return send_batch;
        }

        public int getApp_leave_time() {
            return app_leave_time;
        }
    }
}
