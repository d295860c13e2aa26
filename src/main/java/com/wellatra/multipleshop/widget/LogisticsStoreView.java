/*
 * Fills the in-store pickup section of an order screen. The constructor finds each cell in the
 * given view and keeps the value object and activity. bind(type) then writes the package count,
 * pickup code, verification details and consignee entries. When data or the activity is null the
 * constructor returns early and bind() does nothing.
 */
package com.wellatra.multipleshop.widget;

import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.LogisticsUserInfoAdapter;

import java.util.List;

public class LogisticsStoreView {

    private CellLayout deliveryType;
    private CellLayout packageNumber;
    private CellLayout takeGoodCode;
    private CellLayout verificationDate;
    private CellLayout verificationAddress;
    private CustomListView userInfoList;
    private LogisticsUserInfoAdapter userInfoAdapter;
    private LogisticsInfoVO logisticsInfo;
    private BaseActivity activity;
    private View closeInfoTopLine;
    private View deliveryTypeTopLine;

    public LogisticsStoreView(View v, LogisticsInfoVO data, BaseActivity act) {
        if(data == null || act == null){
            return;
        }
        logisticsInfo = data;
        activity = act;
        deliveryType = (CellLayout) v.findViewById(R.id.celllayout_delivery_type);
        takeGoodCode = (CellLayout) v.findViewById(R.id.celllayout_takegood_code);
        verificationDate = (CellLayout) v.findViewById(R.id.celllayout_verification_date);
        verificationAddress = (CellLayout) v.findViewById(R.id.celllayout_verification_address);
        userInfoList = (CustomListView) v.findViewById(R.id.clistview_logistics_userinfo);
        closeInfoTopLine = v.findViewById(R.id.view_closeinfo_top_line);
        deliveryTypeTopLine = v.findViewById(R.id.view_delivery_type_top_line);
        packageNumber = (CellLayout) v.findViewById(R.id.celllayout_package_number);
    }

    public void bind(String type) {
        if (logisticsInfo == null || activity == null) {
            return;
        }
        packageNumber.setCenterText(logisticsInfo.getPacksNumber());
        // The type "close" hides the delivery type, the pickup code and the divider above them.
        // Any other value, including null or empty, fills the delivery type and pickup code
        // instead.
        if (!StringUtils.isEmpty(type) && StringUtils.isEqual(type, "close")) {
            deliveryType.setVisibility(View.GONE);
            takeGoodCode.setVisibility(View.GONE);
            deliveryTypeTopLine.setVisibility(View.GONE);
        }else {
            deliveryType.setCenterText(logisticsInfo.getDistributionStr());
            takeGoodCode.setCenterText(logisticsInfo.getzTCode());
        }
        // The verification time shows only when isHxStatus() is true; the verifier cell below
        // shows only when getHxBy() is non-empty.
        if (logisticsInfo.isHxStatus()) {
            verificationDate.setCenterText(logisticsInfo.getCompleteTime());
        } else {
            verificationDate.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(logisticsInfo.getHxBy())) {
            verificationAddress.setCenterText(logisticsInfo.getHxBy());
        } else {
            verificationAddress.setVisibility(View.GONE);
        }
        // The divider above the verification block is visible only when both cells are visible;
        // e.g. a verified order with an empty getHxBy() hides it.
        closeInfoTopLine.setVisibility(verificationAddress.getVisibility() == View.VISIBLE &&
                verificationDate.getVisibility() == View.VISIBLE ?
                View.VISIBLE : View.GONE);
        List<LogisticsUserInfoVO> logisticsUserInfoVOList = logisticsInfo.getLogisticsUserInfoVOList();
        // The user-info list gets an adapter only for a non-empty list; otherwise the list is left
        // untouched.
        if (logisticsUserInfoVOList != null && logisticsUserInfoVOList.size() > 0) {
            userInfoAdapter = new LogisticsUserInfoAdapter(logisticsUserInfoVOList, this.activity);
            userInfoList.setAdapter(userInfoAdapter);
        }
    }
}
