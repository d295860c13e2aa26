/*
 * Shows one verification record passed in through the intent and, on a WeiPos device, fetches and
 * prints receipt data for it. onCreate fills the cells from the serialized VerificationRecordVO.
 * On WeiPos it then asks CustomerToShopModel to load print data for the record's serial number,
 * with type code 2 for appointment verification and 1 otherwise. The result arrives in onSuccess,
 * which stores the PrintCouponVO in printData. The print buttons check printData and show a toast
 * while it is still null.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.model.CustomerToShopModel;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.WeiPosHelper;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.custoshop.PrintCouponVO;
import com.wellatra.mcs.vo.custoshop.VerificationRecordVO;
import com.wellatra.mcs.widget.CellLayout;

import java.io.Serializable;

/**
 * 功能描述: 商品验证详情/预约验证详情
 */
public class VerificationDetailActivity extends BaseActivity implements MCallBack<PrintCouponVO> {

    private TextView productNameText;
    private CellLayout verificationDateCell;
    private CellLayout passwordCell;
    private CellLayout storeCell;
    private CellLayout accountCell;
    private CellLayout paymentCell;
    private CellLayout customerCell;
    private CellLayout couponCell;
    private LinearLayout bottomLayout;

    private View printLayout;//打印详情布局
    private TextView cancelPrintText;//取消打印按钮

    /**
     * The activity passes itself in and implements MCallBack<PrintCouponVO>, so onSuccess and
     * onFailure below are where the print data is delivered.
     */
    private CustomerToShopModel model;
    private VerificationRecordVO verificationRecord;

    /**
     * Stays null until the print-data load succeeds. Off WeiPos no load is started, so it stays
     * null there.
     */
    private PrintCouponVO printData;
    /**
     * Holds the display name of the verification kind from the intent. It is compared with
     * text_appointment_name to choose the load type and is copied into the printed data.
     */
    private String type; // 商品验证/预约验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_detail);
        model = new CustomerToShopModel(this, this);
        initViews();
        // The key must match the caller's extra exactly. Without it the screen shows the empty
        // state and nothing is loaded.
        Serializable obj = getIntent().getSerializableExtra("verificationRecrodVO");
        type = getIntent().getStringExtra("type");
        if (obj == null) {
            mStatusLayoutHelper.showEmpty();
        } else {
            verificationRecord = (VerificationRecordVO) obj;
            // The record is shown at once. The loading state is raised only on WeiPos, for the
            // print-data request.
            bindData();

            if (WeiPosUtils.isWeiPos()) {
                mStatusLayoutHelper.showLoading();
                // For example, a type equal to the appointment name string sends 2, and any other
                // value sends 1.
                model.loadPrintCoupon(verificationRecord.getSnNo(), StringUtils.isEqual(getResources().getString(R.string.text_appointment_name), type) ? 2 : 1);
            }
        }

    }

    private void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText(getResString(R.string.text_verification_detail));
        productNameText = (TextView) findViewById(R.id.textview_product_name);
        verificationDateCell = (CellLayout) findViewById(R.id.celllayout_verification_date);
        passwordCell = (CellLayout) findViewById(R.id.celllayout_verification_password);
        storeCell = (CellLayout) findViewById(R.id.celllayout_verification_store);
        accountCell = (CellLayout) findViewById(R.id.celllayout_verification_account);
        paymentCell = (CellLayout) findViewById(R.id.celllayout_verification_payment);
        customerCell = (CellLayout) findViewById(R.id.celllayout_customer);
        couponCell = (CellLayout) findViewById(R.id.celllayout_for_coupon);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The print bar is shown only on WeiPos devices, which matches the print-data load in
        // onCreate.
        bottomLayout.setVisibility(WeiPosUtils.isWeiPos() ? View.VISIBLE : View.GONE);

        findViewById(R.id.textview_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintLayout();
            }
        });
    }

    /**
     * 点击打印按钮显示打印详情
     */
    public void showPrintLayout() {
        // Inflates the stub once. After inflation the stub leaves the view tree, so later taps
        // must reuse printLayout.
        if (printLayout == null) {
            ViewStub printVs = (ViewStub) findViewById(R.id.viewstub_print);
            printLayout = printVs.inflate();
            cancelPrintText = (TextView) printLayout.findViewById(R.id.textview_cancel_print);
            cancelPrintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    printLayout.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.textview_print_merchant_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The print buttons can be reached before the load finishes or after it fails,
                    // hence the toast.
                    if (printData == null) {
                        showCustomToast(getResString(R.string.text_print_data_null));
                    } else {
                        WeiPosHelper.printCouponMerchantReceipt(buildPrintData(), false);
                    }
                }
            });
            findViewById(R.id.textview_print_customer_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (printData == null) {
                        showCustomToast(getResString(R.string.text_print_data_null));
                    } else {
                        WeiPosHelper.printCouponCustomerReceipt(buildPrintData());
                    }
                }
            });
        }
        if (printLayout.getVisibility() == View.GONE) {
            printLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindData() {
        productNameText.setText(verificationRecord.getCouponName());
        verificationDateCell.setCenterText(verificationRecord.getUpdateTime());
        passwordCell.setCenterText(verificationRecord.getSnNo());
        if (StringUtils.isEmptyText(verificationRecord.getUseStoreName())) {
            storeCell.setVisibility(View.GONE);
        } else {
            storeCell.setCenterText(verificationRecord.getUseStoreName());
        }
        accountCell.setCenterText(verificationRecord.getVerifyAccount());
        paymentCell.setCenterText(verificationRecord.getVerifyTypeName());
        customerCell.setCenterText(verificationRecord.getCouponUserNickName());
        if (!verificationRecord.isShowCoupon() || StringUtils.isEmptyText(verificationRecord.getCouponTypeDesc())) {
            couponCell.setVisibility(View.GONE);
        } else {
            couponCell.setCenterText(verificationRecord.getCouponTypeDesc());
        }
    }

    private PrintCouponVO buildPrintData() {
        // Overwrites typeDesc on the stored object itself on each print, so the printer receives
        // the same instance that printData holds.
        printData.typeDesc = type;
        return printData;
    }

    @Override
    public void onSuccess(PrintCouponVO data, int msgCode) {
        // Either outcome returns to the content state, because the record is already shown. Only
        // success sets printData.
        mStatusLayoutHelper.showContent();
        printData = data;
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        // A failed load leaves printData null, so later print taps show the toast.
        mStatusLayoutHelper.showContent();
    }
}
