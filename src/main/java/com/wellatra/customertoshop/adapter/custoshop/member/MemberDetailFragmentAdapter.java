/*
 * Supplies a tabbed pager with five member-detail pages: orders, coupons, consumption, recharge
 * records and points. The constructor builds all five fragments up front, gives each the same
 * argument bundle of member identifiers, and getItem, getCount and getPageTitle read from that
 * fixed list and the parallel titles array.
 */
package com.wellatra.customertoshop.adapter.custoshop.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellatra.customertoshop.fragment.custoshop.ConsumptionFragment;
import com.wellatra.customertoshop.fragment.custoshop.CouponFragment;
import com.wellatra.customertoshop.fragment.custoshop.IntegralFragment;
import com.wellatra.customertoshop.fragment.custoshop.OrderRecordFragment;
import com.wellatra.customertoshop.fragment.custoshop.RechargeRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class MemberDetailFragmentAdapter extends FragmentPagerAdapter{

    /**
     * Titles for orders, coupons, consumption, recharge and points; the order must match the order
     * fragments are added below, because getPageTitle and getItem share the index.
     */
    private String[] titles = new String[]{"订单","优惠券","消费","充值","积分"};

    private List<Fragment> fragments;

    public MemberDetailFragmentAdapter(FragmentManager fm,String memberId, String openId,String wellatraOpenId, String memberCardNo) {
        super(fm);

        if(null == fragments){
            fragments = new ArrayList<>();
        }else {
            fragments.clear();
        }

        // One Bundle instance is handed to all five fragments, so every page receives the same
        // member id, open ids, card number and the "first" flag set to true.
        Bundle bundle = new Bundle();

        bundle.putString("memberId", memberId);

        bundle.putString("openId",openId);

        bundle.putString("memberCardNo",memberCardNo);

        bundle.putBoolean("first",true);

        bundle.putString("wellatraOpenId",wellatraOpenId);

        OrderRecordFragment orderRecordFragment = new OrderRecordFragment();


        CouponFragment couponFragment = new CouponFragment();

        ConsumptionFragment consumptionFragment = new ConsumptionFragment();

        RechargeRecordFragment rechargeRecordFragment = new RechargeRecordFragment();

        IntegralFragment integralFragment = new IntegralFragment();

        orderRecordFragment.setArguments(bundle);

        couponFragment.setArguments(bundle);

        consumptionFragment.setArguments(bundle);

        rechargeRecordFragment.setArguments(bundle);

        integralFragment.setArguments(bundle);

        fragments.add(orderRecordFragment);

        fragments.add(couponFragment);

        fragments.add(consumptionFragment);

        fragments.add(rechargeRecordFragment);

        fragments.add(integralFragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position of 5 or more throws rather than returning a
        // blank title.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance, so every page is created once per adapter and is never
        // rebuilt on demand.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
