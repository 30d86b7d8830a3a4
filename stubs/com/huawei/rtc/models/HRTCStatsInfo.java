/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

/**
 * Freeze statistics of a room left.
 */
public class HRTCStatsInfo {
    private long mildlyFrozenCounts;
    private long severelyFrozenCounts;
    private long totalMildlyFrozenTime;
    private long totalSeverelyFrozenTime;
    private long totalActiveTime;

    public long getMildlyFrozenCounts() {
        return mildlyFrozenCounts;
    }

    public void setMildlyFrozenCounts(long mildlyFrozenCounts) {
        this.mildlyFrozenCounts = mildlyFrozenCounts;
    }

    public long getSeverelyFrozenCounts() {
        return severelyFrozenCounts;
    }

    public void setSeverelyFrozenCounts(long severelyFrozenCounts) {
        this.severelyFrozenCounts = severelyFrozenCounts;
    }

    public long getTotalMildlyFrozenTime() {
        return totalMildlyFrozenTime;
    }

    public void setTotalMildlyFrozenTime(long totalMildlyFrozenTime) {
        this.totalMildlyFrozenTime = totalMildlyFrozenTime;
    }

    public long getTotalSeverelyFrozenTime() {
        return totalSeverelyFrozenTime;
    }

    public void setTotalSeverelyFrozenTime(long totalSeverelyFrozenTime) {
        this.totalSeverelyFrozenTime = totalSeverelyFrozenTime;
    }

    public long getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(long totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }
}
