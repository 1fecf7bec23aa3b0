/*
 * Wraps the HttpClient singleton so callers receive typed results instead of raw JSON. get and
 * post each pass an anonymous HttpCallback that forwards transport, response and timeout failures
 * to a ResultCallback. On success, that callback finds the ResultCallback's declared type argument
 * by reflection, has SignedResponseParser turn the JSON text into that class, and hands the object
 * on with the response's sign string. getDeviceParam separately builds a map of device fields from
 * the static FnConfig.deviceInfo.
 */
package com.fn.sdk.library;

import com.fn.sdk.config.FnConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Net请求帮助类
 */
public class FnRequestHelper {
    /**
     * Unwraps a type to a raw Class: a Class is returned as is, and a ParameterizedType is
     * recursed into through its type argument at index, so with index 0 List<Foo> becomes Foo and
     * List<List<Foo>> also becomes Foo. A wildcard, type variable or null ends in
     * IllegalArgumentException.
     */
    public static Class<?> resolveRawClass(Type paramType, int index) {
        if (paramType instanceof Class)
            return (Class) paramType;
        if (paramType instanceof ParameterizedType)
            return resolveRawClass(((ParameterizedType) paramType).getActualTypeArguments()[index], index);
        String className = paramType == null ? "null" : paramType.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, but <" + paramType + "> is of type " + className);
    }

    /**
     * Issues a GET and translates every HttpClient outcome for the callback; with a null callback
     * the request still runs and each result is dropped.
     */
    public static <T> void get(String strUrl, ResultCallback<T> callback) {
        HttpClient.getInstance().get(strUrl, new HttpClient.HttpCallback() {
            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onResponseError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onSuccess(HttpData data) {
                try {
                    if (callback != null){
                        // The target class comes from the first interface the callback's own class
                        // declares, so the callback must directly implement ResultCallback<Foo>
                        // with a concrete Foo. Otherwise the lookup throws, and only JSONException
                        // is caught here.
                        Class<?> clazz=getInterfaceT(callback,0);
                        // The cast is unchecked; it matches T because clazz was read from the
                        // callback's own type argument.
                        T t= (T) SignedResponseParser.getInstance().parseToObject(data.getJsonStr(),clazz);
                        if (callback != null) {
                            callback.onSuccess(t, data.getSign());
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is reported through onError with code -1 and the exception's
                    // message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onTimeOut(int errCode, String msg) {
                // Timeouts keep their own path instead of being folded into onError.
                if (callback != null) {
                    callback.onTimeOut(errCode, msg);
                }
            }
        });
    }

    /**
     * Builds a new mutable map on each call. It is empty when FnConfig.deviceInfo is unset, and
     * otherwise holds nine header-style entries whose values are taken as the getters return them,
     * null included.
     */
    public static Map<String, String> getDeviceParam() {
        Map<String, String> params = new HashMap<>();
        if (FnConfig.deviceInfo != null) {
            params.put("App-Name", FnConfig.deviceInfo.getAppName());
            params.put("App-Package", FnConfig.deviceInfo.getAppPackage());
            params.put("Version-Name", FnConfig.deviceInfo.getVersionName());
            params.put("Version-Code", FnConfig.deviceInfo.getVersionCode());
            params.put("M-Brand", FnConfig.deviceInfo.getmBrand());
            params.put("M-Model", FnConfig.deviceInfo.getmModel());
            params.put("System-Version", FnConfig.deviceInfo.getSystemVersion());
            params.put("Device-Id", FnConfig.deviceInfo.getDeviceId());
            params.put("sdk-Version-Name", FnConfig.deviceInfo.getSdkVersionName());
        }
        return params;
    }
    /**
     * Returns the raw class of a type argument of a directly declared generic interface, with i
     * choosing both the interface and the argument. get and post pass 0, so for new
     * ResultCallback<Foo>(){} this yields Foo.
     */
    public static Class<?> getInterfaceT(Object o, int i) {
        Type[] types = o.getClass().getGenericInterfaces();
        return resolveRawClass(((ParameterizedType) types[i]).getActualTypeArguments()[i], i);
    }

    /**
     * Sends map as the POST parameters through HttpClient; results are translated exactly as in
     * get, with a parse failure becoming onError(-1, message).
     */
    public static <T> void post(String strUrl, Map<String, String> map, ResultCallback<T> callback) {
        HttpClient.getInstance().post(strUrl, map, new HttpClient.HttpCallback() {
            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onResponseError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onSuccess(HttpData data) {
                try {
                    if (callback != null) {
                        Class<?> clazz=getInterfaceT(callback,0);
                        T t= (T) SignedResponseParser.getInstance().parseToObject(data.getJsonStr(),clazz);

                        if (callback != null) {
                            callback.onSuccess(t, data.getSign());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onTimeOut(int errCode, String msg) {
                if (callback != null) {
                    callback.onTimeOut(errCode, msg);
                }
            }
        });
    }
}
