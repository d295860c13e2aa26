/*
 * Fills the delivery-details section of an order screen from a LogisticsInfoVO. The constructor
 * looks up each cell in the given view and wires the phone and address handlers; bind() later
 * writes the values and hides cells that have nothing to show. Both methods share the fields set
 * in the constructor, so bind() only works after it. When data or the activity is null the
 * constructor stops early and bind() then does nothing. The express rows, the tracking list, the
 * limited-time block and the custom-field rows each depend on their own fields in the value
 * object.
 */
package com.wellatra.multipleshop.widget;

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
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.LogisticsProgressAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsShopDeliveryView {
    private CellLayout shipper;
    private CellLayout phone;
    private CellLayout shipperAddress;
    private CellLayout deliveryType;
    private CellLayout certificates;
    private CellLayout packageNumber;
    private CellLayout expressCompany;
    private CellLayout expressOrderNo;
    private View expressCompanyTopLine;
    private CustomListView progressList;
    private LogisticsProgressAdapter progressAdapter;
    private LinearLayout limitedTimeLayout;
    private CellLayout deliveryRemark;
    private CellLayout serviceDate;
    private CellLayout logisticsSchedule;
    private View deliveryTypeLine;
    private LinearLayout customFieldLayout;
    /**
     * Set only when the constructor gets past its null check; bind() tests this field and the
     * activity before touching any cell.
     */
    private LogisticsInfoVO logisticsInfo;
    private BaseActivity activity;

    public LogisticsShopDeliveryView(View v, LogisticsInfoVO data, final BaseActivity act) {
        if(data == null || act == null){
            return;
        }
        this.logisticsInfo = data;
        this.activity = act;
        packageNumber = (CellLayout) v.findViewById(R.id.celllayout_package_number);
        shipper = (CellLayout) v.findViewById(R.id.celllayout_shipper);
        phone = (CellLayout) v.findViewById(R.id.celllayout_phone);
        // The number is read from the cell when it is tapped, not captured here, so the dialog and
        // the dial use whatever bind() last wrote. Dialing happens only after the user confirms.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showNoticeWithSure(act, "是否拨打" + phone.getCenterText(), new DialogUtils
                        .OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        IntentUtils.dialPhone(act, phone
                                .getCenterText());
                    }
                });
            }
        });
        shipperAddress = (CellLayout) v.findViewById(R.id.celllayout_shipper_address);
        // Long press copies the address text shown at that moment; returning true marks the event
        // as consumed.
        shipperAddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.copy(act, shipperAddress.getCenterText());
                return true;
            }
        });
        deliveryType = (CellLayout) v.findViewById(R.id.celllayout_delivery_type);
        expressCompany = (CellLayout) v.findViewById(R.id.celllayout_express_company);
        expressOrderNo = (CellLayout) v.findViewById(R.id.celllayout_express_orderno);
        expressCompanyTopLine = v.findViewById(R.id.view_express_company_top_line);
        progressList = (CustomListView) v.findViewById(R.id.clistview_logistics_progress);
        certificates = (CellLayout) v.findViewById(R.id.celllayout_certificates);
        deliveryRemark = (CellLayout) v.findViewById(R.id.celllayout_delivery_remark);
        serviceDate = (CellLayout) v.findViewById(R.id.celllayout_service_date);
        logisticsSchedule = (CellLayout) v.findViewById(R.id.celllayout_logistics_schedule);
        limitedTimeLayout = (LinearLayout) v.findViewById(R.id.ll_limited_time);
        deliveryTypeLine = v.findViewById(R.id.view_delivery_type_line);
        customFieldLayout = (LinearLayout) v.findViewById(R.id.ll_custom_field);
    }

    /**
     * Inflates one key/value row for a custom field without a parent. When deleteLastPaddingLeft
     * is true the row's line padding is set to 0; bind() passes true only for the final index.
     */
    private View createCustomFieldView(LogisticsUserInfoVO vo, boolean deleteLastPaddingLeft) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ms_logistics_custom_field_item, null);
        CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout_logistics_custom_field);
        cellLayout.setLeftText(vo.getKey());
        cellLayout.setCenterText(vo.getValue());
        if (deleteLastPaddingLeft) cellLayout.setLinePaddingLeft(0);
        return view;
    }

    /**
     * The only cells made visible here are the certificates cell; every other branch only hides
     * cells, so the layout's initial visibility decides what shows otherwise.
     */
    public void bind() {
        if (logisticsInfo == null || activity == null) {
            return;
        }
        shipper.setCenterText(logisticsInfo.getConsigneeName());
        phone.setCenterText(logisticsInfo.getConsigneeTel());
        packageNumber.setCenterText(logisticsInfo.getPacksNumber());
        shipperAddress.setCenterText(logisticsInfo.getConsigneeAddress());
        deliveryType.setCenterText(logisticsInfo.getDistributionStr());

        // Carrier and waybill rows apply only when logisticsSign is 0 or 2. Any other value, e.g.
        // 1, hides both whatever the data holds, which then also hides the divider above them.
        if (logisticsInfo.getLogisticsSign() == 0 || logisticsInfo.getLogisticsSign() == 2) {
            if (StringUtils.isEmpty(logisticsInfo.getCarrier())) {
                expressCompany.setVisibility(View.GONE);
            } else {
                expressCompany.setCenterText(logisticsInfo.getCarrier());
            }
        } else {
            expressCompany.setVisibility(View.GONE);
        }

        if (logisticsInfo.getLogisticsSign() == 0 || logisticsInfo.getLogisticsSign() == 2) {
            if (StringUtils.isEmpty(logisticsInfo.getDeliveryNo())) {
                expressOrderNo.setVisibility(View.GONE);
            } else {
                expressOrderNo.setCenterText(logisticsInfo.getDeliveryNo());
            }
        } else {
            expressOrderNo.setVisibility(View.GONE);
        }

        // The divider above the express rows is dropped only when both rows ended up hidden; if
        // either one remains, the divider stays.
        if (expressOrderNo.getVisibility() == View.GONE && expressCompany.getVisibility() == View.GONE) {
            expressCompanyTopLine.setVisibility(View.GONE);
        }
        // Visibility is set in both directions here, so a missing ID card hides the cell and a
        // present one shows it with the number.
        certificates.setVisibility(StringUtils.isEmpty(logisticsInfo.getIdentityCard()) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(logisticsInfo.getIdentityCard())) {
            certificates.setCenterText(logisticsInfo.getIdentityCard());
        }

        List<TracesVO> tracess = logisticsInfo.getTracesVOList();
        if (ListUtils.isEmpty(tracess)) {
            progressList.setVisibility(View.GONE);
        } else {
            // The adapter receives the full trace list plus a one-item list holding only the first
            // trace; e.g. traces [A, B, C] give [A] as the second argument.
            List<TracesVO> singleTracess = new ArrayList<>();
            singleTracess.add(tracess.get(0));
            progressAdapter = new LogisticsProgressAdapter(tracess, singleTracess, activity);
            progressList.setAdapter(progressAdapter);
        }

        //专享配送
        if (logisticsInfo.isLimitedTime()) {
            // When the remark row is hidden, the schedule row's line padding is set to 0. The same
            // padding change is repeated below when a schedule text exists, so an empty remark
            // always leaves the schedule row unpadded.
            String remark = logisticsInfo.getRemark();
            if (!StringUtils.isEmpty(remark)) {
                deliveryRemark.setCenterText(remark);
            } else {
                deliveryRemark.setVisibility(View.GONE);
                logisticsSchedule.setLinePaddingLeft(0);
            }
            //配送时间
            String serviceDateStr = logisticsInfo.getMechantDeliveryTime();
            if (!StringUtils.isEmpty(serviceDateStr)) {
                serviceDate.setCenterText(serviceDateStr);
            } else {
                serviceDate.setVisibility(View.GONE);
            }
            //配送进度
            String expressRemark = logisticsInfo.getExpressRemark();
            if (!StringUtils.isEmpty(expressRemark)) {
                logisticsSchedule.setCenterText(expressRemark);
                if (StringUtils.isEmpty(remark)) {
                    logisticsSchedule.setLinePaddingLeft(0);
                }
            } else {
                logisticsSchedule.setVisibility(View.GONE);
            }
            // In limited-time mode the line under the delivery type is hidden. Otherwise the whole
            // limited-time layout is hidden and that line keeps its initial visibility.
            deliveryTypeLine.setVisibility(View.GONE);
        } else {
            limitedTimeLayout.setVisibility(View.GONE);
        }
        //自定义字段
        List<LogisticsUserInfoVO> customFields = logisticsInfo.getLogisticsUserInfoVOList();
        if (!ListUtils.isEmpty(customFields)) {
            int size = customFields.size();
            // Rows are added to whatever the layout already holds, and null entries are skipped.
            // The last-row flag goes by list position: with 3 fields only i = 2 gets its padding
            // cleared.
            for (int i = 0; i < size; i++) {
                LogisticsUserInfoVO vo = customFields.get(i);
                if(vo == null){
                    continue;
                }
                View view = createCustomFieldView(vo, i == size - 1);
                customFieldLayout.addView(view);
            }
        } else {
            // An empty or null list hides the container entirely.
            customFieldLayout.setVisibility(View.GONE);
        }
    }
}
