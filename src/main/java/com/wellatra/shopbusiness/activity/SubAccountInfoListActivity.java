/*
 * Shows a list of sub-account entries taken from the intent's "subAccountInfoVO" extra, using the
 * list activity base without a network request. loadData wraps that list in a locally built ShopVO
 * with code 200 and hands it to handleResponse, while getUrl and parseItem return null and refresh
 * is disabled.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.SubAccountInfoAdapter;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class SubAccountInfoListActivity extends AbsListActivity {

    private List<SubAccountInfoVO> subAccountInfos;

    @Override
    protected SubAccountInfoVO parseItem(JSONObject data) {
        return null;
    }

    @Override
    protected void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(R.string.text_account_detail));

        // If the extra is absent, subAccountInfos stays null and loadData passes null data to
        // handleResponse.
        Serializable subAccountInfoVOSerializable = getIntent().getSerializableExtra("subAccountInfoVO");
        if (subAccountInfoVOSerializable != null) {
            subAccountInfos = (List<SubAccountInfoVO>) subAccountInfoVOSerializable;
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

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new SubAccountInfoAdapter(context, dataList);
    }

    @Override
    protected void loadData() {
        // The response object is assembled here, not received, so its code and data are exactly
        // what this method sets.
        ShopVO<List<SubAccountInfoVO>> subAccountVO = new ShopVO<List<SubAccountInfoVO>>();
        subAccountVO.setCode(200);
        subAccountVO.setData(subAccountInfos);

        handleResponse(subAccountVO);
    }
}
