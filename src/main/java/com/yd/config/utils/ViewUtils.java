/*
 * Builds a small rounded, translucent grey "跳过" (skip) label with layout params for a
 * FrameLayout's top-right corner, returning null when no context is given.
 */
package com.yd.config.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewUtils {


    public static View buildSkipView(Context context){
        if(context == null) return null;
        // A fixed 50 by 24 dp box, converted through DeviceUtil.dip2px so it scales with screen
        // density.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                DeviceUtil.dip2px(50), DeviceUtil.dip2px(24));
        localLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        int padding = DeviceUtil.dip2px(10);
        // Side and bottom margins are 1.5 times 10 dp, so 15 dp, and the top margin is 5 times 10
        // dp, so 50 dp.
        int m1 = (int) (padding * 1.5);
        localLayoutParams.setMargins(m1, padding * 5, m1, m1);
        TextView skipView = new TextView(context);
        skipView.setLayoutParams(localLayoutParams);
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.WHITE);
        skipView.setText("跳过");
        float radius = DeviceUtil.dip2px(15);
        // RoundRectShape takes an x/y radius pair for each of four corners, so eight equal values
        // round every corner alike.
        float[] outerRadius = new float[8];
        for(int i = 0, len = outerRadius.length; i < len; i++){
            outerRadius[i] = radius;
        }
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, null));
        drawable.getPaint().setColor(Color.parseColor("#80C5C5C5"));
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16){
            skipView.setBackground(drawable);
        }else {
            skipView.setBackgroundDrawable(drawable);
        }
        return skipView;
    }
}
