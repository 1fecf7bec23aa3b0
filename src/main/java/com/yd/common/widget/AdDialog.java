/*
 * Shows a given view in an untitled dialog that the back key and outside taps cannot cancel, with
 * a small close icon pinned to the top right that dismisses it. onCreate wraps the ad view and the
 * icon in a transparent RelativeLayout. After the first layout pass it resizes the window to the
 * ad view's laid-out size.
 */
package com.yd.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.ImageUtil;

public class AdDialog extends Dialog {
    private Context context;
    private View adView;

    public AdDialog(Context context, View adView) {
        super(context);
        this.context = context;
        this.adView = adView;
    }

    /**
     * Reads adView's width and height, so this must run after adView has been laid out; before
     * that both are 0. It also makes the dialog non-cancelable, which leaves the close icon as the
     * way to dismiss it.
     */
    private void adjustWindowSize() {
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = adView.getWidth();
        params.height = adView.getHeight();
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layout.removeAllViews();
        // adView must not already have a parent, or addView throws IllegalStateException.
        layout.addView(adView);

        ImageView close = new ImageView(context);
        close.setImageBitmap(ImageUtil.getAssetsBitmap(context, "icn_close.png"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(25), DeviceUtil.dip2px(25));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(layoutParams);
        layout.addView(close);

        setContentView(layout);

        // The posted runnable runs after the layout pass that setContentView triggers, so
        // adjustWindowSize sees adView's real size.
        layout.post(new Runnable() {
            @Override
            public void run() {
                adjustWindowSize();
            }
        });
    }
}
