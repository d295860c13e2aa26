/*
 * A plain record holding a start time, a type label, a message and an error detail. It is stored
 * and uploaded as-is, with public fields and matching getters and setters.
 */
package com.wellatra.hem.model.exception;

/**
 * One crash, ANR or stall record ("Crash", "ANR", "STUCK"), stored in table_HEMPostExceptionModel
 * and uploaded in HEMPostExceptionListModel.
 */
public class HEMPostExceptionModel {
    /**
     * The time the record was made, in whatever units the creator used.
     */
    public long startTime;
    /**
     * One of "Crash", "ANR" or "STUCK".
     */
    public String type;
    public String message;
    public String errorDetail;

    /**
     * Lets a record be created empty and filled through the setters.
     */
    public HEMPostExceptionModel() {
    }

    public HEMPostExceptionModel(long startTime, String type, String message, String errorDetail) {
        this.startTime = startTime;
        this.type = type;
        this.message = message;
        this.errorDetail = errorDetail;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
