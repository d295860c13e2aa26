/*
 * Shows one points record passed in the "item" extra, filling a fixed detail layout. Text fields
 * that are empty or hold the literal string "null" hide their whole row instead of showing blank
 * or "null". The sign in front of the points is chosen from addOrReduce.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.vo.custoshop.itemvo.IntegralItemVO;

/**
 * 积分详情
 *
 */
public class IntegralDetailsActivity extends BaseActivity {
	private TextView title; // 积分类型
	private TextView consumptionIntegral;// 消费积分
	private TextView integralTime;// 积分时间
	private RelativeLayout type;
	private TextView consumptionGift; // 赠送类型
	private RelativeLayout store;
	private TextView chargeStore;// 收费门店
	private RelativeLayout who;
	private TextView operator;// 操作人
	private RelativeLayout mark;
	private TextView remarks;// 备注
	
	private IntegralItemVO integralItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		
		// The item is required; fillViews reads its fields directly and assumes the extra is
		// present.
		integralItem = (IntegralItemVO)getIntent().getSerializableExtra("item");
		
		mNaviBarHelper.setTitle("积分详情");
		
		type = (RelativeLayout) findViewById(R.id.type);
		store = (RelativeLayout) findViewById(R.id.store);
		mark = (RelativeLayout) findViewById(R.id.mark);
		who = (RelativeLayout) findViewById(R.id.who);
		
		title = (TextView) findViewById(R.id.title);
		consumptionIntegral = (TextView) findViewById(R.id.tv_consumption_integral);// 消费积分
		integralTime = (TextView) findViewById(R.id.tv_integral_time);// 积分产生时间
		consumptionGift = (TextView) findViewById(R.id.tv_consumption_gift);// 赠品类型
		chargeStore = (TextView) findViewById(R.id.tv_charge_store);// 收费门店
		operator = (TextView) findViewById(R.id.tv_operator);// 操作人
		remarks = (TextView) findViewById(R.id.tv_remarks);// 备注
		// Called only after every view is bound, since it writes into all of them.
		fillViews();
	}
	
	public void fillViews(){
		title.setText(integralItem.title);// 积分类型
		// addOrReduce 0 marks an added record and any other value a deducted one, so 20 points
		// shows as "+20" or "-20".
		consumptionIntegral.setText(integralItem.addOrReduce==0?"+"+integralItem.points:"-"+integralItem.points);// 消费积分
		integralTime.setText(integralItem.time);// 积分产生时间
		// A literal "null" string is treated like an empty field.
		if(TextUtils.isEmpty(integralItem.pointsPayTypeName)||integralItem.pointsPayTypeName.equals("null")){
			// 赠品类型
			type.setVisibility(View.GONE);
		}
		// The text is set even when the row is hidden, which is harmless since the row is GONE.
		consumptionGift.setText(integralItem.pointsPayTypeName);
		if(TextUtils.isEmpty(integralItem.storeName)||integralItem.storeName.equals("null")){
			// 收费门店
			store.setVisibility(View.GONE);
		}else{
			chargeStore.setText(integralItem.storeName);
		}
		if(TextUtils.isEmpty(integralItem.operator)||integralItem.operator.equals("null")){
			// 操作人
			who.setVisibility(View.GONE);
		}else{
			operator.setText(integralItem.operator);
		}
		if(TextUtils.isEmpty(integralItem.remark)||integralItem.remark.equals("null")){
			// 备注
			mark.setVisibility(View.GONE);
		}else{
			remarks.setText(integralItem.remark);
		}
	}
}
