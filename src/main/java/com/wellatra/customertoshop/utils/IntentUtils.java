/*
 * Builds Intents for the customer-to-shop screens, puts extras under fixed string keys, and starts
 * them. Some are started for a result, with fixed request codes 2000, 12 or 1, or with a code the
 * caller supplies. Each key must match what the target activity reads, and callers that expect a
 * result must match these codes in onActivityResult.
 */
package com.wellatra.customertoshop.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.customertoshop.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.customertoshop.activity.custoshop.CollectionMoneyRecordActivity;
import com.wellatra.customertoshop.activity.custoshop.ConsumptionDetailsActivity;
import com.wellatra.customertoshop.activity.custoshop.CouponDetailsActivity;
import com.wellatra.customertoshop.activity.custoshop.IntegralDetailsActivity;
import com.wellatra.customertoshop.activity.custoshop.MemberScanQrActivity;
import com.wellatra.customertoshop.activity.custoshop.PayResultActivity;
import com.wellatra.customertoshop.activity.custoshop.ScanQrVerificationActivity;
import com.wellatra.customertoshop.activity.custoshop.TRAppointmentDetailActivity;
import com.wellatra.customertoshop.activity.custoshop.TROrderDetailActivity;
import com.wellatra.customertoshop.activity.custoshop.TRReceivablesDetailActivity;
import com.wellatra.customertoshop.activity.custoshop.TRRechargeDetailActivity;
import com.wellatra.customertoshop.activity.custoshop.VerificationRecordActivity;
import com.wellatra.customertoshop.activity.custoshop.VerificationResultActivity;
import com.wellatra.customertoshop.activity.custoshop.WxPayScanQrActivity;
import com.wellatra.customertoshop.activity.custoshop.member.ComplimentaryPointsActivity;
import com.wellatra.customertoshop.activity.custoshop.member.MemberDetailActivity;
import com.wellatra.customertoshop.activity.custoshop.member.MemberRechargeActivity;
import com.wellatra.customertoshop.activity.custoshop.member.SearchMemberResultActivity;
import com.wellatra.customertoshop.vo.PayVO;
import com.wellatra.customertoshop.vo.custoshop.itemvo.ConsumptionItemVO;
import com.wellatra.customertoshop.vo.custoshop.itemvo.CouponItemVO;
import com.wellatra.customertoshop.vo.custoshop.itemvo.IntegralItemVO;

public class IntentUtils {

    public static void openScanQrVerification(Activity activity) {
        activity.startActivity(new Intent(activity, ScanQrVerificationActivity.class));
    }

    /**
     * The id is stored as a long under "id". The request code comes from the caller, so it can
     * tell this result apart from others.
     */
    public static void openChooseCrasherDesk(Activity context, long id, int requestCode){
        context.startActivityForResult(new Intent(context, ChooseCrasherDeskActivity.class).putExtra("id", id), requestCode);
    }

    public static void openCollectionMoneyRecord(Activity context){
        context.startActivity(new Intent(context, CollectionMoneyRecordActivity.class));
    }

    /**
     * The four WxPayScanQr helpers differ in two ways: whether "isWxPay" is set to false, and
     * whether the screen is started for a result. Here the key is absent, so the target sees no
     * "isWxPay" extra at all.
     */
    public static void openWxPayScanQr(Activity context, PayVO payVO){
        context.startActivity(new Intent(context, WxPayScanQrActivity.class).putExtra("payVO", payVO));
    }

    public static void openWxPayScanQrWithoutWxPay(Activity context, PayVO payVO){
        context.startActivity(new Intent(context, WxPayScanQrActivity.class).putExtra("payVO", payVO).putExtra("isWxPay",false));
    }

    /**
     * Both for-result variants use request code 2000, so onActivityResult cannot tell by the code
     * whether "isWxPay" was false.
     */
    public static void openWxPayScanQrForResult(Activity context, PayVO payVO){
        context.startActivityForResult(new Intent(context, WxPayScanQrActivity.class).putExtra("payVO", payVO), 2000);
    }

    public static void openWxPayScanQrForResultWithoutWxPay(Activity context, PayVO payVO){
        context.startActivityForResult(new Intent(context, WxPayScanQrActivity.class).putExtra("payVO", payVO).putExtra("isWxPay",false), 2000);
    }

    public static void openVerificationRecord(Activity activity) {
        activity.startActivity(new Intent(activity, VerificationRecordActivity.class));
    }

