/*
 * Static helpers over HttpURLConnection that send GET or POST requests and return the response
 * body decoded as UTF-8. They return null on a non-200 status or a caught exception. Each call
 * opens its own connection, sets a 3000 ms connect timeout and disconnects in finally. The GET and
 * the String-body POST also set the headers from addHeaders, and the String POST gzips its body
 * before writing it. The Map POST sends form-encoded pairs without compression and sets only
 * Content-Type. getResultString drains the response stream in 1024-byte chunks.
 */
package com.vellanor.android.stsclibrary.http;

import android.util.Log;

import com.vellanor.android.stsclibrary.util.GZipUtils;
import com.vellanor.android.stsclibrary.util.StscLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtilsJDK {
    public static final String TAG="HttpUtilsJDK";

    private static final String LOG_TAG = "Http->JDK";

    /**连接超时检测 3秒**/
    private static final int CONNECT_TIME_OUT = 3 * 1000;

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String HEADER_CONTENT_LENGTH = "Content-Length";
    /** Content-Encoding */
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    private static final String HEADER_AUTHORIZATION= "Authorization";


    /** Content encoding for request body */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";


    /**
     * Returns which encoding should be used when converting POST parameters to
     * bytes. Default implementation uses UTF-8.
     *
     * @return Charset name used for encoding. Default: UTF-8
     */
    public static String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public static String getBodyContentType() {
        // Yields "application/json; charset=UTF-8", which is sent as Content-Type by every request
        // here.
        return "application/json; charset=" + getParamsEncoding();
    }



    /**
     * Hit the specified URL via HttpURLConnect, using the specified GET parameter.
     *
     * @param baseUrl
     *            Base URL
     * @return The HTTP response.
     */
    public static String performGetRequest(String baseUrl) {
        StscLogger.d(TAG,"performGetRequest() baseUrl="+baseUrl);
        HttpURLConnection httpConnection = null;
        String result = null;
        try {
            URL url = new URL(baseUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            // Connect and read are both limited to 3000 ms. A stalled read throws an IOException,
            // which is caught below and leaves the result null.
            final int timeoutMillis = CONNECT_TIME_OUT;
            httpConnection.setConnectTimeout(timeoutMillis);
            httpConnection.setReadTimeout(timeoutMillis);
            httpConnection.setRequestMethod("GET");// 设置请求方式，默认为GET
            httpConnection.setDoInput(true);// 打开读取属性
            httpConnection = addHeaders(httpConnection);
            // getResponseCode sends the request and waits for the status line. Only 200 counts as
            // success, so codes such as 201 or 204 also return null.
            final int responseCode = httpConnection.getResponseCode();
            // 判断请求是否成功
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // 获取返回的数据
                result = getResultString(httpConnection.getInputStream(), getParamsEncoding());
            } else {
                Log.e(LOG_TAG, "Connection failed: " + responseCode);
            }
        } catch (MalformedURLException e) {
            // Exceptions are printed rather than rethrown, so the caller only sees a null result.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (null != httpConnection){
                // Runs on every path, including after a caught exception, so the connection is
                // released even when the request fails.
                httpConnection.disconnect();// 关闭连接
            }
        }
        return result;
    }



    /**
     * Hit the specified URL via HttpURLConnect, using the specified POST parameters.
     *
     * @param baseUrl
     *            Base URL
     * @param params
     *            POST parameters
     * @return The HTTP response.
     */
    public static String performPostRequest(String baseUrl, Map<String, String> params) {
        // Unlike the other two requests, this one sets no read timeout and does not call
        // addHeaders.
        HttpURLConnection httpConnection = null;
        String result = null;
        try {
            URL url = new URL(baseUrl);
            httpConnection = (HttpURLConnection) url.openConnection();// 打开连接
            httpConnection.setConnectTimeout(CONNECT_TIME_OUT);// 设置连接超时时间
            httpConnection.setRequestMethod("POST");// 设置请求方式，默认为GET
            httpConnection.setDoInput(true);// 打开读取属性
            httpConnection.setDoOutput(true);// 打开写入属性
            // A null or empty map gives null here, so no body and no Content-Length are written
            // and the POST goes out empty.
            byte[] postData = getParamsData(params); // 从请求参数集合中获取byte数据
            httpConnection.setRequestProperty(HEADER_CONTENT_TYPE, getBodyContentType());
            if (null != postData) {
                // Fixed-length mode must be set before getOutputStream and must match the exact
                // byte count that is written.
                httpConnection.setFixedLengthStreamingMode(postData.length);
                httpConnection.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(postData.length));
                OutputStream outputStream = httpConnection.getOutputStream();
                outputStream.write(postData);
            }
            final int responseCode = httpConnection.getResponseCode();
            // 判断请求是否成功
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // 获取返回的数据
                result = getResultString(httpConnection.getInputStream(), getParamsEncoding());
            } else {
                Log.e(LOG_TAG, "Connection failed: " + responseCode);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != httpConnection){
                httpConnection.disconnect();// 关闭连接
            }
        }
        return result;
    }

    /**
     * Hit the specified URL via HttpURLConnect, using the specified POST body.
     *
     * @param baseUrl
     *            Base URL
     * @param body
     *            POST body
     * @return The HTTP response.
     */
    public static String performPostRequest(String baseUrl, String body) {
        StscLogger.d(TAG,"performPostRequest() baseUrl="+baseUrl);
        StscLogger.d(TAG,"performPostRequest() body="+body);
        HttpURLConnection httpConnection = null;
        String result = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(baseUrl);
            httpConnection = (HttpURLConnection) url.openConnection();// 打开连接
            httpConnection.setConnectTimeout(CONNECT_TIME_OUT);// 设置连接超时时间
            httpConnection.setRequestMethod("POST");// 设置请求方式，默认为GET
            httpConnection.setDoInput(true);// 打开读取属性
            httpConnection.setDoOutput(true);// 打开写入属性
            // A null or empty body gives null, so nothing is compressed or written.
            byte[] postData = getBodyData(body); // 从请求体中获取byte数据
            httpConnection = addHeaders(httpConnection);
            if (null != postData) {
                // Compression runs before the length is set because Content-Length and
                // fixed-length mode must match the compressed bytes, not the original UTF-8 bytes.
                postData = GZipUtils.compress(postData);
                httpConnection.setFixedLengthStreamingMode(postData.length);
                httpConnection.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(postData.length));
                outputStream = httpConnection.getOutputStream();
                outputStream.write(postData);
            }
            final int responseCode = httpConnection.getResponseCode();
            StscLogger.d(TAG,"performPostRequest() responseCode="+responseCode);
            // 判断请求是否成功
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // 获取返回的数据
                result = getResultString(httpConnection.getInputStream(), getParamsEncoding());
                StscLogger.d(TAG,"performPostRequest() result="+result);
            } else {
                StscLogger.d(TAG,"Connection failed: " + httpConnection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != httpConnection){
                httpConnection.disconnect();// 关闭连接
            }
        }
        return result;
    }

    /**
     * 添加消息头信息
     * @param httpConnection
     */
    private static HttpURLConnection addHeaders(HttpURLConnection httpConnection){
        // Sets the same three headers on every connection passed in: JSON Content-Type, gzip
        // Content-Encoding and a fixed Authorization value. It returns the same connection so that
        // callers can reassign it.
        httpConnection.setRequestProperty(HEADER_CONTENT_TYPE, getBodyContentType());
        httpConnection.setRequestProperty(HEADER_CONTENT_ENCODING, "gzip");
        httpConnection.setRequestProperty(HEADER_AUTHORIZATION, "YOUR_AUTHORIZATION");
        return httpConnection;
    }

    /**
     * Converts <code>params</code> into an byte data.
     * @param params request body
     * @return the byte data of body.
     */
    private static byte[] getBodyData(String params) {

        // Null and "" both fall through to return null.
        if (null != params) {
            if (!params.isEmpty()) {
                StringBuffer encodedParams = new StringBuffer();
                encodedParams.append(params);
                try {
                    return encodedParams.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
      * Converts <code>params</code> into an byte data.
     *
     * @param params Map of request parameters
     * @return the byte data of parameters.
     */
    private static byte[] getParamsData(Map<String, String> params) {
        if (params != null) {
            if (!params.isEmpty()) {
                try {
                    StringBuffer encodedParams = new StringBuffer();
                    // Keys are appended as is, and only values are URL-encoded. For example, {a="x
                    // y"} builds "a=x+y&" before the trailing separator is removed.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(entry.getKey());
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
                        encodedParams.append('&');
                    }
                    // Removing the last character is safe because the map is non-empty, so at
                    // least one '&' was appended.
                    encodedParams.deleteCharAt(encodedParams.length()-1);
                    return encodedParams.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     *
     * @param inputStream
     * @param encoding
     * @return the result of request
     */
    private static String getResultString(InputStream inputStream,String encoding){
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // read can fill less than the whole buffer, so only the first len bytes of each read are
        // copied; -1 marks the end of the stream.
        byte buffer[] = new byte[1024];
        int len ;

        try {
            if (null != inputStream){
                while ((len = inputStream.read(buffer)) !=-1){
                    outStream.write(buffer,0,len);
                }
            }else {
                // A null stream yields an empty string rather than null, so the caller treats it
                // as a successful empty body.
                return "";
            }
            // Bytes are decoded only after all chunks are collected, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            return new String(outStream.toByteArray(), encoding);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A read failure also yields an empty string, so a request that got status 200 never
        // returns null from this path.
        return "";

    }

}
