/*
 * Display-side copy of a download task, with speed and total time held as strings. fromRecord
 * builds a fresh instance from a TaskRecord by renaming fields (source to url, label to name, date
 * to time). It also turns the record's int flags and timeout into text. Fields are package-private
 * and are otherwise set through plain setters with no checks.
 */
package com.galsaza.downloadspeedbooster.model;

public class TaskSnapshot {
    String tag = TaskSnapshot.class.getSimpleName();

    String url;
    String totalTime;
    String name;
    int percent;
    String speed;
    String time;
    String referer;
    String status;
    String folder;
    int divisible;
    /**
     * size, threadCount and selected start at 0/false until a setter or fromRecord fills them.
     */
    long size = 0;
    int threadCount = 0;
    boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReferer() {
        return referer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDivisible() {
        return divisible;
    }

    public void setDivisible(int divisible) {
        this.divisible = divisible;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Builds a new snapshot and never reads or changes this instance, so any instance can act as
     * the converter. A null record throws NullPointerException at the first getter.
     */
    public TaskSnapshot fromRecord(TaskRecord taskRecord){
        TaskSnapshot snapshot = new TaskSnapshot();
        snapshot.setUrl(taskRecord.getSource());
        snapshot.setName(taskRecord.getLabel());
        // percent takes the record's chunkCount unchanged.
        snapshot.setPercent(taskRecord.getChunkCount());
        // The int values are turned into strings by concatenation, so a speed of 3 becomes
        // "3".
        snapshot.setSpeed("" + taskRecord.getFlags());
        snapshot.setTime(taskRecord.getDate());
        // totalTime comes from timeout the same way, so 45 becomes "45".
        snapshot.setTotalTime("" + taskRecord.getTimeout());
        snapshot.setStatus(taskRecord.getStatus());
        snapshot.setFolder(taskRecord.getFolder());
        snapshot.setSize(taskRecord.getSize());
        // referer and selected are never copied; they keep null and false.
        snapshot.setThreadCount(taskRecord.getThreadCount());
        snapshot.setDivisible(taskRecord.getDivisible());
        return snapshot;
    }
}
