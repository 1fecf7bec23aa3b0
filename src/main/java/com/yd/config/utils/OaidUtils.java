/*
 * Obtains the device OAID through the MdidSdkHelper library when that library is on the classpath
 * and stores it in a public static field. init probes for the class by reflection and only then
 * calls initOaid, which registers a listener with the library. Both the init status and the
 * identifier are logged.
 */
package com.yd.config.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 描    述: oaid
 */

public class OaidUtils {
    /**
     * Stays "" until the listener reports a supported supplier, so readers must handle an empty
     * value.
     */
    public static String oaid = "";
    private static void initOaid(Context context) {
        try {
        // InitSdk returns a status code right away; the identifier arrives later through
        // OnSupport, so oaid can still be "" after this call returns.
        int _result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                if(_supplier!=null&&_supplier.isSupported()){
                    oaid = _supplier.getOAID();
                }
                LogcatUtil.d("YdSDK", "oaid: " + oaid);
            }
        });

            LogcatUtil.d("YdSDK", "oaid init result: " + _result);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        try {
            // 仅在集成了 MSA SDK 时初始化
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            initOaid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
