/*
 * Holds the (action, ad) pairs registered for one placement and answers whether any of them has
 * reached a given state in an AdStateTracker. add() appends entries and creates the list on first
 * use. checkStatusGroupDataInChannelStatusBean scans the entries and stops at the first one that
 * matches the chosen check type.
 */
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个广告位 策略状态
 */
public class AdStatusGroup {
    /**
     * 检查组 广告位 状态池
     * GROUP_CHECK_TIMEOUT 检查组 广告是否超时
     * GROUP_CHECK_COMPLETE 检查组 广告是否完成广告
     * GROUP_CHECK_IS_ERROR 检查组 广告是否产生错误
     * GROUP_CHECK_ERROR_OR_COMPLETE 检查组 广告是否 产生错误 或者 完成广告
     */
    public final static int GROUP_CHECK_TIMEOUT = 0x01, GROUP_CHECK_COMPLETE = 0x02, GROUP_CHECK_IS_ERROR = 0x03, GROUP_CHECK_ERROR_OR_COMPLETE = 0x04;
    /**
     * Stays null until add() or get() creates it; the check method treats null like an empty list
     * and returns false.
     */
    public List<AdTaskItem> items = null;

    public AdStatusGroup() {}

    /**
     * Synchronized on the group, so concurrent add calls each append; adding the same action and
     * ad twice gives two entries.
     */
    public synchronized void add(String action, AdBean adBean) {
        if (items == null) {
            items = new ArrayList<>();
        }
        AdTaskItem item = new AdTaskItem(action, adBean);
        items.add(item);
    }

    /**
     * Returns the live list rather than a new one, so changes made through it show up in later
     * checks.
     */
    public List<AdTaskItem> get() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Each check is an any-match. For items [a, b] with GROUP_CHECK_COMPLETE, it returns true if a
     * or b is complete in statusMan and false if neither is. An unknown type, a null list or an
     * empty list all give false. Lookups use the channel name, the action and the ad's third-party
     * app id.
     */
    public boolean checkStatusGroupDataInChannelStatusBean(AdStateTracker statusMan, int type) {
        if (items == null) {
            return false;
        }
        int n = items.size();
        if (n == 0) {
            return false;
        }
        switch (type) {
            case GROUP_CHECK_TIMEOUT:
                //如果有超时的直接返回
                for (int i = 0; i < n; i++) {
                    AdTaskItem item = items.get(i);
                    if (statusMan.isTimeOut(item.getAdBean().getChannelName(), item.getAdAction(), item.getAdBean().getThirdAppId(), item.getAdBean().getThirdAppId())) {
                        return true;
                    }
                }
                return false;
            case GROUP_CHECK_COMPLETE:
                //如果有完成的直接返回
                for (int i = 0; i < n; i++) {
                    AdTaskItem item = items.get(i);
                    if (statusMan.getComplete(item.getAdBean().getChannelName(), item.getAdAction(), item.getAdBean().getThirdAppId(), item.getAdBean().getThirdAppId())) {
                        return true;
                    }
                }
                return false;
            case GROUP_CHECK_IS_ERROR:
                //如果在有错误的广告直接返回
                for (int i = 0; i < n; i++) {
                    AdTaskItem item = items.get(i);
                    if (statusMan.isError(item.getAdBean().getChannelName(), item.getAdAction(), item.getAdBean().getThirdAppId(), item.getAdBean().getThirdAppId())) {
                        return true;
                    }
                }
                return false;
            case GROUP_CHECK_ERROR_OR_COMPLETE:
                //如果有错误或者完成的直接返回
                for (int i = 0; i < n; i++) {
                    AdTaskItem item = items.get(i);
                    // isError is checked first; getComplete is asked only when that item has no
                    // error.
                    if (statusMan.isError(item.getAdBean().getChannelName(), item.getAdAction(), item.getAdBean().getThirdAppId(), item.getAdBean().getThirdAppId()) || statusMan.getComplete(item.getAdBean().getChannelName(), item.getAdAction(), item.getAdBean().getThirdAppId(), item.getAdBean().getThirdAppId())) {
                        return true;
                    }
                }
                return false;
        }
        return false;
    }

    /**
     * Non-static inner class, so each item keeps a reference to the group that created it.
     */
    public class AdTaskItem {

        public String adAction;
        public AdBean adBean;

        public AdTaskItem(String action, AdBean adBean) {
            this.adAction = action;
            this.adBean = adBean;
        }

        public String getAdAction() {
            return adAction;
        }

        public void setAdAction(String adAction) {
            this.adAction = adAction;
        }

        public AdBean getAdBean() {
            return adBean;
        }

        public void setAdBean(AdBean adBean) {
            this.adBean = adBean;
        }
    }
}
