/*
 * Gathers static navigation helpers that each build an explicit Intent for one screen, attach any
 * extras under fixed string keys, and start it from the given Activity or Context. Receiving
 * screens must read the same keys, such as data, couponNo, orderNo or gifPackageVO, so renaming a
 * key here needs a matching change on the receiving side. handleEnterType runs the other way. It
 * reads the enterType extra from the current screen's own Intent, forwards or returns that Intent
 * according to its value, and then finishes the current screen.
 */
package com.wellatra.multipleshop.ordermanager.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.multipleshop.crasherdeskop.activity.SearchMemberActivity;
import com.wellatra.multipleshop.destroycoupon.activity.CouponVerificationRecordActivity;
import com.wellatra.multipleshop.destroycoupon.activity.CouponVerificationRecordDetailActivity;
import com.wellatra.multipleshop.destroycoupon.activity.VerificationCouponDetailActivity;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVO;
import com.wellatra.multipleshop.destroyorder.activity.OrderVerificationDetailActivity;
import com.wellatra.multipleshop.destroyorder.activity.VerificationOrderListActivity;
import com.wellatra.multipleshop.destroyorder.activity.VerificationOrderScanQrActivity;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;
import com.wellatra.multipleshop.financialdetail.activity.FinacialRecordActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderListActivity;
import com.wellatra.multipleshop.ordermanager.activity.PackageLogisticsInfoActivity;
import com.wellatra.multipleshop.ordermanager.activity.SearchActivity;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;
import com.wellatra.multipleshop.storesetting.activity.StoreSettingActivity;

import java.util.List;

/**
 * 提供页面跳转
 */
public class MultipShopUtils {
    public static void startOrderVerificationDetail(Activity activity, OrderVerificationVO orderVerificationVO) {
        Intent intent = new Intent(activity, OrderVerificationDetailActivity.class);
        // Both verification detail screens receive their object under the same key, data, so the
        // payload must be a type that Intent extras can hold.
        intent.putExtra("data", orderVerificationVO);
        activity.startActivity(intent);
    }

    public static void startVerificationCouponDetail(Activity activity, CouponVO couponVO) {
        Intent intent = new Intent(activity, VerificationCouponDetailActivity.class);
        intent.putExtra("data", couponVO);
        activity.startActivity(intent);
    }

    /**
     * @param isCouponList 优惠券列表进入
     */
    public static void startVerificationOrderScanQr(Context context, boolean isCouponList) {
        // Targets the same screen as startVerificationOrderScanQrInputCode but sets only
        // isCouponList, so isGoInputCode is absent from this Intent.
        Intent intent = new Intent(context, VerificationOrderScanQrActivity.class);
        intent.putExtra("isCouponList", isCouponList);
        context.startActivity(intent);
    }

    /**
     * @param isGoInputCode 是新增手动录入还是调到扫一扫界面
     */
    public static void startVerificationOrderScanQrInputCode(Context context, boolean isGoInputCode) {
        // Sets only isGoInputCode, so isCouponList is absent from this Intent and the scan screen
        // reads whatever default it uses for a missing flag.
        Intent intent = new Intent(context, VerificationOrderScanQrActivity.class);
        intent.putExtra("isGoInputCode", isGoInputCode);
        context.startActivity(intent);
    }

    /**
     * 优惠券验证记录详情
     */
    public static void startCouponVerificationRecordDetail(Context context, String couponNo) {
        Intent intent = new Intent(context, CouponVerificationRecordDetailActivity.class);
        intent.putExtra("couponNo", couponNo);
        context.startActivity(intent);
    }

    /**
     * 跳转到核销记录
     */
    public static void startVerificationOrderList(Context context) {
        Intent intent = new Intent(context, VerificationOrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到优惠券核销列表
     */
    public static void startCouponVerificationRecord(Context context) {
        Intent intent = new Intent(context, CouponVerificationRecordActivity.class);
        context.startActivity(intent);
    }

    public static void startOrderList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    //跳转到包裹物流详情界面
    public static void startPackageLogisticsInfo(Activity activity,OrderPackageVO gifPackageVO) {
        Intent intent = new Intent(activity, PackageLogisticsInfoActivity.class);
        intent.putExtra("gifPackageVO", gifPackageVO);
        activity.startActivity(intent);
    }

    public static void startSearchMember(Activity activity) {
        Intent intent = new Intent(activity, SearchMemberActivity.class);
        activity.startActivity(intent);
    }

    public static void startFinacialRecord(Activity activity) {
        Intent intent = new Intent(activity, FinacialRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * @param orderVO 订单对象
     * @param status 订单状态
     * @param enterType 进入类型
     */
    public static void startOrderDetail(Activity activity, OrderVO orderVO, String status, String enterType,int position) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // A null order still opens the detail screen, carrying only status, enterType and
        // position. orderNo and id are added only when an order exists.
        if (orderVO != null) {
            intent.putExtra("orderNo", orderVO.getOrderNo());
            List<GoodsVO> goodsVOs = orderVO.getOrderGoodss();
            // openId comes from the first goods entry alone. It is added only when the list has at
            // least one item and that item is non-null; otherwise the extra is left out.
            if(ListUtils.isValidIndex(goodsVOs,0)){
                GoodsVO goodsVO = goodsVOs.get(0);
                if(goodsVO != null){
                    intent.putExtra("openId", goodsVO.getOpenId());
                }
            }
            intent.putExtra("id", orderVO.getId());
        }
        intent.putExtra("status", status);
        intent.putExtra("enterType", enterType);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void startStoreSetting(Activity activity) {
        Intent intent = new Intent(activity, StoreSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 处理enterType
     */
    public static void handleEnterType(BaseActivity activity) {
        // The Intent that opened this screen is retargeted and reused, so every extra it carried,
        // including enterType itself, goes on to the next screen.
        Intent intent = activity.getIntent();
        String enterType = intent.getStringExtra("enterType");
        // The four checks are separate ifs, but enterType can equal only one of the strings, so at
        // most one branch runs. A value matching none of them starts nothing, and the screen just
        // finishes.
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "list")) {
            intent.setClass(activity, OrderListActivity.class);
            activity.startActivity(intent);
        }
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "search")) {
            intent.setClass(activity, SearchActivity.class);
            activity.startActivity(intent);
        }
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "orderDetail")) {
            // For orderDetail nothing is started. Result code 1 with this Intent is handed back to
            // the screen that started this one for a result.
            activity.setResult(1, intent);
        }
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "message")) {
            // The message list screen is addressed by its class-name string instead of a class
            // reference. CLEAR_TOP closes any screens above an existing instance of it in the
            // task, and a CommonMsgVO with a fixed title and message type is attached.
            intent.setClassName(activity, "com.wellatra.message.activity.CommonListActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CommonMsgVO commonMsgVO = new CommonMsgVO();
            commonMsgVO.title = "多门店订单消息";
            commonMsgVO.messagetype = "dmdorder";
            intent.putExtra("commonMsgVO", commonMsgVO);
            activity.startActivity(intent);
        }
        // Runs after whichever branch matched, so the current screen is closed whether or not
        // another screen was started.
        activity.finish();
    }
}
