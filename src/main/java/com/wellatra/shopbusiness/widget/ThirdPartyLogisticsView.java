/*
 * Fills a logistics detail view with package, consignee, merchant custom field and third-party
 * logistics rows. The constructor looks up all rows from the given root view once.
 * bindLogisticsInfo then writes text into those rows and toggles which blocks are visible. Custom
 * field rows are rebuilt from the data on each bind, while the fixed rows are only updated in
 * place. Nothing is bound when the activity passed to the constructor is null.
 */
package com.wellatra.shopbusiness.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

import java.util.List;

/**
 * 第三方物流信息
 */

public class ThirdPartyLogisticsView {
    /**
     * Used as the inflater context for custom field rows and as the guard that decides whether
     * binding happens at all.
     */
    private BaseActivity activity;
    private CellLayout packageNumberLayout;
    private CellLayout pickupStoreLayout;
    private CellLayout receiptAddressLayout;
    private CellLayout thirdPartyServiceLayout;
    private CellLayout serviceCostLayout;
    private CellLayout billingTimeLayout;
    private CellLayout logisticsStatusLayout;
    private CellLayout receiptPersonLayout;
    private CellLayout phoneLayout;
    //商家自定义字段布局
    private LinearLayout customFieldContainer;
    //第三方拆分物流布局
    private LinearLayout thirdPartyContainer;
    //第三方物流自定义字段父布局
    private View thirdPartyCustomFieldView;

    /**
     * All lookups use ids inside the passed root view, so it must contain every listed row. The
     * rows found here are reused on every later bind.
     */
    public ThirdPartyLogisticsView(View view, BaseActivity activity) {
        this.activity = activity;
        packageNumberLayout = (CellLayout) view.findViewById(R.id.cellayout_package_number);
        pickupStoreLayout = (CellLayout) view.findViewById(R.id.celllayout_pickup_store);
        receiptAddressLayout = (CellLayout) view.findViewById(R.id.celllayout_goods_receipt_address);
        thirdPartyServiceLayout = (CellLayout) view.findViewById(R.id.celllayout_thirdparty_service);
        serviceCostLayout = (CellLayout) view.findViewById(R.id.celllayout_service_cost);
        billingTimeLayout = (CellLayout) view.findViewById(R.id.celllayout_billing_time);
        logisticsStatusLayout = (CellLayout) view.findViewById(R.id.celllayout_logistics_numbers_status);
        receiptPersonLayout = (CellLayout) view.findViewById(R.id.cellayout_receipt_person);
        phoneLayout = (CellLayout) view.findViewById(R.id.cellayout_phone);
        customFieldContainer = (LinearLayout) view.findViewById(R.id.ll_logistics_custom_field);
        thirdPartyContainer = (LinearLayout) view.findViewById(R.id.ll_third_party);
        thirdPartyCustomFieldView = view.findViewById(R.id.third_party_custom_field);
    }

    /**
     * 绑定物流信息
     */
    public void bindLogisticsInfo(LogisticsInfoVO logisticsInfo, String shopName, int orderType, boolean isOnline) {
        if (activity != null) {
            packageNumberLayout.setCenterText(logisticsInfo.getPacksNumber());
            pickupStoreLayout.setCenterText(shopName);
            receiptAddressLayout.setCenterText(logisticsInfo.getConsigneeAddress());
            receiptPersonLayout.setCenterText(logisticsInfo.getConsigneeName());
            phoneLayout.setCenterText(logisticsInfo.getConsigneeTel());
            //绑定商家自定义字段
            bindCustomFields(logisticsInfo);
            //第三方物流信息
            ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfoVO = logisticsInfo.getThirdPartyLogisticsInfo();
            /**
             *待付款线上订单不展示第三方物流信息
             *没有第三方物流的不显示
             */
            if ((orderType == 0 && isOnline) || thirdPartyLogisticsInfoVO == null) {
                // Online orders of type 0 and orders without third-party info hide the whole
                // third-party block. The else branch shows it again on a later bind.
                thirdPartyContainer.setVisibility(View.GONE);
            } else {
                thirdPartyContainer.setVisibility(View.VISIBLE);
                //未下单不显示、按后台时间不显示
                if (logisticsInfo.getStatus() == 0 || thirdPartyLogisticsInfoVO.isOrderDate() || StringUtils.isEmpty(thirdPartyLogisticsInfoVO.getOrderTime())) {
                    billingTimeLayout.setVisibility(View.GONE);
                }
                thirdPartyServiceLayout.setCenterText(thirdPartyLogisticsInfoVO.getLogisticsService());
                // getServiceCharge must return non-null here, since toString is called on it
                // directly.
                serviceCostLayout.setCenterText(thirdPartyLogisticsInfoVO.getServiceCharge().toString());
                billingTimeLayout.setCenterText(thirdPartyLogisticsInfoVO.getOrderTime());
                logisticsStatusLayout.setCenterText(thirdPartyLogisticsInfoVO.getLogisticsStatusName());
                billingTimeLayout.setCenterText(thirdPartyLogisticsInfoVO.getOrderTime());
                logisticsStatusLayout.setCenterText(thirdPartyLogisticsInfoVO.getLogisticsStatusName());
                //开单时间隐藏时处理线长度
                if (billingTimeLayout.getVisibility() == View.GONE) {
                    logisticsStatusLayout.setLinePaddingLeft(0);
                }
            }
        }
    }

    /**
     * 绑定商家自定义字段
     */
    private void bindCustomFields(LogisticsInfoVO info) {
        // Clearing first keeps a rebind from stacking rows from earlier binds on top of the new
        // ones.
        customFieldContainer.removeAllViews();
        List<LogisticsUserInfoVO> userFields = info.getLogisticsUserInfoVOList();
        if (!ListUtils.isEmpty(userFields)) {
            thirdPartyCustomFieldView.setVisibility(View.VISIBLE);
            // Null entries are skipped, but the last-item flag compares the list index with size -
            // 1. For three fields, the row at index 2 gets the divider with no left padding.
            int size = userFields.size();
            for (int i = 0; i < size; i++) {
                LogisticsUserInfoVO userField = userFields.get(i);
                if (userField != null) {
                    View view = createCustomFieldView(userField, i == size - 1);
                    customFieldContainer.addView(view);
                }
            }
        } else {
            // A null or empty list hides the custom field parent. It is shown again above when
            // a later bind has fields.
            thirdPartyCustomFieldView.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义字段
     * @param isLastItem 自定义字段最后一个时，分割线不留左边距
     */
    private View createCustomFieldView(LogisticsUserInfoVO userField, boolean isLastItem) {
        // Each row is inflated without a parent and added to the container by the caller. The
        // field's key goes to the left text and its value to the center text.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_logistics_custom_field_item, null);
        CellLayout celllayout = (CellLayout) view.findViewById(R.id.celllayout_logistics_custom_field);
        celllayout.setLeftText(userField.getKey());
        celllayout.setCenterText(userField.getValue());
        if (isLastItem) {
            celllayout.setLinePaddingLeft(0);
        }
        return view;
    }
}
