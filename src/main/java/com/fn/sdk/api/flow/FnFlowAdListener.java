package com.fn.sdk.api.flow;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * Callbacks for flow ads. onLoaded hands over the whole list, and onClose names the single item
 * that closed.
 */
public interface FnFlowAdListener {

    /**
     * load ad success,but not exposure
     */
    void onLoaded(List<FnFlowData> flowDataList);

    /**
     * ad exposure
     *
     */
    void onExposure();

    /**
     * may be do something
     */
    void onClick();

    /**
     * close window
     * may be do something
     */
    void onClose(FnFlowData flowData);

    void onError(int errorCode, String message);

}
