/*
 * Compresses a whole byte array in memory with gzip.
 */
package com.vellanor.android.stsclibrary.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip for request bodies sent with "Content-Encoding: gzip".
 */
public class GZipUtils {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close() writes the gzip trailer; reading the bytes before it would return a truncated
        // stream.
        gzip.close();
        return out.toByteArray();
    }
}
