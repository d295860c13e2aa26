/*
 * Shows the details of one consumption record passed as the Serializable "item" intent extra.
 * onCreate binds every view first and then calls populateDetails, which writes into those views,
 * so it must come last. Each optional row is hidden when its value is empty, the literal string
 * "null", or zero. Otherwise that row shows the value, with a "¥" prefix for money.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.ConsumptionItemVO;

public class ConsumptionDetailsActivity extends BaseActivity {
	/** 实收金额 */
	private TextView realAmountView;
	/** 消费总金额 */
	private TextView totalAmountView;
	/** 会员折扣 */
	private TextView discountView;
	/** 优惠券使用 */
	private TextView couponUseView;
	/** 优惠券SN号 */
	private TextView snView;
	/** 储值卡扣款 */
	private TextView balanceView;
	/** 消费积分 */
	private TextView integralView;
	/** 支付方式 */
	private TextView paymentView;
	/** 所属门店 */
	private TextView storeView;
	/** 营业员工 */
	private TextView operatorView;
	/** 消费时间 */
	private TextView timeView;
	/** 代金券 */
	private TextView cashTicketView;
	/**
	 * The row containers that populateDetails hides when their value is missing.
	 */
	private RelativeLayout useLayout;
	private RelativeLayout snLayout;
	private RelativeLayout balanceLayout;
	private RelativeLayout integralLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout storeLayout;
	private RelativeLayout operatorLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout cashTicketLayout;
	private ConsumptionItemVO item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_details);
		// When the extra is absent, item is null and populateDetails throws.
		item = (ConsumptionItemVO) getIntent().getSerializableExtra("item");
		mNaviBarHelper.setTitle("消费详情");
		useLayout = (RelativeLayout) this.findViewById(R.id.use);
		snLayout = (RelativeLayout) this.findViewById(R.id.sn);
		balanceLayout = (RelativeLayout) this.findViewById(R.id.balance);
		integralLayout = (RelativeLayout) this.findViewById(R.id.integral);
		typeLayout = (RelativeLayout) this.findViewById(R.id.type);
		storeLayout = (RelativeLayout) this.findViewById(R.id.store);
		operatorLayout = (RelativeLayout) this.findViewById(R.id.who);
		timeLayout = (RelativeLayout) this.findViewById(R.id.istime);

		realAmountView = (TextView) this
				.findViewById(R.id.tv_consumption_real);
		totalAmountView = (TextView) this
				.findViewById(R.id.tv_consumption_total);
		discountView = (TextView) this.findViewById(R.id.tv_membership_discount);
		couponUseView = (TextView) this.findViewById(R.id.tv_preferential_use);
		snView = (TextView) this.findViewById(R.id.tv_preferential_sn);
		balanceView = (TextView) this.findViewById(R.id.tv_net_balance);
		integralView = (TextView) this.findViewById(R.id.tv_consumption_integral);
		paymentView = (TextView) this.findViewById(R.id.tv_payment_method);
		storeView = (TextView) this.findViewById(R.id.tv_consumption_store);
		operatorView = (TextView) this.findViewById(R.id.tv_operator);
		timeView = (TextView) this.findViewById(R.id.tv_consumption_time);
		cashTicketLayout = (RelativeLayout) this.findViewById(R.id.cashTicket);
		cashTicketView = (TextView) this.findViewById(R.id.mCashTicketSale);
		populateDetails();
	}

	/** 填充详情数据 */
	public void populateDetails() {

		String amountText = "¥" + item.realAmount;
		SpannableStringBuilder style = new SpannableStringBuilder(amountText);
		// The span covers indices 0 to 1, which is only the "¥". For realAmount 12.5 the text is
		// "¥12.5", and only the sign is set to 15sp while the digits keep the TextView's size.
		style.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 15)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		realAmountView.setText(style);
		totalAmountView.setText("¥" + item.totalAmount);
		// discount is on a 100 scale and exactly 100.0 means no discount. Otherwise it is divided
		// by 10 for the "折" form: with discount 85 and level name "VIP", the text is "VIP 8.5折".
		if (item.discount == 100.0) {
			discountView.setText("未参与折扣");
		} else {
			discountView.setText(item.levelName + " " + item.discount / 10.0 + "折");
		}
		couponUseView.setText(item.couponDes);
		// The text "null" is treated like an empty value, so the SN row is hidden in both cases.
		if (TextUtils.isEmpty(item.SNNo) || item.SNNo.equals("null")) {
			snLayout.setVisibility(View.GONE);
		}else {
			snView.setText(item.SNNo);
		}
		// Zero hides the row; any other value, including a negative one, is shown.
		if (item.blancheAmount == 0) {
			balanceLayout.setVisibility(View.GONE);
		}else {
			balanceView.setText("¥" + item.blancheAmount);
		}
		if (item.usePoints == 0) {
			integralLayout.setVisibility(View.GONE);
		}else {
			integralView.setText("" + item.usePoints);
		}
		if (TextUtils.isEmpty(item.payment) || item.payment.equals("null")) {
			typeLayout.setVisibility(View.GONE);
		}else {
			paymentView.setText(item.payment);
		}
		if (TextUtils.isEmpty(item.storeName) || item.storeName.equals("null")) {
			storeLayout.setVisibility(View.GONE);
		}else {
			storeView.setText(item.storeName);
		}
		if (TextUtils.isEmpty(item.operator) || item.operator.equals("null")) {
			operatorLayout.setVisibility(View.GONE);
		}else {
			operatorView.setText(item.operator);
		}
		if (TextUtils.isEmpty(item.time) || item.time.equals("null")) {
			timeLayout.setVisibility(View.GONE);
		}else {
			timeView.setText(item.time);
		}
		// Same zero rule as the balance row, applied to the voucher amount.
		if (item.cashCouponAmount == 0) {
			cashTicketLayout.setVisibility(View.GONE);
		}else {
			cashTicketView.setText("¥" + item.cashCouponAmount);
		}

	}
}
