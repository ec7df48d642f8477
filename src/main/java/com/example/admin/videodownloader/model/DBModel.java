/*
 * Holds one row's id, URL and status. WebBrowserFragment sets the status to
 * Constant.STATUS_HISTORY for each finished page, and an id that is never set stays 0.
 */
package com.example.admin.videodownloader.model;

/**
 * One row of the HISTORYBOOKMARK table.
 */
public class DBModel {
    private int id;
    private String url;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
