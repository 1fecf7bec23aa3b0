/*
 * Performs a single GET request and delivers the outcome either as an android Handler Message or
 * through an HttpClient.HttpCallback, whichever the chosen constructor supplied. run() passes the
 * stored url, handler and retryCount to fetch, which opens the connection, applies the headers set
 * by setHeader, reads the body, parses it as JSON and checks its numeric code field. Every outcome
 * fills one HttpData object, and the Message what value marks it: success is 200, a non-200 HTTP
 * status 201, a server code other than 1000 is 202, a timeout 203 and any other failure 201 again.
 * setHeader must be called before run for any headers, including the defaults, to be sent.
 */
package com.fn.sdk.library;

import android.os.Handler;
import android.os.Message;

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

public class HttpTask {
    public static final String TAG = "com.fn.sdk.library.o";
    public String url;
    public Map<String, String> headers;
    public Handler handler;
    public HttpClient.HttpCallback listener;
    /**
     * Passed to fetch as tryCount. A timeout is reported rather than retried once tryCount is 1 or
     * more, so with this default of 1 the first timeout goes straight to the error path.
     */
    public int retryCount = 1;

    public HttpTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    public HttpTask(String url, HttpClient.HttpCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * A null map is replaced by an empty HashMap, so applyHeaders still adds its two default
     * headers; a non-null map is kept as is and later gets those defaults written into it.
     */
    public HttpTask setHeader(Map<String, String> headers) {
        if (headers == null) {
            this.headers = new HashMap<>();
        } else {
            this.headers = headers;
        }
        return this;
    }

    public void run() {
        HttpClient.error(TAG, "开始请求");
        fetch(url, handler, retryCount);
    }

    /**
     * Synchronized on this task, so concurrent calls on one instance run one at a time. When both
     * delivery targets are set, both are notified: the handler argument and the listener field.
     */
    public final synchronized void fetch(String url, Handler handler, int tryCount) {
        StringBuilder builder;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        HttpData result = new HttpData();
        try {
            String sign;
            long requestTime = System.nanoTime();
            URL urlConnection = new URL(url);
            httpURLConnection = (HttpURLConnection) urlConnection.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(10 * 1000);
            // Connecting may wait 10 s and each read 3 s; exceeding either throws
            // SocketTimeoutException, which the timeout branch below handles.
            httpURLConnection.setReadTimeout(3 * 1000);
            httpURLConnection.setDoInput(true);
            applyHeaders(httpURLConnection);
            long spendTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestTime);
            // The first getResponseCode call sends the request and blocks for the reply; the later
            // calls reuse that same response.
            HttpClient.debug(TAG, "<-- " + "method: [" + "get" + "] url=[" + url + "] " + " " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage() + " (" + spendTime + "ms）");
            HttpClient.debug(TAG, "xxxxxxxxxx=>" + httpURLConnection.getResponseCode());
            if (HttpURLConnection.HTTP_OK != httpURLConnection.getResponseCode()) {
                result.setDetail(httpURLConnection.getResponseMessage());
                result.setResponseCode(httpURLConnection.getResponseCode());
                result.setJsonStr("");
                if (null != handler) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = 201;
                    handler.sendMessage(message);
                }
                if (null != listener) {
                    listener.onError(result.getResponseCode(), result.getDetail());
                }
                return;
            }
            inputStream = httpURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            builder = new StringBuilder();
            String buff;
            while ((buff = reader.readLine()) != null) {
                builder.append(buff);
            }
            // A body that is not JSON, or that lacks an integer code or a string message, throws
            // JSONException and ends in the generic handler with code -1.
            JSONObject obj = new JSONObject(builder.toString());
            int code = obj.getInt("code");
            String msg = obj.getString("message");
            // The server reports success with code 1000
            if (1000 != code) {
                result.setDetail(msg);
                result.setResponseCode(code);
                result.setJsonStr("");
                if (null != handler) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = 202;
                    handler.sendMessage(message);
                }
                if (null != listener) {
                    listener.onError(result.getResponseCode(), result.getDetail());
                }
                return;
            }
            // The sign field is optional: if it is missing, the exception is only printed and the
            // success path continues with no sign set.
            try {
                sign = obj.getString("sign");
                result.setSign(sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the detail is the HTTP reason phrase while the response code is the
            // server's 1000, and the whole raw body is kept as the JSON string.
            result.setDetail(httpURLConnection.getResponseMessage());
            result.setResponseCode(code);
            result.setJsonStr(builder.toString());
            if (null != handler) {
                Message message = new Message();
                message.obj = result;
                message.what = 200;
                handler.sendMessage(message);
            }
            if (null != listener) {
                listener.onSuccess(result);
            }
        } catch (SocketTimeoutException e) {
            // Example: from run(), tryCount is 1, so the timeout is reported as -2 with what 203.
            // Only a caller passing 0 gets one recursive retry with tryCount 1, and a timeout
            // there is then reported.
            if (tryCount >= 1) {
                HttpClient.error(TAG, "请求超时" + e.getMessage());
                result.setDetail("请求超时,请稍稍检测网络后重试");
                result.setResponseCode(-2);
                if (null != handler) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = 203;
                    handler.sendMessage(message);
                }
                if (null != listener) {
                    listener.onError(result.getResponseCode(), result.getDetail());
                }
            } else {
                HttpClient.debug(TAG, "超时重试[" + (tryCount + 1) + "]");
                fetch(url, handler, ++tryCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpClient.debug(TAG, "Network exception, please try again later:" + e.getMessage());
            result.setDetail("网络异常,请稍后重试");
            result.setResponseCode(-1);
            result.setJsonStr("");
            if (null != handler) {
                Message message = new Message();
                message.obj = result;
                message.what = 201;
                handler.sendMessage(message);
            }
            if (null != listener) {
                listener.onError(result.getResponseCode(), result.getDetail());
            }
        } finally {

            // Runs on every path, including the early returns. Disconnect releases the connection,
            // and closing the stream is tried separately with its IOException only printed.
            if (null != httpURLConnection) {
                httpURLConnection.disconnect();
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing unless both a connection and a header map exist. Connection and Charset are put
     * into the caller's map, replacing any values it held for those keys, then every entry is set
     * as a request property.
     */
    public final void applyHeaders(HttpURLConnection connection) {
        if (connection == null || headers == null) {
            return;
        }

        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
