/*
 * Carries the payload for FlowAdController's messageHandler. The list constructor serves code 1
 * (loaded) and the single-item constructor serves code 3 (close), each together with an AdBean.
 * The field the chosen constructor does not set stays null.
 */
package com.fn.sdk.library;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

public class FlowMessage {
    public List<FnFlowData> feedDataList;
    public FnFlowData flowData;
    public AdBean adBean;

    public FlowMessage(List<FnFlowData> feedDataList, AdBean adBean) {
        this.feedDataList = feedDataList;
        this.adBean = adBean;
    }

    public FlowMessage(FnFlowData flowData, AdBean adBean) {
        this.flowData = flowData;
        this.adBean = adBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public List<FnFlowData> getFeedDataList() {
        return feedDataList;
    }

    public FnFlowData getFnFlowData() {
        return flowData;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public void setFeedDataList(List<FnFlowData> feedDataList) {
        this.feedDataList = feedDataList;
    }

    public void setFnFlowData(FnFlowData flowData) {
        this.flowData = flowData;
    }
}
