/*
 * Base for per-channel adapters. A subclass builds its result T from a strategy, an activity, a
 * position and an AdBean, and names its channel, SDK, version and package. The helpers look up
 * classes and public members by name at runtime.
 */
package com.fn.sdk.library;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class ChannelAdapter<T> {
    public abstract T init(AdStrategy task, Activity activity, String position, AdBean adBean);

    /**
     * Finds only public constructors. Any failure, such as a missing class or signature, is
     * rethrown unchanged through sneakyThrow.
     */
    public Constructor<?> getInstanceConstructor(String clazzName, Class<?>... classes) throws ClassNotFoundException, NoSuchMethodException {
        try {
            Class<?> clazz = Class.forName(clazzName);
            return clazz.getConstructor(classes);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Method getStaticMethod(String clazzName, String methodName, Class<?>... classes) throws ClassNotFoundException, NoSuchMethodException {
        try {
            Class<?> clazz = Class.forName(clazzName);
            return clazz.getMethod(methodName, classes);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The unchecked cast lets the compiler infer T as an unchecked type at the call site, so
     * checked exceptions escape without wrapping. The method never returns; its RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public abstract String getChannel();

    public abstract String getSdkName();

    public abstract String getVersion();

    public abstract String getPackageName();

}
