// Stand-in for MSA's OAID SDK (outside SDK, not served): answers as a device without the MSA service,
// OnSupport(false, null); InitSdk returns a non-zero "not supported" code (callers only log it).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
