// Stand-in for the com.ms.banner library (outside library, not served): a small slide banner.
// start() makes one page per item through the pager (createPageView, then displayPageView) and shows
// the current page; auto-play advances pages on the main looper and reports each change to the listener.
// No indicator and no swiping.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.ms.banner.loader.BannerInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private boolean isAutoPlay;
    private int delayTime = 2000;
    private BannerInterface pager;
    private List datas = new ArrayList();
    private List<View> pageViews = new ArrayList<View>();
    private int currentItem;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && pageViews.size() > 1) {
                showPage((currentItem + 1) % pageViews.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * Ignored here: pages cannot be swiped, unlike the library's ViewPager-based banner.
     */
    public Banner setViewPagerIsScroll(boolean isScroll) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner setPager(BannerInterface pager) {
        this.pager = pager;
        return this;
    }

    public Banner setPagerData(List datas) {
        this.datas = datas;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(autoPlayTask);
        removeAllViews();
        pageViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            View view = pager.createPageView(getContext(), datas.get(i));
            pager.displayPageView(getContext(), datas.get(i), i);
            view.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            addView(view);
            pageViews.add(view);
        }
        currentItem = 0;
        // like a ViewPager's first layout: the first page is reported once it is shown
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPageChangeListener != null && !pageViews.isEmpty()) {
                    onPageChangeListener.onPageScrolled(currentItem, 0, 0);
                }
            }
        });
        if (isAutoPlay) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private void showPage(int position) {
        pageViews.get(currentItem).setVisibility(View.GONE);
        pageViews.get(position).setVisibility(View.VISIBLE);
        currentItem = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
            // Offsets are always 0 here, as pages switch by visibility with no scroll animation.
            onPageChangeListener.onPageScrolled(position, 0, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoPlayTask);
    }
}
