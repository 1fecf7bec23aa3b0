// Stand-in for the com.ms.banner library (outside library, not served): makes and fills one page of a Banner.
package com.ms.banner.loader;

import android.content.Context;
import android.view.View;

public interface BannerInterface<V extends View, T> {

    V createPageView(Context context, T data);

    void displayPageView(Context context, T data, int position);
}
