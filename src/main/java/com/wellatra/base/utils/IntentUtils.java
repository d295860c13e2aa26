/*
 * Central navigation helper: most screens are named by fully qualified class-name strings through
 * createIntent, so this module needs no reference to their classes. Data is passed as intent
 * extras under fixed keys that the target screens must read with the same names and types.
 * DialogActivity is one screen whose int extra "type" picks the content: 1 update, 2 logout, 3
 * print, 4 member, 5 notice and 6 coupon. The trailing methods are aliases that delegate to the
 * routes above them.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.service.DownloadAppService;
import com.wellatra.base.vo.BookCouponVO;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.base.vo.multiplestore.LoginStoreVo;
import com.wellatra.common.utils.SharedPreferencesUtils;

public class IntentUtils {

	/**
	 * Returns an intent with no flags or extras; callers add them and call startActivity.
	 */
	public static Intent createIntent(Context context, String targetActivity) {
		Intent intent = new Intent();
		intent.setClassName(context, targetActivity);
		return intent;
	}

	// Opens the market page without a preferred market package
	public static void dialNoNumber(BaseActivity activity) {
		IntentUtils.rateApp(activity, null);
	}

	/**
	 * ACTION_CALL places the call directly and requires the CALL_PHONE permission; a null or empty
	 * number does nothing.
	 */
	public static void dialPhone(Activity activity, String mobileNum) {
		if (!TextUtils.isEmpty(mobileNum)) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobileNum));
			activity.startActivity(intent);
		}
	}

	/**
	 * Builds a market URI from this app's package name. A non-empty marketPkg restricts the intent
	 * to that store app. If no app can handle it, the exception is caught and a toast is shown.
	 */
	public static void rateApp(BaseActivity activity, String marketPkg) {
		try {
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			if (!TextUtils.isEmpty(marketPkg)) {
				intent.setPackage(marketPkg);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.showToast("没有可用的应用市场,无法评分");
			e.printStackTrace();
		}

	}

	public static void openMainActivity(Activity activity) {
		activity.startActivity(createIntent(activity, "com.wellatra.mcs.activity.MainActivity"));
	}

	/**
	 * The DialogActivity launchers add NEW_TASK because they accept any Context, and starting an
	 * activity from outside an Activity requires it. SINGLE_TOP reuses an instance already on top
	 * instead of stacking a second one.
	 */
	public static void openUpdateDialog(Context context, UpdateVO updateVO) {
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.putExtra("updateVO", updateVO);
		i.putExtra("type", 1);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Loads the URL in WebViewActivity with load_type true and an empty title.
	 */
	public static void openWebUrl(Activity activity, String url) {
		startWebView(activity, url, true, "");
	}

	/**
	 * Does nothing for a null or empty URL.
	 */
	public static void startWebView(Activity activity, String url, boolean isLoadUrl, String title) {
		if (TextUtils.isEmpty(url)) return;

		activity.startActivity(createIntent(activity, "com.wellatra.mcs.activity.WebViewActivity").putExtra("load_url", url).putExtra("load_type", isLoadUrl).putExtra("title", title));
	}

	public static void openPrintDialog(Context context, String printStr) {
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.putExtra("printStr", printStr);
		i.putExtra("type", 3);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static void openNoticeDialog(Context context, String notice, String cancelTxt) {
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.putExtra("type", 5);
		i.putExtra("notice", notice);
		i.putExtra("cancelTxt", cancelTxt);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * The extra keys keep the parameters' spelling, so the target must read "menberName" and the
	 * others exactly as written.
	 */
	public static void openMemberDialog(Context context, String printStr, String menberName, String menberLevel, String menberBalabce,
			String menberPoints) {
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.putExtra("menberName", menberName);
		i.putExtra("menberLevel", menberLevel);
		i.putExtra("menberBalabce", menberBalabce);
		i.putExtra("menberPoints", menberPoints);
		i.putExtra("printStr", printStr);
		i.putExtra("type", 4);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static void openCouponPrintDialog(Context context,PrintCouponVO  vo) {
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.putExtra("vo", vo);
		i.putExtra("type", 6);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static void openLogin(Activity activity) {
		activity.startActivity(createIntent(activity, "com.wellatra.user.activity.LoginActivity"));
	}

	public static void openCommonMessageList(Activity activity) {
		activity.startActivity(createIntent(activity, "com.wellatra.message.activity.CommonMsgListActivity"));
	}

	/**
	 * Clears isClickHomeKeyUpdate before the download service starts, and silently does nothing
	 * when activity or URL is null.
	 */
	public static void startDownloadService(Activity activity, String downloadUrl) {
		if (null == activity || null == downloadUrl) return; 
		
		MCSApplication.getInstance().isClickHomeKeyUpdate = false;
		Intent intent = new Intent(activity, DownloadAppService.class);
		intent.putExtra("url", downloadUrl);
		intent.putExtra("id", 10001);
		intent.putExtra("name", "微客服");
		activity.startService(intent);
	}

	public static void openUpdateDetail(Activity activity,boolean isDownLoading,boolean isHasNewVersion) {
		activity.startActivity(createIntent(activity, "com.wellatra.user.activity.UpdateDetailActivity").putExtra("isDownLoading", isDownLoading).putExtra("isHasNewVersion", isHasNewVersion));
	}

	public static Intent createMemberOrderIntent(Activity activity) {
		return createIntent(activity, "com.wellatra.shopbusiness.activity.MemberOrderActivity");
	}

	public static void openMaintainRightsSearch(Activity activity) {
		activity.startActivity(createIntent(activity, "com.wellatra.shopbusiness.activity.MaintainRightsSearcherActivity"));
	}

	public static void openPhotoView(Activity activity, String path) {
		activity.startActivity(createIntent(activity, "com.wellatra.mcs.activity.PhotoViewActivity")
				.putExtra("intent_path",path));
	}

	public static void openBookVerRecord(Activity activity) {
		Intent intent = createIntent(activity,"com.wellatra.apply.activity.BookVerRecordActivity");
		activity.startActivity(intent);
	}

	public static void openPassWordVerification(Activity activity) {
		activity.startActivity(createIntent(activity,"com.wellatra.customertoshop.activity.custoshop.PassWordVerificationActivity")
				.putExtra("activity","VerificationBookActivity"));
	}

	/**
	 * Both book detail screens receive the order number under the key "orderId".
	 */
	public static void openBookDetails(Activity context, String lookOrderNo) {
		Intent i = createIntent(context, "com.wellatra.apply.activity.BookDetailsActivity");
		i.putExtra("orderId", lookOrderNo);
		context.startActivity(i);
	}

	public static void openBookOrderDetail(Activity activity, String lookOrderNo) {
		Intent intent = IntentUtils.createIntent(activity, "com.wellatra.apply.activity.BookOrderDetailActivity");
		intent.putExtra("orderId", lookOrderNo);
		activity.startActivity(intent);
	}

	/**
	 *  预约详情
	 * @param activity
	 * @param verificationRecrodVO
	 */
	public static void openVerificationDetail(Activity activity, VerificationRecordVO verificationRecrodVO) {
		// Here "type" is a localized string resource, not the int code used for DialogActivity.
		Intent intent = IntentUtils.createIntent(activity, "com.wellatra.customertoshop.activity.custoshop.VerificationDetailActivity");
		intent.putExtra("verificationRecrodVO", verificationRecrodVO);
		intent.putExtra("type", activity.getResources().getString(R.string.text_appointment_name));
		activity.startActivity(intent);
	}

	public static void openVerDetail(Activity activity,BookCouponVO vo){
		Intent intent = IntentUtils.createIntent(activity, "com.wellatra.apply.activity.VerDetailActivity");
		intent.putExtra("data", vo);
		activity.startActivity(intent);
	}
	
	public static void openReceivablesDetail(Activity activity, String orderNo) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.wellatra.customertoshop.activity.custoshop.TRReceivablesDetailActivity");
		intent.putExtra("orderNo", orderNo);
		activity.startActivity(intent);
	}

	/**
	 * rechargeId is put as a long, so the target must read it with getLongExtra.
	 */
	public static void openRechargeDetail(Activity activity, long rechargeId, String remark) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.wellatra.customertoshop.activity.custoshop.TRRechargeDetailActivity");
		intent.putExtra("rechargeRecordId", rechargeId);
		intent.putExtra("remark", remark);
		activity.startActivity(intent);
	}

	public static void openOrderDetail(Activity activity, String orderNo) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.wellatra.customertoshop.activity.custoshop.TROrderDetailActivity");
		intent.putExtra("orderNo", orderNo);
		activity.startActivity(intent);
	}

	public static void openAppointmentDetail(Activity activity, String orderNo) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.wellatra.customertoshop.activity.custoshop.TRAppointmentDetailActivity");
		intent.putExtra("orderNo", orderNo);
		activity.startActivity(intent);
	}
	
	public static void openCrasherDesk(Activity activity) {
		openCrasherDeskWithMember(activity, null);
	}
	
	/**
	 * CLEAR_TOP finishes any activities above an existing CrasherDeskActivity in the task and
	 * brings it forward. The member extra is added only when a member is given.
	 */
	public static void openCrasherDeskWithMember(Activity activity, MemberDetailVO member) {
		Intent it = createIntent(activity, "com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity");
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		if (member != null) {
			it.putExtra("MemberDetailVO", member);
		}
		activity.startActivity(it);
	}

	public static void openShopSearch(Activity activity, int shopSearchTypeProductMaintainRights) {
		Intent intent = createIntent(activity, "com.wellatra.shopbusiness.activity.ShopSearchActivity");
		intent.putExtra("type", shopSearchTypeProductMaintainRights);
		activity.startActivity(intent);
	}

	/**
	 * The result comes back to the caller's onActivityResult under requestCode. amrNo is sent
	 * under "rrNo" and type under "refuseType".
	 */
	public static void openMaintainRightsAlter(Activity activity, String amrNo,String type, int requestCode) {
		Intent intent = createIntent(activity,"com.wellatra.shopbusiness.activity.MaintainRightsAlterActivity");
		intent.putExtra("rrNo",amrNo);
		intent.putExtra("refuseType", type);
		activity.startActivityForResult(intent,requestCode);
	}

	public static void startActivityOf(Activity activity, Class targetClass) {
		Intent i = new Intent(activity, targetClass);
		activity.startActivity(i);
	}

	/**
	 * Does nothing for a null context or while the preference flag set by the logout dialog is
	 * true, so repeated triggers open one dialog.
	 */
	public static void showLogoutDialog(Context context,String description) {
		if(context == null)
			return;
		boolean isForbid = SharedPreferencesUtils.getBoolean(context, "key_is_show_logout_dialog");
		if(isForbid)
			return;
		LogUtils.logInfo("IntentUtils", "context:" + context + ":"+"description:" + description);
		Intent i = createIntent(context, "com.wellatra.mcs.activity.DialogActivity");
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("description", description);
		i.putExtra("type", 2);
		context.startActivity(i);
	}

	public static void openFxMain(Activity activity) {
		Intent intent = createIntent(activity,"com.wellatra.businessdistribution.verification.activity.FxMainActivity");
		activity.startActivity(intent);
	}

	public static void openDistributionChoose(Activity activity) {
		Intent intent = createIntent(activity,"com.wellatra.user.activity.DistributionChooseActivity");
		activity.startActivity(intent);
	}

	/**
	 * The store is stored under the key "chooseedStore", spelled as written, which the target must
	 * match.
	 */
	public static void openMultiStoreMain(Activity activity, LoginStoreVo choosedStore) {
		Intent intent = createIntent(activity,"com.wellatra.multipleshop.activity.MultiStoreMainActivity");
		intent.putExtra("chooseedStore",choosedStore);
		activity.startActivity(intent);
	}

	/**
	 * orderId is sent under the key "orderNo".
	 */
	public static void openFinancialDetail(Activity activity, String orderId) {
		Intent intent = createIntent(activity, "com.wellatra.multipleshop.financialdetail.activity.FinacialDetailActivity");
		intent.putExtra("orderNo",orderId);
		activity.startActivity(intent);
	}

	/**
	 * Keeps dialPhone's behaviour: an empty number does nothing.
	 */
	public static void callPhone(Activity activity, String mobileNum) {
		dialPhone(activity, mobileNum);
	}

	// Names the customer-shop screens use for the routes above.
	public static void openSearch(Activity activity, int type) {
		openShopSearch(activity, type);
	}

	public static void startWebActivity(Activity activity, String url) {
		openWebUrl(activity, url);
	}

	/**
	 * Starts MainActivity with no flags set.
	 */
	public static void backToMain(Activity activity) {
		openMainActivity(activity);
	}

	public static void startCashierDeskActivity(Activity activity) {
		openCrasherDesk(activity);
	}

	public static void openVerificationRecordDetail(Activity activity, VerificationRecordVO verificationRecrodVO) {
		openVerificationDetail(activity, verificationRecrodVO);
	}

	public static void startBookVerificationRecordActivity(Activity activity) {
		openBookVerRecord(activity);
	}

	public static void startBookCouponDetailActivity(Activity activity, BookCouponVO vo) {
		openVerDetail(activity, vo);
	}
}
