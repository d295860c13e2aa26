/*
 * Fills the local delivery part of a logistics screen from a LogisticsInfoVO; it is a helper, not
 * a View. The constructor finds the cells in an already inflated content view. Tapping the phone
 * cell asks for confirmation and then dials, and a long press on the address copies it. bindData
 * then fills the cells and hides the rows and divider lines that have no data. It also appends one
 * row per custom field, so it should run once per content view. If the constructor got a null info
 * or activity, every field stays null and bindData does nothing.
 */
package com.wellatra.shopbusiness.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.LogisticsProgressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本地配送View
 */

public class LogisticsShopDeliveryView {

    private BaseActivity activity;
    private LogisticsInfoVO logisticsInfo;
    //自定义字段LinearLayout
    private LinearLayout customFieldLayout;
    //限时达layout
    private LinearLayout limitedTimeLayout;
    private CellLayout packageNumber; //包裹编号
    private CellLayout shipper; //收货人
    private CellLayout phone; // 收货人手机号
    private CellLayout shipperAddress; //配送地址
    private CellLayout deliveryType; //配送方式
    private CellLayout expressCompany; // 物流公司
    private CellLayout expressOrderNo; // 物流单号
    private CellLayout certificates; //证件
    private CellLayout deliveryRemark; // 配送备注
    private CellLayout serviceDate; // 服务日期
    private CellLayout logisticsSchedule; // 物流行程
    private View expressCompanyTopLine; //第一条分割线
    private View deliveryTypeLine; // 第三条分割线
    private CustomListView progressList;
    private LogisticsProgressAdapter progressAdapter;

