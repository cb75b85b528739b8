/*
 * Mutable bean for one download task, holding stored task values plus selected and highlighted
 * flags that start false. Setters store values as given, with no checks. TaskSnapshot.fromRecord
 * copies part of it into a display snapshot; index, updatedAt, maxSpeed, errorCode, category,
 * selected and highlighted are not copied.
 */
package com.galsaza.downloadspeedbooster.model;

public class TaskRecord {
    private int index;
    /**
     * fromRecord makes source the snapshot's url, and label its name.
     */
    private String source;
    /**
     * Passed to the snapshot's time field unchanged.
     */
    private String date;
    private String label;
    private String status;
    private String folder;
    /**
     * size is a long and is copied into TaskSnapshot's size field.
     */
    private long size;
    private long updatedAt;
    /**
     * fromRecord turns flags, not maxSpeed, into the snapshot's speed text.
     */
    private int flags;
    /**
     * fromRecord turns timeout into the snapshot's totalTime text, so 30 becomes "30".
     */
    private int timeout;
    private int maxSpeed;
    private int threadCount;
    private int errorCode;
    private int divisible;
    /**
     * chunkCount holds the percent and is copied into TaskSnapshot's percent field.
     */
    private int chunkCount;
    private String category;
    private boolean selected = false;
    private boolean highlighted = false;

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDivisible() {
        return divisible;
    }

    public void setDivisible(int divisible) {
        this.divisible = divisible;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * There is no check on the value, so date may be null.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }
}
