/*
 * Shows one consumption record passed in as the serializable "item" extra. onCreate finds every
 * row and text view, then showDetails fills in the texts. Optional rows are hidden when their
 * value is empty, the literal text "null" or zero. Rows are only ever hidden and never shown
 * again, which holds because showDetails runs once per screen.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.vo.custoshop.itemvo.ConsumptionItemVO;

/**
 * The layout fields hold whole rows, so a missing value can hide its label along with it; the text
 * views hold only the values.
 */
public class ConsumptionDetailsActivity extends BaseActivity{
	private TextView realAmountView;		/**实付*/
	private TextView totalAmountView;		/**总额*/
	private TextView discountView;			/**折扣*/
	private TextView couponView;			/**优惠*/
	private TextView snView;				/**SN码*/
	private TextView balanceView;			/**使用余额*/
	private TextView integralView;			/**使用积分*/
	private TextView paymentView;			/**支付方式*/
	private TextView storeView;				/**店铺*/
	private TextView operatorView;			/**操作员*/
	private TextView timeView;				/**时间*/
	private TextView cashTicketView;      /**现金券*/
	
	private RelativeLayout useLayout;		/**使用情况*/
	private RelativeLayout snLayout;		/**SN码*/
	private RelativeLayout balanceLayout;	/**使用余额*/
	private RelativeLayout integralLayout;	/**使用积分*/
	private RelativeLayout typeLayout;	    /**支付方式*/
	private RelativeLayout storeLayout;	    /**店铺*/
	private RelativeLayout operatorLayout;	/**操作员*/
	private RelativeLayout timeLayout;	    /**时间*/
	private RelativeLayout cashTicketLayout;      /**现金券*/
	
	private ConsumptionItemVO consumptionItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_details);
		// The extra must be present, since showDetails reads its fields without a null check.
		consumptionItem = (ConsumptionItemVO)getIntent().getSerializableExtra("item");
		mNaviBarHelper.setTitle("消费详情");
		useLayout = (RelativeLayout) findViewById(R.id.use);
		snLayout = (RelativeLayout) findViewById(R.id.sn);
		balanceLayout = (RelativeLayout) findViewById(R.id.balance);
		integralLayout = (RelativeLayout) findViewById(R.id.integral);
		typeLayout = (RelativeLayout) findViewById(R.id.type);
		storeLayout = (RelativeLayout) findViewById(R.id.store);
		operatorLayout = (RelativeLayout) findViewById(R.id.who);
		timeLayout = (RelativeLayout) findViewById(R.id.istime);
		
		realAmountView = (TextView) findViewById(R.id.tv_consumption_real);
		totalAmountView = (TextView) findViewById(R.id.tv_consumption_total);
		discountView = (TextView) findViewById(R.id.tv_membership_discount);
		couponView = (TextView) findViewById(R.id.tv_preferential_use);
		snView = (TextView) findViewById(R.id.tv_preferential_sn);
		balanceView = (TextView) findViewById(R.id.tv_net_balance);
		integralView = (TextView) findViewById(R.id.tv_consumption_integral);
		paymentView = (TextView) findViewById(R.id.tv_payment_method);
		storeView = (TextView) findViewById(R.id.tv_consumption_store);
		operatorView = (TextView) findViewById(R.id.tv_operator);
		timeView = (TextView) findViewById(R.id.tv_consumption_time);
		cashTicketLayout = (RelativeLayout) findViewById(R.id.cashTicket);
		cashTicketView = (TextView) findViewById(R.id.mCashTicketSale);
		showDetails();
	}
	
	public void showDetails(){
		// Price strings are built by plain concatenation, so a realAmount of 12.5 shows as
		// "¥12.5".
		String sStyle = "¥"+consumptionItem.realAmount;
		Spannable WordtoSpan = new SpannableStringBuilder(sStyle);
		// The span covers only index 0 to 1, so just the ¥ sign is drawn at 15 dp converted to
		// pixels, while the digits keep the view's own text size.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(this,15)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		realAmountView.setText(WordtoSpan);
		totalAmountView.setText("¥"+consumptionItem.totalAmount);
		// A discount of exactly 100.0 means no discount applies. Any other value is divided by
		// ten, so 85 shows the level name followed by "8.5折".
		if(consumptionItem.discount==100.0) {
			discountView.setText("未参与折扣");
		}else {
			discountView.setText(consumptionItem.levelName+" " + consumptionItem.discount/10.0+"折");
		}
		couponView.setText(consumptionItem.couponDes);
		// The "null" text check catches values that arrived as that literal word rather than as an
		// empty string.
		if(TextUtils.isEmpty(consumptionItem.SNNo)||consumptionItem.SNNo.equals("null")) {
			snLayout.setVisibility(View.GONE);	
		}else {
			snView.setText(consumptionItem.SNNo);	
		}
		// The balance, points and cash coupon rows each hide when their amount is exactly zero.
		if (consumptionItem.blancheAmount==0.0) {
			balanceLayout.setVisibility(View.GONE);	
		}else {
			balanceView.setText("¥"+consumptionItem.blancheAmount);	
		}
		if (consumptionItem.usePoints==0.0) {
			integralLayout.setVisibility(View.GONE);	
		}else {
			// Concatenating with an empty string turns the points number into text for setText.
			integralView.setText(""+consumptionItem.usePoints);	
		}
		if (TextUtils.isEmpty(consumptionItem.payment)||consumptionItem.payment.equals("null")) {
			typeLayout.setVisibility(View.GONE);	
		}else {
			paymentView.setText(consumptionItem.payment);	
		}
		if (TextUtils.isEmpty(consumptionItem.storeName)||consumptionItem.storeName.equals("null")) {
			storeLayout.setVisibility(View.GONE);	
		}else {
			storeView.setText(consumptionItem.storeName);	
		}
		if (TextUtils.isEmpty(consumptionItem.operator)||consumptionItem.operator.equals("null")) {
			operatorLayout.setVisibility(View.GONE);	
		}else {
			operatorView.setText(consumptionItem.operator);	
		}
		if(TextUtils.isEmpty(consumptionItem.time)||consumptionItem.time.equals("null")) {
			timeLayout.setVisibility(View.GONE);	
		}else {
			timeView.setText(consumptionItem.time);
		}
		if(consumptionItem.cashCouponAmount == 0){
			cashTicketLayout.setVisibility(View.GONE);
		} else {
			cashTicketView.setText("¥" + consumptionItem.cashCouponAmount);
		}
	}
}
