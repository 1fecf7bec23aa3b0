/*
 * Records per-ad-source flags for timeout, completion and error in three concurrent maps, all
 * keyed by the string buildKey produces. The setters are synchronized and only ever store true.
 * The readers take no lock and return false for a key that is absent. Only completion entries can
 * be removed again, through deleteComplete.
 */
package com.fn.sdk.library;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AdStateTracker {
    public ConcurrentHashMap<String, Boolean> timeOutStates;
    public ConcurrentHashMap<String, Boolean> completeStates;
    public ConcurrentHashMap<String, Boolean> errorStates;


    public AdStateTracker() {
        timeOutStates = new ConcurrentHashMap<>();
        completeStates = new ConcurrentHashMap<>();
        errorStates = new ConcurrentHashMap<>();
    }


    /**
     * A null or empty appId or adsId is left out together with its dash. Example: ("gdt", "pos1",
     * null, "9") gives "gdt-pos1-9".
     */
    public final String buildKey(String name, String position, String appId, String adsId) {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append("-").append(position);
        if (!TextUtils.isEmpty(appId)) {
            sb.append("-").append(appId);
        }
        if (!TextUtils.isEmpty(adsId)) {
            sb.append("-").append(adsId);
        }
        return sb.toString();
    }

    public synchronized void deleteComplete(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        completeStates.remove(key);
    }

    /**
     * Checks containsKey before get so an absent key returns false instead of unboxing null. Since
     * stored values are always true, this is in effect a presence test.
     */
    public boolean getComplete(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        if (!completeStates.containsKey(key)) {
            return false;
        }
        return completeStates.get(key);
    }

    /**
     * Guards against null because the map fields are public and can be reassigned from outside;
     * hasComplete has no such guard.
     */
    public int getCompleteLen() {
        if (completeStates == null) {
            return 0;
        }
        return completeStates.size();
    }

    public int getErrorLen() {
        if (errorStates == null) {
            return 0;
        }
        return errorStates.size();
    }

    public int getTimeOutLen() {
        if (timeOutStates == null) {
            return 0;
        }
        return timeOutStates.size();
    }

    public boolean hasComplete() {
        return completeStates.size() > 0;
    }

    public boolean isError(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        if (!errorStates.containsKey(key)) {
            return false;
        }
        return errorStates.get(key);
    }

    public boolean isTimeOut(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        if (!timeOutStates.containsKey(key)) {
            return false;
        }
        return timeOutStates.get(key);
    }


    public synchronized void setComplete(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        completeStates.put(key, true);
    }

    public synchronized void setError(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        errorStates.put(key, true);
    }

    public synchronized void setTimeOut(String name, String position, String appId, String adsId) {
        String key = buildKey(name, position, appId, adsId);
        timeOutStates.put(key, true);
    }

}
