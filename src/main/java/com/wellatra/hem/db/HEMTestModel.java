package com.wellatra.hem.db;

/**
 * Row of table_HEMTestModel (kept to the 3 newest by HEMDBService).
 */
public class HEMTestModel {
    public long startTime;
    public String message;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
