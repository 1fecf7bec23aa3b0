/*
 * Integer status codes placed in the "code" field of ad event payloads sent to JavaScript; the
 * splash error broadcast uses 404 rather than CODE_ERROR.
 */
package com.quanovex.fnsdk;

public interface Code {
    public static final int CODE_LOADED = 101;//加载成功
    public static final int CODE_CLICK = 105;//被点击
    public static final int CODE_CLOSE = 106;//关闭
    public static final int CODE_ERROR = -102;//错误
    public static final int CODE_COMPLETE = 104;//操作完成
    public static final int CODE_SHOW = 103;//被展示
    public static final int CODE_REWARD = 100;
    public static final int CODE_LOADING = 107;
}
