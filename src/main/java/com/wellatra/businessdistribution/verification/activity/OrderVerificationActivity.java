/*
 * Hosts OrderVerificationFragment and holds the OrderVerificationVO passed in the "data" extra,
 * which the fragment can read through getVerificationData. The fragment is added only on a fresh
 * start. After recreation, the existing one is looked up in the container.
 */
package com.wellatra.businessdistribution.verification.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.verification.fragment.OrderVerificationFragment;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;

/**
 * 订单核销页面
 */
public class OrderVerificationActivity extends BaseActivity {

	private Fragment contentFragment;
	private OrderVerificationVO verificationData;//核销数据

	public void addFragment(Fragment fragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, fragment);
		// commitAllowingStateLoss lets the add go through even after the state has been saved, at
		// the cost of losing the change if the state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public OrderVerificationVO getVerificationData() {
		return verificationData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_verification);
		mNaviBarHelper.setDefaultStyle();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitle("订单核销");

		// This is re-read from the intent on every onCreate, including recreation, so the fragment
		// still finds the data.
		verificationData = (OrderVerificationVO) getIntent().getSerializableExtra("data");

		// Adding again after recreation would stack a second fragment over the one the manager
		// restores.
		if (savedInstanceState == null) {
			contentFragment = new OrderVerificationFragment();
			addFragment(contentFragment);
		} else {
			contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
