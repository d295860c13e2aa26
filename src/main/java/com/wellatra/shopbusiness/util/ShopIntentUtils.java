/*
 * Builds explicit intents for the shop-business screens and starts them from the caller's Activity
 * or Context. Identifiers and value objects travel as extras under fixed keys that the target
 * screens read back. Most methods start the screen and return; openMaintainRightsAlter and
 * openAddressRefundGoods use startActivityForResult, so the caller's onActivityResult receives the
 * outcome under the given request code. routeByEnterType works the other way round: it takes the
 * intent that started the current activity, points it at the screen named by its enterType extra,
 * and finishes the current activity.
 */
package com.wellatra.shopbusiness.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.shopbusiness.activity.AccountChartActivity;
import com.wellatra.shopbusiness.activity.AddressRefundGoodsActivity;
import com.wellatra.shopbusiness.activity.CloseOrderScanQrActivity;
import com.wellatra.shopbusiness.activity.CouponVerificationRecordActivity;
import com.wellatra.shopbusiness.activity.CouponVerificationRecordDetailActivity;
import com.wellatra.shopbusiness.activity.DataDetailActivity;
import com.wellatra.shopbusiness.activity.EverydayFlowAnalysesActivity;
import com.wellatra.shopbusiness.activity.EverydayInteractionDetailActivity;
import com.wellatra.shopbusiness.activity.FlowAnalysesChildActivity;
import com.wellatra.shopbusiness.activity.FlowChartActivity;
import com.wellatra.shopbusiness.activity.MaintainRightsActivity;
import com.wellatra.shopbusiness.activity.MaintainRightsAlterActivity;
import com.wellatra.shopbusiness.activity.MaintainRightsDetailActivity;
import com.wellatra.shopbusiness.activity.MemberOrderActivity;
import com.wellatra.shopbusiness.activity.OrderChartActivity;
import com.wellatra.shopbusiness.activity.OrderVerificationActivity;
import com.wellatra.shopbusiness.activity.PackageLogisticsInfoActivity;
import com.wellatra.shopbusiness.activity.RevenueChartActivity;
import com.wellatra.shopbusiness.activity.SelfCloseOrderActivity;
import com.wellatra.shopbusiness.activity.ShopOrderActivity;
import com.wellatra.shopbusiness.activity.ShopSearchActivity;
import com.wellatra.shopbusiness.activity.VerificationCouponDetailActivity;
import com.wellatra.shopbusiness.vo.AddressRefundGoodsVO;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;
import com.wellatra.shopbusiness.vo.ShopCouponVO;

import java.util.ArrayList;

/**
 * 店铺业务页面跳转工具类
 */
public class ShopIntentUtils {

	public static void openSelfCloseOrder(Activity activity) {
		Intent intent = new Intent(activity, SelfCloseOrderActivity.class);
		activity.startActivity(intent);
	}

