/*
 * Starts one channel attempt by reflection. It creates an instance of the adapter class, calls its
 * SdkMethod.SDK_INIT method, then calls the method named apiName with the task, activity,
 * container, apiName, bean and listener. Each handled failure is logged and recorded on the task
 * through setError with code 106 and isRecord false, so the tracker counts it as an error but
 * errorMessages stays unchanged.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.config.FnConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 核心任务启动器
 */
public class SdkLauncher {

    public static void sdkEnterInstance(AdStrategy task, Class<?> sdk, Activity activity, String apiName, ViewGroup container, AdBean adBean, ErrorListener listener) {
        try {
            // A null class means no adapter was found for the channel; this is recorded as an
            // error instead of throwing.
            if (sdk == null) {
                Logger.error(adBean.getChannelName(), new ErrorInfo(106, String.format("sdk [sdkName:%s, sdkNumber:%s] no has", adBean.getChannelName(), adBean.getChannelNumber())));
                task.setError(adBean.getChannelNumber(), apiName, adBean.thirdAppId, adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, String.format("sdk [sdkName:%s, sdkNumber:%s] no has", adBean.getChannelName(), adBean.getChannelNumber())), false);
            } else {
                // Needs an accessible no-argument constructor.
                Object obj = sdk.newInstance();
                // getDeclaredMethod finds only methods declared on the adapter class itself, not
                // inherited ones, and the parameter types must match exactly. setAccessible lets
                // private methods be called.
                Method method = sdk.getDeclaredMethod(SdkMethod.SDK_INIT, AdStrategy.class, Activity.class, String.class, AdBean.class);
                method.setAccessible(true);
                method.invoke(obj, task, activity, apiName, adBean);
                // apiName is both the method name and an argument. For example, RewardAdManager
                // passes SdkMethod.SDK_REWARD_AD.
                Method actionMethod = sdk.getDeclaredMethod(apiName, AdStrategy.class, Activity.class, ViewGroup.class, String.class, AdBean.class, ErrorListener.class);
                actionMethod.setAccessible(true);
                actionMethod.invoke(obj, task, activity, container, apiName, adBean, listener);
            }

        } catch (IllegalAccessException e) {
            if (FnConfig.config().isDebug()) {
                e.printStackTrace();
            }
            Logger.error(adBean.getChannelName(), new ErrorInfo(106, e.getMessage()));
            task.setError(adBean.getChannelNumber(), apiName, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, e.getMessage()), false);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown inside the adapter's init or
            // action method.
            if (FnConfig.config().isDebug()) {
                e.printStackTrace();
            }
            Logger.error(adBean.getChannelName(), e.toString());
            Logger.error(adBean.getChannelName(), new ErrorInfo(106, e.toString()));
            task.setError(adBean.getChannelNumber(), apiName, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "InvocationTargetException error," + e.toString()), false);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // Raised when the adapter lacks an init method or an apiName method with these exact
            // parameter types.
            if (FnConfig.config().isDebug()) {
                e.printStackTrace();
            }
            e.printStackTrace();
            Logger.error(adBean.getChannelName(), new ErrorInfo(106, String.format("no ad module api :[%s]-[%s]", apiName, e.getMessage())));
            task.setError(adBean.getChannelNumber(), apiName, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, String.format("no ad module api :[%s]-[%s]", apiName, e.getMessage())), false);
        }
    }
}
