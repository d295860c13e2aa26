/*
 * Shows the details of one appointment order. onCreate reads the order number from the launching
 * intent, and loadDetail posts it with the current account's aid to bookOrderDetail. The parser
 * turns the reply into a ShopVO and hands its data to bindDetail, which fills the bound rows. The
 * status helper moves from loading to either content, which is set only at the end of bindDetail,
 * or error. Error covers a missing order number, a failed request, a non-200 code or absent data.
 * Optional rows are hidden when their text is empty or their amount is zero, and the arrow toggles
 * the adapter's expanded state.
 */
package com.wellatra.mcs.activity.custoshop;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.custoshop.AppointmentDetailPasswordAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.custoshop.AppointmentRecordDetailFieldVO;
import com.wellatra.mcs.vo.custoshop.AppointmentRecordDetailVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.CustomListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【交易信息】-【预约记录详情】
 *
 */
public class TRAppointmentDetailActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate from the matching ids. They stay
     * null until then, so nothing may use them before setContentView and bind have run.
     */
    @Bind(R.id.celllayout_appointment_no)
    CellLayout mCellLayoutAppointmentNo;
    @Bind(R.id.celllayout_submit_date)
    CellLayout mCellLayoutSubmitDate;
    @Bind(R.id.ll_appointment_field)
    LinearLayout mLlAppointmentField;
    @Bind(R.id.celllayout_consumption_total)
    CellLayout mCellLayoutConsumptionTotal;
    @Bind(R.id.celllayout_coupon)
    CellLayout mCellLayoutCoupon;
    @Bind(R.id.celllayout_receipts_amount)
    CellLayout mCellLayoutReceiptsAmount;
    @Bind(R.id.celllayout_payment_numbers)
    CellLayout mCellLayoutPaymentNumbers;
    @Bind(R.id.celllayout_membername)
    CellLayout mCellLayoutMemberName;
    @Bind(R.id.celllayout_member_phone)
    CellLayout mCellLayoutMemberPhone;
    /**
     * Despite the id, this shows the booked item's name followed by its count of time entries.
     */
    @Bind(R.id.textview_store_name)
    TextView mTextViewBookName;
    @Bind(R.id.iv_arrow)
    ImageView mArrowImageView;
    /**
     * Lists the entries from getTimes() through AppointmentDetailPasswordAdapter; the arrow
     * expands and collapses it.
     */
    @Bind(R.id.listview_password)
    CustomListView mPwCustomListView;
    @Bind(R.id.ll_appointment_description)
    LinearLayout ll_appointment_description;
    @Bind(R.id.celllayout_member_discount)
    CellLayout member_discount;
    @Bind(R.id.celllayout_cashcoupon_deduction)
    CellLayout cashCoupon_deduction;
    @Bind(R.id.celllayout_integral_deduction)
    CellLayout integral_deduction;
    @Bind(R.id.celllayout_balance_deduction)
    CellLayout balance_deduction;
    @Bind(R.id.celllayout_payment)
    CellLayout payment;
    /**
     * Taken from the intent extra "orderNo" and sent as orderId in loadDetail.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record_appointment_detail);
        // Binding has to come after setContentView, because the ids are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        initNaviBar();
        orderNo = getIntent().getStringExtra("orderNo");
        // An absent or empty extra skips the request entirely and goes straight to the error
        // state.
        if (StringUtils.isEmptyText(orderNo)) {
            mStatusLayoutHelper.showError();
        } else {
            mStatusLayoutHelper.showLoading();
            loadDetail();
        }
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(R.string.text_trade_record_appointment_detail));//预约记录详情
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    }


    /**
     * {@link HttpProxy} 网络请求服务
     */
    public void loadDetail() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Needs a logged-in user with a current account; if either is missing, this lookup fails
        // before any request is built.
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("moduleCode", 1);
        paramsMap.put("orderId", orderNo);
        // The parser object both converts the body (parse) and receives the outcome (onSuccess or
        // onFailure). Nothing is sent until execute is called at the end of the chain.
        HttpProxy.newBuilder(this).url("bookService/API/bookOrderDetail").params(paramsMap).parser(new OkJsonParser() {
            @Override
            public Object parse(String s) {
                return parseResponse(s);
            }

            @Override
            public void onSuccess(Object o, int i) {
                // The cast relies on parse returning the ShopVO built by parseResponse, which
                // every path of parseResponse does.
                handleSuccess((ShopVO<AppointmentRecordDetailVO>) o, i);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.d("onFailure===预约记录详情==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                // Any transport or parse failure reported here shows the error state, with no
                // retry.
                mStatusLayoutHelper.showError();
            }

            public void handleSuccess(ShopVO<AppointmentRecordDetailVO> response, int requestCode) {
                LogUtils.d("onSuccess===预约记录详情==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                // Both checks are needed. A 200 code with a missing or unreadable "data" object
                // still leaves data null, as parseResponse shows.
                if (response.getCode() == 200 && response.getData() != null) {//查询成功
                    bindDetail(response.getData());
                } else {
                    mStatusLayoutHelper.showError();
                }
            }

            // Reads the body twice. shopVO.parse reads the envelope, including the code, from the
            // raw text. Then the body is parsed again as JSON so that only the "data" object goes
            // to Gson as an AppointmentRecordDetailVO. An empty body returns a ShopVO on which
            // parse was never called. A JSONException is printed and swallowed, leaving data
            // unset, so handleSuccess then shows the error state.
            public ShopVO<AppointmentRecordDetailVO> parseResponse(String body) {
                LogUtils.d("onParseData===预约记录详情==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<AppointmentRecordDetailVO> shopVO = new ShopVO<>();
                if (!StringUtils.isEmptyText(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            // optJSONObject gives null when "data" is absent or is not an object,
                            // and in that case data stays null.
                            JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                            if (dataJosnObject != null) {
                                Gson gson = new Gson();
                                shopVO.setData(gson.fromJson(dataJosnObject.toString(), AppointmentRecordDetailVO.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        }).execute();//请求预约记录详情
    }

    /**
     * Fills every detail row from one response. It only ever hides rows and never shows them
     * again, and addFields appends to the container. So it relies on running once, on the freshly
     * inflated layout.
     */
    private void bindDetail(AppointmentRecordDetailVO appointmentRecordDetailVO) {
        String bookOrderNo = appointmentRecordDetailVO.getBookOrderNo();//预约订单
        if (!StringUtils.isEmptyText(bookOrderNo)) {
            mCellLayoutAppointmentNo.setCenterText(bookOrderNo);
        } else {
            mCellLayoutAppointmentNo.setVisibility(View.GONE);
        }
        String submitTime = appointmentRecordDetailVO.getBookSubTime();//创建时间
        if (!StringUtils.isEmptyText(submitTime)) {
            mCellLayoutSubmitDate.setCenterText(submitTime);
        } else {
            mCellLayoutSubmitDate.setVisibility(View.GONE);
        }

        addFields(appointmentRecordDetailVO.getOptionItems());//配置项

        // Each deduction row passes its amount to the text_money_negative format and is hidden
        // when BigDecimalUtils.isZero reports zero. For example, a points amount of 5.00 fills
        // integral_deduction, while 0 hides it.
        BigDecimal integralDeduction = appointmentRecordDetailVO.getPointsAmount();
        if (!BigDecimalUtils.isZero(integralDeduction)){
            integral_deduction.setCenterText(getResources().getString(R.string.text_money_negative, integralDeduction));
        }else {
            integral_deduction.setVisibility(View.GONE);
        }
        BigDecimal cashcouponDeduction = appointmentRecordDetailVO.getCashCouponAmount();
        if (!BigDecimalUtils.isZero(cashcouponDeduction)){
            cashCoupon_deduction.setCenterText(getResources().getString(R.string.text_money_negative, cashcouponDeduction));
        }else {
            cashCoupon_deduction.setVisibility(View.GONE);
        }
        BigDecimal balanceDeduction = appointmentRecordDetailVO.getBlanceAmount();
        if (!BigDecimalUtils.isZero(balanceDeduction)){
            balance_deduction.setCenterText(getResources().getString(R.string.text_money_negative, balanceDeduction));
        }else {
            balance_deduction.setVisibility(View.GONE);
        }
        BigDecimal discountDeduction = appointmentRecordDetailVO.getDiscountAmount();
        if (!BigDecimalUtils.isZero(discountDeduction)){
            member_discount.setCenterText(getResources().getString(R.string.text_money_negative, discountDeduction));
        }else {
            member_discount.setVisibility(View.GONE);
        }
        // Payment is plain text, so an empty string hides the row; no amount check applies.
        if (!StringUtils.isEmptyText(appointmentRecordDetailVO.getPayment())) {
            payment.setCenterText(appointmentRecordDetailVO.getPayment());
        } else {
            payment.setVisibility(View.GONE);
        }
        //消费总额
        BigDecimal totalAmount = appointmentRecordDetailVO.getTotalAmount();
        // The total and received amounts have no hide branch. They are always shown with the
        // text_money format, even when zero.
        mCellLayoutConsumptionTotal.setCenterText(getResources().getString(R.string.text_money, totalAmount));
        BigDecimal couponAmount = appointmentRecordDetailVO.getCouponAmount();
        if (!BigDecimalUtils.isZero(couponAmount)) {
            mCellLayoutCoupon.setCenterText(getResources().getString(R.string.text_money_negative, couponAmount));//优惠金额
        } else {
            mCellLayoutCoupon.setVisibility(View.GONE);
        }
        BigDecimal realAmount = appointmentRecordDetailVO.getRealAmount();//实收金额
        mCellLayoutReceiptsAmount.setCenterText(getResources().getString(R.string.text_money, realAmount));
        String tradeNo = appointmentRecordDetailVO.getTradeNo();//交易流水号
        if (!StringUtils.isEmptyText(tradeNo)) {
            mCellLayoutPaymentNumbers.setCenterText(tradeNo);
        } else {
            mCellLayoutPaymentNumbers.setVisibility(View.GONE);
        }
        String memberPhone = appointmentRecordDetailVO.getMemberPhone();//会员电话
        if (!StringUtils.isEmptyText(memberPhone)) {
            mCellLayoutMemberPhone.setCenterText(memberPhone);
        } else {
            mCellLayoutMemberPhone.setVisibility(View.GONE);
        }
        String memberName = appointmentRecordDetailVO.getMemberName();//会员名字
        if (!StringUtils.isEmptyText(memberName)) {
            mCellLayoutMemberName.setCenterText(memberName);
        } else {
            mCellLayoutMemberName.setVisibility(View.GONE);
        }
        String bookName = appointmentRecordDetailVO.getBookName();
        if (!StringUtils.isEmptyText(bookName)) {
            // The suffix counts the time entries: a name "Spa" with three entries shows "Spa x3".
            // getTimes() must not be null here, and the same list is handed to the adapter below.
            mTextViewBookName.setText(bookName + " x" + appointmentRecordDetailVO.getTimes().size());//商品名称
        } else {
            mTextViewBookName.setVisibility(View.GONE);
        }
        passwordAdapter = new AppointmentDetailPasswordAdapter(appointmentRecordDetailVO.getTimes(), this);
        mPwCustomListView.setAdapter(passwordAdapter);
        // The arrow only appears when the adapter reports that it has something to expand.
        mArrowImageView.setVisibility(passwordAdapter.isExpandable() ? View.VISIBLE : View.GONE);
        mArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setRotate replaces the copied matrix with a pure rotation about the image
                // centre. The order of the next lines matters. Starting collapsed,
                // setExpanded(true) runs while expanded is still false, so the arrow turns 180;
                // the next click collapses the list and turns it to 360, which is upright again.
                // Only after that is expanded flipped.
                Matrix matrix = new Matrix(mArrowImageView.getImageMatrix());
                passwordAdapter.setExpanded(!expanded);
                matrix.setRotate(expanded ? 360 : 180, mArrowImageView.getWidth() / 2, mArrowImageView.getHeight() / 2);
                mArrowImageView.setImageMatrix(matrix);
                expanded = !expanded;
            }
        });
        // Content is shown only after every row and the list are filled, so a failure earlier in
        // this method leaves the loading state in place.
        mStatusLayoutHelper.showContent();
    }

    /**
     * Created in bindDetail and read by the arrow listener. expanded mirrors the value last passed
     * to setExpanded and starts out collapsed.
     */
    private AppointmentDetailPasswordAdapter passwordAdapter;
    private boolean expanded = false;

    /**
     * 添加扩展字段
     */
    private void addFields(List<AppointmentRecordDetailFieldVO> appointmentRecordDetailFieldVOList) {
        AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO;
        // The list must not be null. Null entries and entries with an empty value are skipped, so
        // they add no row at all.
        for (int i = 0, size = appointmentRecordDetailFieldVOList.size(); i < size; i++) {
            appointmentRecordDetailFieldVO = appointmentRecordDetailFieldVOList.get(i);
            if (appointmentRecordDetailFieldVO != null && !StringUtils.isEmptyText(appointmentRecordDetailFieldVO.getValue())) {
                addFieldView(appointmentRecordDetailFieldVO);
            }
        }
    }

    /**
     * 扩展字段布局
     */
    private void addFieldView(AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO) {
        // Inflating with a null parent drops the inflated root's layout_ attributes. addView on
        // the LinearLayout then gives it default layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.celllayout_appointment_detail_field, null);
        CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout_appointment_field);
        cellLayout.setLeftText(appointmentRecordDetailFieldVO.getTitle());//配置名
        cellLayout.setCenterText(appointmentRecordDetailFieldVO.getValue());//配置值
        // Rows are appended in list order, below any views the container already holds.
        mLlAppointmentField.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
