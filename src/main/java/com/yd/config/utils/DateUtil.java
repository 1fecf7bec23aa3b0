/*
 * Formats the current local time as a 14-digit yyyyMMddHHmmss string. A new SimpleDateFormat is
 * built on every call, so no formatter instance is shared between threads.
 */
package com.yd.config.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 当前时间，精确到秒（也用作文件名）
     */
    public static String getCurrentTimeBySecond() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
