/*
 * Shows a paged list of coupon verification records for the current account, built on
 * AbsListActivity, which calls back here for the endpoint, request parameters, parsing, adapter
 * and divider. parseItems groups records by date by inserting a header record before the first
 * record of each date not seen yet. dateStrings remembers those dates across pages, so a date
 * continuing onto the next page gets no second header. Refresh clears it so the reload builds
 * headers again.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.AbsListActivity;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.shop.CouponVerificationRecordAdapter;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.shop.CouponVerificationRecordVO;
import com.wellatra.mcs.widget.pull.recyleview.VerificationRecordDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponVerificationRecordActivity extends AbsListActivity {
    /**
     * Dates that already have a header in the list, kept across page loads until refresh.
     */
    private List<String> dateStrings = new ArrayList<>();

    @Override
    protected Object parseItem(JSONObject jsonObject) {
        return parseRecord(jsonObject);
    }

    @Override
    protected void bindItem(Object item, int index) {
        onRecordClick((CouponVerificationRecordVO) item, index);
    }

    @Override
    protected void initWidgets() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleRes(R.string.text_shop_coupon_verification_list_title);
        mNaviBarHelper.setRightText(getString(R.string.text_close), getResources().getColor(R.color.font_blue));
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.goHome(this, true);
    }

    @Override
    protected String getUrl() {
        return "ZTOrderService/API/queryOfflineCoupon";
    }

    @Override
    public void onRefresh() {
        // Cleared before the reload starts, so the first page again gets headers for its dates.
        dateStrings.clear();
        super.onRefresh();
    }

    @Override
    protected void addAccountParam() {
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", mStatusLayoutHelper.getPageIndex());
        params.put("pageSize", 10);
        // Type-one accounts also send cusId as ztShopSetId and use useType 3; other accounts send
        // useType 4.
        if (UserInfoUtils.isTypeOneAccount()) {
            params.put("ztShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        params.put("useType", UserInfoUtils.isTypeOneAccount() ? 3 : 4);
    }

    protected CouponVerificationRecordVO parseRecord(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), CouponVerificationRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context activityContext, List items) {
        return new CouponVerificationRecordAdapter(activityContext, items);
    }

    protected void onRecordClick(CouponVerificationRecordVO item, int index) {
        // Records whose isCanClick() is false ignore taps.
        if (item.isCanClick()) {
            IntentUtils.toCouponDetail(this, item.getCouponNo());
        }
    }

    @Override
    protected void parseItems(JSONArray jsonArray, List items) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            CouponVerificationRecordVO record = parseRecord(json);
            String dateString = record.getDateString();

            // E.g. page one dated A, A, B gives header A, A1, A2, header B, B1; a B record on page
            // two adds no header.
            if (!dateStrings.contains(dateString)) {
                dateStrings.add(dateString);
                CouponVerificationRecordVO recordVO = new CouponVerificationRecordVO(dateString);
                items.add(recordVO);
                // The new header draws a full-width line, and so does the item just before it,
                // which is the last record of the previous date.
                recordVO.setPartLineFullScreen(true);
                int addSize = items.size();
                // When the header is the first item there is nothing before it; otherwise index
                // addSize-2 is that earlier item, e.g. size 4 gives index 2.
                if (addSize > 1) {
                    int lastIndex = addSize - 2;
                    if (ListUtils.isValidIndex(items, lastIndex)) {
                        CouponVerificationRecordVO lastRecordVO = (CouponVerificationRecordVO) items.get(lastIndex);
                        if (lastRecordVO != null) {
                            lastRecordVO.setPartLineFullScreen(true);
                        }
                    }
                }
            }
            items.add(record);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        VerificationRecordDividerItemDecoration decoration = new VerificationRecordDividerItemDecoration(getDividerSize());
        decoration.setDividerEnabled(isDividerEnabled());
        return decoration;
    }

    @Override
    protected int getDividerSize() {
        return getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    @Override
    protected boolean isDividerEnabled() {
        // The decoration is still created with the page_padding_level_two size but with drawing
        // turned off.
        return false;
    }
}