    /**
     * 构造方法
     */
    public LogisticsShopDeliveryView(View contentView, LogisticsInfoVO logisticsInfoVO, final BaseActivity baseActivity) {
        // Returning early leaves logisticsInfo and activity null; bindData checks the same two
        // fields before it touches any view.
        if (logisticsInfoVO == null || baseActivity == null) {
            return;
        }
        logisticsInfo = logisticsInfoVO;
        activity = baseActivity;

        packageNumber = (CellLayout) contentView.findViewById(R.id.celllayout_package_number);
        shipper = (CellLayout) contentView.findViewById(R.id.celllayout_shipper);
        phone = (CellLayout) contentView.findViewById(R.id.celllayout_phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the cell when the tap happens, so it shows whatever
                // bindData set. Dialing happens only if the dialog is confirmed.
                DialogUtils.showNoticeWithSure(baseActivity, "是否拨打" + phone.getCenterText(), new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        IntentUtils.dialPhone((Activity) baseActivity, phone.getCenterText());
                    }
                });
            }
        });
        shipperAddress = (CellLayout) contentView.findViewById(R.id.celllayout_shipper_address);
        shipperAddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                Util.copy(baseActivity, shipperAddress.getCenterText());
                return true;
            }
        });
        deliveryType = (CellLayout) contentView.findViewById(R.id.celllayout_delivery_type);
        expressCompany = (CellLayout) contentView.findViewById(R.id.celllayout_express_company);
        expressOrderNo = (CellLayout) contentView.findViewById(R.id.celllayout_express_orderno);
        expressCompanyTopLine = contentView.findViewById(R.id.view_express_company_top_line);
        progressList = (CustomListView) contentView.findViewById(R.id.clistview_logistics_progress);
        certificates = (CellLayout) contentView.findViewById(R.id.celllayout_certificates);
        deliveryRemark = (CellLayout) contentView.findViewById(R.id.celllayout_delivery_remark);
        serviceDate = (CellLayout) contentView.findViewById(R.id.celllayout_service_date);
        logisticsSchedule = (CellLayout) contentView.findViewById(R.id.celllayout_logistics_schedule);
        limitedTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_limited_time);

        deliveryTypeLine = contentView.findViewById(R.id.view_delivery_type_line);

        //自定义字段LinearLayout
        customFieldLayout = (LinearLayout) contentView.findViewById(R.id.ll_custom_field);

    }

    /**
     * Builds one key/value row. Passing true sets the row's line padding to 0; bindData does this
     * for the last index, so only the last row's divider loses its left padding.
     */
    private View createCustomFieldView(LogisticsUserInfoVO logisticsUserInfo, boolean linePaddingLeft) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_logistics_custom_field_item, null);
        CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout_logistics_custom_field);
        cellLayout.setLeftText(logisticsUserInfo.getKey());
        cellLayout.setCenterText(logisticsUserInfo.getValue());
        if (linePaddingLeft) {
            cellLayout.setLinePaddingLeft(0);
        }
        return view;
    }

    /**
     * 绑定数据
     */
    public void bindData() {
        if (logisticsInfo == null || activity == null) {
            return;
        }
        shipper.setCenterText(logisticsInfo.getConsigneeName());
        phone.setCenterText(logisticsInfo.getConsigneeTel());
        packageNumber.setCenterText(logisticsInfo.getPacksNumber());
        shipperAddress.setCenterText(logisticsInfo.getConsigneeAddress());
        deliveryType.setCenterText(logisticsInfo.getDistributionStr());

        // The carrier row is shown only for logistics sign 0 or 2 with a non-empty carrier; every
        // other sign value hides it.
        if ((logisticsInfo.getLogisticsSign() == 0 || logisticsInfo.getLogisticsSign() == 2) && !StringUtils.isEmpty(logisticsInfo.getCarrier())) {
            expressCompany.setCenterText(logisticsInfo.getCarrier());
        } else {
            expressCompany.setVisibility(View.GONE);
        }

        if ((logisticsInfo.getLogisticsSign() == 0 || logisticsInfo.getLogisticsSign() == 2) && !StringUtils.isEmpty(logisticsInfo.getDeliveryNo())) {
            expressOrderNo.setCenterText(logisticsInfo.getDeliveryNo());
        } else {
            expressOrderNo.setVisibility(View.GONE);
        }

        // The divider above the express rows goes only when both the carrier and order-number rows
        // are hidden.
        if (expressOrderNo.getVisibility() == View.GONE && expressCompany.getVisibility() == View.GONE) {
            expressCompanyTopLine.setVisibility(View.GONE);
        }
        certificates.setVisibility(StringUtils.isEmpty(logisticsInfo.getIdentityCard()) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(logisticsInfo.getIdentityCard())) {
            certificates.setCenterText(logisticsInfo.getIdentityCard());
        }

        List<TracesVO> tracesVOList = logisticsInfo.getTracesVOList();
        // A null or empty trace list hides the progress list and no adapter is created.
        if (tracesVOList == null || tracesVOList.size() == 0) {
            progressList.setVisibility(View.GONE); //物流进展
        } else {
            // The adapter gets the full trace list and also a one-element list holding only the
            // first trace.
            List<TracesVO> singleDataList = new ArrayList<>();
            singleDataList.add(tracesVOList.get(0));
            progressAdapter = new LogisticsProgressAdapter(tracesVOList, singleDataList, activity);
            progressList.setAdapter(progressAdapter);
        }

        //限时达

        if (logisticsInfo.isLimitedTime()) {
            if (!StringUtils.isEmpty(logisticsInfo.getRemark())) {
                deliveryRemark.setCenterText(logisticsInfo.getRemark()); // 配送备注
            } else {
                deliveryRemark.setVisibility(View.GONE);
                logisticsSchedule.setLinePaddingLeft(0);
            }

            String mechantDeliveryTime = logisticsInfo.getMechantDeliveryTime(); // 服务日期
            if (!StringUtils.isEmpty(mechantDeliveryTime)) {
                serviceDate.setCenterText(mechantDeliveryTime);
            } else {
                serviceDate.setVisibility(View.GONE);
            }

            String expressRemark = logisticsInfo.getExpressRemark();// 物流行程
            if (!StringUtils.isEmpty(expressRemark)) {
                logisticsSchedule.setCenterText(expressRemark);
                if (StringUtils.isEmpty(logisticsInfo.getRemark())) {
                    logisticsSchedule.setLinePaddingLeft(0);
                }
            } else {
                logisticsSchedule.setVisibility(View.GONE);
            }

            // In limited-time mode the delivery-type divider is hidden no matter which rows are
            // left.
            deliveryTypeLine.setVisibility(View.GONE);

        } else {
            limitedTimeLayout.setVisibility(View.GONE);
        }

        //自定义字段
        List<LogisticsUserInfoVO> customFields = logisticsInfo.getLogisticsUserInfoVOList();
        if (!ListUtils.isEmpty(customFields)) {
            int size = customFields.size();
            for (int i = 0; i < size; i++) {
                LogisticsUserInfoVO logisticsUserInfo = customFields.get(i);
                if (logisticsUserInfo != null) {
                    // Null entries are skipped, but the last-row flag still uses the list index.
                    // If the final entry is null, no row gets zero line padding.
                    View view = createCustomFieldView(logisticsUserInfo, i == size - 1);
                    customFieldLayout.addView(view);
                }
            }
        } else {
            // With no custom fields the container is hidden, so it adds no blank space.
            customFieldLayout.setVisibility(View.GONE);
        }

    }
}
