/*
 * Sends one form-encoded HTTP POST and reports the outcome to an Android Handler, an HttpClient
 * callback, or both. Callers configure a task through a constructor and an optional setHeader,
 * then call run. run passes retryCount to send as the starting count. send encodes params with
 * buildQuery, applies headers, posts, and treats a 200 reply whose JSON code is 1000 as success.
 * Any other status, server code, timeout or exception becomes an error report, and timeouts can
 * re-enter send with a higher count.
 */
package com.fn.sdk.library;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpPostTask {
    public static final String TAG = "com.fn.sdk.library.p";
    public String url;
    public Map<String, String> params;
    public Handler handler;
    public HttpClient.HttpCallback listener;
    public Map<String, String> headers;
    /**
     * With the default 1, the first timeout already reaches the give-up branch, so no retry
     * happens. With 0, one retry runs, because the retry raises the count to 1.
     */
    public int retryCount = 1;

    public HttpPostTask(String url, Map<String, String> params, Handler handler) {
        super();
        this.url = url;
        this.params = params;
        this.handler = handler;
    }

    public HttpPostTask(String url, Map<String, String> params, HttpClient.HttpCallback listener) {
        super();
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Percent-encodes each key and value with Uri.encode and joins the pairs with '&' in the map's
     * iteration order. For example, {q="a b", n="1"} gives q=a%20b&n=1. An empty map gives an
     * empty body.
     */
    public final StringBuffer buildQuery(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(Uri.encode(key)).append('=').append(Uri.encode(value));
            if (iterator.hasNext())
                sb.append('&');
        }
        return sb;
    }

    /**
     * Does nothing unless setHeader was called. It writes the Keep-Alive and UTF-8 Charset entries
     * into the stored map itself, overriding caller values for those keys, and then copies every
     * entry onto the connection.
     */
    public final void applyHeaders(HttpURLConnection connection) {
        if (null != connection && null != headers) {
            headers.put("Connection", "Keep-Alive");
            headers.put("Charset", "UTF-8");
            for (Map.Entry<String, String> entry :headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Results reach the caller through a Message whose what is 200 for success, 201 for a non-200
     * status or another exception, 202 for a server code other than 1000, and 203 for a timeout.
     * They also reach the listener field. Being synchronized, concurrent calls on one task queue
     * up, and the timeout retry recurses while holding the lock, which Java monitors allow.
     */
    public final synchronized void send(String url, Map<String, String> params, Handler handler, int count) {
        HttpData httpData = new HttpData();
        // This line runs before the try, so a null params map throws to the caller and no callback
        // fires. getBytes uses the platform default charset.
        byte[] datas = buildQuery(params).toString().getBytes();
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            long s = System.nanoTime();
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(true);
            // A connect may take up to 10 s but each read only 3 s. Either limit surfaces as a
            // SocketTimeoutException and goes to the timeout branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(3000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // This must run before getOutputStream, because request properties cannot be set once
            // the connection is open.
            applyHeaders(connection);

            // getOutputStream opens the connection if needed. The end time e is sampled right
            // after the write, so the logged ms covers connecting and writing but not waiting for
            // the response.
            connection.getOutputStream().write(datas);
            long e = System.nanoTime();
            long ms = TimeUnit.NANOSECONDS.toMillis(e - s);
            HttpClient.debug(TAG, "<-- method: [post] url=[" + url + "]" + "  " + connection.getResponseCode() + " " + connection.getResponseMessage() + " (" + ms + "ms）");
            // Any status other than 200, even another 2xx, is reported as an error with the status
            // as responseCode and an empty jsonStr.
            if (connection.getResponseCode() != 200) {
                httpData.setDetail("服务开了个小差,请稍后重试![code:" + connection.getResponseCode() + ", message:" + connection.getResponseMessage() + "] ");
                httpData.setResponseCode(connection.getResponseCode());
                httpData.setJsonStr("");
                if (null != handler) {
                    Message msg = new Message();
                    msg.obj = httpData;
                    msg.what = 201;
                    handler.sendMessage(msg);
                }

                if (null != listener) {
                    listener.onError(httpData.getResponseCode(), httpData.getDetail());
                }
            } else {
                inputStream = connection.getInputStream();
                // Line breaks are dropped when the lines are joined. A missing or non-integer
                // code, or a missing message, throws JSONException, which lands in the generic
                // catch as code -1.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                JSONObject json = new JSONObject(sb.toString());
                int code = json.getInt("code");
                String message = json.getString("message");
                // The server signals success only with 1000. Any other value is passed on as
                // responseCode, with the server's message as detail.
                if (1000 != code) {
                    httpData.setDetail(message);
                    httpData.setResponseCode(code);
                    httpData.setJsonStr("");
                    if (null != handler) {
                        Message msg = new Message();
                        msg.obj = httpData;
                        msg.what = 202;
                        handler.sendMessage(msg);
                    }

                    if (null != listener) {
                        listener.onError(httpData.getResponseCode(), httpData.getDetail());
                    }
                } else {
                    HttpClient.error(TAG, json.toString());
                    // A body without sign leaves sign null, and the lookup exception is swallowed.
                    if (!TextUtils.isEmpty("sign")) {
                        try {
                            httpData.setSign(json.getString("sign"));
                        } catch (Exception e1) {
                        }
                    }
                    // On success, detail is the HTTP reason phrase, responseCode is 1000 and
                    // jsonStr holds the whole body.
                    httpData.setDetail(connection.getResponseMessage());
                    httpData.setResponseCode(code);
                    httpData.setJsonStr(sb.toString());
                    if (null != handler) {
                        Message msg = new Message();
                        msg.obj = httpData;
                        msg.what = 200;
                        handler.sendMessage(msg);
                    }

                    if (null != listener) {
                        listener.onSuccess(httpData);
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // Give up once the attempt count reaches 1, otherwise retry with an increased count
            if (count >= 1) {
                // Reports responseCode -2 with what 203. jsonStr is not set on this path and stays
                // null.
                HttpClient.error(TAG, "请求超时[" + count + "]" + e.getMessage());
                httpData.setDetail("请求超时,请稍稍检测网络后重试");
                httpData.setResponseCode(-2);
                if (null != handler) {
                    Message msg = new Message();
                    msg.obj = httpData;
                    msg.what = 203;
                    handler.sendMessage(msg);
                }
                if (null != listener) {
                    listener.onTimeOut(httpData.getResponseCode(), httpData.getDetail());
                }
            } else {
                // The retry reuses url, params and handler and reads the listener field again.
                // This frame's connection is released only after the nested call returns, in its
                // finally.
                count++;
                HttpClient.error(TAG, "超时重试[" + count + "]");
                send(url, params, handler, count);
            }
        } catch (Exception e) {
            // Covers malformed URLs, I/O errors, JSON errors and runtime failures. It shares what
            // 201 with the non-200 case, so responseCode -1 is what tells them apart.
            e.printStackTrace();
            HttpClient.debug(TAG, "Network exception, please try again later: " + e.getMessage());
            httpData.setDetail("网络异常,请稍后重试");
            httpData.setResponseCode(-1);
            httpData.setJsonStr("");
            if (null != handler) {
                Message msg = new Message();
                msg.obj = httpData;
                msg.what = 201;
                handler.sendMessage(msg);
            }
            if (null != listener) {
                listener.onError(httpData.getResponseCode(), httpData.getDetail());
            }
        } finally {
            // Runs after every outcome, including after a nested retry has finished.
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends on the calling thread. On Android's main thread the network call would throw and be
     * reported as a -1 error.
     */
    public void run() {
        HttpClient.error(TAG, "开始请求");
        send(url, params, handler, retryCount);
    }

    /**
     * A null argument yields a fresh empty map, which still makes applyHeaders send the Keep-Alive
     * and Charset defaults. A non-null map is kept by reference and later modified by
     * applyHeaders. Returns this for chaining.
     */
    public HttpPostTask setHeader(Map<String, String> headers) {
        if (null == headers) {
            this.headers = new HashMap<>();
        } else {
            this.headers = headers;
        }
        return this;
    }
}
