/*
 * Plain holder for transfer counters and timings: active and maximum counts, error count, total
 * bytes, and start and end times. Nothing is derived or checked, so endTime may be set before
 * startTime and counts may go negative. All values start at zero until set.
 */
package com.galsaza.downloadspeedbooster.model;

public class TransferStats {
    private int activeCount;
    private int maxCount;
    private long startTime;
    private long endTime;
    private int errors;
    private long totalBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getErrors() {
        return errors;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
