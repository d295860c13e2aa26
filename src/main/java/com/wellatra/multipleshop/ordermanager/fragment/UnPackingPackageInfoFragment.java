/*
 * Turns a list of order packages passed in the fragment arguments into one flat list of display
 * rows and shows it in a single non-paged list. restoreArgs reads the packages and the custom
 * field list from the Bundle, loadData hands the packages to showPackages, and showPackages builds
 * the rows and installs a fresh adapter from createAdapter. The custom fields reach the adapter
 * only if restoreArgs has stored them before showPackages runs. Row order: one consignee row taken
 * from the first package, then, per package with goods, a package-number row, one row per goods
 * item, a status row and an operation row.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.shop.PackageListDividerItemDecoration;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.UnPackingPackageAdapter;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.ordermanager.vo.UnPackingGoodsVO;
import com.wellatra.shopbusiness.vo.UnPackingLogisticsVO;
import com.wellatra.shopbusiness.vo.UnPackingNumberStatusVO;
import com.wellatra.multipleshop.ordermanager.vo.UnPackingOperationVO;
import com.wellatra.shopbusiness.vo.UnPackingVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述 : 未拆分包裹的包裹信息展示界面
 */
public class UnPackingPackageInfoFragment extends AbsListFragment {

    /**
     * Stays null unless the "orderPackages" argument is present; showPackages shows the empty
     * state when ListUtils.isEmpty reports it empty.
     */
    private List<OrderPackageVO> packageList = null;
    /**
     * Passed to each adapter built by createAdapter; stays null when the arguments carry no
     * "customFields" entry.
     */
    private List<LogisticsUserInfoVO> customFieldList;

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseUnPacking(response);
    }

    @Override
    protected String getApiPath() {
        return "";
    }

    protected UnPackingVO parseUnPacking(JSONObject json) {

        return null;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new UnPackingPackageAdapter(context, dataList, customFieldList);
    }

    /**
     * Keys that are absent leave the fields unchanged; the casts are unchecked, so a stored List
     * of another element type only fails later when its elements are used.
     */
    @Override
    protected void restoreArgs(Bundle args) {
        Serializable packageInfos = args.getSerializable("orderPackages");
        if (packageInfos != null) {
            packageList = (List<OrderPackageVO>) packageInfos;
        }
        Serializable customs = args.getSerializable("customFields");
        if (customs != null) {
            customFieldList = (List<LogisticsUserInfoVO>) customs;
        }
    }

    @Override
    protected void loadData() {
        showPackages(packageList);
    }

    /**
     * Example: two packages holding 3 and 1 goods give 1 consignee row + (1+3+1+1) + (1+1+1+1) =
     * 11 rows.
     */
    public void showPackages(List<OrderPackageVO> packages) {
        if (ListUtils.isEmpty(packages)) {
            statusLayout.showEmpty();
            return;
        }
        List<UnPackingVO> unPackingList = new ArrayList<>();
        // The consignee row always comes from index 0, even when that package is skipped below for
        // having no goods.
        OrderPackageVO firstPackage = packages.get(0);
        UnPackingLogisticsVO logisticsVO = new UnPackingLogisticsVO(firstPackage.getConsigneeName(), firstPackage.getConsigneeTel(), firstPackage.getConsigneeAddress());
        unPackingList.add(logisticsVO);
        int packageSize = packages.size();
        for (int i = 0; i < packageSize; i++) {
            OrderPackageVO orderPackageVO = packages.get(i);
            // A null package or one without goods adds no rows at all, not even its number or
            // status.
            if (orderPackageVO == null || ListUtils.isEmpty(orderPackageVO.getGoodss())) {
                continue;
            }
            List<GoodsVO> goodsVOList = orderPackageVO.getGoodss();

            //包裹号
            UnPackingNumberStatusVO unPackingNumberVO = new UnPackingNumberStatusVO(baseActivity.getResString(R.string.text_package_number), orderPackageVO.getPackNo());
            unPackingList.add(unPackingNumberVO);
            //商品信息
            int goodsSize = goodsVOList.size();
            for (int j = 0; j < goodsSize; j++) {
                UnPackingGoodsVO unPackingGoodsVO = new UnPackingGoodsVO(goodsVOList.get(j));
                unPackingList.add(unPackingGoodsVO);
            }

            //状态信息
            UnPackingNumberStatusVO unPackingStatusVO = new UnPackingNumberStatusVO(baseActivity.getResString(R.string.text_status), orderPackageVO.getStatusDescription(), 3);
            unPackingList.add(unPackingStatusVO);
            //操作信息
            UnPackingOperationVO unPackingOperationVO = new UnPackingOperationVO(orderPackageVO);
            unPackingList.add(unPackingOperationVO);
        }
        // A new adapter replaces the whole list on every call rather than appending, matching the
        // disabled load-more.
        recyclerView.setAdapter(createAdapter(baseActivity, unPackingList));
        statusLayout.showContent();

    }


    @Override
    protected void initView() {
        super.initView();
        recyclerView.setBackgroundColor(baseActivity.getResources().getColor(R.color.color_f7));
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing between rows comes from the page_padding_level_two dimension;
        // setDrawLastLine(false) leaves no divider below the final row.
        PackageListDividerItemDecoration dividerItemDecoration = new PackageListDividerItemDecoration(baseActivity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two));
        dividerItemDecoration.setDrawLastLine(false);
        return dividerItemDecoration;
    }
}
