/*
 * Shows the details of one recharge record and, when WeiPosUtils.isWeiPos() is true, lets the user
 * print merchant or customer receipts for it. onCreate reads a record id and a remark from the
 * launching intent. It shows the empty state for id 0, otherwise it calls loadRechargeDetail,
 * whose parser turns the JSON reply into a RechargeRecordDetailVO. On success showDetail stores
 * that object in rechargeDetail, fills the cells and the amount, and switches to the content
 * state. The print handlers read rechargeDetail, so they do nothing until a load has succeeded.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.WeiPosHelper;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.custoshop.RechargeRecordDetailVO;
import com.wellatra.mcs.vo.custoshop.RechargeRecordDetailVONew;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录详情
 */

public class TRRechargeDetailActivity extends BaseActivity {

	/**
	 * ButterKnife.bind in onCreate fills these fields. They must stay non-private so the binder
	 * can assign them.
	 */
	@Bind(R.id.celllayout_recharge_member_name) CellLayout mCellLayoutMemberName;
	@Bind(R.id.celllayout_recharge_member_cardno) CellLayout mCellLayoutMemberCardNO;
	@Bind(R.id.celllayout_recharge_phone) CellLayout mCellLayoutPhone;
	@Bind(R.id.celllayout_recharge_store) CellLayout mCellLayoutRechargeStore;
	@Bind(R.id.celllayout_recharge_operator) CellLayout mCellLayoutOperator;
	@Bind(R.id.celllayout_recharge_remark) CellLayout mCellLayoutRemark;
	@Bind(R.id.celllayout_recharge_date) CellLayout mCellLayoutRechargeDate;

	@Bind(R.id.textview_title_top) TextView mTextViewTitle;
	@Bind(R.id.textview_title_bottom) TextView mTextViewAmount;
	@Bind(R.id.ll_bottom) LinearLayout mLlBottom;

	private View printLayout;//打印详情布局
	private TextView cancelPrintText;//取消打印按钮
	/**
	 * The remark comes from the caller's intent, not from the loaded record. showDetail hides the
	 * remark cell when StringUtils.isEmptyText reports it empty.
	 */
	private String remark;

