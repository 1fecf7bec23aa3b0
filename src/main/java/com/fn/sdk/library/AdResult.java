/*
 * Holds the outcome of an ad request. It carries either an order id with a numeric code and
 * message, or an ad bean. Each constructor fills only its own fields, so the rest stay null or
 * zero until a setter fills them.
 */
package com.fn.sdk.library;

public class AdResult {
    public String orderId;
    public int code;
    public String message;
    public AdBean adBean;

    /**
     * Leaves adBean null.
     */
    public AdResult(String orderId, int code, String message) {
        this.orderId = orderId;
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves orderId and message null and code 0.
     */
    public AdResult(AdBean adBean) {
        this.adBean = adBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
