/*
 * Shows one verification record passed in through the Intent and, on WeiPos devices, loads coupon
 * data so the record can be printed. onCreate finds the views, fills them straight from the
 * VerificationRecordVO, then asks CustomerToShopModel for the coupon log. The model reports back
 * through this activity's MCallBack methods, and onSuccess stores the result in printCoupon. The
 * print panel buttons read printCoupon and show a toast while it is still null.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.model.CustomerToShopModel;

import java.io.Serializable;

public class VerificationDetailActivity extends BaseActivity implements MCallBack<PrintCouponVO> {
    private CellLayout accountView;
    private CellLayout customerView;
    private CellLayout couponTypeView;
    private CellLayout passwordView;
    private CellLayout paymentView;
    private TextView productNameView;
    private CellLayout storeView;
    private CellLayout verificationDateView;
    private VerificationRecordVO verificationRecord;

    private LinearLayout bottomLayout;
    private View printStubView;
    private TextView cancelPrintView;
    /**
     * Type text from the Intent; it is compared with the appointment name string to choose the
     * coupon log kind and is copied into the print data as typeDesc.
     */
    private String type;
    /**
     * Null until onSuccess runs; it stays null after a failure or when the WeiPos helper is not
     * initialized, in which case both print buttons only show a toast.
     */
    private PrintCouponVO printCoupon;
    private CustomerToShopModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_detail);
        // The activity serves as both context and callback, so onSuccess and onFailure receive the
        // coupon log result.
        model = new CustomerToShopModel(this, this);
        initViews();
        Serializable serializable = getIntent().getSerializableExtra("verificationRecrodVO");
        type = getIntent().getStringExtra("type");
        // Without a record there is nothing to show, so the error state covers the screen and no
        // load is made.
        if (serializable == null) {
            mStatusLayoutHelper.showError();
        } else {
            verificationRecord = (VerificationRecordVO) serializable;
            fillViews();

            // Print data is fetched only where the print bar is shown; elsewhere the filled views
            // stay visible without a loading state.
            if (WeiPosUtils.isInitialized()){
                mStatusLayoutHelper.showLoading();
                // Kind 2 is requested when the passed type equals the appointment name string and
                // kind 1 otherwise; for example, a type equal to that string calls
                // loadCouponLog(snNo, 2).
                model.loadCouponLog(verificationRecord.getSnNo(), StringUtils.isEqual(getResources().getString(R.string.text_appointment_name), type) ? 2 : 1);
            }
        }
    }

    private void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getResString(R.string.text_verification_detail));
        productNameView = (TextView) findViewById(R.id.textview_product_name);
        verificationDateView = (CellLayout) findViewById(R.id.celllayout_verification_date);
        passwordView = (CellLayout) findViewById(R.id.celllayout_verification_password);
        storeView = (CellLayout) findViewById(R.id.celllayout_verification_store);
        accountView = (CellLayout) findViewById(R.id.celllayout_verification_account);
        paymentView = (CellLayout) findViewById(R.id.celllayout_verification_payment);
        customerView = (CellLayout) findViewById(R.id.celllayout_customer);
        couponTypeView = (CellLayout) findViewById(R.id.celllayout_for_coupon);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout.setVisibility(WeiPosUtils.isInitialized() ? View.VISIBLE : View.GONE);
        findViewById(R.id.textview_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintStub();
            }
        });
    }

    public void showPrintStub() {
        // The first tap inflates the stub and wires its buttons; later taps only make the hidden
        // panel visible again.
        if (printStubView == null) {
            ViewStub printVs = (ViewStub) findViewById(R.id.viewstub_print);
            printStubView = printVs.inflate();
            cancelPrintView = (TextView) printStubView.findViewById(R.id.textview_cancel_print);
            cancelPrintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    printStubView.setVisibility(View.GONE);
                }
            });

            findViewById(R.id.textview_print_merchant_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (printCoupon == null) {
                        showCustomToast(getResString(R.string.text_print_data_null));
                    } else {
                        // The merchant copy uses printCouponWithTip with false and the customer
                        // copy uses printCoupon; both send the same object from buildPrintCoupon.
                        WeiPosHelper.printCouponWithTip(buildPrintCoupon(), false);
                    }
                }
            });

            findViewById(R.id.textview_print_customer_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (printCoupon == null){
                        showCustomToast(getResString(R.string.text_print_data_null));
                    } else {
                        WeiPosHelper.printCoupon(buildPrintCoupon());
                    }
                }
            });
        }

        if (printStubView.getVisibility() == View.GONE) {
            printStubView.setVisibility(View.VISIBLE);
        }
    }

    private void fillViews() {
        productNameView.setText(verificationRecord.getCouponName());
        verificationDateView.setCenterText(verificationRecord.getUpdateTime());
        passwordView.setCenterText(verificationRecord.getSnNo());
        // Only the store row is hidden when its value is empty; the other cells are set directly.
        if (StringUtils.isEmpty(verificationRecord.getUseStoreName())) {
            storeView.setVisibility(View.GONE);
        } else {
            storeView.setCenterText(verificationRecord.getUseStoreName());
        }

        accountView.setCenterText(verificationRecord.getVerifyAccount());
        paymentView.setCenterText(verificationRecord.getVerifyTypeName());
        customerView.setCenterText(verificationRecord.getCouponUserNickName());
        // The coupon type row needs both the isShowCoupon flag and a non-empty description;
        // otherwise the row is hidden.
        if (verificationRecord.isShowCoupon() && !StringUtils.isEmpty(verificationRecord.getCouponTypeDesc())){
            couponTypeView.setCenterText(verificationRecord.getCouponTypeDesc());
        } else {
            couponTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the current type into the stored printCoupon itself and returns that same object;
     * callers must check printCoupon for null first.
     */
    private PrintCouponVO buildPrintCoupon() {
        printCoupon.typeDesc = type;
        return printCoupon;
    }

    @Override
    public void onSuccess(PrintCouponVO data, int msgCode) {
        // Both outcomes switch to the content state because the record views were already filled
        // from the Intent; after a failure, printing later only shows the toast.
        mStatusLayoutHelper.showContent();
        printCoupon = data;
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        mStatusLayoutHelper.showContent();
    }
}