	/**
	 * Stays null until a load succeeds. Both print handlers check it before building a receipt.
	 */
	private RechargeRecordDetailVO rechargeDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record_recharge_detail);
		// Binding must follow setContentView, because the views are looked up in the layout just
		// set. It must also precede setupNaviBar, which reads mLlBottom.
		ButterKnife.bind(this);
		setupNaviBar();
		// 0 is both the default when the extra is absent and the value treated as no record.
		long rechargeRecordId = this.getIntent().getLongExtra("rechargeRecordId",0);
		remark = this.getIntent().getStringExtra("remark");

		if (rechargeRecordId == 0) {
			mStatusLayoutHelper.showEmpty();
		} else {
			mStatusLayoutHelper.showLoading();
			loadRechargeDetail(rechargeRecordId);
		}
	}

	private void setupNaviBar() {
		mNaviBarHelper.init();
		mNaviBarHelper.setTitleText(getResString(R.string.text_trade_record_recharge_detail));
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		// The bottom bar holds the print button and is shown only on a WeiPos device, so print can
		// only be reached there.
		mLlBottom.setVisibility(WeiPosUtils.isWeiPos() ? View.VISIBLE : View.GONE);
	}


	/**
	 * 点击打印按钮显示打印详情
	 */
	@OnClick(R.id.textview_print) public void print() {
		// The ViewStub is inflated once, on the first tap. After inflation the stub leaves the
		// view tree and cannot be found again, so later taps reuse printLayout.
		if (printLayout == null) {
			ViewStub printVs = (ViewStub) findViewById(R.id.viewstub_print);
			printLayout = printVs.inflate();
			cancelPrintText = (TextView) printLayout.findViewById(R.id.textview_cancel_print);
			cancelPrintText.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					printLayout.setVisibility(View.GONE);
				}
			});
			// The merchant and customer buttons are found through the activity rather than through
			// printLayout. This works because the inflated layout is now part of the activity's
			// view tree.
			findViewById(R.id.textview_print_merchant_stub).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap before the detail loads does nothing and gives the user no message.
					if (rechargeDetail != null) {
						WeiPosHelper.printRechargeMerchantReceipt(buildRechargeVO(), "", rechargeDetail.getName(),
								"", "", "");
					}
				}
			});
			findViewById(R.id.textview_print_customer_stub).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rechargeDetail != null) {
						WeiPosHelper.printRechargeCustomerReceipt(buildRechargeVO(), rechargeDetail.getName(), "",
								"", "");
					}
				}
			});
		}
		// After the cancel button hides the panel, the next print tap shows it again.
		if (printLayout.getVisibility() == View.GONE) {
			printLayout.setVisibility(View.VISIBLE);
		}
	}

	public void loadRechargeDetail(long rechargeRecordId) {
		HashMap<String,Object> paramsMap = new HashMap<>();
		// The account id is taken from the application's current user info, so that info must be
		// present before this runs.
		paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		paramsMap.put("id", rechargeRecordId);
		HttpProxy.newBuilder(this)
				 .setUrl("kldTradingRecordService/API/getRechargeLog")
				 .setParams(paramsMap)
				 .setParser(new OkJsonParser<ShopVO<RechargeRecordDetailVO>>() {
			 @Override
			 public void onSuccess(ShopVO<RechargeRecordDetailVO> response, int requestCode) {
				 LogUtils.debug("onSuccess===充值记录详情==","onParseData==================="+response+":"+Thread.currentThread().getId());
				 // A 200 code and a parsed data object are both needed. A 200 reply whose data was
				 // missing or unparsable still ends in the empty state.
				 if(response.getCode() == 200  && response.getData() != null) {
					 showDetail(response.getData());
				 } else {
					 mStatusLayoutHelper.showEmpty();
				 }
			 }

			 @Override
			 public void onFailure(String result, int requestCode) {
				 LogUtils.debug("onFailure===充值记录详情==","onParseData==================="+result+":"+Thread.currentThread().getId());
				 mStatusLayoutHelper.showEmpty();
			 }

			 @Override
			 public ShopVO<RechargeRecordDetailVO> parseResponse(String responseString) {

				 LogUtils.debug("onParseData===充值记录详情==","onParseData==================="+responseString+":"+Thread.currentThread().getId());
				 // This ShopVO is returned even for an empty reply or a non-200 code. Its data is
				 // then left null, so onSuccess falls through to the empty state.
				 ShopVO<RechargeRecordDetailVO> shopVO = new ShopVO<>();

				 if (!StringUtils.isEmptyText(responseString)) {
					 // shopVO.parse fills the envelope fields such as the code. The data object is
					 // parsed separately below with Gson into the concrete RechargeRecordDetailVO
					 // type.
					 shopVO.parse(responseString);
					 if(shopVO.getCode() == 200){
						 try {
							// optJSONObject returns null when "data" is absent or not an object,
							// which leaves data unset.
							JSONObject dataJosnObject = new JSONObject(responseString).optJSONObject("data");
							if (dataJosnObject != null) {
								Gson gson = new Gson();
								shopVO.setData(
										gson.fromJson(dataJosnObject.toString(), RechargeRecordDetailVO.class));
							}
						} catch (JSONException e) {
							// A malformed body is only logged here. The returned ShopVO has no
							// data, so the screen shows empty.
							e.printStackTrace();
						}
					 }
				 }
				 return shopVO;
			 }
		 }).execute();
	}

	private void showDetail(RechargeRecordDetailVO rechargeRecordDetailVO){
		rechargeDetail = rechargeRecordDetailVO;
		setCellContent(mCellLayoutMemberName,rechargeRecordDetailVO.getName());
		setCellContent(mCellLayoutMemberCardNO,rechargeRecordDetailVO.getMemberCardNo());
		setCellContent(mCellLayoutPhone,rechargeRecordDetailVO.getPhone());
		setCellContent(mCellLayoutRechargeStore,rechargeRecordDetailVO.getStoreName());
		setCellContent(mCellLayoutOperator,rechargeRecordDetailVO.getOperator());
		setCellContent(mCellLayoutRemark,remark);
		setCellContent(mCellLayoutRechargeDate,rechargeRecordDetailVO.getTime());

		mTextViewTitle.setText(getResString(R.string.text_trade_record_recharge_detail_title));
		showAmount(rechargeRecordDetailVO);

		mStatusLayoutHelper.showContent();
	}

	private void setCellContent(CellLayout cellLayout,String content) {
		// An empty value hides the whole cell instead of showing a blank row. Nothing here makes a
		// hidden cell visible again.
		if (StringUtils.isEmptyText(content)) {
			cellLayout.setVisibility(View.GONE);
		}else {
			cellLayout.setCenterText(content);
		}
	}

	private void showAmount(RechargeRecordDetailVO rechargeRecordDetailVO) {
		// getAmount() is dereferenced here and in buildRechargeVO, so it must be non-null. The
		// text_money resource formats the amount into the full string.
		String rechargeAmountInfo =
				getResources().getString(R.string.text_money, rechargeRecordDetailVO.getAmount().toString());
		// Each string in this array is restyled inside rechargeAmountInfo with the size at the
		// same index, so the currency sign and the number get different font sizes. The boolean
		// array passes one flag per entry.
		String[] updateStyleTextArray = { "¥", rechargeRecordDetailVO.getAmount().toString() };
		int[] updateStyleTextSizeArray = { getResources().getDimensionPixelSize(R.dimen.font_size_fifteen),
				getResources().getDimensionPixelSize(R.dimen.font_size_level_twelve) };
		CharSequence sequence =
				SpannableStringBuilderUtils.buildSpannableTexts(rechargeAmountInfo, updateStyleTextArray, null,
						updateStyleTextSizeArray, new boolean[] { true, true });
		// A null result from the builder leaves the amount text blank instead of passing null.
		mTextViewAmount.setText(sequence == null ? "" : sequence);
	}

	/**
	 * Converts the loaded record into the object the receipt print helpers take. Both callers
	 * check that rechargeDetail is non-null first.
	 */
	private RechargeRecordDetailVONew buildRechargeVO() {
		RechargeRecordDetailVONew rrDetailNewVo = new RechargeRecordDetailVONew();
		String storeName = rechargeDetail.getStoreName();
		if (StringUtils.isEmptyText(storeName)) {
			// A record with no store prints the "un-associated store" label instead of a blank.
			storeName = getResString(R.string.text_un_associated_store);
		}
		rrDetailNewVo.storeName = storeName;
		rrDetailNewVo.amount = rechargeDetail.getAmount().doubleValue();
		rrDetailNewVo.time = rechargeDetail.getTime();
		// The card URL is optional. A missing card info object gives an empty string.
		rrDetailNewVo.cardUrl =
				rechargeDetail.getKldMemberCardUrlInfo() == null ? "" : rechargeDetail
						.getKldMemberCardUrlInfo().getCardUrl();
		rrDetailNewVo.operator = rechargeDetail.getOperator();
		return rrDetailNewVo;
	}
}
