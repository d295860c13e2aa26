/*
 * Shows a list of SubAccountInfoVO entries that comes in through the launching intent, with
 * refresh turned off, instead of loading it from a URL. initViews sets up the navigation bar and
 * stores the list from the "subAccountInfoVO" extra. loadData wraps that list in a ShopVO and
 * hands it to the base class's handleResponse, and createAdapter renders it with
 * SubAccountInfoAdapter.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.SubAccountInfoAdapter;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 账户明细列表Activity
 */
public class SubAccountInfoListActivity extends AbsListActivity {

    private List<SubAccountInfoVO> subAccountInfos;

    @Override
    protected Object parseItem(JSONObject data) {
        return parseSubAccountInfo(data);
    }

    @Override
    protected void initViews() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(R.string.text_account_detail));
        Serializable serializable = getIntent().getSerializableExtra("subAccountInfoVO");
        // When the extra is absent the field stays null, and loadData then passes null as the
        // data.
        if (serializable != null) {
            subAccountInfos = (List<SubAccountInfoVO>) serializable;
        }
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f7));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected SubAccountInfoVO parseSubAccountInfo(JSONObject data) {
        return null;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        return new SubAccountInfoAdapter(context, data);
    }

    @Override
    protected void loadData() {
        // No request is made: the list stored by initViews is wrapped with code 200 and handed
        // straight to handleResponse.
        ShopVO<List<SubAccountInfoVO>> vo = new ShopVO<>();
        vo.setCode(200);
        vo.setData(subAccountInfos);
        handleResponse(vo);
    }
}
