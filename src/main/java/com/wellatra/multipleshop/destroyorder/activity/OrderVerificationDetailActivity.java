/*
 * Hosts OrderVerificationDetailFragment for one order verification result. onCreate reads the
 * OrderVerificationVO from the "data" extra and hands it to the fragment under the
 * "orderVerification" argument key. On recreation it reuses the fragment the FragmentManager
 * restored in the container instead of adding another one.
 */
package com.wellatra.multipleshop.destroyorder.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.fragment.OrderVerificationDetailFragment;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;

import java.io.Serializable;

/**
 * 商家自助核销 - 确认 - 订单详情
 */
public class OrderVerificationDetailActivity extends BaseActivity {

    private OrderVerificationVO orderVerification;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_order_verification);
        initNaviBar();
        // When the extra is absent, orderVerification stays null and the fragment receives a null
        // argument.
        Serializable serializable = getIntent().getSerializableExtra("data");
        if (serializable != null) {
            orderVerification = (OrderVerificationVO) serializable;
        }
        // Returning here stops a second fragment from being added on top of the restored one in
        // the same container.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        fragment = new OrderVerificationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderVerification", orderVerification);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }


    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText("订单核销");
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the add run even after instance state has been saved, at
        // the cost that the addition may not survive that state being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
