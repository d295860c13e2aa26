/*
 * Wraps one push payload. The constructor reads its type and an optional "other" object holding a
 * count and a prompt, and the getters derive a message count, a relogin tip and the prompt from
 * these. messageAlert picks a sound from the type and the current user's notification switches in
 * MCSApplication, then calls noficationTip. noficationTip shows a notification only when a prompt
 * exists, and it uses getMessageId to give each known type its own id.
 */
package com.wellatra.message.vo;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.MediaPlayerUtils;
import com.wellatra.base.utils.NoficationUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiMessageVO extends BaseVO {

    /**
     * getReLoginTip only returns a prompt when the type equals this value.
     */
    public static final String TYPE_AGIN_LOGIN = "againLogin";
    private OtherVO otherVO;

    private String type;

    /**
     * A "wellatra" message always counts as 1. Other types use other.orderNum, and 0 when "other"
     * was absent.
     */
    public int getMessageCount() {

        if (StringUtils.isEqual("wellatra", type)) {
            return 1;
        }
        if (otherVO == null) {
            return 0;
        }
        return otherVO.orderNum;
    }

    public void setOtherVO(OtherVO otherVO) {
        this.otherVO = otherVO;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the prompt only for the againLogin type with a non-empty prompt. Every other case
     * gives an empty string, never null.
     */
    public String getReLoginTip() {
        if (!StringUtils.isEmpty(type) && type.equals(TYPE_AGIN_LOGIN)) {
            if (otherVO != null && !StringUtils.isEmpty(otherVO.prompt)) {
                return otherVO.prompt;
            }
        }
        return "";
    }


    public String getGeTuiPrompt() {
        // Works like getReLoginTip but does not check the type.
        if (otherVO != null && !StringUtils.isEmpty(otherVO.prompt)) {
            return otherVO.prompt;
        }
        return "";
    }

    /**
     * 通知栏消息提示
     */
    public void noficationTip() {
        // The type must be non-empty and a prompt must exist. The prompt is passed as both of the
        // first two arguments, followed by the per-type id. Without a prompt nothing is shown,
        // even though messageAlert may already have played a sound.
        if (!StringUtils.isEmpty(type) && otherVO!=null && !StringUtils.isEmpty(otherVO.prompt)) {
            NoficationUtils.showCountedNotification(otherVO.prompt, otherVO.prompt, getMessageId());
        }
    }


    /**
     * Order matters. dmd types take the multistore sound only when msAccountInfo.isNotification is
     * on. Otherwise they fall through to the switchVO branch, where isOpenOrderStatusChange gives
     * them the generic order sound. "wellatra" depends only on isOpenWellatraMsg.
     */
    public void messageAlert(){

        // An empty type plays nothing, because the first branch needs a dmd type and every inner
        // branch of the switchVO path checks that the type is non-empty. When switchVO is null and
        // the first branch does not match, there is neither a sound nor a notification.
        if ( MCSApplication.getInstance().getUserInfo().msAccountInfo!=null&&MCSApplication.getInstance().getUserInfo().msAccountInfo.isNotification && !StringUtils.isEmpty(type) && (StringUtils.isEqual(type, "dmdrecharge") || StringUtils.isEqual(type, "dmdconsume") || StringUtils.isEqual(type, "dmdorder"))) {
            MediaPlayerUtils.getInstance().playMedia(MediaPlayerUtils.multistoreMessageUri);
            noficationTip();
        } else if (MCSApplication.getInstance().getUserInfo().switchVO!=null) {
            if (!StringUtils.isEmpty(type) && StringUtils.isEqual(type, "wellatra")){
                if (MCSApplication.getInstance().getUserInfo().switchVO.isOpenWellatraMsg){
                    MediaPlayerUtils.getInstance().playWellatraMessage();
                    noficationTip();
                }
            } else if (MCSApplication.getInstance().getUserInfo().switchVO.isOpenOrderStatusChange){
                if (!StringUtils.isEmpty(type) && StringUtils.isOneOf(type, "wporder", "wpreturnorder", "wzx")) {
                    MediaPlayerUtils.getInstance().playMedia(MediaPlayerUtils.shopMessageUri);
                    noficationTip();
                } else if (!StringUtils.isEmpty(type) && StringUtils.isOneOf(type, "kld", "kldreturnorder")) {
                    MediaPlayerUtils.getInstance().playMedia(MediaPlayerUtils.kldMessageUri);
                    noficationTip();
                } else if (!StringUtils.isEmpty(type) && StringUtils.isOneOf(type, "appointment", "newappointment")){
                    MediaPlayerUtils.getInstance().playMedia(MediaPlayerUtils.appointmentMessageUri);
                    noficationTip();
                } else if (!StringUtils.isEmpty(type)) {
                    MediaPlayerUtils.getInstance().playMedia(MediaPlayerUtils.orderMessageUri);
                    noficationTip();
                }
            }
        }
    }

    public GeTuiMessageVO(String message) {
        JSONObject dataJs = null;
        try {
            // Malformed text is caught and logged, leaving type and otherVO null, so
            // getMessageCount then returns 0. The type is set before "other" is read. If "other"
            // is not an object, getJSONObject throws and the object keeps its type but has no
            // otherVO.
            dataJs = new JSONObject(message);
            if (dataJs != null) {
                setType(dataJs.optString("type"));
                if (dataJs.has("other")) {
                    JSONObject otherJs = dataJs.getJSONObject("other");
                    OtherVO otherVO = new OtherVO(otherJs);
                    setOtherVO(otherVO);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int getMessageId() {
        // Maps each known type to its own fixed id from 1 to 19, and unknown or empty types share
        // 0. For example, "kldreturnorder" gives 15. A new type needs a number that is not already
        // used.
        int messageId = 0;
        if (!StringUtils.isEmpty(type)) {
            if (StringUtils.isEqual(type, "wporder"))
                messageId = 1;
            else if (StringUtils.isEqual(type, "wzx"))
                messageId = 2;
            else if (StringUtils.isEqual(type, "kld"))
                messageId = 3;
            else if (StringUtils.isEqual(type, "wpreturnorder"))
                messageId = 4;
            else if (StringUtils.isEqual(type, "wellatra"))
                messageId = 5;
            else if (StringUtils.isEqual(type, "appointment"))
                messageId = 6;
            else if (StringUtils.isEqual(type, "takeaway"))
                messageId = 7;
            else if (StringUtils.isEqual(type, "medical"))
                messageId = 8;
            else if (StringUtils.isEqual(type, "restaurant"))
                messageId = 9;
            else if (StringUtils.isEqual(type, "hotel"))
                messageId = 10;
            else if (StringUtils.isEqual(type, "car"))
                messageId = 11;
            else if (StringUtils.isEqual(type, "groupon"))
                messageId = 12;
            else if (StringUtils.isEqual(type, "member"))
                messageId = 13;
            else if (StringUtils.isEqual(type, "ztorder"))
                messageId = 14;
            else if (StringUtils.isEqual(type, "kldreturnorder"))
                messageId = 15;
            else if (StringUtils.isEqual(type, "newappointment"))
                messageId = 16;
            else if (StringUtils.isEqual(type, "dmdorder"))
                messageId = 17;
            else if (StringUtils.isEqual(type, "dmdconsume"))
                messageId = 18;
            else if (StringUtils.isEqual(type, "dmdrecharge"))
                messageId = 19;
        }
        return messageId;
    }


    public static class OtherVO {

        public int orderNum;
        public String prompt;

        public OtherVO(JSONObject otherJs) {
            // A missing key gives 0 or an empty string. otherJs is never null here, because the
            // constructor obtains it with getJSONObject, which throws instead of returning null.
            this.orderNum = otherJs.optInt("orderNum");
            this.prompt = otherJs.optString("prompt");
        }

    }

}
