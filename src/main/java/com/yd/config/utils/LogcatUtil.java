package com.yd.config.utils;

import android.util.Log;

/**
 * 描    述:打印日志的工具
 */


public class LogcatUtil {
    private static final String CUSTOM_LOG_TAG = "LogcatUtil";

    /**
     * Public and mutable. It gates every method here except d(tag, msg).
     */
    public static boolean isDebug = true;

    /**
     * Skips native frames, Thread's own frames and this class. The first remaining frame is the
     * code that called the log method.
     */
    private static String getCallerInfo() {
        String result = null;
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks != null) {
            for (StackTraceElement stack : stacks) {
                if (!stack.isNativeMethod()&& !stack.getClassName().equals(Thread.class.getName())&& !stack.getClassName().equals(LogcatUtil.class.getName())) {
                    result = "[ Thread:" + Thread.currentThread().getName() + ", at " + stack.getClassName() + "." +
                            stack.getMethodName() + "(" + stack.getFileName() + ":" + stack.getLineNumber() + ") ]";
                    break;
                }
            }
        }
        return result;
    }

    private static String buildMessage(String msg) {
        // caller里面包含了栈顶的类名、方法名，以及所在的代码行数
        String caller = getCallerInfo();
        // A null caller shows up as the text "null" after the message.
        return (msg + " ;" + caller);
    }

    /**
     * i message to the console
     *
     * @param context
     */
    public static void i(String context) {
        if (isDebug == true) {
            Log.i(CUSTOM_LOG_TAG, buildMessage(context));
        }
    }

    /**
     * i message to the console
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (isDebug == true) {
            Log.i(tag, buildMessage(msg));
        }
    }

    /**
     * d message to the console
     *
     * @param tag
     * @param context
     */
    public static void d(String tag, String context) {
        // Does not check isDebug. It drops only empty tags or messages.
        if (tag == null || tag.length() == 0
                || context == null || context.length() == 0)
            return;

        String logStr = buildMessage(context);
        // 进行长度的判断
        if (logStr.length() > 3 * 1024) {
            String tempStr = logStr;
            while (tempStr.length() > 3 * 1024) {
                String restr = tempStr.substring(0, 3 * 1024);
                tempStr = tempStr.substring(3 * 1024);
                Log.d(tag, restr);
            }
            logStr = tempStr;
        }
        Log.d(tag, logStr);
    }

    /**
     * d message to the console
     *
     * @param context
     */
    public static void d(String context) {
        if (isDebug == true) {
            Log.d(CUSTOM_LOG_TAG, buildMessage(context));
        }
    }

    /**
     * e message to the console
     *
     * @param content
     */
    public static void e(String content) {
        if (isDebug == true) {
            Log.e(CUSTOM_LOG_TAG, buildMessage(content));
        }
    }

    /**
     * e message to the console
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (isDebug == true) {
            Log.e(tag, buildMessage(msg));
        }
    }

    /**
     * v message to the console
     *
     * @param context
     */
    public static void v(String context) {
        if (isDebug == true) {
            Log.v(CUSTOM_LOG_TAG, buildMessage(context));
        }
    }

    /**
     * v message to the console
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        if (isDebug == true) {
            Log.v(tag, buildMessage(msg));
        }
    }

    /**
     * w message to the console
     *
     * @param context
     */
    public static void w(String context) {
        if (isDebug == true) {
            Log.w(CUSTOM_LOG_TAG, buildMessage(context));
        }
    }

    /**
     * w message to the console
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (isDebug == true) {
            Log.w(tag, buildMessage(msg));
        }
    }
}
