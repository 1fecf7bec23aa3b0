/*
 * Holds an order id with a plain getter and setter on SdkNamespaceHolder.
 */
package com.fn.sdk.library;

/**
 * 订单数据
 */
public class OrderInfo extends SdkNamespaceHolder{
    public String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
