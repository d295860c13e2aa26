/*
 * Shows a paged list of offline coupon verification records, grouped under date headers, for the
 * current shop account. The base list activity calls buildRequestParams to query the endpoint from
 * getUrl, then hands each page's JSON array to parseItems. parseItems inserts a header record
 * whenever it sees a date not yet in shownDates, so the date set carries across pages and is
 * cleared only on refresh. Tapping a clickable record opens the detail page by coupon number, and
 * the right navigation text opens the verification scan screen.
 */
package com.wellatra.multipleshop.destroycoupon.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.pull.recyleview.VerificationRecordDividerItemDecoration;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.adapter.CouponVerificationRecordAdapter;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVerificationRecordVO;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;

import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券核销记录
 */
public class CouponVerificationRecordActivity extends AbsListActivity {
    /**
     * 已经显示的时间列表，用于去重
     */
    private List<String> shownDates=new ArrayList<>();

    @Override
    protected Object parseItem(JSONObject jsonObject) {
        return parseRecord(jsonObject);
    }

    @Override
    protected void onItemClick(Object itemObject, int position) {
        handleRecordClick((CouponVerificationRecordVO)itemObject,position);
    }

    @Override
    protected void initViews() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setNaviTitle(R.string.text_shop_coupon_verification_list_title);
        mNaviBarHelper.setRightText(getString(R.string.text_close), getResources().getColor(R.color.font_blue));
    }

    @Override
    protected void onNaviRightClick(View v) {
        // Although the button text is the close string, the click starts the QR scan verification
        // screen through MultipShopUtils.
        MultipShopUtils.startVerificationOrderScanQr(this,true);
    }

    @Override
    protected String getUrl() {
        return "ZTOrderService/API/queryOfflineCoupon";
    }

    @Override
    public void onRefresh() {
        // The list is rebuilt from page one on refresh, so the seen dates must be forgotten first
        // or no headers would be inserted again.
        shownDates.clear();
        super.onRefresh();
    }

    @Override
    protected Map<String, Object> buildRequestParams() {
        // The base call fills the shared requestParams field; its return value is ignored and this
        // method adds to that same map.
        super.buildRequestParams();
        MSAccountInfo msAccountInfo= MCSApplication.getInstance().getUserInfo().msAccountInfo;
        // Without account info the aId and mulShopId keys are simply left out of the request.
        if(msAccountInfo!=null){
            requestParams.put("aId",msAccountInfo.aId);
            requestParams.put("mulShopId",msAccountInfo.shopId);
        }
        requestParams.put("pageIndex",mStatusLayoutHelper.getPageIndex());
        requestParams.put("pageSize",10);
        if(UserInfoUtils.isAccountTypeOne()) {
            requestParams.put("ztShopSetId",MCSApplication.getInstance().getUserInfo().cusId);
        }
        // Account type one asks for useType 3 and also sends its cusId as ztShopSetId; every other
        // account asks for useType 4.
        requestParams.put("useType",UserInfoUtils.isAccountTypeOne()?3:4);
        return requestParams;
    }

    /**
     * 处理单条记录
     */
    protected CouponVerificationRecordVO parseRecord(JSONObject item) {
        return new Gson().fromJson(item.toString(),CouponVerificationRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context ctx, List dataList) {
        return new CouponVerificationRecordAdapter(ctx,dataList);
    }

    /**
     * 点击一条记录
     */
    protected void handleRecordClick(CouponVerificationRecordVO record,int position){
        // Rows whose isCanClick is false do nothing when tapped.
        if(record.isCanClick()) {
            MultipShopUtils.startCouponVerificationRecordDetail(this, record.getCouponNo());
        }
    }

    @Override
    protected void parseItems(JSONArray itemsArray, List dataList) {

        JSONObject jsonObject;
        CouponVerificationRecordVO record;
        String date;
        for (int i=0;i<itemsArray.length();i++) {
            jsonObject = itemsArray.optJSONObject(i);
            record = parseRecord(jsonObject);
            date=record.getDateString();

            // The first record with a new date gets a header row built from that date, placed just
            // before the record.
            if(!shownDates.contains(date)){
                shownDates.add(date);
                CouponVerificationRecordVO dateRecord=new CouponVerificationRecordVO(date);
                dataList.add(dateRecord);
                //与前一个设置为全屏显示背景线
                dateRecord.setPartLineFullScreen(true);

                // After adding the header, index size-2 is the row just before it, which is the
                // last record of the previous date. Example: [H1, r1, r2] plus a new header H2
                // gives size 4, so index 2 (r2) is also marked for a full-width divider line.
                int dataSize=dataList.size();
                if(dataSize>1){
                    int position=dataSize-2;
                    if(ListUtils.isValidIndex(dataList,position)){
                        CouponVerificationRecordVO upOne= (CouponVerificationRecordVO) dataList.get(position);
                        if(upOne!=null){
                            upOne.setPartLineFullScreen(true);
                        }
                    }
                }

            }
            // Every parsed record is added, whether or not a header was inserted before it.
            dataList.add(record);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Divider height comes from the page padding dimension, and the last divider is drawn only
        // if isLastDividerDrawn allows it, which here it does not.
        VerificationRecordDividerItemDecoration itemDecoration=new VerificationRecordDividerItemDecoration(getDividerHeight());
        itemDecoration.setDrawLastLine(isLastDividerDrawn());
        return itemDecoration;
    }

    @Override
    protected int getDividerHeight() {
        //分割线的高度
        return getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    @Override
    protected boolean isLastDividerDrawn() {
        //不绘制最后一条分割线
        return false;
    }
}
