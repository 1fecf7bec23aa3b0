/*
 * Holds the app-wide SDK configuration. Builder.build creates an FnConfig, and its constructor
 * stores it in a static field that config() returns to the rest of the library. loader then
 * records the application context and, when the SDK is not yet flagged as initialized and appId is
 * non-empty, sets the flag and starts SdkManager. The report classes check that flag before
 * sending ad requests, so build must come before loader.
 */
package com.fn.sdk.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fn.sdk.library.DeviceInfo;
import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.SdkManager;

public class FnConfig {

    public static final String sdkPackageName="com.fn.sdk";
    private String appId = "";
    private Context applicationContext;
    private boolean isTest;
    private boolean isDebug;
    private boolean sdkDebug=false;
    private String brand="'";

    /**
     * Returns null and logs code 102 when no FnConfig has been built yet, so callers must check
     * for null.
     */
    public static FnConfig config(){
        FnConfig config = FnConfig.config;
        if(config==null){
            Log.e("fn sdk init",String.format("sdk was not init(%d)", 102));
            return null;
        }
        return config;
    }
    public static DeviceInfo deviceInfo;

    private static FnConfig config;
    /**
     * Static, so it is shared by every FnConfig instance; loader sets it, while init and build
     * clear it when appId is empty.
     */
    private static boolean initializeSkd = false;



    public String getAppId() {
        return appId;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public boolean getIsInitializeSkd(){
        return initializeSkd;
    }

    /**
     * Never sets the flag to true; it only logs code 103 and clears the flag when appId is empty.
     */
    public FnConfig init(){
        if(TextUtils.isEmpty(appId)){
            Logger.error(new ErrorInfo(103,"init error appId empty"),true);
            initializeSkd =false;
        }
        return this;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isTest() {
        return isTest;
    }

    public void loader(Context context){
        applicationContext=context;
        // SdkManager.init runs only while the flag is unset, so repeated calls skip it; the
        // context is stored on every call regardless.
        if(!initializeSkd && !TextUtils.isEmpty(appId)){
            initializeSkd =true;
            SdkManager.getInstance().init(context);
        }
    }

    public boolean sdkDebug(){
        return sdkDebug;
    }



    public static class Builder{
        private String appId;
        private boolean isTest=false;
        private boolean isDebug=false;

        public Builder appId(String id){
            appId=id;
            return this;
        }

        public FnConfig build(){

            if(TextUtils.isEmpty(appId)){
                Logger.error(new ErrorInfo(103,"appId was error"),true);
                initializeSkd=false;
                return new FnConfig(this);
            }else{
                return new FnConfig(this);
            }
        }

        public Builder debug(boolean b){
            isDebug=b;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public Builder test(boolean b){
            isTest=b;
            return this;
        }
    }

    public void setAppId(String id){
        appId=id;
    }

    private FnConfig(Builder builder){
        appId=builder.appId;
        isTest = builder.isTest;
        isDebug=builder.isDebug;
        // Each constructed FnConfig replaces the static instance, so the most recent build is what
        // config() returns.
        config=this;
    }

}
