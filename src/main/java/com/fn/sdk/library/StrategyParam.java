/*
 * Mutable holder of execution settings for a strategy run. The ad managers overwrite strategyWay
 * and strategyExecNum from the server response and leave the other two fields at their defaults.
 */
package com.fn.sdk.library;

/**
 * 控制执行的参数，可自定义
 */
public class StrategyParam {
    /**
     * Default values are used until a setter runs: 2, 1, 5000 and 1.
     */
    public int strategyWay = 2;
    public int strategyExecNum = 1;
    public long strategySerialPushParallelTimeOut = 5000l;
    /**
     * The ad managers do not set paramCount, so it stays 1 there.
     */
    public int paramCount = 1;

    public StrategyParam() {
    }

    public int getParamCount() {
        return paramCount;
    }

    public int getStrategyExecNum() {
        return strategyExecNum;
    }

    public long getStrategySerialPushParallelTimeOut() {
        return strategySerialPushParallelTimeOut;
    }

    public int getStrategyWay() {
        return strategyWay;
    }

    public void setParamCount(int count) {
        this.paramCount = count;
    }

    public void setStrategyExecNum(int execNum) {
        this.strategyExecNum = execNum;
    }

    public void setStrategySerialPushParallelTimeOut(long timeOut) {
        this.strategySerialPushParallelTimeOut = timeOut;
    }

    public void setStrategyWay(int way) {
        this.strategyWay = way;
    }

    /**
     * Lists all four fields, for logging.
     */
    @Override
    public String toString() {
        return "StrategyParam{" +
                "strategyWay=" + strategyWay +
                ", strategyExecNum=" + strategyExecNum +
                ", strategySerialPushParallelTimeOut=" + strategySerialPushParallelTimeOut +
                ", paramCount=" + paramCount +
                '}';
    }
}
