package com.fn.sdk.library;

import com.alibaba.fastjson.JSON;

/**
 * json序列化辅助类
 */
public class JsonUtils {
    /**
     * 字符串转对象
     *
     * @param s     字符串内容
     * @param clazz 内容类型
     * @param <T>   转换类型
     * @return 返回转换后的类型
     */
    public static <T> T strToClass(String s, Class<T> clazz) {
        // Delegates entirely to fastjson, so parse failures surface as its exceptions.
        return JSON.parseObject(s, clazz);
    }
}
