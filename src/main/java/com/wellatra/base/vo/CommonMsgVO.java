/*
 * Entry in the common message list, keyed by message type. Instances come from JSON through
 * buildBeanFromJson. The type string decides how counts merge in setMessageCount, which
 * read-marking rules apply, and which permission flag of the current account controls visibility
 * in isJurisdiction. equals compares only the type, so list lookups match entries by type.
 * isFieldChange and updateField refresh an existing entry from a newer one.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共消息表VO
 */
public class CommonMsgVO extends BaseVO {

    public static final String TABLE_NAME = "table_name_common_msg";
    public static final String COLUMN_COMMONMSG_AID = "column_commonmsg_aid";
    public static final String COLUMN_COMMONMSG_MESSAGETYPE = "column_commonmsg_messagetype";
    public static final String COLUMN_COMMONMSG_TITLE = "column_commonmsg_title";
    public static final String COLUMN_COMMONMSG_MSG = "column_commonmsg_msg";
    public static final String COLUMN_COMMONMSG_ORDER = "column_commonmsg_order";
    public static final String COLUMN_COMMONMSG_LOGO = "column_commonmsg_logo";

    public static final String MESSAGE_TYPE_MEMBER = "member";  // 新增会员
    public static final String MESSAGE_TYPE_MULTI_ORDER = "dmdorder";  //多门店订单
    public static final String MESSAGE_TYPE_MULTI_CHARGE = "dmdrecharge";  //多门店充值
    public static final String MESSAGE_TYPE_MULTI_CONSUME = "dmdconsume";  //多门店消费

    /**
     * 消息类型 KLD（超市订单消息）
     */
    public static final String MESSAGE_TYPE_CUSTOSHOP = "kld";
    public static final String MESSAGE_TYPE_WELLATRA = "wellatra";// 公告消息类型
    public static final String MESSAGE_TYPE_WZX = "wzx"; // 微赚学
    public static final String MESSAGE_TYPE_WPORDER = "wporder";  //微铺订单类型
    public static final String MESSAGE_TYPE_WPRETURNORDER = "wpreturnorder";  //微铺退单消息类型
    public static final String MESSAGE_TYPE_GROUPON = "groupon";  // 团购
    public static final String MESSAGE_TYPE_KLD_RETURNORDER = "kldreturnorder";  //超市退单类型
    public static final String MESSAGE_TYPE_TAKEAWAY = "takeaway";
    public static final String MESSAGE_TYPE_APPOINTMENT = "appointment";
    public static final String MESSAGE_TYPE_NEW_APPOINTMENT = "newappointment";// 新预约消息
    public static final String MESSAGE_TYPE_MEDICAL = "medical";
    public static final String MESSAGE_TYPE_RESTAURANT = "restaurant";
    public static final String MESSAGE_TYPE_HOTEL = "hotel";
    public static final String MESSAGE_TYPE_CAR = "car";
    public static final String MESSAGE_TYPE_ZTORDER = "ztorder";

    public String messagetype;  // 消息类型
    public String title;// 需要显示的消息内容标题
    public String msg; // 消息主体内容
    public String messageLogo;
    public int count;//当前消息总数
    public int order;// 排序编号