    /**
     * "memberCardNo" is added only when verification is true, and "posCardData" only when it is
     * non-null; otherwise those keys are absent. The subtitle is always added, unlike in
     * openVerificationResult.
     */
    public static void openPayResult(Activity context, boolean verification, String verificationTipTitle,
                                     String verificationTipSubTitle, String memberCardNo, String posCardData) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("verification", verification);
        intent.putExtra("verificationTipTitle", verificationTipTitle);
        if (verification) intent.putExtra("memberCardNo", memberCardNo);
        if (posCardData != null) intent.putExtra("posCardData", posCardData);
        intent.putExtra("verificationTipSubTitle", verificationTipSubTitle);
        context.startActivity(intent);
    }

    /**
     * The three order-detail helpers below all pass the order number under the same key,
     * "orderNo".
     */
    public static void openTRAppointmentDetail(Activity activity, String orderNo) {
        Intent it = new Intent(activity, TRAppointmentDetailActivity.class);
        it.putExtra("orderNo", orderNo);
        activity.startActivity(it);
    }

    public static void openTROrderDetail(Activity activity, String orderNo) {
        Intent it = new Intent(activity, TROrderDetailActivity.class);
        it.putExtra("orderNo", orderNo);
        activity.startActivity(it);
    }

    public static void openTRReceivablesDetail(Activity activity, String orderNo) {
        Intent it = new Intent(activity, TRReceivablesDetailActivity.class);
        it.putExtra("orderNo", orderNo);
        activity.startActivity(it);
    }

    /**
     * The record id goes under "rechargeRecordId" as a long, next to the free-text "remark".
     */
    public static void openTRRechargeDetail(Activity activity, long id, String remark) {
        Intent it = new Intent(activity, TRRechargeDetailActivity.class);
        it.putExtra("rechargeRecordId", id);
        it.putExtra("remark", remark);
        activity.startActivity(it);
    }


    //会员相关
    public static void openMemberScanQr(Activity context) {
        // Request code 12. If this screen runs CtsRequestUtils.searchMember, it finishes with
        // RESULT_OK and a MemberDetailVO extra when a member is found. It also finishes with
        // RESULT_OK, but with no extra, when the user chooses back.
        context.startActivityForResult(new Intent(context, MemberScanQrActivity.class), 12);
    }

    /**
     * The search text is passed unchanged under "searchTxt".
     */
    public static void openSearchMemberResult(Activity context, String searchTxt) {
        Intent i = new Intent(context, SearchMemberResultActivity.class);
        i.putExtra("searchTxt", searchTxt);
        context.startActivity(i);
    }

    /**
     * Both keys are always set, even when one of the values is null.
     */
    public static void openMemberDetail(Activity context, String memberCardNo, String phone) {
        Intent i = new Intent(context, MemberDetailActivity.class);
        i.putExtra("memberCardNo", memberCardNo);
        i.putExtra("phone", phone);
        context.startActivity(i);
    }

    /**
     * The item goes in as a Parcelable or Serializable extra under "item", the same key used by
     * all three detail screens.
     */
    public static void openConsumptionDetails(Activity context, ConsumptionItemVO item){
        Intent i = new Intent(context,ConsumptionDetailsActivity.class);
        i.putExtra("item",item);
        context.startActivity(i);
    }

    public static void openCouponDetails(Activity context, CouponItemVO item){
        Intent i = new Intent(context,CouponDetailsActivity.class);
        i.putExtra("item",item);
        context.startActivity(i);
    }

    public static void openIntegralDetails(Activity context, IntegralItemVO item){
        Intent i = new Intent(context,IntegralDetailsActivity.class);
        i.putExtra("item",item);
        context.startActivity(i);
    }

    /**
     * 赠送积分
     */
    public static void openComplimentaryPoints(Activity activity, String memberCardNo, String memberName, String memberPoints, String level){
        // The level argument is stored under "memberLevel", not under its parameter name. Points
        // are passed as a string, not as a number.
        Intent intent = new Intent(activity, ComplimentaryPointsActivity.class);
        intent.putExtra("memberCardNo",memberCardNo);
        intent.putExtra("memberName",memberName);
        intent.putExtra("memberPoints",memberPoints);
        intent.putExtra("memberLevel",level);
        activity.startActivity(intent);

    }

    /**
     * 会员充值
     */
    public static void openMemberRecharge(Activity activity, String memberCardNo, String memberName, String memberBalance, String level, String phone, String memberPoints){
        // The phone goes under "memberPhone" and the level under "memberLevel". Balance and points
        // are passed as strings in the form the caller already has them.
        Intent intent = new Intent(activity, MemberRechargeActivity.class);
        intent.putExtra("memberCardNo",memberCardNo);
        intent.putExtra("memberName",memberName);
        intent.putExtra("memberBalance",memberBalance);
        intent.putExtra("memberLevel",level);
        intent.putExtra("memberPhone",phone);
        intent.putExtra("memberPoints",memberPoints);
        activity.startActivity(intent);
    }

    /**
     * Unlike openPayResult, the subtitle is sent only when verification is true, and no
     * "posCardData" is ever added. The screen is started for a result with request code 1.
     */
    public static void openVerificationResult(Activity context, boolean verification, String verificationTipTitle,
                                              String verificationTipSubTitle, String memberCardNo) {
        Intent intent = new Intent(context, VerificationResultActivity.class);
        intent.putExtra("verification", verification);
        intent.putExtra("verificationTipTitle", verificationTipTitle);
        if (verification) {
            intent.putExtra("memberCardNo", memberCardNo);
            intent.putExtra("verificationTipSubTitle", verificationTipSubTitle);
        }
        context.startActivityForResult(intent, 1);
    }


}
