/*
 * Mutable value object for one download, used both as the image of a database row and as an
 * EventBus event.
 */
package com.valvira.savemoney.tools.down_utils;

/**
 * State of one download, posted on EventBus as it changes. downloadStatus is one of "wait",
 * "download", "pause", "cancel", "over", "error"; total and progress are byte counts.
 */
public class DownloadInfo {

    /**
     * Row ID from the downloads table, or 0 when the object was built for a url that had no row
     * yet.
     */
    private long id;
    private String url;
    private String fileName;
    private String downloadStatus;
    /**
     * Full file size in bytes, or 0 while the size is unknown.
     */
    private long total;
    /**
     * Bytes in the local file so far, counting any part kept from an earlier attempt.
     */
    private long progress;

    public DownloadInfo(long id, String url, String fileName, String downloadStatus, long total, long progress) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
        this.total = total;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
