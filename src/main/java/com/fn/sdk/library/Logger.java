/*
 * Static logging helpers over android.util.Log. Every tag starts with sdkVersion, and a non-empty
 * tag follows a "-", so tag "Foo" becomes "4.3.1353-uniapp-Foo". Every log method returns without
 * output unless FnConfig.config().isDebug() is true. The exceptions are the two error overloads
 * with a force flag, which check only that flag and omit the caller trace. Other messages get
 * getCallerTrace() appended, and the convenience overloads end in the (String tag, String message)
 * forms, with a source object's simple class name as the tag.
 */
package com.fn.sdk.library;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import com.fn.sdk.config.FnConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具，仅在调试模式下输出（带 force 参数的 error 除外）。
 */
public final class Logger {

    /**
     * This is the prefix of every tag and the name of the method-trace file. It is public and
     * non-final, so reassigning it changes all later tags.
     */
    public static String sdkVersion = "4.3.1353-uniapp";

    /**
     * 返回调用者所在位置的调用栈片段，附加在日志内容之后。
     */
    public static String getCallerTrace() {
        // Takes up to two frames above the last Logger frame found by findCallerIndex and prints
        // the outer one first. With index 4 in a 20-frame stack, frameCount is 2, so frame 6
        // prints, then frame 5, the direct caller, one indent deeper. Each frame prints as
        // SimpleName.method (File:line).
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int index = findCallerIndex(elements);
            // With fewer frames left, index 5 of 6 frames gives 6-5-1 = 0 and an empty trace.
            // Index 4 of 6 keeps 2, and the guard below skips frame 6.
            int frameCount = (index + 2 > elements.length) ? elements.length - index - 1 : 2;

            StringBuilder builder = new StringBuilder();
            String before = "    ";
            while (frameCount > 0) {
                int at = frameCount + index;
                if (at < elements.length) {
                    builder.append("\n").append(before)
                            .append(toSimpleName(elements[at].getClassName()))
                            .append(".").append(elements[at].getMethodName())
                            .append(" ").append("(").append(elements[at].getFileName())
                            .append(":").append(elements[at].getLineNumber()).append(")");
                    before += "    ";
                }
                frameCount--;
            }
            return builder.toString();
        } catch (Exception e) {
            // A failure while walking the stack is logged at warn level without the debug check,
            // and an empty trace is returned.
            Log.w(sdkVersion, e);
        }
        return "";
    }

    public static int findCallerIndex(StackTraceElement[] elements) {
        // Starts at index 3 and walks past consecutive Logger frames, returning one less than the
        // first non-Logger index. For example, it returns 4 when frames 3 and 4 are Logger and
        // frame 5 is not, and 2 when frame 3 is already outside Logger.
        for (int i = 3; i < elements.length; i++) {
            if (elements[i].getClassName().equals(Logger.class.getName())) {
                continue;
            }

            return i - 1;
        }
        return -1;
    }

    public static String toSimpleName(String name) {
        // Keeps the text after the last dot: "a.b.Logger" gives "Logger", and a name with no dot
        // is returned whole.
        return name.substring(name.lastIndexOf(".") + 1);
    }

    public static String toStackTraceString(Throwable error) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        error.printStackTrace(printWriter);
        String log = writer.toString();
        // Cuts to 131047 chars and appends the 24-char marker, so the result never exceeds 131071
        // chars.
        if (log.length() > 131071) {
            log = log.substring(0, 131047) + " [stack trace too large]";
        }
        printWriter.close();
        return log;
    }

    /**
     * debug日志，仅在调试模式下输出
     *
     * @param message －要打印的消息
     */
    public static void d(String message) {
        // The "" literal selects debug(String, String), the more specific overload, over
        // debug(Object, Object), so the tag is sdkVersion alone.
        Logger.debug("", message);
    }

    /**
     * debug日志，仅在调试模式下输出
     *
     * @param message －要打印的消息
     */
    public static void debug(String message) {
        Logger.debug("", message);
    }

    public static void error(ErrorInfo errorInfo) {
        if (!FnConfig.config().isDebug()) {
            return;
        }
        // No separator goes between version and code, so code 107 gives the tag
        // "4.3.1353-uniapp107".
        String tag = sdkVersion + errorInfo.getCode();
        String content = errorInfo.getMessage() + getCallerTrace();
        Log.e(tag, content);
    }

    public static void notice(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            String t = sdkVersion + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag;
            message = message + getCallerTrace();
            Log.e(t, message);
        }
    }

    public static void startMethodTracing() {
        if (FnConfig.config().isDebug()) {
            // The trace file goes to the external storage root, named after sdkVersion with a
            // .trace suffix.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Debug.startMethodTracing(path + File.separator + sdkVersion + ".trace");
        }
    }

    public static void stopMethodTracing() {
        if (FnConfig.config().isDebug()) {
            Debug.stopMethodTracing();
        }
    }

    public static void warn(Throwable error) {
        // The stack text is built before warn(String, String) checks debug mode, so it is computed
        // even when nothing prints.
        Logger.warn(toStackTraceString(error));
    }

    /**
     * debug日志，仅在调试模式下输出
     *
     * @param source  －消息来源，取其类名作为标签
     * @param message －要打印的消息
     */
    public static void debug(Object source, Object message) {
        if (FnConfig.config().isDebug()) {
            // Both source and message must be non-null, since toString and getClass are called on
            // them directly.
            String content = message.toString();
            String s = source.getClass().getSimpleName();
            String tag = sdkVersion + ((s == null || s.trim().length() == 0) ? "" : "-") + s;
            content = content + getCallerTrace();
            Log.d(tag, content);
        }
    }

    /**
     * verbose日志，仅在调试模式下输出
     *
     * @param source  －消息来源，取其类名作为标签
     * @param message －要打印的消息
     */

    public static void verbose(Object source, String message) {
        // An anonymous class has an empty simple name, which the blank check downstream turns into
        // the bare sdkVersion tag.
        verbose(source.getClass().getSimpleName(), message);
    }

    public static void warn(String message) {
        Logger.warn("", message);
    }

    /**
     * verbose日志，仅在调试模式下输出
     *
     * @param tag     －标签
     * @param message －要打印的消息
     */

    public static void verbose(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            String t = sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : "-") + tag;
            String content = message + getCallerTrace();
            Log.v(t, content);
        }
    }

    public static void warn(Object source, String message) {
        warn(source.getClass().getSimpleName(), message);
    }

    public static void warn(Object source, Throwable error) {
        warn(source.getClass().getSimpleName(), toStackTraceString(error));
    }

    /**
     * verbose日志，仅在调试模式下输出
     *
     * @param message －要打印的消息
     */

    public static void verbose(String message) {
        verbose("", message);
    }

    public static void error(String tag, ErrorInfo errorInfo) {
        if (FnConfig.config().isDebug()) {
            // Tag "Ads" with code 107 gives "4.3.1353-uniapp-[Ads]-107"; a blank tag gives
            // "4.3.1353-uniapp107".
            if (tag == null || tag.trim().length() == 0) {
                tag = sdkVersion + errorInfo.getCode();
            } else {
                tag = sdkVersion + "-[" + tag + "]-" + errorInfo.getCode();
            }
            String content = errorInfo.getMessage() + getCallerTrace();
            Log.e(tag, content);
        }
    }

    public static void notice(String message) {
        if (FnConfig.config().isDebug()) {
            // The tag always ends in "-", even though no tag text follows.
            String tag = sdkVersion + "-";
            message = message + getCallerTrace();
            Log.e(tag, message);
        }
    }

    /**
     * warn日志，仅在调试模式下输出
     *
     * @param tag     －标签
     * @param message －警告的消息
     */
    public static void warn(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            String t = sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : "-") + tag;
            String content = message + getCallerTrace();
            Log.w(t, content);
        }
    }

    public static void debug(ErrorInfo errorInfo) {
        if (FnConfig.config().isDebug()) {
            // Despite the name, this logs at error level, with a "-" before the code.
            String tag = sdkVersion + "-" + errorInfo.getCode();
            String content = errorInfo.getMessage() + getCallerTrace();
            Log.e(tag, content);
        }
    }

    public static void error(ErrorInfo errorInfo, boolean force) {
        // Forced output ignores debug mode and adds no caller trace.
        if (force) {
            String tag = sdkVersion + errorInfo.getCode();
            String content = errorInfo.getMessage();
            Log.e(tag, content);
        }
    }

    public static void debug(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            String t = sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : "-") + tag;
            String content = message + getCallerTrace();
            Log.d(t, content);
        }
    }

    public static void error(String tag, ErrorInfo errorInfo, boolean force) {
        if (force) {
            String t = sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : "-[" + tag + "]-") + errorInfo.getCode();
            String content = errorInfo.getMessage();
            Log.e(t, content);
        }
    }

    /**
     * error日志，输出异常的堆栈信息，仅在调试模式下输出。
     *
     * @param error －异常
     */
    public static void error(Throwable error) {
        // Routes through error(String) to error(String, String), so a Throwable prints only in
        // debug mode.
        Logger.error(toStackTraceString(error));
    }

    public static void error(String message) {
        Logger.error("", message);
    }

    /**
     * error日志，输出异常的堆栈信息，仅在调试模式下输出。
     *
     * @param source －异常来源，取其类名作为标签
     * @param error  －异常
     */
    public static void error(Object source, Throwable error) {
        Logger.error(source.getClass().getSimpleName(), toStackTraceString(error));
    }

    /**
     * error日志，仅在调试模式下输出。
     *
     * @param source  －消息来源，取其类名作为标签
     * @param message －错误的消息
     */
    public static void error(Object source, String message) {
        Logger.error(source.getClass().getSimpleName(), message);
    }

    /**
     * error日志，仅在调试模式下输出。
     *
     * @param tag -标签
     * @param message -错误的消息
     */
    public static void error(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            String t = sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : "-") + tag;
            String content = message + getCallerTrace();
            Log.e(t, content);
        }
    }
}
