/*
 * Maps a string identifier to an adapter class. Both methods synchronize on the container.
 */
package com.fn.sdk.library;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * sdk 容器
 */
public class SdkContainer {

    public HashMap<String, Class<?>> classMap = new HashMap<>();


    /**
     * 根据渠道唯一标识，添加到容器中
     */
    public synchronized boolean addSdk(String identifier, Class<?> clazz) {
        if (!TextUtils.isEmpty(identifier) && clazz != null) {
            // The first class registered for an identifier wins. A duplicate is ignored but still
            // returns true.
            if (!classMap.containsKey(identifier)) {
                //identifier 一个平台对于一个sdk
                classMap.put(identifier, clazz);
            }
            return true;
        }
        // Returns false only for an empty identifier or a null class.
        return false;
    }

    /**
     * 取出sdk
     */
    public synchronized Class<?> getSdk(String identifier) {
        // An unknown identifier yields null.
        if (classMap.containsKey(identifier)) {
            return classMap.get(identifier);
        }
        return null;
    }
}
