/*
 * Shows the gift packages passed in the arguments as one flat RecyclerView list. lazyLoad hands
 * the stored list to showPackages, which turns it into typed row objects and sets a new
 * UnPackingPackageAdapter over them. Pull-to-refresh is turned off, and the rows are separated by
 * a padded divider with none drawn after the last row.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.shop.UnPackingPackageAdapter;
import com.wellatra.mcs.fragment.base.AbsListFragment;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.UnPackingCommondityVO;
import com.wellatra.mcs.vo.shop.UnPackingLogisticsVO;
import com.wellatra.mcs.vo.shop.UnPackingNumberStatusVO;
import com.wellatra.mcs.vo.shop.UnPackingOperationVO;
import com.wellatra.mcs.vo.shop.UnPackingVO;
import com.wellatra.mcs.widget.pull.recyleview.PackageListDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnPackingPackageInfoFragment extends AbsListFragment {

    /**
     * Filled by readArguments from the "gifPackageList" entry and shown by lazyLoad.
     */
    List<GifPackageVO> gifPackages = null;


    @Override
    protected Object parseResponse(JSONObject object) {
        return parseUnPackingVO(object);
    }

    @Override
    protected String getRequestUrl() {
        return "";
    }

    protected UnPackingVO parseUnPackingVO(JSONObject jsonObject) {

        return null;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new UnPackingPackageAdapter(context, dataList);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        gifPackages = (List<GifPackageVO>)bundle.getSerializable("gifPackageList");

    }

    @Override
    protected void lazyLoad() {
        showPackages(gifPackages);
    }

    /**
     * Rows go in this order: one logistics row built from the first package's consignee, then, for
     * each non-null package that has commodities, a package-number row, one row per commodity, a
     * status row and an operation row. For example, two packages with 2 and 1 commodities give 1 +
     * (1 + 2 + 1 + 1) + (1 + 1 + 1 + 1) = 10 rows.
     */
    public void showPackages(List<GifPackageVO> gifPackageVOList) {
        if (ListUtils.isEmpty(gifPackageVOList)) {
            this.statusHelper.showEmpty();
        } else {

            List<UnPackingVO> unPackingList = new ArrayList<>();

            // 第一个GifPackageVO的收货信息作为整个订单的物流信息
            GifPackageVO oneGifPackageVO = gifPackageVOList.get(0);

            UnPackingLogisticsVO unPackingLogisticsVO = new UnPackingLogisticsVO(oneGifPackageVO.getConsigneeName(), oneGifPackageVO.getConsigneeTel(), oneGifPackageVO.getConsigneeAddress());
            unPackingList.add(unPackingLogisticsVO);

            // 程序执行到这里，就已经是GifPackageVOList不为空

            int size = gifPackageVOList.size();

            // 加入gifPackage列表里面包含的数据
            for (int i = 0; i < size; i++) {
                // 获取GifPackageVO
                GifPackageVO gifPackageVO = gifPackageVOList.get(i);

                // Null packages and packages without commodities add no rows at all, not even a
                // number or status row.
                if (gifPackageVO != null && !ListUtils.isEmpty(gifPackageVO.getCommodityVOList())) {

                    // 获取GifPackage商品列表
                    List<CommodityVO> commondityVOList = gifPackageVO.getCommodityVOList();
                    // 包裹编号
                    UnPackingNumberStatusVO unPackingNumberVO = new UnPackingNumberStatusVO(activity.getResString(R.string.text_package_number), gifPackageVO.getPackNo());

                    unPackingList.add(unPackingNumberVO);
                    // 添加UnPackingCommondityVO列表数据
                    int csize = commondityVOList.size();
                    for (int n = 0; n < csize; n++) {
                        unPackingList.add(new UnPackingCommondityVO(commondityVOList.get(n)));
                    }

                    // 添加包裹状态
                    UnPackingNumberStatusVO unPackingStatusVO = new UnPackingNumberStatusVO(activity.getResString(R.string.text_status), gifPackageVO.getStatusDescription(), 3);
                    unPackingList.add(unPackingStatusVO);

                    UnPackingOperationVO unPackingOperationVO = new UnPackingOperationVO(gifPackageVO);
                    unPackingList.add(unPackingOperationVO);
                }
            }

            // 加载数据
            recyclerView.setAdapter(createAdapter(activity, unPackingList));

            // 展示数据
            this.statusHelper.showContent();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The background is applied after the base class has set up the view, so the recycler view
        // already exists.
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.color_f7));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        PackageListDividerItemDecoration packageDividerItemDecoration = new PackageListDividerItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two));
        packageDividerItemDecoration.setDrawLastDivider(false);
        return packageDividerItemDecoration;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Refresh is off because the rows come from the arguments rather than from a request that
        // could be repeated.
        return false;
    }
}
