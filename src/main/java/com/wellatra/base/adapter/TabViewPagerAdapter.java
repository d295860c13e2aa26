/*
 * Serves a fixed array of fragments to a pager, one page per element in array order, with the page
 * count equal to the array length.
 */
package com.wellatra.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;


    public TabViewPagerAdapter(FragmentManager mFragmentManager,
                               Fragment[] fragmentArray) {
        super(mFragmentManager);
        this.fragments = fragmentArray;
    }

    @Override
    public Fragment getItem(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return fragments[index];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
