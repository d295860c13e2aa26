/*
 * Shows an order's gift packages as a single-page list through GifPackageAdapter. showGifPackages
 * fills it or shows an empty message, and showError replaces it with an error.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.shop.GifPackageAdapter;
import com.wellatra.mcs.fragment.base.AbsListFragment;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.ShopOrderDetailDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品明细
 */
public class GifPackageInfoFragment extends AbsListFragment {

    @Override
    protected Object parseResponse(JSONObject response) {
        // Each JSON response becomes one GifPackageVO through parseGifPackage, which subclasses
        // can override.
        return parseGifPackage(response);
    }

    @Override
    protected void initViews() {
        super.initViews();

        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f7));

        // Loading stays shown until showGifPackages or showError runs.
        statusHelper.showLoading();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected String getEmptyText() {
        return null;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off because the whole list arrives in one showGifPackages call.
        return false;
    }

    protected GifPackageVO parseGifPackage(JSONObject response) {
        return new Gson().fromJson(response.toString(), GifPackageVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List items) {
        return new GifPackageAdapter(context, items);
    }

    /**
     * 商品明细
     */
    public void showGifPackages(ShopOrderDetailDataVO shopOrderDetailDataVO, ShopOrderVO shopOrderVO) {
        if (!isAdded()) return;
        List<GifPackageVO> gifPackageVOS = shopOrderDetailDataVO.getGifPackageVOList();
        // A null adapter falls back to the empty message just as an empty list does, so items are
        // never set on a missing adapter.
        if (ListUtils.isEmpty(gifPackageVOS) || adapter == null) {
            statusHelper.showEmpty(activity.getResources().getString(R.string.text_no_gift_receive));
        } else {
            // setItems replaces the rows, and refreshList redraws them before the content state is
            // shown.
            adapter.setItems(gifPackageVOS);
            refreshList();
            statusHelper.showContent();
        }
    }

    public void showError(String errorMsg, int msgCode) {
        if (!isAdded()) return;
        statusHelper.showError(errorMsg);
    }
}
