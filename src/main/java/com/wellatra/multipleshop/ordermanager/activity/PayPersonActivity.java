/*
 * Lists the payers of an order's crowdfunding from the CrowdfundingInfoVO passed in the
 * "crowdfundingInfoVO" extra. An empty detail list shows the empty state, while a non-empty one
 * fills a ListView through PayPersonAdapter. Without the extra, only the navigation bar is set up.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.PayPersonAdapter;
import com.wellatra.multipleshop.ordermanager.vo.CrowdfundingInfoVO;

import java.io.Serializable;

/**
 * 众筹人数
 */
public class PayPersonActivity extends BaseActivity {

    /**
     * 订单众筹信息
     */
    private CrowdfundingInfoVO crowdfundingInfo;
    /**
     * Looked up only in initList, so it stays null when the empty state or no extra applies.
     */
    private ListView personListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_pay_person);

        initNaviBar();

        Serializable serializable = getIntent().getSerializableExtra("crowdfundingInfoVO");
        if (serializable != null) {
            crowdfundingInfo = (CrowdfundingInfoVO) serializable;
            // Both a null and an empty detail list count as empty here, so initList only ever
            // receives a non-empty list.
            if (ListUtils.isEmpty(crowdfundingInfo.getCrowdfundingInfoDetailList())) {
                mStatusLayoutHelper.showEmpty();
            } else {
                //有数据
                initList();
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setNaviTitle(R.string.text_pay_person_count);
        mNaviBarHelper.setNaviLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
    }

    /**
     * Requires crowdfundingInfo to be set, and is only called when its detail list has entries.
     */
    private void initList() {
        personListView = (ListView) findViewById(R.id.listview_pay_person);
        personListView.setAdapter(new PayPersonAdapter(crowdfundingInfo.getCrowdfundingInfoDetailList(), this));
    }

}
