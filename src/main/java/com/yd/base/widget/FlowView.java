/*
 * A RelativeLayout that hands its rendering to a listener supplied after construction. render()
 * needs setRenderListener to be called first, because the field starts null.
 */
package com.yd.base.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class FlowView extends RelativeLayout {
    private RenderListener renderListener;

    public FlowView(Context context) {
        super(context);
    }

    public void render() {
        renderListener.render();
    }


    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }
}
