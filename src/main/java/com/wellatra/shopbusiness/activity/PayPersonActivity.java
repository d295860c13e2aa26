/*
 * Lists the payers of a crowdfunding record passed in the "crowdfundingInfoVO" extra. An empty or
 * missing detail list shows the no-data state, and without the extra the screen stays as the
 * layout leaves it.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.PayPersonAdapter;
import com.wellatra.shopbusiness.vo.CrowdfundingInfoVO;

import java.io.Serializable;

public class PayPersonActivity extends BaseActivity {
    private ListView listView;
    private CrowdfundingInfoVO crowdfundingInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_person);
        initNaviBar();
        Serializable s = getIntent().getSerializableExtra("crowdfundingInfoVO");

        if (s != null) {
            crowdfundingInfo = (CrowdfundingInfoVO) s;
            if(ListUtils.isEmpty(crowdfundingInfo.getCrowdfundingInfoDetailList())){
                mStatusLayoutHelper.showNoData();
            }else {
                initListView();
            }
        }
    }

    private void initNaviBar(){
        mNaviBarHelper.showNaviBar();
        mNaviBarHelper.setTitleRes(R.string.text_pay_person_count);
        // The left side of the bar shows the cancel text, with -1 passed as its icon.
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
    }
    /**
     * Only called when the detail list is non-empty, and the adapter gets that list directly.
     */
    private void initListView(){
        listView = (ListView)findViewById(R.id.listview_pay_person);
        listView.setAdapter(new PayPersonAdapter(crowdfundingInfo.getCrowdfundingInfoDetailList(),this));
    }
}
