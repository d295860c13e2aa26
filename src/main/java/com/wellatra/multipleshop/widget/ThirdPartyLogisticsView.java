/*
 * Fills the third-party delivery section of an order screen. The constructor looks up each cell
 * from the content view and keeps only the activity. bind() takes the value object, writes the
 * consignee data, rebuilds the custom-field rows and then fills or hides the third-party block.
 * The custom rows are cleared on every bind() call, and bind() returns early when the activity is
 * null.
 */
package com.wellatra.multipleshop.widget;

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
import com.wellatra.multipleshop.R;

import java.util.List;

public class ThirdPartyLogisticsView {

    private BaseActivity activity;
    private CellLayout packageNumber;
    private CellLayout pickupStore;
    private CellLayout receiptAddress;
    /*第三方物流*/
    private LinearLayout thirdPartyLayout;
    private CellLayout thirdPartyService;
    private CellLayout serviceCost;
    private CellLayout billingTime;
    private CellLayout logisticsStatus;
    private CellLayout receiptPerson;
    private CellLayout phone;
    private LinearLayout customFieldLayout;
    private View customFieldTitle;

    public ThirdPartyLogisticsView(View contentView, BaseActivity activity) {
        this.activity = activity;
        packageNumber= (CellLayout) contentView.findViewById(R.id.cellayout_package_number);
        pickupStore = (CellLayout) contentView.findViewById(R.id.celllayout_pickup_store);
        receiptAddress = (CellLayout) contentView.findViewById(R.id.celllayout_goods_receipt_address);

        thirdPartyService = (CellLayout) contentView.findViewById(R.id.celllayout_thirdparty_service);
        serviceCost = (CellLayout) contentView.findViewById(R.id.celllayout_service_cost);
        billingTime = (CellLayout) contentView.findViewById(R.id.celllayout_billing_time);
        logisticsStatus = (CellLayout) contentView.findViewById(R.id.celllayout_logistics_numbers_status);

        receiptPerson= (CellLayout) contentView.findViewById(R.id.cellayout_receipt_person);
        phone = (CellLayout) contentView.findViewById(R.id.cellayout_phone);
        customFieldLayout = (LinearLayout) contentView.findViewById(R.id.ll_logistics_custom_field);
        thirdPartyLayout = (LinearLayout) contentView.findViewById(R.id.ll_third_party);
        customFieldTitle = contentView.findViewById(R.id.third_party_custom_field);
    }

    /**
     * The status and isOnlinePayment arguments come from the caller and are separate from
     * logisticsInfo.getStatus(). The arguments decide whether the third-party block shows;
     * getStatus() only decides the billing-time row.
     */
    public void bind(LogisticsInfoVO logisticsInfo, String shopName,int status, boolean isOnlinePayment) {
        if (activity == null) {
            return;
        }
        packageNumber.setCenterText(logisticsInfo.getPacksNumber());
        pickupStore.setCenterText(shopName);
        receiptAddress.setCenterText(logisticsInfo.getConsigneeAddress());
        receiptPerson.setCenterText(logisticsInfo.getConsigneeName());
        phone.setCenterText(logisticsInfo.getConsigneeTel());
        //自定义字段
        addCustomFields(logisticsInfo);

        //第三方物流
        ThirdPartyLogisticsInfoVO infoVO = logisticsInfo.getThirdPartyLogisticsInfo();
        // The block is hidden, and the method stops, when status is 0 with online payment or when
        // there is no third-party info. For example, status 0 with isOnlinePayment false and info
        // present still shows it.
        if ((status == 0 && isOnlinePayment)||infoVO == null) {
            thirdPartyLayout.setVisibility(View.GONE);
            return;
        }
        thirdPartyLayout.setVisibility(View.VISIBLE);

        // Billing time is hidden when logisticsInfo's own status is 0, when isOrderDate() is true,
        // or when the order time is empty; the last two clauses reduce to isOrderDate() or an
        // empty order time. Its text is still set below even when the row is hidden.
        if (logisticsInfo.getStatus() == 0 || infoVO.isOrderDate() ||
                (!infoVO.isOrderDate() &&
                        StringUtils.isEmpty(infoVO.getOrderTime())))
            billingTime.setVisibility(View.GONE);
        thirdPartyService.setCenterText(infoVO.getLogisticsService());
        serviceCost.setCenterText(infoVO.getServiceCharge().toString());
        billingTime.setCenterText(infoVO.getOrderTime());
        logisticsStatus.setCenterText(infoVO.getLogisticsStatusName());
        // The status row's line padding is set to 0 only when the billing-time row is hidden.
        if(billingTime.getVisibility() == View.GONE){
            logisticsStatus.setLinePaddingLeft(0);
        }
    }

    /**
     * 增加自定义收货信息
     */
    private void addCustomFields(LogisticsInfoVO logisticsInfo) {
        // Clearing first makes repeated bind() calls replace the custom rows instead of stacking
        // them.
        customFieldLayout.removeAllViews();
        List<LogisticsUserInfoVO> customFields = logisticsInfo.getLogisticsUserInfoVOList();
        if (!ListUtils.isEmpty(customFields)) {
            customFieldTitle.setVisibility(View.VISIBLE);
            int size = customFields.size();
            // Only the entry at index size - 1 gets its line padding cleared; e.g. with 2 fields
            // that is index 1.
            for (int i = 0; i < size; i++) {
                LogisticsUserInfoVO vo = customFields.get(i);
                View view = createCustomFieldView(vo, i == size - 1);
                customFieldLayout.addView(view);
            }

        } else {
            // For an empty or null list only the title is hidden; the container stays, holding no
            // rows.
            customFieldTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a row without a parent, with the key on the left and the value in the centre. The
     * line padding is set to 0 when the flag is true.
     */
    private View createCustomFieldView(LogisticsUserInfoVO vo, boolean deleteLastPaddingLeft) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ms_logistics_custom_field_item, null);
        CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout_logistics_custom_field);
        cellLayout.setLeftText(vo.getKey());
        cellLayout.setCenterText(vo.getValue());
        if (deleteLastPaddingLeft) {
            cellLayout.setLinePaddingLeft(0);
        }
        return view;
    }
}
