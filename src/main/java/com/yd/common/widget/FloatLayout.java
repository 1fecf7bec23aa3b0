/*
 * A RelativeLayout the user can drag around inside its parent. A short tap counts as a click.
 * Releasing after a drag animates the view sideways to whichever left or right edge of the parent
 * its center is nearer. onMeasure records the view's own size and the parent's measured size, and
 * onTouchEvent uses them to clamp moves and to pick the snap target.
 */
package com.yd.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FloatLayout extends RelativeLayout {
    private float touchDownX, touchDownY;
    private float rawDownX, rawDownY;
    private int viewWidth, viewHeight;
    /**
     * These fallback sizes apply until onMeasure sees exact specs for both dimensions.
     */
    private int parentWidth = 1080, parentHeight = 1920;

    public FloatLayout(Context context) {
        super(context);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are only recorded when both specs are EXACTLY; otherwise the earlier values stay,
        // so viewWidth and viewHeight remain 0 until then. The parent is assumed to be a
        // ViewGroup.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
            viewHeight = heightSize;

            parentWidth = ((ViewGroup) getParent()).getMeasuredWidth();
            parentHeight = ((ViewGroup) getParent()).getMeasuredHeight();
            Log.d("FloatLayout","ParentWidth: " + parentWidth + "，ParentHeight: " + parentHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearAnimation();
                touchDownX = event.getX();
                touchDownY = event.getY();
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                // Returning true claims the gesture, so the MOVE and UP events that follow are
                // delivered here.
                return true;

            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                // A release within 18 raw pixels of the press on both axes counts as a tap: down
                // at (100,200) and up at (110,215) clicks, while up at (120,200) snaps instead.
                if (Math.abs(upX - rawDownX) < 18 && Math.abs(upY - rawDownY) < 18) {
                    performClick();
                } else {
                    // snap to the nearer horizontal edge of the parent
                    int center = parentWidth >> 1;
                    ObjectAnimator objectAnimator;
                    // With parentWidth 1080 the center is 540; for a 200-wide view at x=400,
                    // 400+100=500 snaps to 0, and at x=450, 550 snaps to 880.
                    if (getX() + (viewWidth >> 1) > center) {
                        objectAnimator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), parentWidth - viewWidth});
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), 0});
                    }
                    objectAnimator.setDuration(250).start();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Subtracting the press offset inside the view keeps the finger at the same spot
                // on the view while it follows the raw screen position. Y is also shifted up by
                // viewHeight.
                float moveX = event.getRawX() - touchDownX;
                float moveY = event.getRawY() - touchDownY - viewHeight;

                // These four checks clamp the position so the whole view stays within
                // 0..parent-size minus view-size on each axis.
                if (moveX < 0) {
                    moveX = 0;
                }
                if (moveX > parentWidth - viewWidth) {
                    moveX = parentWidth - viewWidth;
                }
                if (moveY < 0) {
                    moveY = 0;
                }
                if (moveY > parentHeight - viewHeight) {
                    moveY = parentHeight - viewHeight;
                }
                setY(moveY);
                setX(moveX);
                invalidate();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }
}
