/*
 * Represents one message-category row, identified by its messagetype string. JSON parsing fills
 * the row, and setMessageCount and updateField change it as new data arrives. equals compares rows
 * by type alone, so lookups such as List.indexOf match on category. The boolean helpers each test
 * messagetype against a fixed set of the type constants, and isJurisdiction also consults the
 * application's current account role.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMsgVO extends BaseVO {
    /**
     * setMessageCount and updateField are the methods here that change this value after parsing.
     */
    public int count;
    public String msg;
    public String title;
    public String messagetype;//具体类型
    public String messageLogo;
    public int order;//消息顺序

    /**
     * Type values that the helper methods and isJurisdiction compare against messagetype.
     */
    public static final String MESSAGE_TYPE_NEW_APPOINTMENT = "newappointment";
    public static final String MESSAGE_TYPE_WZX = "wzx";
    public static final String MESSAGE_TYPE_KLD_RETURNORDER = "kldreturnorder";

    public static final String MESSAGE_TYPE_WPORDER = "wporder";
    public static final String MESSAGE_TYPE_WPRETURNORDER = "wpreturnorder";
    public static final String MESSAGE_TYPE_CUSTOSHOP = "kld";
    public static final String MESSAGE_TYPE_ZTORDER = "ztorder";
    public static final String MESSAGE_TYPE_APPOINTMENT = "appointment";
    public static final String MESSAGE_TYPE_TAKEAWAY = "takeaway";
    public static final String MESSAGE_TYPE_MEDICAL = "medical";
    public static final String MESSAGE_TYPE_RESTAURANT = "restaurant";
    public static final String MESSAGE_TYPE_HOTEL = "hotel";
    public static final String MESSAGE_TYPE_CAR = "car";
    public static final String MESSAGE_TYPE_GROUPON = "groupon";

    public static final String MESSAGE_TYPE_WELLATRA = "wellatra";

    public static final String MESSAGE_TYPE_MEMBER = "member";//会员

    public static final String COLUMN_COMMONMSG_MSG ="column_commonmsg_msg";
    public static final String COLUMN_COMMONMSG_TITLE = "column_commonmsg_title";
    public static final String COLUMN_COMMONMSG_MESSAGETYPE ="column_commonmsg_messagetype";
    public static final String COLUMN_COMMONMSG_LOGO="column_commonmsg_logo";
    public static final String COLUMN_COMMONMSG_ORDER = "column_commonmsg_order";
    public static final String COLUMN_COMMONMSG_AID ="column_commonmsg_aid";
    public static final String TABLE_NAME="table_name_common_msg";

    public static CommonMsgVO buildBeanFromJson(String json){
        // Null or empty text and parse failures both return null; the exception is printed, not
        // rethrown.
        if(TextUtils.isEmpty(json))return null;
        CommonMsgVO commonMsgVO = null;
        try {
            JSONObject jsonObject=new JSONObject(json);
            commonMsgVO = buildBeanFromJson(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return commonMsgVO;
    }

    /**
     * Returns null for a null object. Otherwise every field is set, with missing strings as empty
     * and missing numbers as 0.
     */
    public static CommonMsgVO buildBeanFromJson(JSONObject jsonObject) {
        if(jsonObject == null) return null;
        CommonMsgVO commonMsgVO = new CommonMsgVO();
        commonMsgVO.messagetype = jsonObject.optString("messagetype");
        commonMsgVO.title = jsonObject.optString("title");
        // The body text arrives under the key context and the logo under imgUrl, which differ from
        // the field names.
        commonMsgVO.msg =jsonObject.optString("context");
        commonMsgVO.count = jsonObject.optInt("count");
        commonMsgVO.messageLogo = jsonObject.optString("imgUrl");
        commonMsgVO.order = jsonObject.optInt("order");
        return commonMsgVO;
    }

    /**
     * A non-push update always adds. A push adds only for member and wellatra and overwrites the
     * count for every other type. For example, with count 3 and a push of 5, "wporder" ends at 5
     * and "wellatra" ends at 8. Without a type nothing changes.
     */
    public void setMessageCount(int count,boolean isPush){
        if(StringUtils.isEmptyText(messagetype))return;
        if(!isPush){
            //不是推送
            this.count+=count;
        }else {
            //weimob和会员累加，其余直接覆盖
            if(StringUtils.isEqual(messagetype,MESSAGE_TYPE_MEMBER) || StringUtils.isEqual(messagetype,MESSAGE_TYPE_WELLATRA)){
                this.count+=count;
            }else {
                this.count =count;
            }

        }
    }

    /**
     * 是否有处理列表
     */
    public boolean isHasDealCount() {

        // The types with a deal list are wporder, wpreturnorder, ztorder and
        // MESSAGE_TYPE_WELLATRA; an empty type returns false.
        if (StringUtils.isEmptyText(messagetype)) return false;
        return (StringUtils.isEqual(messagetype,CommonMsgVO.MESSAGE_TYPE_WPORDER) ||
                StringUtils.isEqual(messagetype,CommonMsgVO.MESSAGE_TYPE_WPRETURNORDER) ||
                StringUtils.isEqual(messagetype,CommonMsgVO.MESSAGE_TYPE_WELLATRA) ||
                StringUtils.isEqual(messagetype,MESSAGE_TYPE_ZTORDER));
    }

    @Override
    public boolean equals(Object o) {
        // Two rows are equal when their types match, ignoring count, title, body, logo and order.
        // For example, a wporder row with count 2 equals a wporder row with count 7.
        if(o==null||!(o instanceof CommonMsgVO))
            return false;
        else
            return StringUtils.isEqual(messagetype,((CommonMsgVO)o).messagetype);
    }

    public boolean isWeimoMessage(){
        // Compares against the same literal as MESSAGE_TYPE_WELLATRA.
        return StringUtils.isEqual("wellatra",messagetype);
    }

    public boolean isOpenScrollSetIsRead(){
        // True for seven types: wpreturnorder, wporder, kld, wzx, kldreturnorder, newappointment
        // and ztorder.
        return StringUtils.isEqual(MESSAGE_TYPE_WPRETURNORDER,messagetype) || StringUtils.isEqual(MESSAGE_TYPE_WPORDER,messagetype)||
                StringUtils.isEqual(MESSAGE_TYPE_CUSTOSHOP,messagetype)||StringUtils.isEqual(MESSAGE_TYPE_WZX,messagetype)||
                StringUtils.isEqual(MESSAGE_TYPE_KLD_RETURNORDER,messagetype) || StringUtils.isEqual(MESSAGE_TYPE_NEW_APPOINTMENT,messagetype) || StringUtils.isEqual(MESSAGE_TYPE_ZTORDER,messagetype);
    }

    public boolean isUseNewReadAPI() {
        // Covers a subset of the types above: only kldreturnorder and newappointment.
        return StringUtils.isEqual(MESSAGE_TYPE_KLD_RETURNORDER,messagetype) || StringUtils.isEqual(MESSAGE_TYPE_NEW_APPOINTMENT,messagetype);
    }

    /**
     * Reports whether a newer row differs in title, logo, body or order. Count and type are not
     * compared, so a change to the count alone returns false. newMessageVO must not be null.
     */
    public boolean isFieldChange(CommonMsgVO newMessageVO) {
        //整个的消息，这行对应的字段是否改变
        if(!StringUtils.isEqual(title,newMessageVO.title))
            return true;
        if(!StringUtils.isEqual(messageLogo,newMessageVO.messageLogo))
            return true;
        if(!StringUtils.isEqual(msg,newMessageVO.msg))
            return true;
        if(order!=newMessageVO.order)
            return true;
        return false;
    }

    /**
     * Copies all six fields, including count, so unlike setMessageCount the count is replaced
     * rather than added to.
     */
    public void updateField(CommonMsgVO newMessageVO) {
        this.messagetype = newMessageVO.messagetype;
        this.title = newMessageVO.title;
        this.messageLogo = newMessageVO.messageLogo;
        this.msg = newMessageVO.msg;
        this.order = newMessageVO.order;
        this.count = newMessageVO.count;
    }

    /**
     * Without a current role every type is denied. wellatra and wzx are allowed once a role exists.
     * Types not listed, such as ztorder and member, return false.
     */
    public boolean isJurisdiction() {
        // The role comes from the application-wide user info, so the answer can change when the
        // current account role changes.
        PowerAccountRole curAccountRole = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        if(curAccountRole==null)return false;
        if(StringUtils.isEmptyText(messagetype)){
            return false;
        }
        // Each listed type maps to its own message-power flag on the role; for example, kld reads
        // kldMsgPower.
        if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_WPORDER)) {
            return curAccountRole.wporderMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_CUSTOSHOP)) {
            return curAccountRole.kldMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_WPRETURNORDER)) {
            return curAccountRole.wpreturnorderMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_APPOINTMENT)) {
            return curAccountRole.appointmentMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_TAKEAWAY)) {
            return curAccountRole.takeawayMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_MEDICAL)) {
            return curAccountRole.medicalMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_RESTAURANT)) {
            return curAccountRole.restaurantMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_HOTEL)) {
            return curAccountRole.hotelMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_CAR)) {
            return curAccountRole.carMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_GROUPON)) {
            return curAccountRole.grouponMsgPower;
        } else if (StringUtils.isEqual(messagetype, MESSAGE_TYPE_WELLATRA)||StringUtils.isEqual(messagetype, MESSAGE_TYPE_WZX)) {
            return true;
        } else if(StringUtils.isEqual(messagetype, MESSAGE_TYPE_KLD_RETURNORDER)) {
            return curAccountRole.kldReturnOrderMsgPower;
        } else if(StringUtils.isEqual(messagetype, MESSAGE_TYPE_NEW_APPOINTMENT)) {
            return curAccountRole.newAppointmentMsgPower;
        }

        return false;
    }
}
