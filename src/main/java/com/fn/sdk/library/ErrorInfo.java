/*
 * Error value passed around the library: a numeric code, a message and a detail, all public and
 * mutable through setters.
 */
package com.fn.sdk.library;

/**
 * Describe: 用户返回的错误实体
 */
public class ErrorInfo {
    /***错误码***/
    public int code;
    /***错误描述***/
    public String message;
    /***错误详情***/
    public String detail;

    public ErrorInfo(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets detail to an empty string rather than null, so getDetail on an instance from this
     * constructor returns "" until setDetail changes it.
     */
    public ErrorInfo(int code, String message){
        this.code=code;
        this.message=message;
        this.detail="";
    }
}
