/*
 * Plain mutable holder for strings that describe the app and device: name, package, brand, model,
 * device id, SDK and system versions. It does no validation, and even versionCode is kept as a
 * String. Brand and model are reached through accessors with an m prefix, while the fields
 * themselves have no prefix.
 */
package com.fn.sdk.library;

public class DeviceInfo {
    public String appName;
    public String appPackage;
    public String brand;
    public String deviceId;
    public String model;
    public String sdkVersionName;
    public String systemVersion;
    /**
     * Stored as text, so any numeric comparison has to parse it first.
     */
    public String versionCode;


    public String versionName;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * getmBrand and getmModel read the unprefixed brand and model fields; the matching setters
     * write them.
     */
    public String getmBrand() {
        return brand;
    }

    public String getmModel() {
        return model;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setmBrand(String mBrand) {
        this.brand = mBrand;
    }

    public void setmModel(String mModel) {
        this.model = mModel;
    }
}