    public static CommonMsgVO buildBeanFromJson(String objString) {
        CommonMsgVO commonMsg = null;

        if (!TextUtils.isEmpty(objString)) {
            try {
                JSONObject all = new JSONObject(objString);
                commonMsg = buildBeanFromJson(all);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return commonMsg;

    }

    /**
     * JSON key "context" fills msg and "imgUrl" fills messageLogo. Missing strings become empty,
     * and a missing count or order becomes 0.
     */
    public static CommonMsgVO buildBeanFromJson(JSONObject obj) {
        CommonMsgVO commonMsg = null;

        if (obj != null) {
            commonMsg = new CommonMsgVO();

            commonMsg.messagetype = obj.optString("messagetype");
            commonMsg.title = obj.optString("title");
            commonMsg.msg = obj.optString("context");
            commonMsg.count = obj.optInt("count");
            commonMsg.messageLogo = obj.optString("imgUrl");
            commonMsg.order = obj.optInt("order");
        }
        return commonMsg;
    }

    /**
     * 设置消息数量
     */
    public void setMessageCount(int count, boolean isPush) {
        if (StringUtils.isEmpty(this.messagetype)) {
            return;
        }
        if (!isPush) {
            this.count = this.count + count; // 推送数
        } else {
            if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_MEMBER)
                    || StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WELLATRA)) {
                this.count = this.count + count; // 推送数
            } else {
                this.count = count; // 全量
            }
        }
    }

    /**
     * An empty type answers false before any comparison; only four types answer true.
     */
    public boolean isHasDealCount() {
        if (StringUtils.isEmpty(this.messagetype)) {
            return false;
        }
        return StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WPORDER)
                || StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WPRETURNORDER)
                || StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WELLATRA)
                || StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_ZTORDER);
    }

    /**
     * Only messagetype decides equality, so indexOf or contains on a list finds an entry by type
     * regardless of its title, text or count.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommonMsgVO)) {
            return false;
        }
        CommonMsgVO target = (CommonMsgVO) o;
        return StringUtils.isEqual(this.messagetype, target.messagetype);
    }

    /**
     * 判断当前消息项是否是公告消息
     */
    public boolean isWeimoMessage() {
        return StringUtils.isEqual(MESSAGE_TYPE_WELLATRA, messagetype);
    }

    /**
     * 判断当前消息项是否需要在打开列表时，是否需要设置已读
     */
    public boolean isOpenScrollSetIsRead() {
        // Covers ten types; member, groupon, takeaway and the other service types answer false.
        return StringUtils.isEqual(MESSAGE_TYPE_WPRETURNORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_WPORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_CUSTOSHOP, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_WZX, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_KLD_RETURNORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_NEW_APPOINTMENT, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_ZTORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_MULTI_ORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_MULTI_CHARGE, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_MULTI_CONSUME, messagetype);
    }

    /**
     * 判断当前数据项的设置已读是否需要使用新的API
     */
    public boolean isUseNewReadAPI() {
        // Both types accepted here are also in the isOpenScrollSetIsRead list.
        return StringUtils.isEqual(MESSAGE_TYPE_KLD_RETURNORDER, messagetype)
                || StringUtils.isEqual(MESSAGE_TYPE_NEW_APPOINTMENT, messagetype);
    }

    /**
     * Compares only title, logo, text and order; a different count or type does not count as a
     * change, even though updateField copies both. obj must be non-null.
     */
    public boolean isFieldChange(CommonMsgVO obj) {
        if (!StringUtils.isEqual(this.title, obj.title)) {
            return true;
        } else if (!StringUtils.isEqual(this.messageLogo, obj.messageLogo)) {
            return true;
        } else if (!StringUtils.isEqual(this.msg, obj.msg)) {
            return true;
        } else if (this.order != obj.order) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites every display field, including count, so obj's count replaces any count this
     * entry had built up through setMessageCount.
     */
    public void updateField(CommonMsgVO obj) {
        this.messagetype = obj.messagetype;
        this.title = obj.title;
        this.messageLogo = obj.messageLogo;
        this.msg = obj.msg;
        this.order = obj.order;
        this.count = obj.count;
    }

    /**
     * 判断权限
     */
    public boolean isJurisdiction() {
        // Reads the current account's role from the application; with no role or no type the
        // answer is false. Each service type maps to one role flag, and wellatra and wzx are
        // always allowed. Types with no branch, such as member, ztorder or the dmd types, get
        // false.
        boolean ret = false;
        PowerAccountRole curRole = MCSApplication.getInstance().getUserInfoBase().getCurAccountRole();
        if (curRole == null || StringUtils.isEmpty(this.messagetype)) {
            return ret;
        }

        if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WPORDER)) {
            ret = curRole.messageWpOrder;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_CUSTOSHOP)) {
            ret = curRole.messageKldManager;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WPRETURNORDER)) {
            ret = curRole.messageWpRight;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_APPOINTMENT)) {
            ret = curRole.messageReversion;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_TAKEAWAY)) {
            ret = curRole.messageDinning;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_MEDICAL)) {
            ret = curRole.messageMedical;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_RESTAURANT)) {
            ret = curRole.messageFood;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_HOTEL)) {
            ret = curRole.messageHotel;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_CAR)) {
            ret = curRole.messageCar;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_GROUPON)) {
            ret = curRole.messageTg;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WELLATRA)
                || StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_WZX)) {
            ret = true;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_KLD_RETURNORDER)) {
            ret = curRole.messageKldRight;
        } else if (StringUtils.isEqual(this.messagetype, MESSAGE_TYPE_NEW_APPOINTMENT)) {
            ret = curRole.messageReservation; // 新预约消息项
        }
        return ret;
    }

}
