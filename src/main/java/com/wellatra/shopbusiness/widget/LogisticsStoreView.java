/*
 * Fills the store pickup and same-city delivery summary from a LogisticsInfoVO. It is a helper,
 * not a View. The constructor looks up cells in an inflated content view. updateView fills those
 * cells, hides the ones without data and sets one divider from what remains visible. The
 * constructor returns before any lookup if the info or activity is null, and updateView then does
 * nothing.
 */
package com.wellatra.shopbusiness.widget;

import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.LogisticsUserInfoAdapter;

import java.util.List;

/**
 * 描述：门店自提，同城配送首页View
 */

public class LogisticsStoreView {


    private BaseActivity activity;
    private LogisticsInfoVO logisticsInfo;
    private CellLayout packageNumber;// 包裹编号
    private CellLayout deliveryType; // 配送方式
    private CellLayout takegoodCode; // 提货码
    private CellLayout verificationDate; // 核销时间
    private CellLayout verificationAddress; // 核销人
    private CustomListView userInfoList; // 自定义字段列表
    private View closeInfoTopLine; // 上面三条数据第一条分割线
    private View deliveryTypeTopLine;//顶部分割线

    private LogisticsUserInfoAdapter userInfoAdapter;
    
    /**
     * 构造方法
     *
     */
    public LogisticsStoreView(View contentView, LogisticsInfoVO logisticsInfoVO, BaseActivity baseActivity) {
        // Every view field stays null after this return; updateView checks the same two fields
        // first.
        if (logisticsInfoVO == null || baseActivity == null) {
            return;
        }
        logisticsInfo = logisticsInfoVO;
        activity = baseActivity;

        deliveryType = (CellLayout) contentView.findViewById(R.id.celllayout_delivery_type);
        takegoodCode = (CellLayout) contentView.findViewById(R.id.celllayout_takegood_code);
        verificationDate = (CellLayout) contentView.findViewById(R.id.celllayout_verification_date);
        verificationAddress = (CellLayout) contentView.findViewById(R.id.celllayout_verification_address);
        userInfoList = (CustomListView) contentView.findViewById(R.id.clistview_logistics_userinfo);
        closeInfoTopLine = contentView.findViewById(R.id.view_closeinfo_top_line);
        deliveryTypeTopLine = contentView.findViewById(R.id.view_delivery_type_top_line);
        packageNumber = (CellLayout) contentView.findViewById(R.id.celllayout_package_number);

    }

    /**
     * 绑定数据
     */
    public void updateView(String enterType) {

        if (logisticsInfo == null || activity == null) {
            return;
        }

        packageNumber.setCenterText(logisticsInfo.getPacksNumber());

        // Only the exact value "close" hides the delivery type, pickup code and top divider; null,
        // empty or any other value shows both cells filled.
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "close")) { //自提进入 配送方式、提货码隐藏
            deliveryType.setVisibility(View.GONE);
            takegoodCode.setVisibility(View.GONE);
            deliveryTypeTopLine.setVisibility(View.GONE);
        } else {
            deliveryType.setCenterText(logisticsInfo.getDistributionStr());
            takegoodCode.setCenterText(logisticsInfo.getzTCode());
        }

        // The verification time is shown only while isHxStatus() is true; the verifier row depends
        // only on whether getHxBy() is non-empty.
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
        // The divider is shown only when both the verifier and verification-time rows are visible.
        // Example: status true with an empty getHxBy() hides it.
        closeInfoTopLine.setVisibility(verificationAddress.getVisibility() == View.VISIBLE &&
                verificationDate.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE); //上面三条数据分割线

        List<LogisticsUserInfoVO> logisticsUserInfoVOList = logisticsInfo.getLogisticsUserInfoVOList();
        // A null or empty list creates no adapter, and the list's visibility is left as it is.
        if (logisticsUserInfoVOList != null && logisticsUserInfoVOList.size() > 0) {
            userInfoAdapter = new LogisticsUserInfoAdapter(logisticsUserInfoVOList, activity);
            userInfoList.setAdapter(userInfoAdapter);
        }
    }

}
