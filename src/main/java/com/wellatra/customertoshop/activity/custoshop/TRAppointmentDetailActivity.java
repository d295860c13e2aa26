/*
 * Shows the detail of one appointment order whose number arrives in the launching intent under
 * "orderNo". onCreate binds the views, then either shows the empty state or calls loadOrderDetail,
 * which posts the order id to the book-order detail service. The response is parsed into a ShopVO
 * wrapping an AppointmentRecordDetailVO, and a code-200 result with data goes to bindDetail.
 * bindDetail fills or hides each cell, adds one row per filled custom field and sets up the
 * expandable password list. The arrow click handler and passwordAdapter share the arrowExpanded
 * flag.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hs.wellatra.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.customertoshop.adapter.custoshop.AppointmentDetailPasswordAdapter;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordDetailFieldVO;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordDetailVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TRAppointmentDetailActivity extends BaseActivity {

    @BindView(com.wellatra.customertoshop.R.id.celllayout_appointment_no)
    CellLayout mCellLayoutAppointmentNo;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_submit_date)
    CellLayout mCellLayoutSubmitDate;

    @BindView(com.wellatra.customertoshop.R.id.ll_appointment_field)
    LinearLayout mLlAppointmentField;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_consumption_total)
    CellLayout mCellLayoutConsumptionTotal;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_coupon)
    CellLayout mCellLayoutCoupon;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_receipts_amount)
    CellLayout mCellLayoutReceiptsAmount;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_payment_numbers)
    CellLayout mCellLayoutPaymentNumbers;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_membername)
    CellLayout mCellLayoutMemberName;

    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_phone)
    CellLayout mCellLayoutMemberPhone;

    @BindView(com.wellatra.customertoshop.R.id.textview_store_name)
    TextView mTextViewBookName;

    @BindView(com.wellatra.customertoshop.R.id.iv_arrow)
    ImageView mArrowImageView;
    /**
     * Starts false, so the first tap on the arrow asks the adapter to expand and turns the arrow
     * 180 degrees; each later tap flips it.
     */
    private boolean arrowExpanded = false;
    @BindView(com.wellatra.customertoshop.R.id.listview_password)
    CustomListView mPwCustomListView;
    @BindView(com.wellatra.customertoshop.R.id.ll_appointment_description)
    LinearLayout ll_appointment_description;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_discount)
    CellLayout member_discount;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_cashcoupon_deduction)
    CellLayout cashCoupon_deduction;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_integral_deduction)
    CellLayout integral_deduction;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_balance_deduction)
    CellLayout balance_deduction;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_payment)
    CellLayout payment;
    /**
     * Taken from the intent in onCreate and sent as the "orderId" request parameter.
     */
    private String orderNo;
    /**
     * Created in bindDetail once the data arrives; the arrow click listener reads it, so the arrow
     * only becomes clickable after a successful load.
     */
    private AppointmentDetailPasswordAdapter passwordAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.customertoshop.R.layout.activity_trade_record_appointment_detail);
        // Must follow setContentView, because binding looks up every annotated view in the layout
        // just inflated.
        ButterKnife.bind(this);
        initNaviBar();
        this.orderNo = getIntent().getStringExtra("orderNo");
        // Without an order number there is nothing to request, so the empty state is shown and no
        // network call is made.
        if (StringUtils.isEmpty(this.orderNo)) {
            mStatusLayoutHelper.showEmpty();
        } else {
            mStatusLayoutHelper.showLoading();
            loadOrderDetail();
        }
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(com.wellatra.customertoshop.R.string.text_trade_record_appointment_detail));
        mNaviBarHelper.setLeftIcon(com.wellatra.customertoshop.R.drawable.icon_shop_back);
    }


    /**
     * Builds the request from the current account's aid, the fixed moduleCode 1 and the order
     * number. The response goes through parseBody and then the typed onSuccess, or to onFailure,
     * and the status layout ends up as content or empty.
     */
    public void loadOrderDetail() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("moduleCode", 1);
        paramsMap.put("orderId", orderNo);

        HttpProxy.newBuilder(this)
                .url("bookService/API/bookOrderDetail")
                .params(paramsMap)
                .parser(new OkJsonParser() {

                    // Returns a ShopVO even for an empty body; the detail object is filled in only
                    // when parse reports code 200 and a "data" object is present.
                    public ShopVO<AppointmentRecordDetailVO> parseBody(String body) {
                        LogUtils.logInfo("onParseData===预约记录详情==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<AppointmentRecordDetailVO> shopVO = new ShopVO<>();
                        if (!StringUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) {
                                try {
                                    // The "data" object is read again from the raw body and mapped
                                    // with Gson, so field names in the JSON must match
                                    // AppointmentRecordDetailVO.
                                    JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                                    if (dataJosnObject != null) {
                                        Gson gson = new Gson();
                                        shopVO.setData(gson.fromJson(dataJosnObject.toString(), AppointmentRecordDetailVO.class));
                                    }
                                } catch (JSONException e) {
                                    // On a JSON error the data stays unset, which the typed
                                    // onSuccess treats the same as no data and shows the empty
                                    // state.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }

                    @Override
                    public Object onParseData(String body) {
                        return parseBody(body);
                    }

                    @Override
                    public void onSuccess(Object result, int requestCode) {
                        // The cast to raw ShopVO makes the call resolve to the typed overload
                        // below rather than recursing into this method.
                        onSuccess((ShopVO) result, requestCode);
                    }

                    public void onSuccess(ShopVO<AppointmentRecordDetailVO> response, int requestCode) {
                        LogUtils.logInfo("onSuccess===预约记录详情==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        // Content is shown only for code 200 with non-null data; any other code,
                        // or a missing data object, falls back to the empty state.
                        if (response.getCode() == 200 && response.getData() != null) {
                            bindDetail(response.getData());
                        } else {
                            mStatusLayoutHelper.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        LogUtils.logInfo("onFailure===预约记录详情==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        mStatusLayoutHelper.showEmpty();
                    }
                }).execute();

    }


    /**
     * Each optional row is filled when its value is non-empty or non-zero and hidden otherwise.
     * The consumption total and received amount are always written. showContent is called last,
     * after all views are set.
     */
    private void bindDetail(AppointmentRecordDetailVO appointmentRecordDetailVO) {
        String bookOrderNo = appointmentRecordDetailVO.getBookOrderNo();
        if (!StringUtils.isEmpty(bookOrderNo)) {
            mCellLayoutAppointmentNo.setCenterText(bookOrderNo);
        } else {
            mCellLayoutAppointmentNo.setVisibility(View.GONE);
        }

        String submitTime = appointmentRecordDetailVO.getBookSubTime();
        if (!StringUtils.isEmpty(submitTime)) {
            mCellLayoutSubmitDate.setCenterText(submitTime);
        } else {
            mCellLayoutSubmitDate.setVisibility(View.GONE);
        }


        addFieldViews(appointmentRecordDetailVO.getOptionItems());

        BigDecimal integralDeduction=appointmentRecordDetailVO.getPointsAmount();
        if(!BigDecimalUtils.isZero(integralDeduction)){
            // Deductions use the negative money format, unlike the total and received amount
            // further down, which use the plain money format.
            integral_deduction.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative,integralDeduction));
        }else{
            integral_deduction.setVisibility(View.GONE);
        }

        BigDecimal cashcouponDeduction=appointmentRecordDetailVO.getCashCouponAmount();
        if(!BigDecimalUtils.isZero(cashcouponDeduction)){
            cashCoupon_deduction.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative,cashcouponDeduction));
        }else{
            cashCoupon_deduction.setVisibility(View.GONE);
        }

        BigDecimal balanceDeduction=appointmentRecordDetailVO.getBlanceAmount();
        if(!BigDecimalUtils.isZero(balanceDeduction)){
            balance_deduction.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative,balanceDeduction));
        }else{
            balance_deduction.setVisibility(View.GONE);
        }

        BigDecimal discountDeduction=appointmentRecordDetailVO.getDiscountAmount();
        if(!BigDecimalUtils.isZero(discountDeduction)){
            member_discount.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative,discountDeduction));
        }else{
            member_discount.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(appointmentRecordDetailVO.getPayment())){
            payment.setCenterText(appointmentRecordDetailVO.getPayment());
        }else{
            payment.setVisibility(View.GONE);
        }



        BigDecimal totalAmount = appointmentRecordDetailVO.getTotalAmount();
        // Always shown, with no zero or empty check, unlike the deduction rows above.
        mCellLayoutConsumptionTotal.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money, totalAmount));

        BigDecimal couponAmount = appointmentRecordDetailVO.getCouponAmount();
        if (!BigDecimalUtils.isZero(couponAmount)) {
            mCellLayoutCoupon.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative, couponAmount));
        } else {
            mCellLayoutCoupon.setVisibility(View.GONE);
        }

        BigDecimal realAmount = appointmentRecordDetailVO.getRealAmount();
        mCellLayoutReceiptsAmount.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money, realAmount));

        String tradeNo = appointmentRecordDetailVO.getTradeNo();
        if (!StringUtils.isEmpty(tradeNo)) {
            mCellLayoutPaymentNumbers.setCenterText(tradeNo);
        } else {
            mCellLayoutPaymentNumbers.setVisibility(View.GONE);
        }

        String memberPhone = appointmentRecordDetailVO.getMemberPhone();
        if (!StringUtils.isEmpty(memberPhone)) {
            mCellLayoutMemberPhone.setCenterText(memberPhone);
        } else {
            mCellLayoutMemberPhone.setVisibility(View.GONE);
        }

        String memberName = appointmentRecordDetailVO.getMemberName();
        if (!StringUtils.isEmpty(memberName)) {
            mCellLayoutMemberName.setCenterText(memberName);
        } else {
            mCellLayoutMemberName.setVisibility(View.GONE);
        }

        String bookName = appointmentRecordDetailVO.getBookName();
        if (!StringUtils.isEmpty(bookName)) {
            // The suffix is the number of entries in getTimes, so "Spa" with three entries shows
            // as "Spa x3".
            mTextViewBookName.setText(bookName+" x"+appointmentRecordDetailVO.getTimes().size());
        } else {
            mTextViewBookName.setVisibility(View.GONE);
        }

         passwordAdapter = new AppointmentDetailPasswordAdapter(appointmentRecordDetailVO.getTimes(), this);
        mPwCustomListView.setAdapter(passwordAdapter);

        // The arrow only appears when the adapter reports items it is not showing; with none
        // hidden there is nothing to expand.
        mArrowImageView.setVisibility(passwordAdapter.hasHiddenItems() ? View.VISIBLE:View.GONE);

        mArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setRotate below replaces the copied matrix with a pure rotation, so the angle is
                // absolute, not added to the previous turn.
                Matrix matrix = new Matrix(mArrowImageView.getImageMatrix());
                passwordAdapter.setExpanded(!arrowExpanded);
                // Uses the flag's value before it is flipped: collapsed gives 180 degrees,
                // expanded gives 360, which looks like the starting orientation. The pivot is the
                // view centre in integer pixels, e.g. 48 by 48 gives (24, 24).
                matrix.setRotate(arrowExpanded ? 360F : 180F, mArrowImageView.getWidth() / 2, mArrowImageView.getHeight() / 2);
                mArrowImageView.setImageMatrix(matrix);
                arrowExpanded = !arrowExpanded;
            }
        });
        mStatusLayoutHelper.showContent();
    }


    /**
     * Skips null entries and entries whose value is empty, so only answered fields get a row. Rows
     * are appended to mLlAppointmentField without clearing it, so calling this twice would show
     * each field twice.
     */
    private void addFieldViews(List<AppointmentRecordDetailFieldVO> appointmentRecordDetailFieldVOList) {
        int size = appointmentRecordDetailFieldVOList.size();
        for (int i = 0; i < size; i++) {
            AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO = appointmentRecordDetailFieldVOList.get(i);
            if (appointmentRecordDetailFieldVO != null && !StringUtils.isEmpty(appointmentRecordDetailFieldVO.getValue())) {
                addFieldView(appointmentRecordDetailFieldVO);
            }
        }
    }

    private void addFieldView(AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO) {
        // Each field gets its own inflated layout; the CellLayout inside it carries the title on
        // the left and the value in the centre.
        View view = LayoutInflater.from(this).inflate(com.wellatra.customertoshop.R.layout.celllayout_appointment_detail_field, null);
        CellLayout cellLayout = (CellLayout) view.findViewById(com.wellatra.customertoshop.R.id.celllayout_appointment_field);
        cellLayout.setLeftText(appointmentRecordDetailFieldVO.getTitle());
        cellLayout.setCenterText(appointmentRecordDetailFieldVO.getValue());
        mLlAppointmentField.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
