/*
 * Lists coupon verification records page by page, inserting a date header row before the first
 * record of each day. The overrides feed AbsListActivity's list handling. getUrl and
 * addAccountParams shape the request, parseItems turns each page's JSON array into rows, and
 * onItemClick handles taps. shownDates remembers which dates already have a header across pages,
 * which is why onRefresh clears it before reloading.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.CouponVerificationRecordAdapter;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.CouponVerificationRecordVO;
import com.wellatra.shopbusiness.widget.VerificationRecordDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponVerificationRecordActivity extends AbsListActivity {

    /**
     * Dates that already have a header row. It persists across pages, so a day split over two
     * pages gets only one header.
     */
    private List<String> shownDates = new ArrayList<>();

    @Override
    protected Object parseItem(JSONObject object) {
        return parseRecord(object);
    }

    @Override
    protected void onItemClick(Object o, int i) {
        onRecordClick((CouponVerificationRecordVO) o, i);
    }

    @Override
    protected void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_shop_coupon_verification_list_title);
        mNaviBarHelper.setRightText(getString(R.string.text_close), getResources().getColor(R.color.font_blue));
    }

    @Override
    protected void onNaviRightClick(View view) {
        ShopIntentUtils.openCloseOrderScanQrFromList(this, true);
    }

    @Override
    protected String getUrl() {
        return "ZTOrderService/API/queryOfflineCoupon";
    }

    @Override
    public void onRefresh() {
        // Must be cleared before super.onRefresh. Otherwise the reloaded first page would find its
        // dates already listed and add no headers.
        shownDates.clear();
        super.onRefresh();
    }

    @Override
    protected void addAccountParams() {
        requestParams.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // pageIndex comes from the status helper; the page size is fixed at 10.
        requestParams.put("pageIndex", mStatusLayoutHelper.getPageIndex());
        requestParams.put("pageSize", 10);
        // Type-one accounts add cusId as the shop filter and send useType 3; other accounts send
        // no shop id and useType 4.
        if (UserInfoUtils.isAccountTypeOne()) {
            requestParams.put("ztShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        requestParams.put("useType", UserInfoUtils.isAccountTypeOne() ? 3 : 4);
    }

    protected CouponVerificationRecordVO parseRecord(JSONObject jsonObject) {
        // Maps the record's fields from the JSON object's names through a fresh Gson instance on
        // each call.
        return new Gson().fromJson(jsonObject.toString(), CouponVerificationRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new CouponVerificationRecordAdapter(context, dataList);
    }

    protected void onRecordClick(CouponVerificationRecordVO data, int position) {
        // Only records flagged as clickable open the detail screen, which is keyed by coupon
        // number.
        if (data.isCanClick()) {
            ShopIntentUtils.openCouponVerificationRecordDetail(this, data.getCouponNo());
        }
    }

    @Override
    protected void parseItems(JSONArray itemArray, List dataList) {
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject item = itemArray.optJSONObject(i);
            CouponVerificationRecordVO couponVerificationRecordVO = parseRecord(item);
            String dateStr = couponVerificationRecordVO.getDateString();
            if (!shownDates.contains(dateStr)) {
                shownDates.add(dateStr);
                CouponVerificationRecordVO dateCouponVerificationRecordVO = new CouponVerificationRecordVO(dateStr);
                dataList.add(dateCouponVerificationRecordVO);
                dateCouponVerificationRecordVO.setPartLineFullScreen(true);
                int dataSize = dataList.size();
                if (dataSize > 1) {
                    int prePosition = dataSize - 2;
                    if (ListUtils.isValidIndex(dataList, prePosition)) {
                        CouponVerificationRecordVO upCouponVerificationReVO = (CouponVerificationRecordVO) dataList.get(prePosition);
                        if (upCouponVerificationReVO != null) {
                            upCouponVerificationReVO.setPartLineFullScreen(true);
                        }
                    }
                }
            }
            dataList.add(couponVerificationRecordVO);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Divider height is the page_padding_level_two dimension, and isLastDividerDrawn returns
        // false, so no line is drawn after the last row.
        final VerificationRecordDividerItemDecoration listDividerItemDecoration
                = new VerificationRecordDividerItemDecoration(getDividerHeight());
        listDividerItemDecoration.setDrawLastLine(isLastDividerDrawn());
        return listDividerItemDecoration;
    }

    @Override
    protected int getDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    @Override
    protected boolean isLastDividerDrawn() {
        return false;
    }
}
