/*
 * Shows an order's gift packages in a list fragment that never loads on its own. The list starts
 * in a loading state and waits for another component to push in order detail through
 * showGifPackages, or a message through showError. parseResponse maps a whole response object to
 * one GifPackageVO with Gson.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.GifPackageAdapter;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;

import java.util.List;

import org.json.JSONObject;

public class GifPackageInfoFragment extends AbsListFragment {

    @Override
    protected Object parseResponse(JSONObject responseJson) {
        return parseGifPackage(responseJson);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f7));
        // The loading state stays until showGifPackages or showError is called.
        statusHelper.showLoading();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * With auto-load off, the list fills only from data pushed into showGifPackages.
     */
    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * Gson maps the entire response object, not a nested field, onto a single GifPackageVO.
     */
    protected GifPackageVO parseGifPackage(JSONObject responseJson) {
        GifPackageVO data = null;
        Gson gson = new Gson();
        data = gson.fromJson(responseJson.toString(), GifPackageVO.class);
        return data;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new GifPackageAdapter(context, dataList);
    }

    /**
     * Does nothing while the fragment is not added. A null or empty list, or an adapter not yet
     * created, shows the empty state with the no-gift message.
     */
    public void showGifPackages(ShopOrderDetailDataVO result, ShopOrderVO orderVO) {
        if (isAdded()) {
            List<GifPackageVO> gifPackageVOList = result.getGifPackageVOList();
            if (!ListUtils.isEmpty(gifPackageVOList) && adapter != null) {
                adapter.setData(gifPackageVOList);
                refreshList();
                statusHelper.showContent();
            } else {
                statusHelper.showEmpty(activity.getResources().getString(R.string.text_no_gift_receive));
            }
        }
    }

    /**
     * Shows msg in the error state, and only while the fragment is added.
     */
    public void showError(String msg, int code) {
        if (isAdded()) {
            statusHelper.showError(msg);
        }
    }
}
