package com.fn.sdk.library;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * 任务模型里面信息流错误监听
 */
public interface FlowDataListener extends ErrorListener {

    /**
     * 开始请求
     *
     * @param adBean 广告基础数据
     */
    void onRequest(AdBean adBean);

    /**
     * 成功接收
     *
     * @param flowDataList 广告数据集合
     * @param adBean       广告基础数据
     */
    void onLoaded(List<FnFlowData> flowDataList, AdBean adBean);

    /**
     * 点击广告
     *
     * @param flowData 返回的广告数据
     * @param adBean   广告基础数据
     */
    void onClick(FnFlowData flowData, AdBean adBean);

    /**
     * 曝光广告
     *
     * @param bean   返回的广告数据
     * @param adBean 广告基础数据
     */
    void onExposure(FnFlowData bean, AdBean adBean);

    /**
     * 关闭广告
     *
     * @param bean   返回的广告数据
     * @param adBean 广告基础数据
     */
    void onClose(FnFlowData bean, AdBean adBean);

    /**
     * Same signatures as ErrorListener. Unlike the other callbacks, errors and timeouts carry no
     * AdBean or FnFlowData, only a code and a message.
     */
    @Override
    void onError(int code, String msg);

    @Override
    void onTimeOut(int code, String msg);

}
