/*
 * Hosts the trade record screen as four tabs given to the TabActivity base class: order,
 * appointment, receivables and recharge record lists. Titles come from a string array resource and
 * fragments from getTabFragments, matched by position, so the array order and the fragment order
 * must agree.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.AppointmentRecordFragment;
import com.wellatra.customertoshop.fragment.custoshop.OrderRecordFragment;
import com.wellatra.customertoshop.fragment.custoshop.ReceivablesRecordFragment;
import com.wellatra.customertoshop.fragment.custoshop.RechargeRecordFragment;

public class TradeRecordActivity extends TabActivity {
    private Fragment[] fragments;
    private ReceivablesRecordFragment receivablesFragment;
    private OrderRecordFragment orderFragment;
    private RechargeRecordFragment rechargeFragment;
    private AppointmentRecordFragment appointmentFragment;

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

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.trade_record_array);
    }

    @Override
    protected Fragment[] getTabFragments() {
        // Each fragment is created once and reused on later calls; only the order list, shown as
        // the first tab, gets the "first" flag set to true.
        if (orderFragment == null) {
            orderFragment = new OrderRecordFragment();
            Bundle orderRecordBundle = new Bundle();
            orderRecordBundle.putBoolean("first", true);
            orderFragment.setArguments(orderRecordBundle);
        }
        if (receivablesFragment == null) {
            receivablesFragment = new ReceivablesRecordFragment();
        }
        if (rechargeFragment == null) {
            rechargeFragment = new RechargeRecordFragment();
        }
        if (appointmentFragment == null) {
            appointmentFragment = new AppointmentRecordFragment();
        }
        // This order sets the tab order, order, appointment, receivables, recharge, and has to
        // match the entries of trade_record_array.
        fragments = new Fragment[]{orderFragment, appointmentFragment, receivablesFragment, rechargeFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equal to the number of tabs, so with four pages every page can stay loaded while another
        // is shown.
        return 4;
    }
}
