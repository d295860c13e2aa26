/*
 * Describes the status of one voucher within an order: its serial number, use counts and last
 * update time. Its display getters turn null strings into empty ones, and several of them take the
 * owning OrderRecordDetailVO to decide, by goods type, whether a date or icon should show.
 */
package com.wellatra.base.vo.custoshop;

import android.content.Context;

import com.wellatra.base.R;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

// 订单中券的状态
public class OrderDetailStatusVO implements Serializable {
    private String updateTime;//更新一个状态的时间
    private String statusDesc;
    private int status;// 2=未使用，3=已过期，4=已使用
    private String snNo;
    private int useCount;
    private int canUseCount;
    /**
     * Kept as a nullable Long; getUseTime returns "" when it is null and otherwise formats its
     * decimal string through DateUtils.
     */
    private Long useTime;

    public static final int STATUS_UN_USE = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_USE = 4;// 已使用


    public String getUseTime() {
        return useTime==null?"":DateUtils.timestampToDateTime(useTime.toString());
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }


    public String getStatusDesc() {
        return StringUtils.nullToEmpty(statusDesc).toString();
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getCanUseCount() {
        return canUseCount;
    }

    public void setCanUseCount(int canUseCount) {
        this.canUseCount = canUseCount;
    }

    public String getSnNo() {
        return StringUtils.nullToEmpty(snNo).toString();
    }

    /**
     * Passes the range from 0 to length minus 4 to maskText, so for a 10-character number the
     * range is 0 to 6, keeping the last four characters out of it.
     */
    public String getHideSnNo(){
        return StringUtils.isEmpty(snNo)? "" : StringUtils.maskText(snNo,0,snNo.length()-4);
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getUpdateTime() {
        return StringUtils.nullToEmpty(updateTime).toString();
    }

    /**
     * The date shows only for coupon or money goods whose status is 4; for example, a count-type
     * order or an unused coupon gets "".
     */
    public String getUpdateTime(OrderRecordDetailVO orderRecordDetailVO){
        //优惠券--且状态是已经使用，才会展示核销日期
        if(orderRecordDetailVO.isCouponMoneyType() && status == STATUS_USE){
            return getUpdateTime();
        }
        return "";
    }

    public String getStatusStr(Context context){
        // Example: useCount 5 and canUseCount 2 give 3 used, and the string resource is formatted
        // with 3 and 5.
        int usedCount = useCount - canUseCount;

        return  context.getResources().getString(R.string.text_order_detail_status_tip,usedCount,useCount);

    }

    /**
     * Ignores its argument and returns the raw field, which can be null, unlike getUpdateTime().
     */
    public String getVerificationDate(OrderRecordDetailVO orderRecordDetailVO){
        return updateTime;
    }


    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Requires count-type goods and at least one use; useCount 5 with canUseCount 5 gives 0 used,
     * so no icon.
     */
    public boolean isShowIcon(OrderRecordDetailVO orderRecordDetailVO){
        return orderRecordDetailVO.isShowIcon() && useCount - canUseCount > 0;
    }
}
