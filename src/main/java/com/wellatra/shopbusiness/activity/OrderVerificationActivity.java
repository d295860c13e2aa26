/*
 * Hosts a single OrderVerificationFragment in a fixed container under the "订单核销" title and holds
 * the OrderVerificationVO passed in the "data" extra. The fragment is added only on a fresh start,
 * and the restored one is found again after recreation.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.OrderVerificationFragment;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;

/**
 * 订单核销
 */

public class OrderVerificationActivity extends BaseActivity {

    private Fragment contentFragment;
    /**
     * Read from the intent on every onCreate, including after recreation, and exposed through
     * getVerificationVO.
     */
    private OrderVerificationVO verificationVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_verification);
        mNaviBarHelper.showNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText("订单核销");
        verificationVO = (OrderVerificationVO) getIntent().getSerializableExtra("data");
        // On a fresh start a new fragment is added; after recreation the fragment manager has
        // already restored it, so adding another would stack two in the container.
        if (savedInstanceState == null) {
            contentFragment = new OrderVerificationFragment();
            addFragment(contentFragment);
        } else {
            contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

    }

    /**
     * 添加fragment
     *
     * @param fragment 要添加的页面
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        // Commits even if the activity state has already been saved, at the cost of the
        // transaction possibly being lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public OrderVerificationVO getVerificationVO() {
        return verificationVO;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
