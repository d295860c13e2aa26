/*
 * Wraps one item awaiting verification, either a coupon or a product, chosen by the type field.
 * Most getters switch on type and read from couponDetailVO for TYPE_COUPON or goodsDetailVO for
 * TYPE_PRODUCT. When the type matches neither, or the matching detail is null, they fall back to a
 * default such as "", false or an empty list. So setType and the matching detail setter must both
 * be called before the getters return real values. appointmentDetailVO, canVerifyNum and
 * batchVerify are only stored and returned.
 */
package com.wellatra.customertoshop.vo.custoshop;

import android.content.Context;

import com.wellatra.customertoshop.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerificationProductVO implements Serializable {

    public static final int TYPE_COUPON = 0;
    public static final int TYPE_PRODUCT = 1;

    /**
     * Defaults to 0, which is TYPE_COUPON, when never set.
     */
    private int type;

    private CardCouponDetailVO couponDetailVO;
    private GoodsDetailVO goodsDetailVO;
    private AppointmentDetailVO appointmentDetailVO;


    /**
     * 可核销数量
     */
    private int canVerifyNum;


    private boolean batchVerify;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gives three one-character strings for types 0 to 3; any other type yields null, so callers
     * must check before indexing. Types 2 and 3 have titles here but no branch in the other
     * getters.
     */
    public String[] getCardTitleArray() {
        String[] titleArray = null;
        switch (type) {
            case TYPE_COUPON:
                titleArray = new String[]{"优", "惠", "券"};
                break;
            case TYPE_PRODUCT:
                titleArray = new String[]{"代", "金", "券"};
                break;
            case 2:
                titleArray = new String[]{"折", "扣", "券"};
                break;
            case 3:
                titleArray = new String[]{"团", "惠", "券"};
                break;
            default:
                break;
        }

        return titleArray;
    }


    public boolean isBatchVerify() {
        return batchVerify;
    }

    public void setBatchVerify(boolean batchVerify) {
        this.batchVerify = batchVerify;
    }

    public CardCouponDetailVO getCouponDetailVO() {
        return couponDetailVO;
    }

    public void setCouponDetailVO(CardCouponDetailVO couponDetailVO) {
        this.couponDetailVO = couponDetailVO;
    }

    public GoodsDetailVO getGoodsDetailVO() {
        return goodsDetailVO;
    }

    public void setGoodsDetailVO(GoodsDetailVO goodsDetailVO) {
        this.goodsDetailVO = goodsDetailVO;
    }
    public AppointmentDetailVO getAppointmentDetailVO() {
        return appointmentDetailVO;
    }

    public void setAppointmentDetailVO(AppointmentDetailVO appointmentDetailVO) {
        this.appointmentDetailVO = appointmentDetailVO;
    }
    public int getCanVerifyNum() {
        return canVerifyNum;
    }

    public void setCanVerifyNum(int canVerifyNum) {
        this.canVerifyNum = canVerifyNum;
    }

    /**
     * True only when the detail for the current type exists and its getStatus() returns 2; every
     * other case, including types other than 0 and 1, gives false.
     */
    public boolean isVerification() {
        boolean isVerification = false;
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO == null) {
                    isVerification = false;
                } else {
                    isVerification = couponDetailVO.getStatus() == 2;
                }
                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO == null) {
                    isVerification = false;
                } else {
                    isVerification = goodsDetailVO.getStatus() == 2;
                }
                break;
            default:
                break;
        }

        return isVerification;
    }

    /**
     * Returns "" when no detail matches; otherwise it passes on the detail's getPrompt result
     * without checking it for null.
     */
    public String getPrompt() {
        String prompt = "";
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO != null) {
                    prompt = couponDetailVO.getPrompt();
                }

                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO != null) {
                    prompt = goodsDetailVO.getPrompt();
                }
                break;
            default:
                break;
        }

        return prompt;
    }

    /**
     * Starts from a new empty list so that an unmatched type or a missing detail returns an empty
     * list rather than null; a matched detail's list is returned directly.
     */
    public List<Long> getStoreIdList() {
        List<Long> storeIdList = new ArrayList<Long>();
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO != null) {
                    storeIdList = couponDetailVO.getStoreIdList();
                }

                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO != null) {
                    storeIdList = goodsDetailVO.getStoreIdList();
                }

                break;
            default:
                break;
        }

        return storeIdList;
    }

    /**
     * Same pattern: "" unless the detail for the current type supplies its serial number.
     */
    public String getSnNo() {
        String snNo = "";
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO != null) {
                    snNo = couponDetailVO.getSnNo();
                }

                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO != null) {
                    snNo = goodsDetailVO.getSnNo();
                }
                break;
            default:
                break;
        }

        return snNo;
    }

    /**
     * Empty string by default; filled from whichever detail matches the type.
     */
    public String getMemberCardNo() {
        String memberCardNo = "";
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO != null) {
                    memberCardNo = couponDetailVO.getMemberCardNo();
                }

                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO != null) {
                    memberCardNo = goodsDetailVO.getMemberCardNo();
                }
                break;
            default:
                break;
        }

        return memberCardNo;
    }
    /**
     * Coupons report their coupon name and products their goods name; anything else gives "".
     */
    public String getVerificationProductName() {
        String verificationProductName = "";
        switch (type) {
            case TYPE_COUPON:
                if (couponDetailVO != null) {
                    verificationProductName = couponDetailVO.getCouponName();
                }

                break;
            case TYPE_PRODUCT:
                if (goodsDetailVO != null) {
                    verificationProductName = goodsDetailVO.getGoodsName();
                }
                break;
            default:
                break;
        }

        return verificationProductName;
    }

    /**
     * Returns "" unless the type is TYPE_PRODUCT, a goods detail is set, it reports
     * isUseCountProduct() and context is non-null.
     */
    public String getCardUseCountTip(Context context) {
        String tip = "";
        if (TYPE_PRODUCT != type || goodsDetailVO == null || !goodsDetailVO.isUseCountProduct() || context == null) {
            return tip;
        }

        // The count shown is one less than getCanUseCount(), clamped at zero: 3 becomes 2, and 0
        // would give -1, which is raised to 0.
        int useCount = goodsDetailVO.getCanUseCount() - 1;
        useCount = useCount < 0 ? 0 : useCount;
        // Formats that count into the text_card_coupon_use_count_tip string resource.
        tip = context.getResources().getString(R.string.text_card_coupon_use_count_tip, useCount);

        return tip;
    }
}
