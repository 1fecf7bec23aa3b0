/*
 * Holds a parsed strategy response for info-flow requests: a dynamic key, a strategy identifier
 * and text, a parallel count and a list of StrategyArrEntry items, plus orderId from OrderInfo.
 * The fields are public and mirrored by getters and setters that read and write them directly,
 * with no checks or copies. Each StrategyArrEntry describes one channel: its app and ad ids, the
 * third-party app and ad ids, an order id, two int settings and a secret key. toString prints the
 * response and, through the list, every entry.
 */
package com.fn.sdk.library;

import java.util.List;

public class InfoflowRequestResponse extends OrderInfo {
    /**
     * Unset until assigned; nothing here supplies a default or validates the value.
     */
    public String dynamicKey;

    public int strategyIdentifier;

    public String strategyStr;

    /**
     * An int, so an unset count reads 0.
     */
    public int parallelNumber;

    /**
     * Stored and returned by reference; the getter hands out this same list object, and null is
     * allowed.
     */
    public List<StrategyArrEntry> strategyArr;

    public String getDynamicKey() {
        return dynamicKey;
    }

    public int getParallelNumber() {
        return parallelNumber;
    }

    public List<StrategyArrEntry> getStrategyArr() {
        return strategyArr;
    }

    public int getStrategyIdentifier() {
        return strategyIdentifier;
    }

    public String getStrategyStr() {
        return strategyStr;
    }

    public void setDynamicKey(String dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public void setParallelNumber(int parallelNumber) {
        this.parallelNumber = parallelNumber;
    }

    public void setStrategyArr(List<StrategyArrEntry> strategyArr) {
        this.strategyArr = strategyArr;
    }

    public void setStrategyIdentifier(int strategyIdentifier) {
        this.strategyIdentifier = strategyIdentifier;
    }

    public void setStrategyStr(String strategyStr) {
        this.strategyStr = strategyStr;
    }

    /**
     * Concatenates all fields, with strategyArr expanded by List.toString into each entry's own
     * toString text and orderId taken from the inherited field.
     */
    @Override
    public String toString() {
        return "BannerRequestResponse{" +
                "dynamicKey='" + dynamicKey + '\'' +
                ", strategyIdentifier=" + strategyIdentifier +
                ", strategyStr='" + strategyStr + '\'' +
                ", parallelNumber=" + parallelNumber +
                ", strategyArr=" + strategyArr +
                ", orderId=" + orderId +
                '}';
    }

    /**
     * Shares the shape of BannerRequestResponse.StrategyArrItem, but the two are separate types
     * that the code does not convert between.
     */
    public static class StrategyArrEntry {
        public String appId;

        public String channelIdentifier;

        public String adsId;
        public String thirdAdsId;
        public String thirdAppId;
        public String orderId;

        /**
         * Primitive ints, so entries built without these values read 0.
         */
        public int isTest;
        /**
         * Plain text that toString prints in full along with the other fields.
         */
        public String secretKey;
        public int isLogo;

        public String getAdsId() {
            return adsId;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannelIdentifier() {
            return channelIdentifier;
        }

        public int getIsLogo() {
            return isLogo;
        }

        public int getIsTest() {
            return isTest;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getThirdAdsId() {
            return thirdAdsId;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public void setAdsId(String adsId) {
            this.adsId = adsId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannelIdentifier(String channelIdentifier) {
            this.channelIdentifier = channelIdentifier;
        }

        public void setIsLogo(int isLogo) {
            this.isLogo = isLogo;
        }

        public void setIsTest(int isTest) {
            this.isTest = isTest;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setThirdAdsId(String thirdAdsId) {
            this.thirdAdsId = thirdAdsId;
        }

        public void setThirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
        }

        /**
         * Quotes each string field, so a missing value shows as 'null' inside quotes, for example
         * thirdAdsId='null'; the int fields print bare.
         */
        @Override
        public String toString() {
            return "StrategyArrDTO{" +
                    "appId='" + appId + '\'' +
                    ", channelIdentifier='" + channelIdentifier + '\'' +
                    ", adsId='" + adsId + '\'' +
                    ", thirdAdsId='" + thirdAdsId + '\'' +
                    ", thirdAppId='" + thirdAppId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", isTest=" + isTest +
                    ", secretKey='" + secretKey + '\'' +
                    ", isLogo=" + isLogo +
                    '}';
        }
    }
}
