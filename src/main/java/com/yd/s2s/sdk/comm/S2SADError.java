/*
 * Holds an ad error as an integer code and a message, set by the constructor and only read
 * afterwards.
 */
package com.yd.s2s.sdk.comm;

public class S2SADError {

    private int code;
    private String msg;

    public S2SADError() {
        super();
    }

    public S2SADError(int code, String msg) {
        super();
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
