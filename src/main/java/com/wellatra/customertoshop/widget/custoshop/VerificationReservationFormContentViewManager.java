/*
 * Drives the reservation-form verification screen inside SelectVerificationStoreActivity.
 * createView inflates the form and hooks the confirm button to a confirmation dialog. bindData
 * copies the appointment's code, pay status, times, store and extra fields into cells, and keeps
 * the AppointmentDetailVO. Confirming the dialog calls submitVerification, which shows a loading
 * state and posts the code and store to the coupon verification endpoint. onVerificationResult
 * then hides the loading state and opens the result screen. The kept appointmentDetail is shared
 * by binding, submitting and reporting, so a submit before bindData has stored one sends nothing.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.SelectVerificationStoreActivity;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.AppointmentDetailVO;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordDetailFieldVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationReservationFormContentViewManager extends VerificationViewManager<VerificationProductVO> {

    /**
     * Set only when the context is a SelectVerificationStoreActivity; the click handler and
     * submitVerification both check it for null before doing anything.
     */
    private SelectVerificationStoreActivity activity;
    private View contentView;
    private TextView verifyButton;
    private CellLayout passwordLayout;
    private CellLayout payStatusLayout;
    private CellLayout reservationDateLayout;
    private CellLayout verificationDateLayout;
    private CellLayout applicableStoreLayout;
    private LinearLayout appointmentFieldContainer;
    /**
     * Kept from the latest bindData. submitVerification reads the code, store id and store name
     * from it, and onVerificationResult reads the book name and member card number.
     */
    private AppointmentDetailVO appointmentDetail;

    public VerificationReservationFormContentViewManager(Context context) {
        if (context instanceof SelectVerificationStoreActivity) {
            activity = (SelectVerificationStoreActivity) context;
        }
    }

    @Override
    public View createView() {
        // Inflated without a parent; the caller attaches the returned view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.activity_reservation_form_content, null);
        verifyButton = (TextView) contentView.findViewById(R.id.textview_sure_verification);
        passwordLayout = (CellLayout) contentView.findViewById(R.id.celllayout_pw);
        payStatusLayout = (CellLayout) contentView.findViewById(R.id.celllayout_pay_status);
        reservationDateLayout = (CellLayout) contentView.findViewById(R.id.celllayout_reservation_date);
        verificationDateLayout = (CellLayout) contentView.findViewById(R.id.celllayout_verification_date);
        applicableStoreLayout = (CellLayout) contentView.findViewById(R.id.celllayout_applicable_store);
        appointmentFieldContainer = (LinearLayout) contentView.findViewById(R.id.ll_appointment_field);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity, a click does nothing and no dialog appears.
                if(activity !=null){
                    DialogUtils.showCloseOrderDialog(activity,
                            activity.getResources().getString(R.string.text_verification_sure_tip),
                            activity.getResources().getString(R.string.cancel),
                            activity.getResources().getString(R.string.text_sure_verification),
                            activity.getResources().getColor(R.color.color_66),
                            new DialogUtils.OnCloseOrderDialogClickListener() {
                                @Override
                                public void onSureClick() {
                                    submitVerification();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            }
        });
        return contentView;
    }

    @Override
    public void bindData(VerificationProductVO verificationProductVO) {
        appointmentDetail = verificationProductVO.getAppointmentDetailVO();
        // Without an appointment detail, every cell keeps its layout default and the button's
        // state and text are left unchanged.
        if (appointmentDetail != null) {
            passwordLayout.setCenterText(appointmentDetail.getVerifyCode());
            payStatusLayout.setCenterText(appointmentDetail.getPayStatusMsg());
            reservationDateLayout.setCenterText(appointmentDetail.getBookTime());
            // An empty verify time hides the whole row rather than showing a blank value.
            if (StringUtils.isEmpty(appointmentDetail.getVerifyTime())) {
                verificationDateLayout.setVisibility(View.GONE);
            } else {
                verificationDateLayout.setCenterText(appointmentDetail.getVerifyTime());
            }
            applicableStoreLayout.setCenterText(appointmentDetail.getVerifyStoreName());
            addAppointmentFields(appointmentDetail.getAppointmentRecordDetailFieldVOList());

            // Both the enabled state and the label come from the detail, so an appointment that
            // cannot be verified still shows the button, disabled and with its own text.
            verifyButton.setEnabled(appointmentDetail.isCanVerification());
            verifyButton.setText(appointmentDetail.getVerificationTextViewShowDes());
        }
    }

    private void addAppointmentFields(List<AppointmentRecordDetailFieldVO> appointmentRecordDetailFieldVOList) {
        // A null or empty list adds nothing. Rows are appended to the container, which is not
        // cleared here, so binding twice adds the rows again.
        if (!ListUtils.isEmpty(appointmentRecordDetailFieldVOList)) {
            int size = appointmentRecordDetailFieldVOList.size();
            for (int i = 0; i < size; i++) {
                AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO = appointmentRecordDetailFieldVOList.get(i);
                // Null entries and entries with an empty value are skipped, and the order is kept.
                // For example, three fields where one value is empty give two rows.
                if (appointmentRecordDetailFieldVO != null && !StringUtils.isEmpty(appointmentRecordDetailFieldVO.getValue())) {
                    addFieldView(appointmentRecordDetailFieldVO);
                }
            }
        }
    }

    private void addFieldView(AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO) {
        // Each field gets its own inflated row. The CellLayout inside gets the title on the left
        // and the value in the centre, and then the whole row view is added to the container.
        View cellLayoutView = LayoutInflater.from(activity).inflate(R.layout.celllayout_appointment_verification_field, null);
        CellLayout cellLayout = (CellLayout) cellLayoutView.findViewById(R.id.celllayout_appointment_field);
        cellLayout.setLeftText(appointmentRecordDetailFieldVO.getTitle());
        cellLayout.setCenterText(appointmentRecordDetailFieldVO.getValue());
        appointmentFieldContainer.addView(cellLayoutView);
    }

    private void submitVerification() {
        // Without an activity or a bound detail, nothing is sent and no loading state is shown.
        if(activity!=null&&appointmentDetail!=null){
            // Loading is shown before the request, and only onVerificationResult hides it; both
            // the failure and success callbacks reach that method.
            activity.mStatusLayoutHelper.showLoading();
            HashMap<String, Object> paramsMap = new HashMap<>();
            // aid and currentUserId go at the top level, while the coupon values are nested as a
            // JSONObject under "data".
            paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            paramsMap.put("currentUserId", MCSApplication.getInstance().getLoginAccount());
            JSONObject paramJs = new JSONObject();
            try {
                paramJs.put("snNo", appointmentDetail.getVerifyCode());
                paramJs.put("storeId", appointmentDetail.getVerifyStoreId());
                // fromType is always 2, and pos tells the server whether WeiPos is initialized.
                paramJs.put("fromType", 2);
                paramJs.put("bid",MCSApplication.getInstance().getUserInfo().bid);
                paramJs.put("verifyStoreName",appointmentDetail.getVerifyStoreName());
                paramJs.put("pos",WeiPosUtils.isInitialized());
                paramsMap.put("data", paramJs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpProxy.newBuilder(activity)
                    .url("kldCouponService/API/verificationCoupon")
                    .params(paramsMap)
                    .callback(new OkJsonParser<PrintCouponVO>() {
                        @Override
                        public void onFailure(String error, int requestCode) {
                            LogUtils.logInfo("onFailure===核销==", "onParseData" + "===================" + error + ":" + Thread.currentThread().getId());
                            // The transport error text becomes the message shown on the result
                            // screen.
                            onVerificationResult(false,error);

                        }

                        @Override
                        public PrintCouponVO parseCoupon(String responseTxt) {
                            LogUtils.logInfo("onParseData===核销==", "onParseData" + "===================" + responseTxt + ":" + Thread.currentThread().getId());
                            return PrintCouponVO.buildBeanFromJson(responseTxt);
                        }

                        @Override
                        public void onSuccess(PrintCouponVO response, int requestCode) {
                            LogUtils.logInfo("onSuccess===核销==", "onParseData" + "===================" + response + ":" + Thread.currentThread().getId());

                            boolean isSuccess = false;
                            String errMsg = "";
                            // Only code 200 counts as success; any other code takes promptInfo as
                            // the error message. On success the coupon is also printed when the
                            // scan-verification print switch is on and WeiPos is initialized, and
                            // printing does not change the reported result.
                            if (response.getCode() == 200) {
                                isSuccess = true;
                                if (MCSApplication.getInstance().getPrintSwitchVO().isOpenScanDestroySet && WeiPosUtils.isInitialized()) {
                                    WeiPosHelper.printCouponWithTip(response, true);
                                }

                            } else {
                                errMsg = response.getPromptInfo();
                            }
                            onVerificationResult(isSuccess,errMsg);
                        }
                    }).execute();
        }
    }

    /**
     * Shared end of both callbacks: it hides loading and opens the result screen with the success
     * flag, the message, an empty string and the member card number. On success the message is
     * text_name_verification_success formatted with the book name; on failure it is errMsg.
     */
    private void onVerificationResult(boolean isSuccess,String errMsg){
        activity.mStatusLayoutHelper.hideLoading();
        IntentUtils.openVerificationResult(activity,
                isSuccess,
                isSuccess ? activity.getString(R.string.text_name_verification_success, appointmentDetail.getBookName()) : errMsg,
                "",
                appointmentDetail.getMemberCardNo());
    }
}
