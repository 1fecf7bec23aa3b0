/*
 * Runs GET and POST requests on a background thread pool through the shared instance from
 * getInstance. Each call hands a task to the executor, and that task first reads the device
 * parameters from FnRequestHelper as headers, then runs HttpTask or HttpPostTask with the caller's
 * HttpCallback. Results reach the caller only through that callback, never as a return value.
 */
package com.fn.sdk.library;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient<T> {

    public static HttpClient instance;
    public HttpCallback callback;
    /**
     * A cached pool makes a new thread when none is idle and reuses idle ones, so concurrent
     * requests do not queue behind each other.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        if (instance == null) instance = new HttpClient<>();
        return instance;
    }

    public void get(final String url, HttpCallback callback) {
        debug("请求url[get]", url);
        debug("HttpClient", String.format("请求[get] url=>%s", url));
        // The field keeps the latest callback, but the task below uses the parameter it was given.
        this.callback = callback;

        executor.execute(() -> {
            // Headers are read on the worker thread for each request, not once when the client is
            // created.
            Map<String, String> headers = FnRequestHelper.getDeviceParam();
            new HttpTask(url, callback).setHeader(headers).run();
        });
    }

    public void post(final String url, final Map<String, String> body, HttpCallback callback) {
        // body must be non-null, since toString runs here before any task is queued.
        debug("HttpClient", String.format("请求[post] url=>%s , param=>%s", url, body.toString()));
        this.callback = callback;
        executor.execute(() -> {
            Map<String, String> headers = FnRequestHelper.getDeviceParam();
            new HttpPostTask(url, body, callback).setHeader(headers).run();
        });
    }

    public static void debug(String action, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public interface HttpCallback {
        void onSuccess(HttpData data);

        void onTimeOut(int code, String msg);

        void onError(int code, String msg);

        void onResponseError(int code, String msg);
    }
}