	public static void openMaintainRights(Activity activity) {
		Intent intent = new Intent(activity, MaintainRightsActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The id travels as a String extra, so the target must read it with getStringExtra. The
	 * request code comes back to the caller with the result.
	 */
	public static void openMaintainRightsAlter(Activity activity, int requestCode,String id) {
		Intent intent = new Intent(activity, MaintainRightsAlterActivity.class);
		intent.putExtra("id",id);
		activity.startActivityForResult(intent,requestCode);
	}

	public static void openCouponVerificationRecord(Activity activity) {
		Intent intent = new Intent(activity, CouponVerificationRecordActivity.class);
		activity.startActivity(intent);
	}

	/** 扫码页面
	 * @param isGoInputCode 是否进入输入验证码页面
	 */
	public static void openCloseOrderScanQr(Activity activity, boolean isGoInputCode) {
		// The scanner screen reads isGoInputCode under this key. openCloseOrderScanQrFromList
		// opens the same screen with the isCouponList key instead.
		Intent intent = new Intent(activity, CloseOrderScanQrActivity.class);
		intent.putExtra("isGoInputCode",isGoInputCode);//进入输入验证码页面 直接进入

		activity.startActivity(intent);
	}

	public static void openAddressRefundGoods(Activity activity, int requestCode, ArrayList<AddressRefundGoodsVO> addressRefundGoodsVOs, long addressId) {
		Intent intent = new Intent(activity, AddressRefundGoodsActivity.class);
		// An ArrayList resolves to the Serializable overload of putExtra, so every element must be
		// serializable when the intent is delivered.
		intent.putExtra("AddressRefundGoodsVOs", addressRefundGoodsVOs);
		intent.putExtra("addressId", addressId);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openEverydayInteractionDetail(Activity activity, int requestCode,String date) {
		Intent intent = new Intent(activity, EverydayInteractionDetailActivity.class);
		// setFlags replaces any existing flags with CLEAR_TOP. If this screen is already in the
		// task, the activities above it are closed and it comes to the front. The requestCode
		// parameter is only stored as the requestType extra, and no result is requested.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("requestType",requestCode);
		intent.putExtra("date",date);

		activity.startActivity(intent);
	}

	public static void openVerificationCouponDetail(Activity activity, ShopCouponVO vo) {
		Intent intent = new Intent(activity, VerificationCouponDetailActivity.class);
		intent.putExtra("data",vo);
		activity.startActivity(intent);
	}

	public static void openOrderVerification(Activity activity, OrderVerificationVO orderVerificationVO) {
		Intent intent = new Intent(activity, OrderVerificationActivity.class);
		intent.putExtra("data",orderVerificationVO);
		activity.startActivity(intent);
	}

	/**
	 * This method starts from a plain Context and adds no task flag, so callers pass an Activity
	 * context.
	 */
	public static void openCouponVerificationRecordDetail(Context context, String couponNo) {
		Intent intent = new Intent(context, CouponVerificationRecordDetailActivity.class);
		intent.putExtra("couponNo",couponNo);
		context.startActivity(intent);
	}

	/**
	 * 扫码页面
	 * @param context
	 * @param isCouponList  是否来自我的卡券列表
	 */
	public static void openCloseOrderScanQrFromList(Context context, boolean isCouponList) {
		Intent intent = new Intent(context, CloseOrderScanQrActivity.class);
		intent.putExtra("isCouponList", isCouponList);
		context.startActivity(intent);
	}

	/**
	 * 按 enterType 返回来源页面（订单列表、会员订单、搜索、订单详情、消息列表）
	 * @param activity
	 */
	public static void routeByEnterType(BaseActivity activity) {
		// The incoming intent is retargeted instead of building a new one, so every extra the
		// current screen received, enterType included, is forwarded to the next screen.
		Intent doIntent = activity.getIntent();
		String enterType = doIntent.getStringExtra("enterType");

		// The five checks are separate ifs, but enterType can equal only one value, so at most one
		// branch runs. A null, empty or unknown value runs none of them, and the method just
		// finishes.
		if ((!StringUtils.isEmpty(enterType)) && StringUtils.isEqual(enterType, "list")) {
			doIntent.setClass(activity, ShopOrderActivity.class);
			activity.startActivity(doIntent);
		}

		if ((!StringUtils.isEmpty(enterType)) && StringUtils.isEqual(enterType, "member")) {
			doIntent.setClass(activity, MemberOrderActivity.class);
			activity.startActivity(doIntent);
		}
		if ((!StringUtils.isEmpty(enterType)) && StringUtils.isEqual(enterType, "search")) {
			doIntent.setClass(activity, ShopSearchActivity.class);
			activity.startActivity(doIntent);
		}
		if ((!StringUtils.isEmpty(enterType)) && StringUtils.isEqual(enterType, "orderDetail")) {
			// For orderDetail no screen is started. Result code 1 and the same intent go back to
			// the caller, and the result is set before the finish below because Android delivers
			// it when the activity finishes.
			activity.setResult(1,doIntent);
		}

		if ((!StringUtils.isEmpty(enterType)) && StringUtils.isEqual(enterType, "message")) {//from 消息中心
			//跳转到消息中心
			doIntent.setClassName(activity, "com.wellatra.message.activity.CommonListActivity");
			doIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CommonMsgVO commonMsgVO = new CommonMsgVO();
			commonMsgVO.title = "旺铺订单消息";
			commonMsgVO.messagetype = "wporder";
			doIntent.putExtra("commonMsgVO", commonMsgVO);
			activity.startActivity(doIntent);
		}


		// Runs whichever branch matched, including none, so the current screen always closes.
		activity.finish();

	}

	/**
	 * As in openEverydayInteractionDetail, requestCode is only passed along as the requestType
	 * extra. Here no flags are set, so a new instance is always stacked.
	 */
	public static void openEverydayFlowAnalyses(Activity activity, int requestCode, String date) {
		Intent intent = new Intent(activity, EverydayFlowAnalysesActivity.class);
		intent.putExtra("requestType",requestCode);
		intent.putExtra("date",date);
		activity.startActivity(intent);
	}

	public static void openFlowAnalysesChild(Activity activity, int analysesType) {
		Intent intent = new Intent(activity, FlowAnalysesChildActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("analysesType",analysesType);
		activity.startActivity(intent);
	}

	public static void openRevenueChart(Activity activity) {
		Intent intent = new Intent(activity, RevenueChartActivity.class);
		activity.startActivity(intent);
	}

	public static void openOrderChart(Activity activity) {
		Intent intent = new Intent(activity, OrderChartActivity.class);
		activity.startActivity(intent);
	}

	public static void openAccountChart(Activity activity) {
		Intent intent = new Intent(activity, AccountChartActivity.class);
		activity.startActivity(intent);
	}

	public static void openFlowChart(Activity activity) {
		Intent intent = new Intent(activity, FlowChartActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 打开数据详情页面
	 * @param ctx
	 * @param memberId
	 */
	public static void openDataDetail(Context ctx, long memberId, String dataDate) {
		Intent intent = new Intent(ctx,DataDetailActivity.class);
		// memberId is stored under the key "aId", so the data detail screen has to read it under
		// that name.
		intent.putExtra("aId",memberId);
		intent.putExtra("date", dataDate);
		ctx.startActivity(intent);
	}

	public static void openPackageLogisticsInfo(Activity activity, GifPackageVO gifPackageVO) {

		Intent intent = new Intent(activity, PackageLogisticsInfoActivity.class);
		intent.putExtra("gifPackageVO",gifPackageVO);
		activity.startActivity(intent);
	}


    /**
     * 打开维权详情页面
     *
     * @param mContext 获得Intent的上下文
     * @param id       维权单id，-1 时不传入
     * @param orderDetailId 订单详情id，-1 时不传入
     *
     */
    public static void openMaintainRightsDetail(final Activity mContext, long id, long orderDetailId) {
        Intent intent = new Intent(mContext, MaintainRightsDetailActivity.class);
        // -1 stands for "absent", and the extra is then left out. The detail screen finds no key
        // and falls back on the default it passes to getLongExtra.
        if (id != -1) {
            intent.putExtra("id", id);
        }
        if (orderDetailId != -1) {
            intent.putExtra("orderDetailId", orderDetailId);
        }

        mContext.startActivity(intent);
	}

}
