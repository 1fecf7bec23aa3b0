/*
 * Runs GET and POST requests on a shared cached thread pool. Each public method wraps its listener
 * in a ResponseCall and reports either the body or the exception through it. All paths go through
 * request(), which merges the subclass's getHeaders() with per-call headers, writes an optional
 * form body, turns any status outside 200–299 into an IOException and reads the whole response
 * into memory. Text results are decoded as UTF-8, and POST bodies are built by buildForm as
 * URL-encoded key=value pairs. Subclasses only supply the common headers.
 */
package com.yd.config.http;

import com.yd.config.utils.LogcatUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 网络请求基类：后台线程执行，结果经ResponseCall回到主线程
 */
public abstract class HttpUtils {

    private static final String TAG = "YdSDK-Http";
    /**
     * Both timeouts are in milliseconds: a silent server fails a request after about 10 s of
     * connecting, or after 10 s of waiting on any single read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * A cached pool creates a thread per concurrent request and reuses idle ones, so requests run
     * in parallel instead of queueing.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected abstract Map<String, String> getHeaders();

    /**
     * A null map yields an empty JSON object instead of failing.
     */
    public static JSONObject getBodyForJson(Map<String, Object> params) {
        if (params == null) {
            return new JSONObject();
        }
        return new JSONObject(params);
    }

    public void doGet(final String url, HttpCallbackBytesListener listener) {
        final ResponseCall<byte[]> call = new ResponseCall<>(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from request(), including the IOException for a non-2xx
                    // status, is logged and then passed to doFail.
                    call.doSuccess(request("GET", url, null, null));
                } catch (Exception e) {
                    LogcatUtil.e(TAG, "GET " + url + " failed: " + e.getMessage());
                    call.doFail(e);
                }
            }
        });
    }

    public void doGet(final String url, HttpCallbackStringListener listener) {
        final ResponseCall<String> call = new ResponseCall<>(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bytes are decoded as UTF-8 whatever charset the server declares.
                    call.doSuccess(new String(request("GET", url, null, null), "UTF-8"));
                } catch (Exception e) {
                    LogcatUtil.e(TAG, "GET " + url + " failed: " + e.getMessage());
                    call.doFail(e);
                }
            }
        });
    }

    public void doPost(String url, Map<String, ?> params, HttpCallbackStringListener listener) {
        // Passes no extra headers, so only the getHeaders() values are sent.
        doPost(url, null, params, listener);
    }

    public void doPost(final String url, final Map<String, String> headers, final Map<String, ?> params, HttpCallbackStringListener listener) {
        final ResponseCall<String> call = new ResponseCall<>(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // buildForm runs on the worker thread. A null params map gives an empty
                    // string, which is still written as a body, so the POST goes out with
                    // Content-Length 0.
                    call.doSuccess(new String(request("POST", url, headers, buildForm(params)), "UTF-8"));
                } catch (Exception e) {
                    LogcatUtil.e(TAG, "POST " + url + " failed: " + e.getMessage());
                    call.doFail(e);
                }
            }
        });
    }

    private String buildForm(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return sb.toString();
        }
        // Example: {a=1, b=null, c={x=2}} gives a=1&b=&c=%7B%22x%22%3A2%7D. The pairs follow the
        // map's iteration order.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            String text;
            if (value == null) {
                text = "";
            } else if (value instanceof Map) {
                text = new JSONObject((Map<?, ?>) value).toString();
            } else {
                text = value.toString();
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] request(String method, String url, Map<String, String> extraHeaders, String body) throws IOException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            Map<String, String> headers = new HashMap<>();
            // Per-call headers are added after the common ones, so on a name clash the per-call
            // value wins.
            Map<String, String> common = getHeaders();
            if (common != null) {
                headers.putAll(common);
            }
            if (extraHeaders != null) {
                headers.putAll(extraHeaders);
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Only doPost passes a body; GET requests send none and never enable output.
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends Content-Length up front instead of buffering. The
                // length is the UTF-8 byte count, not the character count; for example, é counts
                // as 2.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(data);
                outputStream.close();
            }
            // getResponseCode sends the request and blocks until the status line arrives.
            int code = connection.getResponseCode();
            LogcatUtil.d(TAG, method + " " + url + " -> " + code);
            // For example, a 404 Not Found becomes IOException "HTTP 404 Not Found", and the body
            // is never read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            inputStream = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            // Reads in 8 KB chunks until end of stream and keeps the whole body in memory.
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
