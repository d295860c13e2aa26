/*
 * Lists the payers of the crowdfunding record passed in the "crowdfundingInfoVO" extra. The
 * navigation bar is set up first. An empty detail list shows the empty state; otherwise a
 * PayPersonAdapter over that list fills the list view. When the extra is absent, neither happens.
 */
package com.wellatra.mcs.activity.shop;

import android.os.Bundle;
import android.widget.ListView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.shop.PayPersonAdapter;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.CrowdfundingInfoVO;

import java.io.Serializable;

/**
 * 付款人数Activity
 */
public class PayPersonActivity extends BaseActivity {

    /*
     * 参数
     */
    private CrowdfundingInfoVO crowdfundingInfo;    // 众筹信息

    /*
     * View控件
     */
    private ListView listView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_person);

        initNaviBar();
        Serializable serializable = getIntent().getSerializableExtra("crowdfundingInfoVO");
        if (null != serializable) {
            crowdfundingInfo = (CrowdfundingInfoVO) serializable;
            // The list view is only looked up and given an adapter when there is at least one
            // detail entry.
            if (ListUtils.isEmpty(crowdfundingInfo.getCrowdfundingInfoDetailList())) {
                mStatusLayoutHelper.showEmpty();
            } else {
                initListView();
            }
        }
    }

    /**
     * 初始化navibar
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(R.string.text_pay_person_count);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        // -1 is passed as the left icon alongside the cancel text set just above.
        mNaviBarHelper.setLeftIcon(-1);
    }

    /**
     * 初始化数据显示项
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.listview_pay_person);

        // The adapter gets the detail list straight from the crowdfunding record.
        PayPersonAdapter payPersonAdapter = new PayPersonAdapter(crowdfundingInfo.getCrowdfundingInfoDetailList(), this);
        listView.setAdapter(payPersonAdapter);
    }
}
