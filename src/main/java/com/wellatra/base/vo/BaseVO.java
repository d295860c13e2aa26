/*
 * Common envelope for server responses. parse reads code, message, promptInfo and traceId. When a
 * data key is present, it also stores data as a boolean and calls parseData, the hook that
 * subclasses override to read their payload.
 */
package com.wellatra.base.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVO implements Serializable {

    private String traceId;
    /**
     * 返回码,200 成功
     */
    private int code;
    /**
     * 错误提示信息
     */
    private String message;
    /**
     * 提示信息
     */
    private String promptInfo;
    /**
     * data字段的布尔值
     */
    private boolean data;

    /**
     * Success is judged by code alone, with 200 meaning success; the stored data boolean is not
     * consulted. A response without code parses to 0 and reports false.
     */
    public boolean isData() {
        if (code == 200) {
            return true;
        } else {
            return false;
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(String promptInfo) {
        this.promptInfo = promptInfo;
    }

    /**
     * Malformed text is logged and leaves every field unchanged.
     */
    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            parse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parse(JSONObject jsonObject) {
        promptInfo = jsonObject.optString("promptInfo");
        traceId = jsonObject.optString("traceId");
        code = jsonObject.optInt("code", 0);
        message = jsonObject.optString("message");
        // parseData runs only when the key exists, so subclasses are never asked to parse a
        // response that lacks data.
        if (jsonObject.has("data")) {
            data = jsonObject.optBoolean("data");
            parseData(jsonObject);
        }
    }

    public void parseData(JSONObject jsonObj) {

    }

}
