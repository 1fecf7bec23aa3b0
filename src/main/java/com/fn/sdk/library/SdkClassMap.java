/*
 * Lists the SDK model classes this build can use as five Class constants. getSdkMap returns them
 * in a fixed order.
 */
package com.fn.sdk.library;

import com.fn.sdk.sdk.model.f10.F10;
import com.fn.sdk.sdk.model.f11.F11;
import com.fn.sdk.sdk.model.f2.F2;
import com.fn.sdk.sdk.model.f5.F5;
import com.fn.sdk.sdk.model.f8.F8;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK class 映射
 * 使用的时候，请修改这里即可映射
 */
public class SdkClassMap {

    /**
     * sigmob SDK class
     */
    public static final Class<?> SDK_SIG_CLASS = F2.class;
    /**
     * OneWay
     */
    public static final Class<?> SDK_OW_CLASS = F8.class;

    /**
     * 有道
     */
    public static final Class<?> SDK_YD_CLASS = F5.class;

    /**
     * TopOn
     */
    public static final Class<?> SDK_TOP_ON_CLASS = F10.class;

    /**
     * adView
     */
    public static final Class<?> SDK_AD_VIEW_CLASS = F11.class;


    /**
     * 获取当前版本 support sdk clazz
     *
     * @return
     */
    public static List<Class<?>> getSdkMap() {
        // A new list is built on each call, so callers can change it without affecting the
        // constants or other callers.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Sigmob
        classes.add(SDK_SIG_CLASS);
        // OneWay
        classes.add(SDK_OW_CLASS);
        // YouDao
        classes.add(SDK_YD_CLASS);
        // TopOn
        classes.add(SDK_TOP_ON_CLASS);
        // AdView
        classes.add(SDK_AD_VIEW_CLASS);
        // Always five entries, in the order added above.
        return classes;
    }
}
