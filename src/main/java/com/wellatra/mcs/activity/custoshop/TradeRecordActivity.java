/*
 * Hosts the trade record screen as four tabs on the TabActivity base, which asks this class for
 * tab titles, fragments and the number of pages to keep alive. getFragments creates each fragment
 * only once. It returns them in the order order, appointment, receivables, recharge, which must
 * match the titles in trade_record_array.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.TabActivity;
import com.wellatra.mcs.fragment.custoshop.AppointmentRecordFragment;
import com.wellatra.mcs.fragment.custoshop.OrderRecordFragment;
import com.wellatra.mcs.fragment.custoshop.ReceivablesRecordFragment;
import com.wellatra.mcs.fragment.custoshop.RechargeRecordFragment;

/**
 * 功能描述: 上门店管理-交易记录
 */
public class TradeRecordActivity extends TabActivity {

    private OrderRecordFragment orderFragment;
    private ReceivablesRecordFragment receivablesFragment;
    private RechargeRecordFragment rechargeFragment;
    private AppointmentRecordFragment appointmentFragment;

    /**
     * Holds the array last returned from getFragments.
     */
    private Fragment[] fragments3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleRes(R.string.text_trade_record);
    }

    @Override protected String[] getTitles() {
        return getResources().getStringArray(R.array.trade_record_array);
    }


    @Override protected Fragment[] getFragments() {
        // Fragments are created lazily and reused, so repeated calls to getFragments return the
        // same instances.
        if (orderFragment == null) {
            orderFragment = new OrderRecordFragment();
            Bundle orderRecordBundle = new Bundle();
            // Only the first tab's fragment gets first=true.
            orderRecordBundle.putBoolean("first", true);
            orderFragment.setArguments(orderRecordBundle);
        }
        if (receivablesFragment == null) {
            receivablesFragment = new ReceivablesRecordFragment();
        }
        if (rechargeFragment == null ) {
            rechargeFragment = new RechargeRecordFragment();
        }
        // 预约交易记录
        if (appointmentFragment == null) {
            appointmentFragment = new AppointmentRecordFragment();
        }
        // The array order sets the tab order: appointment is second although it is created last.
        fragments3 = new Fragment[]{orderFragment, appointmentFragment, receivablesFragment, rechargeFragment};
        return fragments3;
    }

    @Override protected int getOffscreenPageLimit() {
        // Any of the four tabs has at most three other pages, so a limit of 4 keeps every fragment
        // alive while switching tabs.
        return 4;
    }
}
