/*
 * Shows one coupon passed in as the serializable "item" extra, with its name, status text and
 * collection time. The use time row is filled from updateTime, except for status 2 or 3, where the
 * whole row is hidden.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.vo.custoshop.itemvo.CouponItemVO;

public class CouponDetailsActivity extends BaseActivity{
	private TextView couponNameView; 		/**优惠卷名*/
	private TextView statusView;			/**状态*/
	private TextView collectionTimeView;	/**领卷时间*/
	private TextView useTimeView; 			/**使用时间*/
	
	private RelativeLayout useLayout;//使用时间
	
	private CouponItemVO couponItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_details);
		couponItem = (CouponItemVO)getIntent().getSerializableExtra("item");
		mNaviBarHelper.setTitle("优惠券详情");
		useLayout = (RelativeLayout) findViewById(R.id.use);
		
		couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
		statusView = (TextView) findViewById(R.id.tv_state);
		collectionTimeView = (TextView) findViewById(R.id.tv_collection_time);
		useTimeView = (TextView) findViewById(R.id.tv_use_time);
		showDetails();
	}
	
	public void showDetails(){
		couponNameView.setText(couponItem.couponName);
		statusView.setText(couponItem.statusName);
		collectionTimeView.setText(couponItem.createTime);
		// Only codes 2 and 3 hide the row; any other status, including unrecognised ones, shows
		// updateTime as the use time.
		if(couponItem.status == 2||couponItem.status == 3) {
			useLayout.setVisibility(View.GONE);	
		}else {
			useTimeView.setText(couponItem.updateTime);
		}
	}
}
