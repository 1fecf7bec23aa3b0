/*
 * Base for strategy steps. A subclass implements init, exec and show, each returning T, and reads
 * the AdStrategy stored through setStrategyModel. The reflection helpers match ChannelAdapter's,
 * except that getStaticMethod also marks the method accessible.
 */
package com.fn.sdk.library;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class StrategyTask<T> {
    public AdStrategy strategyModel;

    public abstract T init();

    public abstract T exec();

    public abstract T show();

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
            Method method = clazz.getMethod(methodName, classes);
            // The method comes from getMethod and is therefore public; setAccessible(true) is
            // applied to it anyway.
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    public void setStrategyModel(AdStrategy strategyModel) {
        this.strategyModel = strategyModel;
    }
    /**
     * Rethrows any Throwable, checked ones included, without wrapping. Its return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
