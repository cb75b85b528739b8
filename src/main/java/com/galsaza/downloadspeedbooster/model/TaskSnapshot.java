package com.galsaza.downloadspeedbooster.model;

/**
 * Flat copy of a task's fields, built from a TaskRecord by fromRecord.
 */
public class TaskSnapshot {
    String tag = TaskSnapshot.class.getSimpleName();

    String title;
    String url;
    String path;
    int size;
    String folder;
    String fileName;
    String referer;
    String cookie;
    String userAgent;
    int retries;
    /**
     * bytes, priority and active start at 0/false until a setter or fromRecord fills them.
     */
    long bytes = 0;
    int priority = 0;
    boolean active = false;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getReferer() {
        return referer;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    /**
     * Builds and returns a new snapshot and leaves this instance unchanged.
     */
    public TaskSnapshot fromRecord(TaskRecord taskRecord){
        TaskSnapshot snapshot = new TaskSnapshot();
        snapshot.setTitle(taskRecord.getSource());
        snapshot.setPath(taskRecord.getLabel());
        snapshot.setSize(taskRecord.getChunkCount());
        // The int values are turned into strings by concatenation, so a flags value of 3 becomes
        // "3".
        snapshot.setFolder("" + taskRecord.getFlags());
        snapshot.setFileName(taskRecord.getTag());
        snapshot.setUrl("" + taskRecord.getTimeout());
        snapshot.setCookie(taskRecord.getDest());
        snapshot.setUserAgent(taskRecord.getChecksum());
        snapshot.setBytes(taskRecord.getCreatedAt());
        // referer and active are never copied; they keep null and false.
        snapshot.setPriority(taskRecord.getStatus());
        snapshot.setRetries(taskRecord.getThreadCount());
        return snapshot;
    }
}
