/*
 * Abstract native ad item: shared fields carry its title, description, images and button text,
 * while each subclass decides how to render, bind to views, handle clicks and report display.
 * isReportExposure is a plain flag kept with the item for exposure reporting.
 */
package com.yd.common.pojo;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public abstract class YdNativePojo implements Serializable {
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public String btnText;
    public List<String> imgList;
    public String uuid;
    public String source;
    public String appPage;
    public String acType;
    public boolean isReportExposure;//是否上报曝光

    public abstract void render();

    public abstract void bindViewGroup(ViewGroup viewGroup);

    public abstract void bindClickViews(List<View> views);

    public abstract void clickAD(View v);

    public abstract void manualReportClick(View v);

    public abstract void reportDisplay();

    /**
     * Only the five text and image fields are printed; uuid, source and the other fields stay out
     * of logs.
     */
    @Override
    public String toString() {
        return "YdNativePojo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", btnText='" + btnText + '\'' +
                '}';
    }
}
