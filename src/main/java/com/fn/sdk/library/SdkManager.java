/*
 * Registers channel adapter classes and builds device info once. init stores the context, fills
 * FnConfig.deviceInfo if it is absent, then calls loadSdks. loadSdks instantiates each class from
 * SdkClassMap.getSdkMap, reads its name, version, package and channel, and files the class in two
 * static containers, one keyed by SDK name and one by channel identifier. The containers are
 * static and are replaced each time the constructor runs, while getInstance builds one instance
 * lazily.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.text.TextUtils;

import com.fn.sdk.config.FnConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sdk 管理
 */
public class SdkManager {

    public static SdkManager instance;

    /**
     * Static, and reassigned by every SdkManager constructor.
     */
    public static SdkContainer sdkChannelNameContainer;

    public static SdkContainer sdkChannelNumberContainer;

    public List<Class<?>> sdkClasses = new ArrayList<>();

    public Context context;

    public SdkManager() {

        // Replaces the empty list from the field initializer with the classes from SdkClassMap.
        sdkClasses = SdkClassMap.getSdkMap();
        /*实例化sdk容器*/
        sdkChannelNameContainer = new SdkContainer();
        sdkChannelNumberContainer = new SdkContainer();
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public final void loadSdks() {
        if (sdkClasses != null && sdkClasses.size() > 0) {
            for (int i = 0; i < sdkClasses.size(); i++) {
                registerSdk(sdkClasses.get(i));
            }
        }
    }

    /**
     * Uses context, so it must run after init assigns it. It runs only while FnConfig.deviceInfo
     * is null, so later init calls keep the first device info.
     */
    public final void initDeviceInfo() {
        if (FnConfig.deviceInfo == null) {
            String deviceId;
            try {

                deviceId = new DeviceIdGenerator(context).getCombinedId();
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when the combined id fails: a random UUID with its dashes removed,
                // which is a new value each time this path runs.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }

            DeviceInfo deviceInfo = new DeviceInfo();

            deviceInfo.setAppName(AppInfoUtil.getAppName(context));
            deviceInfo.setAppPackage(AppInfoUtil.getPackageName(context));
            deviceInfo.setVersionName(AppInfoUtil.getVersionName(context));
            // The version code is stored as a string.
            deviceInfo.setVersionCode(String.valueOf(AppInfoUtil.getVersionCode(context)));
            deviceInfo.setmBrand(DeviceInfoUtil.getDeviceBrand());
            deviceInfo.setmModel(DeviceInfoUtil.getSystemModel());
            deviceInfo.setSystemVersion(DeviceInfoUtil.getSystemVersion());
            deviceInfo.setDeviceId(deviceId);
            deviceInfo.setSdkVersionName(AppInfoUtil.getSdkVersionName());

            FnConfig.deviceInfo = deviceInfo;
        }
    }

    public void init(Context context) {

        this.context = context;

        /*初始化设备信息*/
        initDeviceInfo();

        loadSdks();
    }

    /**
     * 注册sdk到指定容器中
     */
    public final void registerSdk(Class<?> adapterClazz) {

        String sdkName = "";
        String sdkChannelIdentifier = "";
        String sdkVersion = "";
        String sdkPackage = "";

        try {
            Class<?> clazz = Class.forName(adapterClazz.getName());
            // Needs a no-argument constructor and a class that implements ChannelAdapter.
            ChannelAdapter sdkObj = (ChannelAdapter) clazz.newInstance();
            sdkName = sdkObj.getSdkName();
            sdkVersion = sdkObj.getVersion();
            sdkPackage = sdkObj.getPackageName();
            sdkChannelIdentifier = sdkObj.getChannel();
            // The channel identifier is not part of this check. If it is empty, the number
            // container's addSdk rejects it while the registration by name still succeeds.
            if (TextUtils.isEmpty(sdkName) || TextUtils.isEmpty(sdkVersion) || TextUtils.isEmpty(sdkPackage)) {
                Logger.error(new ErrorInfo(106, String.format("sdk:%s, sdkName:%s, sdkVersion:%s, sdkPackage:%s",clazz,sdkName,sdkVersion,sdkPackage)));
                return;
            }
            /*将sdk加入容器*/
            sdkChannelNameContainer.addSdk(sdkName, sdkObj.getClass());
            sdkChannelNumberContainer.addSdk(sdkChannelIdentifier, sdkObj.getClass());
        } catch (ClassNotFoundException e) {
            Logger.error(new ErrorInfo(106, e.getMessage()));
        } catch (IllegalAccessException e) {
            Logger.error(new ErrorInfo(106, e.getMessage()));
        } catch (InstantiationException e) {
            Logger.error(new ErrorInfo(106, e.getMessage()));
        }
    }
}
