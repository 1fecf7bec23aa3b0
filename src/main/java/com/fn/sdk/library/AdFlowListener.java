package com.fn.sdk.library;

/**
 * 任务模型里面调用监听
 */
public interface AdFlowListener extends ErrorListener {

    /**
     * 开始请求
     *
     * @param adBean 广告基础数据
     */
    void onRequest(AdBean adBean);

    /**
     * 请求接收
     *
     * @param adBean 广告基础数据
     */
    void onReceive(AdBean adBean);

    /**
     * 点击广告
     *
     * @param adBean 广告基础数据
     */
    void onClicked(AdBean adBean);

    /**
     * 曝光广告
     *
     * @param adBean 广告基础数据
     */
    void onExposure(AdBean adBean);

    /**
     * 关闭广告
     *
     * @param adBean 广告基础数据
     */
    void onClosed(AdBean adBean);

    /**
     * Redeclared from ErrorListener so the error callbacks sit next to the ad lifecycle callbacks;
     * the signature must match exactly.
     */
    @Override
    void onError(int code, String msg);

    @Override
    void onTimeOut(int code, String msg);
}
