/*
 * Shows a coupon's name, state, collection time and use time, taken from the Serializable "item"
 * intent extra. onCreate binds the views and then calls populateDetails, which fills them in.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.CouponItemVO;

/** 优惠卷详情 */
public class CouponDetailsActivity extends BaseActivity {
	/** 优惠券名称 */
	private TextView couponNameView;
	/** 使用状态 */
	private TextView stateView;
	/** 领取时间 */
	private TextView collectionTimeView;
	/** 使用时间 */
	private TextView useTimeView;
	private RelativeLayout useLayout;
	private CouponItemVO item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_details);
		// When the extra is absent, item is null and populateDetails throws.
		item = (CouponItemVO) getIntent().getSerializableExtra("item");
		mNaviBarHelper.setTitle("优惠券详情");
		useLayout = (RelativeLayout) this.findViewById(R.id.use);
		couponNameView = (TextView) this.findViewById(R.id.tv_coupon_name);
		stateView = (TextView) this.findViewById(R.id.tv_state);
		collectionTimeView = (TextView) this.findViewById(R.id.tv_collection_time);
		useTimeView = (TextView) this.findViewById(R.id.tv_use_time);
		populateDetails();
	}

	/** 填充详情数据 */
	public void populateDetails() {

		couponNameView.setText(item.couponName);
		stateView.setText(item.statusName);
		collectionTimeView.setText(item.createTime);
		// For status 2 or 3 the use-time row is hidden. For every other status, updateTime is
		// shown as the use time.
		if (item.status == 2 || item.status == 3) {
			useLayout.setVisibility(View.GONE);
		}else {
			useTimeView.setText(item.updateTime);
		}

	}

}
