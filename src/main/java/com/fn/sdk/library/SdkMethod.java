/*
 * Names the SDK entry methods for init and each ad format, and checks whether a string is one of
 * them.
 */
package com.fn.sdk.library;

/**
 * sdk 启动函数
 */
public class SdkMethod {
    public static final String SDK_SPLASH_AD="splashAd";
    public static final String SDK_BANNER_AD="bannerAd";
    public static final String SDK_REWARD_AD="rewardAd";
    public static final String SDK_INTERSTITIAL_AD="interstitialAd";
    public static final String SDK_FLOW_AD="fLowAd";
    public static final String SDK_INIT="init";

    /**
     * Exact, case-sensitive match against the six constants, so "flowAd" returns false because the
     * constant is "fLowAd"; a null method throws NullPointerException since equals is called on
     * it.
     */
    public static boolean checkSdkMethod(String method){
        if(method.equals(SDK_INIT)){
            return true;
        }
        if(method.equals(SDK_SPLASH_AD)){
            return true;
        }
        if(method.equals(SDK_BANNER_AD)){
            return true;
        }
        if(method.equals(SDK_REWARD_AD)){
            return true;
        }
        if(method.equals(SDK_INTERSTITIAL_AD)){
            return true;
        }
        if(method.equals(SDK_FLOW_AD)){
            return true;
        }
        return false;
    }
}
