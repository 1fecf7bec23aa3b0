/*
 * Holds the View of one loaded flow ad, as handed to FnFlowAdListener.onLoaded in a list.
 */
package com.fn.sdk.api.flow.model;

import android.view.View;

public class FnFlowData {

    private View views;


    public View getViews() {
        return views;
    }

    public void setViews(View views) {
        this.views = views;
    }

    public void render(){

    }

    public void onDestroy(){

    }
}
