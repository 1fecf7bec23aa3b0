/*
 * Package-private listener that adds delivery of a loaded Fragment to failure reporting.
 */
package com.yd.base.interfaces;

import androidx.fragment.app.Fragment;

interface VideoContentFragmentListener extends AdViewListener {
    void onFragmentLoad(Fragment fragment);
}
