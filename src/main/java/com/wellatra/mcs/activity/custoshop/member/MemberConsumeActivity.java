/*
 * Member checkout screen. The operator picks a store, enters the amount spent and an optional part
 * that gets no discount, then layers a member discount, one coupon, several cash coupons, points
 * and stored balance. Each choice recomputes payableAmount through calculatePayable from the text
 * inputs and the deduction fields shared by every handler. The steps depend on each other in order
 * (discount, coupon, cash coupon, points, balance): changing an earlier step clears the later
 * ones, because their amounts were measured against the old payable. Paying either submits the
 * order directly when nothing is left to pay, or opens a pay-way popup for external checkout or
 * cash.
 */
package com.wellatra.mcs.activity.custoshop.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.ChooseMenStoreActivity;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.custoshop.member.CashCouponChooseAdapter;
import com.wellatra.mcs.adapter.custoshop.member.CouponChooseAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.utils.SoftInputUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.MemberDetailVO;
import com.wellatra.mcs.vo.PayVO;
import com.wellatra.mcs.vo.PayWayVO;
import com.wellatra.mcs.vo.custoshop.CashCoupon;
import com.wellatra.mcs.vo.custoshop.itemvo.CouponItemVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员消费页面
 */
public class MemberConsumeActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, PullListView.IPullListViewListener {
    private RelativeLayout payLayout;//支付按钮所在布局
    private PopupWindow ticketPopup;//优惠券弹出窗口
    private View ticketPopupView;
    private PullListView ticketListView;
    /**
     * Coupon rows for the popup list. After initUI and after every page-1 load, index 0 holds
     * noCouponItem. The list view's click positions are one past these indexes, so handlers
     * subtract one.
     */
    private List<CouponItemVO> couponItems;
    private CouponItemVO noCouponItem;//不使用优惠券选项对象
    private CouponChooseAdapter couponAdapter;
    private TextView ticketCancelView;
    /**
     * Next coupon page to request. A page-1 response sets it back to 1, and every response that
     * shows the popup then increments it, so after the first page it is 2.
     */
    private int couponPageIndex = 1;
    /**
     * The server's totalCount from the last coupon response. It is compared with
     * couponItems.size() - 1 because the list also holds the no-coupon placeholder.
     */
    private int totalCouponCount;//优惠券总数

    private PopupWindow cashCouponPopup;//现金券弹出窗口
    private View cashCouponPopupView;
    private PullListView cashCouponList;
    private List<CashCoupon> cashCoupons;
    private CashCouponChooseAdapter cashCouponAdapter;
    private TextView cashCancelView;
    private TextView cashConfirmView;
    /**
     * promptInfo from the last cash-coupon query, shown in cashCouponView when the member has no
     * usable cash coupons.
     */
    private String noCashCouponText;//无现金券文字提示

    private MemberDetailVO memberDetail;
    private PopupWindow payWayPopup;//支付方式弹窗
    /**
     * promptInfo from the last coupon query, read before the response code is checked. It is shown
     * in ticketView when only the placeholder row exists.
     */
    private String promptInfo = "";//优惠券字段
    /**
     * Maps indexes into cashCoupons to true; a key's presence is what marks a row selected. The
     * map is handed to cashCouponAdapter and read back from it on each row click. Amounts are only
     * summed when the confirm button is pressed.
     */
    private HashMap<Integer, Boolean> selectedCashCoupons = new HashMap<>();//选中的现金券索引

    private TextView memberNameView;//会员信息
    private TextView memberTypeView;
    private TextView storeNameView;
    private EditText favorableInput;//不参与优惠金额
    private TextView saleMoneyView;
    private TextView ticketView;
    private TextView cashCouponView;
    private TextView integralView;
    private TextView balanceView;
    private TextView payView;
    private ImageView discountSwitch;
    private ImageView integralSwitch;
    private ImageView balanceSwitch;
    private EditText consumeInput;
    private TextView discountView;
    private CheckBox favorableCheck;
    private LinearLayout favorableLayout;
    private LinearLayout contentLayout;
    private TextView payButton;
    private LinearLayout integralLayout;
    private View integralLine;
    /**
     * Points sent with the order. They are whole multiples of pointsPerYuan, rounded up when the
     * points cover the whole payable amount.
     */
    private int pointsUsed;//要使用的积分点数
    private Dialog passwordDialog;
    private String storeName;
    /**
     * Set by both text watchers and by any focus change on the excluded-amount field, and cleared
     * when pay is pressed. onLayoutChange uses it to decide whether a keyboard-hide should wipe
     * the deductions.
     */
    private boolean inputEdited;//是否修改了消费金额、不参与优惠折扣金额
    private Boolean usePoints = false;//是否使用积分抵扣
    private Boolean useBalance = false;//是否使用余额抵扣
    private Boolean useMemberDiscount = false;//是否使用会员折扣优惠
    /**
     * Serial of the chosen coupon. It is null when no coupon or the placeholder is chosen, and it
     * is used to restore the highlighted row after a reload.
     */
    private String selectedSnNo;//所选优惠券编号
    private String inputPassword;
    /**
     * Points worth one yuan, filled by loadPointsRule. It stays 0 until that rule arrives; every
     * division by it is guarded by a non-zero check, and the points switch does nothing while it
     * is 0.
     */
    private int pointsPerYuan;
    private List<String> cashCouponSnNos = new ArrayList<>();//所选的现金券编号集合
    /**
     * Amount still to collect. calculatePayable recomputes it, and the points and balance branches
     * set it straight to 0 when they cover the remainder.
     */
    private double payableAmount;//应付(消费完毕实收)金额
    private double consumeAmount;//顾客消费总额(含不参与优惠的金额)
    private double favorableRate;//不参与优惠折扣率
    /**
     * Member discount on the scale calculatePayable uses, where 10 means full price.
     * showMemberInfo divides member.disCount by ten, so a disCount of 85 gives 8.5.
     */
    private double memberDiscount;//会员折扣
    /**
     * Coupon value actually applied. It is capped at the discounted part of the bill, so it never
     * eats into the excluded amount.
     */
    private double ticketDeduction;//优惠券抵扣金额
    private double cashDeduction;//现金券抵扣金额
    private double pointsDeduction;//积分抵扣金额
    private double balanceDeduction;//余额抵扣金额
    /**
     * Money saved by the member discount. It is set when the discount switch turns on, and both
     * the success toast and the checkout message subtract it from the amount spent.
     */
    private double discountDeduction;//折扣抵扣金额
    /**
     * Selected store; 0 means none yet. Every action that needs a store checks it. It is filled by
     * loadPointsRule or by the store chooser's result.
     */
    private long storeId;
    private boolean canUseAsMoney;
    /**
     * A third of the screen height, set in initUI. The content bottom must grow by more than this
     * before onLayoutChange treats the change as the keyboard closing.
     */
    private int keyboardThreshold = 0;//判定键盘弹出、收起的高度变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_consume);
        // The member arrives serialized in the intent and may be null. In that case showMemberInfo
        // shows nothing and the points rule is never loaded, so pointsPerYuan stays 0.
        memberDetail = (MemberDetailVO) getIntent().getSerializableExtra("memberMessage");
        initUI();
        showMemberInfo(memberDetail);
        if (memberDetail != null) loadPointsRule();
    }

    /**
     * 显示会员信息
     */
    private void showMemberInfo(MemberDetailVO member) {
        if (member != null) {
            // Dividing by 10.0 puts the discount on the 0–10 scale calculatePayable expects, where
            // 10 means no reduction.
            memberDiscount = member.disCount / 10.0;
            memberNameView.setText(member.name);
            memberTypeView.setText(member.levelName);
            // stripTrailingZeros removes trailing zeros from the BigDecimal, so a discount such as
            // 9.0 is labelled as 9.
            discountView.setText("会员折扣（"+ BigDecimalUtils.fromDouble(memberDiscount).stripTrailingZeros().toString()+"折）");
            // An exact zero balance gets its own label instead of a zero-yuan amount.
            if (member.amount == 0) {
                balanceView.setText("暂无可用余额");
            } else {
                balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(member.amount).toString() + "元");
            }
        }
    }


    @Override
    protected void initUI() {
        super.initUI();
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("会员消费");
        // The threshold is fixed here once; onLayoutChange compares layout height changes against
        // it to detect the keyboard.
        keyboardThreshold = DisplayUtils.getScreenHeight(this) / 3;
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay_layout);
        // The coupon popup view is inflated once and reused each time loadCoupons opens a new
        // PopupWindow over mFlContent.
        ticketPopupView = getLayoutInflater().inflate(R.layout.pop_window_tickets, null);
        ticketListView = (PullListView) ticketPopupView.findViewById(R.id.pull_list_view);
        ticketListView.setPullRefreshEnable(true);
        ticketListView.setPullLoadEnable(true);
        // With auto-load on, scrolling to the bottom triggers onLoadMore, which requests
        // couponPageIndex while rows remain on the server.
        ticketListView.supportAutoLoad(true);
        ticketListView.setPullListViewListener(this);
        ticketCancelView = (TextView) ticketPopupView.findViewById(R.id.tv_ticket_cancel);
        ticketCancelView.setOnClickListener(this);
        // The list starts with only the no-coupon placeholder, so index 0 always means "no coupon"
        // and setSelectedPosition(0) clears a choice.
        couponItems = new ArrayList<>();
        noCouponItem = new CouponItemVO();
        noCouponItem.couponName = "不使用优惠券";
        couponItems.add(noCouponItem);
        couponAdapter = new CouponChooseAdapter(couponItems, this);
        ticketListView.setAdapter(couponAdapter);

        cashCouponPopupView = getLayoutInflater().inflate(R.layout.pop_window_cashticets, null);
        cashCancelView = (TextView) cashCouponPopupView.findViewById(R.id.tv_chooseCashCancel);
        cashCancelView.setOnClickListener(this);
        cashConfirmView = (TextView) cashCouponPopupView.findViewById(R.id.tv_chooseCashConfirm);
        cashConfirmView.setOnClickListener(this);
        cashCouponList = (PullListView) cashCouponPopupView.findViewById(R.id.pull_list_view);
        // The cash coupon list has no paging: loadCashCoupons fetches everything in one request,
        // so refresh and load-more are off.
        cashCouponList.setPullRefreshEnable(false);
        cashCouponList.setPullLoadEnable(false);
        cashCouponList.supportAutoLoad(false);
        cashCoupons = new ArrayList<>();
        // The adapter receives the same map instance the screen clears elsewhere, so clearing it
        // and calling setSelectedMap unchecks every row.
        cashCouponAdapter = new CashCouponChooseAdapter(this, selectedCashCoupons, cashCoupons);
        cashCouponList.setAdapter(cashCouponAdapter);


        discountView = (TextView) findViewById(R.id.tv_membership_discount);
        memberNameView = (TextView) findViewById(R.id.tv_member_name);
        memberTypeView = (TextView) findViewById(R.id.tv_member_type);
        storeNameView = (TextView) findViewById(R.id.tv_consume_store);
        favorableInput = (EditText) findViewById(R.id.ev_favorable);
        saleMoneyView = (TextView) findViewById(R.id.tv_sale_money);
        ticketView = (TextView) findViewById(R.id.tv_consume_tickets);
        cashCouponView = (TextView) findViewById(R.id.tv_consume_casehTickets);
        integralView = (TextView) findViewById(R.id.tv_consume_integral);
        balanceView = (TextView) findViewById(R.id.tv_consume_balance);
        payView = (TextView) findViewById(R.id.tv_consume_pay);
        favorableCheck = (CheckBox) findViewById(R.id.cb_isfavorable);
        payButton = (TextView) findViewById(R.id.btn_consume_pay);
        integralSwitch = (ImageView) findViewById(R.id.iv_isIntegralUse);
        discountSwitch = (ImageView) findViewById(R.id.iv_isSaleOpen);
        balanceSwitch = (ImageView) findViewById(R.id.iv_isUserBalance);
        consumeInput = (EditText) findViewById(R.id.ev_consum_sum);
        favorableLayout = (LinearLayout) findViewById(R.id.ll_isfavorable);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        integralLine = findViewById(R.id.line_integral);
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        storeNameView.setOnClickListener(this);
        discountSwitch.setOnClickListener(this);
        ticketView.setOnClickListener(this);
        cashCouponView.setOnClickListener(this);
        integralSwitch.setOnClickListener(this);
        balanceSwitch.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Any focus change counts as an edit. Focusing the excluded-amount field while the amount
        // spent is empty or zero shows a toast and sends focus back to the amount field, so the
        // exclusion always has a total to be checked against.
        favorableInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                inputEdited = true;
                if (hasFocus && getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                    consumeInput.requestFocus();
                    favorableInput.clearFocus();
                }
            }
        });
        // Toggling exclusion changes which part of the bill is discountable, so every deduction is
        // cleared first. Unchecking also empties the field, which runs its watcher and makes
        // getFavorableAmount return 0.
        favorableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                resetPaymentState(true, true, true, true, true);
                if (isCheck) {
                    favorableLayout.setVisibility(View.VISIBLE);
                    favorableRate = 0;
                } else {
                    favorableLayout.setVisibility(View.GONE);
                    favorableInput.setText("");
                    favorableRate = 0;
                }
            }
        });
        // Both fields allow at most 6 digits before the point and 2 after it; the watchers below
        // do the trimming.
        addInputLimitWatcher(consumeInput, 6, 2);
        addFavorableLimitWatcher(favorableInput, 6, 2);
        // Row clicks only toggle membership in the selection map, shifted by one for the list's
        // position offset. No money is applied until the confirm button sums the selected rows.
        cashCouponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCashCoupons = cashCouponAdapter.getSelectedMap();
                if (selectedCashCoupons != null) {
                    if (selectedCashCoupons.containsKey(position - 1)) {
                        selectedCashCoupons.remove(position - 1);
                    } else {
                        selectedCashCoupons.put(position - 1, true);
                    }
                }
                cashCouponAdapter.setSelectedMap(selectedCashCoupons);
            }
        });
        // Applies the tapped coupon. When this runs, payableAmount was computed by the coupon
        // button with no coupon, cash coupon, points or balance, and this handler caps the coupon
        // against that value.
        ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                couponAdapter.setSelectedPosition(position - 1);
                ticketView.setText(couponItems.get(position - 1).couponName);
                // payableAmount minus the excluded amount is the discounted part of the bill. With
                // 100 spent, 20 excluded and discount 8, payable is 20 + 80 × 0.8 = 84, so the cap
                // is 64; a coupon worth 100 is cut to 64, leaving 20 to pay.
                if (payableAmount - getFavorableAmount() < couponItems.get(position - 1).discountAmount) {
                    ticketDeduction = payableAmount - getFavorableAmount();
                } else {
                    ticketDeduction = couponItems.get(position - 1).discountAmount;
                }
                selectedSnNo = couponItems.get(position - 1).snNo;
                // Cash coupons, points and balance are passed as 0 because opening the coupon list
                // already cleared them.
                if (useMemberDiscount) {
                    calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, 0, 0, 0);
                } else {
                    calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, 0, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                ticketPopup.dismiss();
            }
        });
        contentLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_consume_store:            //选择门店
                // Coupons and points depend on the store, so every deduction is cleared before
                // choosing. The current storeId is passed only when one is set, and request code
                // 1000 is matched in onActivityResult.
                resetPaymentState(true, true, true, true, true);
                Intent intent = new Intent(MemberConsumeActivity.this, ChooseMenStoreActivity.class);
                if (storeId != 0) intent.putExtra("storeId", storeId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.iv_isSaleOpen:                 //参与会员折扣开关
                // The same checks guard every money action: a store must be chosen, the amount
                // must be non-zero, and the excluded part must not exceed it.
                if (storeId == 0) {
                    showToast("请选择门店");
                } else if (getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                } else if (getConsumeAmount() < getFavorableAmount()) {
                    showToast("输入有误！");
                } else {
                    // Passing false for the discount flag toggles the discount instead of clearing
                    // it, while the other four deductions are cleared.
                    resetPaymentState(false, true, true, true, true);
                }
                break;
            case R.id.tv_consume_tickets:       //使用优惠券
                if (storeId == 0) {
                    showToast("请选择门店");
                } else if (getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                } else if (getConsumeAmount() < getFavorableAmount()) {
                    showToast("输入有误！");
                } else {
                    // Points, balance and cash coupons are cleared because they were measured
                    // against the old payable. The payable is recomputed with no coupon, so the
                    // coupon cap at the row click uses the pre-coupon amount, and loadCoupons(1)
                    // then fetches coupons valid for the discounted total.
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, 0, 0, 0, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, 0, 0, 0, 0);
                    }
                    //清空积分、余额使用情况
                    setSwitchState(integralSwitch, false);               //默认关闭
                    usePoints = false;
                    // Restores the "available points" label. For example, 250 points at 100 per
                    // yuan shows 2.5 yuan.
                    if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)) {
                        integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
                    }
                    pointsDeduction = 0;
                    pointsUsed = 0;
                    setSwitchState(balanceSwitch, false);
                    useBalance = false;
                    balanceDeduction = 0;
                    balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
                    //清空现金券使用情况
                    selectedCashCoupons.clear();
                    cashCouponSnNos.clear();
                    cashDeduction = 0.0;
                    cashCouponAdapter.setSelectedMap(selectedCashCoupons);
                    cashCouponView.setText("请选择现金券");
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, 0, 0, 0, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, 0, 0, 0, 0);
                    }
                    payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                    loadCoupons(1);
                }
                break;
            case R.id.tv_consume_casehTickets:       //使用现金券
                if (storeId == 0) {
                    showToast("请选择门店");
                } else if (getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                } else if (getConsumeAmount() < getFavorableAmount()) {
                    showToast("输入有误！");
                } else {
                    // Opening cash coupons keeps the chosen coupon but clears points and balance,
                    // which come later in the order. The payable used by the confirm check is
                    // therefore the amount after discount and coupon only.
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, 0, 0, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, 0, 0, 0);
                    }
                    payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount).toString());
                    //清空积分、余额使用情况
                    setSwitchState(integralSwitch, false);               //默认关闭
                    usePoints = false;
                    if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)){
                        integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
                    }
                    pointsDeduction = 0;
                    pointsUsed = 0;
                    setSwitchState(balanceSwitch, false);
                    useBalance = false;
                    balanceDeduction = 0;
                    balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
                    loadCashCoupons();    //加载顾客可用现金券
                }
                break;
            case R.id.iv_isIntegralUse:    //使用积分开关
                // The switch does nothing until loadPointsRule has filled pointsPerYuan, which
                // also guards the divisions below.
                if (pointsPerYuan != 0) {
                    if (storeId == 0) {
                        showToast("请选择门店");
                    } else {
                        if (memberDetail != null && memberDetail.points != 0) {
                            if (getConsumeAmount() == 0) {
                                showToast("请输入消费金额");
                            } else if (getConsumeAmount() < getFavorableAmount()) {
                                showToast("输入有误！");
                            } else {
                                //清空余额使用情况
                                setSwitchState(balanceSwitch, false);
                                useBalance = false;
                                balanceDeduction = 0;
                                balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
                                if (useMemberDiscount) {
                                    calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
                                } else {
                                    calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, 0, 0);
                                }
                                if (usePoints) {//已经使用积分
                                    setSwitchState(integralSwitch, false);
                                    usePoints = false;
                                    if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)) {
                                        integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
                                    }
                                    pointsDeduction = 0;
                                    pointsUsed = 0;
                                } else {              //尚未使用积分
                                    // This uses integer division, so only whole yuan of points
                                    // count. With 1300 points at 100 per yuan (13) and payable
                                    // 12.3, the points cover everything. The test is strict: 1200
                                    // points against a payable of 12 go to the else branch.
                                    if (memberDetail.points / pointsPerYuan > payableAmount) {
                                        // Checks whether the payable is a whole number of yuan.
                                        // For payable 12.3 at 100 per yuan, 1230 − 1200 = 30, so
                                        // pointsUsed becomes 1200 + 100 = 1300, rounding up to the
                                        // next whole yuan. The deduction itself stays exactly
                                        // 12.3.
                                        if (payableAmount * pointsPerYuan - (int) payableAmount * pointsPerYuan == 0) {
                                            pointsUsed = (int) payableAmount * pointsPerYuan;
                                        } else {
                                            pointsUsed = ((int) payableAmount) * pointsPerYuan + pointsPerYuan;
                                        }
                                        pointsDeduction = payableAmount;
                                        integralView.setText("已用" + pointsUsed + "积分抵扣" + BigDecimalUtils.fromDouble(payableAmount).toString() + "元");
                                        payableAmount = 0;
                                    } else {
                                        // The points do not cover the bill, so all whole-yuan
                                        // points are used. With 250 points at 100 per yuan,
                                        // pointsUsed is 200, the deduction is 2, 50 points stay
                                        // unused, and the payable is recomputed with the
                                        // deduction.
                                        pointsUsed = (memberDetail.points / pointsPerYuan) * pointsPerYuan;
                                        pointsDeduction = memberDetail.points / pointsPerYuan;
                                        integralView.setText("已用" + pointsUsed + "积分抵扣" + BigDecimalUtils.fromDouble(pointsDeduction).toString() + "元");
                                             if (useMemberDiscount) {
                                            calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, 0);
                                        } else {
                                            calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, pointsDeduction, 0);
                                        }
                                    }
                                    setSwitchState(integralSwitch, true);
                                    usePoints = true;
                                }
                                payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                            }
                        } else {
                            showToast("无可用积分");
                        }
                    }
                }
                break;
            case R.id.iv_isUserBalance:   //使用余额开关
                if (storeId == 0) {
                    showToast("请选择门店");
                } else if (getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                } else if (getConsumeAmount() < getFavorableAmount()) {
                    showToast("输入有误！");
                } else {
                    // The payable is recomputed with every earlier deduction but no balance. That
                    // gives the amount to show when switching balance off, and the amount to cover
                    // when switching it on.
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, pointsDeduction, 0);
                    }
                    if (useBalance) {//已经使用余额
                        setSwitchState(balanceSwitch, false);
                        useBalance = false;
                        balanceDeduction = 0;
                        balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
                        payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                    } else {                //尚未使用余额
                        // The test is strict. A balance of 100 against a payable of 80 covers it
                        // all and sets payable to 0. A balance of 50 against 80 uses all 50, and
                        // the recompute leaves 30.
                        if (memberDetail.amount > payableAmount) {
                            balanceView.setText("已用余额" + BigDecimalUtils.fromDouble(payableAmount).toString() + "元");
                            balanceDeduction = payableAmount;       //抵扣余额后实际消费金额为0
                            payableAmount = 0.0;
                        } else {
                            balanceView.setText("已用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
                            balanceDeduction = memberDetail.amount;
                            if (useMemberDiscount) {
                                calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, balanceDeduction);
                            } else {
                                calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, pointsDeduction, balanceDeduction);
                            }
                        }
                        setSwitchState(balanceSwitch, true);
                        useBalance = true;
                        // Both branches leave balanceDeduction holding the amount used, so this
                        // label replaces the one set just above with the same figure.
                        balanceView.setText("已用余额" + BigDecimalUtils.fromDouble(balanceDeduction).toString() + "元");
                        payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                    }
                }
                break;

            case R.id.btn_consume_pay:   //提交支付
                if (storeId == 0) {
                    showToast("请选择门店");
                } else if (getConsumeAmount() == 0) {
                    showToast("请输入消费金额");
                } else if (getConsumeAmount() < getFavorableAmount()) {
                    showToast("输入有误！");
                } else {
                    // Clearing the edit flag stops the keyboard closing after a password dialog
                    // from triggering onLayoutChange's full reset.
                    inputEdited = false;
                    // Nothing is left to pay after deductions, so no pay-way popup is shown and
                    // the order is submitted with zero cash.
                    if (payableAmount == 0){    //抵扣后支付金额为0
                        // A password is asked for only when balance is used and the member's
                        // stored passWord is not the empty string. The entry is compared with
                        // memberDetail.passWord here, and the entered value is kept in
                        // inputPassword for submitOfflineOrder.
                        if (balanceDeduction != 0 && !"".equals(memberDetail.passWord)){         //使用了余额且顾客设置了消费密码
                            passwordDialog = DialogUtils.showEditDialog(MemberConsumeActivity.this, new EditText(MemberConsumeActivity.this), null, "该会员的消费密码", "消费", "取消", "请询问该会员，获取消费密码",
                                    false, new DialogUtils.OnDialogSureClickListener2() {
                                        @Override
                                        public void onSureClick(String editText) {
                                            if ("".equals(editText)) {
                                                showToast("请输入消费密码");
                                            } else {
                                                inputPassword = editText;
                                                if (inputPassword.equals(memberDetail.passWord)) {
                                                    passwordDialog.dismiss();
                                                    submitOfflineOrder(0);       //传给后台的现金为0
                                                } else {
                                                    showToast("密码错误！");
                                                }
                                            }
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                        }
                                    }, new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        }else {           //无需验证消费密码
                            DialogUtils.showConfirmDialog(MemberConsumeActivity.this, "确定此次消费？", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    submitOfflineOrder(0);
                                }
                            });
                        }
                    } else {
                        // Pay ways are cached on the application object after the first successful
                        // fetch. A failed or non-200 fetch still opens the popup, passing null.
                        PayWayVO loadPayWay = MCSApplication.getInstance().payWay;
                        if (loadPayWay == null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                            HttpProxy.newBuilder(this).url("kldCheckstandService/API/getAllPayList").params(map).callback(new Callback<PayWayVO>() {
                                @Override
                                public PayWayVO parseResponse(String responseTxt) {
                                    try {
                                        JSONObject datas = new JSONObject(responseTxt);
                                        if (datas.optInt("code") == 200) {
                                            return PayWayVO.buildBeanFromJson(datas);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                public void handleResponse(PayWayVO response, int requestCode) {
                                    if (response == null) {
                                        showPayWayPopup(null);
                                    } else {
                                        MCSApplication.getInstance().payWay = response;
                                        showPayWayPopup(response);
                                    }
                                }

                                @Override
                                public void handleError(String error, int requestCode) {
                                    showPayWayPopup(null);
                                }
                            }).execute();
                        } else {
                            showPayWayPopup(loadPayWay);
                        }
                    }
                }
                break;
            case R.id.tv_chooseCashCancel:      //取消选择现金券
                // Cancelling clears the cash coupon choice and recomputes with points and balance
                // at 0; opening this popup already switched those off.
                selectedCashCoupons.clear();
                cashCouponSnNos.clear();
                cashDeduction = 0.0;
                cashCouponAdapter.setSelectedMap(selectedCashCoupons);
                cashCouponView.setText("请选择现金券");
                if (useMemberDiscount) {
                    calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
                } else {
                    calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                cashCouponPopup.dismiss();
                break;
            case R.id.tv_chooseCashConfirm:    //确定选择现金券
                // Selected rows are summed in list order. With coupons of 30 and 20 against a
                // payable of 40, the total of 50 is rejected and the popup stays open for a new
                // choice.
                cashDeduction = 0.0;
                cashCouponSnNos.clear();
                for (int i = 0; i < cashCoupons.size(); i++) {
                    if (selectedCashCoupons.containsKey(i)) {
                        cashDeduction += cashCoupons.get(i).amount;
                        cashCouponSnNos.add(cashCoupons.get(i).snNo);
                    }
                }

                // payableAmount here already includes the discount and coupon, and no cash coupon,
                // because the cash coupon button recomputed it that way before the list opened.
                if (cashDeduction > payableAmount) {
                    showToast("抵扣金额大于当前支付，请重新选择");
                } else {
                    if (cashDeduction == 0) {
                        cashCouponView.setText("请选择现金券");
                    } else {
                        cashCouponView.setText("-¥" + BigDecimalUtils.fromDouble(cashDeduction).toString());
                    }
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, cashDeduction, 0, 0);
                    }
                    payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                    cashCouponPopup.dismiss();
                }
                break;
            case R.id.tv_ticket_cancel:
                // Selects the placeholder row and clears the coupon serial, so the next coupon
                // reload highlights row 0.
                couponAdapter.setSelectedPosition(0);
                ticketDeduction = 0.0;
                selectedSnNo = null;
                ticketView.setText("请选择优惠券");
                if (ticketPopup.isShowing()) {
                    ticketPopup.dismiss();
                }
            default:
                break;
        }
    }

    /**
     * 设置开关打开关闭状态
     *
     * @param iv     开关
     * @param isOpen true：则为打开状态,false则关闭状态
     */
    private void setSwitchState(ImageView iv, Boolean isOpen) {
        // Only the switch image changes; callers keep the matching use* flag and deduction in step
        // themselves.
        if (isOpen) {
            iv.setImageResource(R.drawable.icon_switch_on);
        } else {
            iv.setImageResource(R.drawable.icon_switch_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store chooser answers with result 10010, carrying the name and the id as a string
        // under "storeid", which is parsed to a long.
        if (requestCode == 1000 && resultCode == 10010) {
            if (data != null) {
                String choosedStore = data.getStringExtra("storeName");
                storeNameView.setText(choosedStore);
                storeName = choosedStore;
                storeId = Long.valueOf(data.getStringExtra("storeid"));
            }
        } else if (requestCode == 2000 && resultCode == 2000) {
            resetPaymentState(true, true, true, true, true);
            loadMemberInfo();    //重新加载会员信息
        } else if (requestCode == 2000 && resultCode == 3000) {
            finish();
        }
    }

    /**
     * 为消费金额文本框添加监听器
     */
    public final void addInputLimitWatcher(final EditText et, final int pointPrefixLength, final int PointSurfixLength) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputEdited = true;
                // With no decimal point, anything longer than pointPrefixLength digits is cut to
                // that length.
                if (!s.toString().contains(".") && ((s.toString().length() > pointPrefixLength))) {
                    String texts = s.toString().substring(0, pointPrefixLength);
                    consumeAmount = Double.parseDouble(texts);
                    et.setText(texts);
                    et.setSelection(texts.length());
                } else if (!s.toString().contains(".") && ((s.toString().length() <= pointPrefixLength))) {
                    // Exactly 100000 is allowed; any larger value loses its last typed character
                    // and shows the single-purchase limit toast.
                    if (!StringUtils.isEmptyText(s) && Double.parseDouble(s.toString()) > 100000) {
                        String texts = s.toString().substring(0, s.length() - 1);
                        consumeAmount = Double.parseDouble(texts);
                        et.setText(texts);
                        et.setSelection(texts.length());
                        showToast("会员单笔消费最多10万");
                    }
                } else if (s.toString().contains(".")) {
                    // Text ending in a point, such as "12.", splits into one part, so no branch
                    // here changes it.
                    String[] st = s.toString().split("\\.");
                    if ((st.length > 1) && (st[1].length() > PointSurfixLength)) {
                        String texts = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        consumeAmount = Double.parseDouble(texts);
                        et.setText(texts);
                        et.setSelection(texts.length());
                    } else if ((st.length > 1) && (st[1].length() <= PointSurfixLength)) {
                        if (!StringUtils.isEmptyText(s) && Double.parseDouble(s.toString()) > 100000) {
                            String texts = s.toString().substring(0, s.length() - 1);
                            consumeAmount = Double.parseDouble(texts);
                            et.setText(texts);
                            et.setSelection(texts.length());
                            showToast("会员单笔消费最多10万");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 为不参与优惠的金额添加监听器
     * 不参与优惠的金额不大于消费金额
     */
    public final void addFavorableLimitWatcher(final EditText et, final int pointPrefixLength, final int PointSurfixLength) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputEdited = true;
                if (!s.toString().contains(".") && ((s.toString().length() > pointPrefixLength))) {
                    String texts = s.toString().substring(0, pointPrefixLength);
                    et.setText(texts);
                    et.setSelection(texts.length());
                } else if (s.toString().contains(".") && ((s.toString().length() > pointPrefixLength))) {
                    String[] st = s.toString().split("\\.");
                    if ((st.length > 1) && (st[1].length() > PointSurfixLength)) {
                        String texts = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        et.setText(texts);
                        et.setSelection(texts.length());
                    } else if ((st.length > 1) && (st[1].length() <= PointSurfixLength)) {
                        String texts = s.toString();
                        if (!StringUtils.isEmptyText(texts) && Double.parseDouble(texts) > getConsumeAmount()) {
                            showToast("不参与优惠金额不大于消费金额");
                            et.setText(texts.substring(0, texts.length() - 1));
                            // The cursor goes to the end of the text shortened by one character.
                            et.setSelection(texts.length() - 1);
                        }

                    }
                } else if (!s.toString().contains(".") && ((s.toString().length() <= pointPrefixLength))) {
                    String texts = s.toString();
                    if (!StringUtils.isEmptyText(texts) && Double.parseDouble(texts) > getConsumeAmount()) {
                        showToast("不参与优惠金额不大于消费金额");
                        et.setText(texts.substring(0, texts.length() - 1));
                        et.setSelection(texts.length() - 1);
                    }

                } else if (s.toString().contains(".") && ((s.toString().length() <= pointPrefixLength))) {
                    String[] st = s.toString().split("\\.");
                    if ((st.length > 1) && (st[1].length() <= PointSurfixLength)) {
                        String texts = s.toString();
                        if (!StringUtils.isEmptyText(texts) && Double.parseDouble(texts) > getConsumeAmount()) {
                            showToast("不参与优惠金额不大于消费金额");
                            et.setText(texts.substring(0, texts.length() - 1));
                            et.setSelection(texts.length() - 1);
                        }
                    } else if ((st.length > 1) && (st[1].length() > PointSurfixLength)) {
                        String texts = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        et.setText(texts);
                        et.setSelection(texts.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 加载优惠券
     *
     * @param pageIndex 加载优惠券页码
     */
    private void loadCoupons(final int pageIndex) {
        showProgressBar();
        JSONObject job = new JSONObject();
        JSONArray ja = new JSONArray();
        // couponType and status are sent as fixed arrays; the server defines their meaning.
        ja.put(1);
        ja.put(2);
        JSONArray status = new JSONArray();
        status.put(2);
        try {
            job.put("pageIndex", pageIndex);
            job.put("pageSize", 10);
            job.put("openId", memberDetail.openId);
            job.put("couponType", ja);
            double conditionAmount;
            if (useMemberDiscount) {
                conditionAmount = BigDecimalUtils.fromDouble((getConsumeAmount() - getFavorableAmount()) * (memberDiscount / 10)).doubleValue();
            } else {
                conditionAmount = BigDecimalUtils.fromDouble(getConsumeAmount() - getFavorableAmount()).doubleValue();
            }
            job.put("conditionAmount", conditionAmount);
            job.put("storeId", storeId);
            job.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("data", job);
        HttpProxy.newBuilder(this).url("kldMembercardService/API/queryMemberCouponByUser").params(params).callback(new Callback<List<CouponItemVO>>() {
            @Override
            public List<CouponItemVO> parseResponse(String responseTxt) {
                List<CouponItemVO> vos = null;
                if (this == null && isFinishing()) {
                    return null;
                }
                vos = new ArrayList<CouponItemVO>();
                try {
                    final JSONObject jsonObject = new JSONObject(responseTxt);
                    // promptInfo is kept whatever the code, so an empty result can still explain
                    // itself in ticketView.
                    promptInfo = jsonObject.optString("promptInfo");
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            totalCouponCount = dataJson.optInt("totalCount");
                            JSONArray ja = dataJson.optJSONArray("items");
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    vos.add(CouponItemVO.buildBeanFromJson(ja.optJSONObject(i)));
                                }
                            }
                        }
                    } else {
                        // A non-200 code is reported through handleError on the UI thread, while
                        // the parse still returns the empty list built above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleError(jsonObject.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return vos;

            }

            @Override
            public void handleResponse(List<CouponItemVO> vos, int requestCode) {
                hideProgressBar();
                // Page 1 rebuilds the list from the placeholder, so a refresh never keeps stale
                // rows. Later pages are appended.
                if (pageIndex == 1) {
                    couponPageIndex = 1;
                    couponItems.clear();
                    couponItems.add(noCouponItem);
                }
                couponItems.addAll(vos);
                couponAdapter.notifyDataSetChanged();
                // Finds the row whose serial matches the current choice so it stays highlighted
                // across reloads. With no match, row 0 (the placeholder) is selected.
                int choosedPosition = 0;
                for (int i = 0; i < couponItems.size(); i++) {
                    if (couponItems.get(i).snNo != null && couponItems.get(i).snNo.equals(selectedSnNo)) {
                        choosedPosition = i;
                    }
                }
                couponAdapter.setSelectedPosition(choosedPosition);
                // If only the placeholder is left, no popup opens and the server's message
                // replaces the coupon label.
                if (couponItems == null || couponItems.size() <= 1) {
                    ticketView.setText(promptInfo);

                } else {
                    // The popup opens only if it is not already showing, so load-more pages fill
                    // the open list instead of stacking windows.
                    if ((ticketPopup == null) || (!ticketPopup.isShowing())) {
                        ticketPopup = PopuWindowUtils.showPopupWindow(MemberConsumeActivity.this, ticketPopupView, mFlContent);
                    }
                    refreshListState();
                    couponPageIndex++;
                }
            }

            @Override
            public void handleError(String error, int requestCode) {
                if (this == null && isFinishing()) {
                    return;
                }
                showToast(error);
                hideProgressBar();
                refreshListState();
            }
        }).execute();
    }

    /**
     * 停止列表刷新状态
     */
    private void refreshListState() {
        // The calls are posted to the list so they run after its current layout pass. Load-more
        // stays enabled while fewer rows than totalCouponCount are loaded, not counting the
        // placeholder: with 25 on the server and 20 loaded, more can still be fetched.
        ticketListView.post(new Runnable() {
            @Override
            public void run() {
                ticketListView.stopRefresh();
                ticketListView.stopLoadMore();
                ticketListView.notifyLoadMore(couponItems.size() - 1 < totalCouponCount);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1, which rebuilds the list around the
        // placeholder.
        loadCoupons(1);
    }

    @Override
    public void onLoadMore(int scrollDistance) {
        // Requests the next page only while rows remain on the server; otherwise it just stops the
        // loading indicator.
        if (couponItems.size() - 1 < totalCouponCount) {
            loadCoupons(couponPageIndex);
        } else {
            refreshListState();
        }
    }

    /**
     * 计算实际支付金额
     *
     * @param sumConsume        消费金额
     * @param noSaleConsume     不参与优惠金额
     * @param disCount          会员打折
     * @param ticketDeduction   优惠券抵扣金额
     * @param cashDeduction     现金券抵扣金额
     * @param integralDeduction 积分抵扣金额
     * @param balanceDeduction  余额抵扣金额
     */
    private void calculatePayable(double sumConsume, double noSaleConsume, double disCount, double ticketDeduction, double cashDeduction,
                                  double integralDeduction, double balanceDeduction) {
        // The part of the bill that is not excluded is reduced by (1 − disCount/10), then every
        // deduction is subtracted. With 100 spent, 20 excluded, discount 8, coupon 10, cash 5,
        // points 2 and no balance: 100 − 80 × 0.2 = 84, then 84 − 17 = 67. Passing 10 applies no
        // discount. Only the field is set; callers update payView.
        payableAmount = sumConsume - (sumConsume - noSaleConsume) * (1 - disCount / 10) - ticketDeduction - cashDeduction
                - integralDeduction - balanceDeduction;
    }

    //获得消费金额
    private double getConsumeAmount() {
        try {
            // Empty text gives 0, and text that Double.parseDouble rejects, such as a lone ".",
            // falls to the catch and also gives 0. "12." parses as 12.
            return (consumeInput.getText().toString().trim() != null && !("".equals(consumeInput.getText().toString().trim())) ? Double.parseDouble(consumeInput.getText().toString().trim()) : 0.0);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    //不参与优惠金额
    private double getFavorableAmount() {
        try {
            // Same parsing as getConsumeAmount, so an empty or hidden excluded-amount field counts
            // as 0.
            return (favorableInput.getText().toString().trim() != null && !("".equals(favorableInput.getText().toString().trim())) ? Double.parseDouble(favorableInput.getText().toString().trim()) : 0.0);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Submits the order. cashAmount is the cash collected: 0 when deductions cover everything,
     * otherwise the payable taken in cash. Every other figure is read from the screen's current
     * state, so it must be called after the deductions are final.
     */
    private void submitOfflineOrder(double cashAmount) {
        showProgressBar();
        HashMap<String, Object> cashMap = new HashMap<>();
        cashMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject data = new JSONObject();
        try {
            data.put("memberCardNo", memberDetail.memberCardNo);
            data.put("totalAmount", BigDecimalUtils.fromDouble(getConsumeAmount()));
            data.put("cashAmount", BigDecimalUtils.formatTwoDecimals(cashAmount));
            data.put("noDiscountAmount", BigDecimalUtils.fromDouble(getFavorableAmount()));
            data.put("isUseMemberDiscount", useMemberDiscount);
            data.put("storeId", storeId);
            data.put("snNo", selectedSnNo);
            // Sends the typed password when balance was used and the member has a non-empty
            // password, otherwise the stored passWord from memberDetail.
            data.put("memberPassWord", balanceDeduction != 0 && !"".equals(memberDetail.passWord) ? inputPassword : memberDetail.passWord);
            JSONArray snNoList = new JSONArray();
            for (int i = 0; i < cashCouponSnNos.size(); i++) {
                snNoList.put(cashCouponSnNos.get(i));
            }
            data.put("cashCouponSnNoList", snNoList);
            data.put("points", pointsUsed);
            data.put("blanceAmount", BigDecimalUtils.fromDouble(balanceDeduction));
            cashMap.put("data", data);
            HttpProxy.newBuilder(this).url("kldCheckstandService/API/addMemberOffLineOrder").params(cashMap).callback(new Callback<String>() {
                @Override
                public String parseResponse(String responseTxt) {
                    return (this == null && isFinishing() ? null : responseTxt);
                }

                @Override
                public void handleResponse(String response, int requestCode) {
                    hideProgressBar();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("code") == 200) {
                            // The toast shows the amount spent minus the discount and the coupon.
                            // With 100 spent, a 16 discount and a 10 coupon it reports 74.
                            showToast("成功收款" + BigDecimalUtils.fromDouble(getConsumeAmount() - discountDeduction - ticketDeduction) + "元");
                            finish();
                        } else {
                            showToast(json.optString("promptInfo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void handleError(String error, int requestCode) {
                    showToast(error);
                    finish();
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付方式弹窗
     */
    private void showPayWayPopup(PayWayVO payWayVO) {
        payWayPopup = PopuWindowUtils.showPayWayWindow(this, mFlContent, payWayVO, new PopuWindowUtils.OnPopupItemClickLister() {
            @Override
            public void onPopupItemClick(int flag) {
                switch (flag) {
                    case 0:
                        goToCheckout(true);    //微信支付
                        payWayPopup.dismiss();
                        break;
                    case 1:
                        goToCheckout(false);
                        payWayPopup.dismiss();
                        break;
                    case 2:
                        if (balanceDeduction != 0 && !"".equals(memberDetail.passWord)){//使用了余额且顾客设置了消费密码
                            passwordDialog = DialogUtils.showEditDialog(MemberConsumeActivity.this, new EditText(MemberConsumeActivity.this), null, "该会员的消费密码", "消费", "取消", "请询问该会员，获取消费密码",
                                    false, new DialogUtils.OnDialogSureClickListener2() {
                                        @Override
                                        public void onSureClick(String editText) {
                                            if ("".equals(editText)) {
                                                showToast("请输入消费密码");
                                            } else {
                                                inputPassword = editText;
                                                if (inputPassword.equals(memberDetail.passWord)) {
                                                    // The confirm dialog shows payableAmount as the cash
                                                    // received. The password dialog closes only after
                                                    // the cashier confirms, so a cancel here leaves it
                                                    // open.
                                                    DialogUtils.showConfirmDialog(MemberConsumeActivity.this, "已收现金" + BigDecimalUtils.fromDouble(payableAmount) + "元", new DialogUtils.OnDialogSureClickListener() {
                                                        @Override
                                                        public void onSureClick() {
                                                            submitOfflineOrder(payableAmount);
                                                            passwordDialog.dismiss();
                                                        }
                                                    });
                                                } else {
                                                    showToast("密码错误！");
                                                }
                                            }
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                        }
                                    }, new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                        }else {
                            DialogUtils.showConfirmDialog(MemberConsumeActivity.this, "已收现金" + BigDecimalUtils.fromDouble(payableAmount) + "元", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    submitOfflineOrder(payableAmount);
                                }
                            });
                        }
                        // The pay-way popup closes as soon as the password or confirm dialog is
                        // shown; that dialog then carries the flow.
                        payWayPopup.dismiss();
                        break;
                    case 3:
                    case 4:
                        payWayPopup.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 去收银台界面
     *
     * @param isWxPay true:微信支付
     */
    private void goToCheckout(boolean isWxPay) {
        // Packs the current deduction state into a PayVO for the checkout screen. realAmount is
        // the payable rounded through BigDecimalUtils, and payMessageAmount uses the same spent −
        // discount − coupon figure as the cash success toast.
        PayVO payVO = new PayVO();
        payVO.totalAmount = getConsumeAmount();   //顾客消费总额（含不参与折扣的消费金额）
        payVO.realAmount = BigDecimalUtils.fromDouble(payableAmount).doubleValue();
        payVO.isUseMemberDiscount = useMemberDiscount;
        payVO.storeId = storeId;
        payVO.snNo = selectedSnNo;
        payVO.cashCouponSnNoList = cashCouponSnNos;
        payVO.points = pointsUsed;
        payVO.blanceAmount = balanceDeduction;
        payVO.noDiscountAmount = getFavorableAmount(); //不参与优惠金额
        payVO.openId = memberDetail.openId;
        payVO.title = "会员消费";
        payVO.memberCardNo = memberDetail.memberCardNo;
        payVO.memberPhone = memberDetail.phone;
        payVO.payMessageAmount = getConsumeAmount() - discountDeduction - ticketDeduction; //计算抵扣后的消费金额
        if (isWxPay) {
            IntentUtils.startWxPay(this, payVO);//微信
        } else {
            IntentUtils.startOtherPay(this, payVO);
        }
    }

    /**
     * 加载现金券
     */
    private void loadCashCoupons() {
        showProgressBar();
        HashMap<String, Object> map = new HashMap<>();
        map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject data = new JSONObject();
        try {
            data.put("openId", memberDetail.openId);
            data.put("storeId", storeId);
            map.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpProxy.newBuilder(this).url("kldMembercardService/API/queryCanUseCashCoupon").params(map).callback(new Callback<List<CashCoupon>>() {
            @Override
            public List<CashCoupon> parseResponse(String responseTxt) {
                if (this == null || isFinishing()) return null;
                // This local list shadows the field; the field's contents are replaced only in
                // handleResponse.
                List<CashCoupon> cashCoupons = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(responseTxt);
                    noCashCouponText = json.optString("promptInfo");
                    if (json.optInt("code") == 200) {
                        JSONArray items = json.optJSONObject("data").optJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            cashCoupons.add(CashCoupon.builFromJson(items.optJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return cashCoupons;
            }

            @Override
            public void handleResponse(List<CashCoupon> response, int requestCode) {
                if (this == null || isFinishing()) {
                    return;
                }
                hideProgressBar();
                // A non-empty result replaces the list contents, gives the adapter the new rows
                // and opens the popup.
                if (response != null && response.size() > 0) {
                    cashCoupons.clear();
                    cashCoupons.addAll(response);
                    cashCouponAdapter.updateData(response);
                    if (cashCoupons.size() > 0) {
                        cashCouponPopup = PopuWindowUtils.showPopupWindow(MemberConsumeActivity.this, cashCouponPopupView
                                , mFlContent);
                    }
                } else {
                    // With nothing usable, the label shows the server's message and the payable is
                    // recomputed with the coupon alone, since points and balance were already
                    // cleared.
                    cashCouponView.setText(noCashCouponText);//设置能否使用现金券的描述
                    if (useMemberDiscount) {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, ticketDeduction, 0, 0, 0);
                    } else {
                        calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, ticketDeduction, 0, 0, 0);
                    }
                    payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
                }
            }

            @Override
            public void handleError(String error, int requestCode) {
                if (this == null || isFinishing()) {
                    return;
                }
                hideProgressBar();
                showToast(error);
            }
        }).execute();
    }

    /**************
     * 对积分规则进行加载
     **/
    private void loadPointsRule() {
        showProgressBar();
        // This null check returns early after the spinner is shown, so the spinner is hidden
        // again.
        if (memberDetail == null) {
            hideProgressBar();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("memberCardNo", memberDetail.memberCardNo);
        HttpProxy.newBuilder(this).url("kldMembercardService/API/getMemberCardPointsRule").params(map).callback(new Callback<Object>() {
            @Override
            public void handleResponse(Object response, int requestCode) {
                hideProgressBar();
                if (storeName != null && !TextUtils.isEmpty(storeName)) {
                    storeNameView.setText(storeName);
                } else {
                    storeNameView.setText("请选择");
                }
                // When points cannot be spent or the member has none, the whole points row and its
                // divider are hidden.
                if (!canUseAsMoney || memberDetail.points == 0) {
                    integralView.setText("暂无可用积分");
                    integralLayout.setVisibility(View.GONE);
                    integralLine.setVisibility(View.GONE);
                } else {
                    if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)) {
                        integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
                    }
                }
            }

            @Override
            public void handleError(String error, int requestCode) {
                showToast(error);
                hideProgressBar();
            }

            @Override
            public Object parseResponse(String responseTxt) {
                try {
                    final JSONObject datas = new JSONObject(responseTxt);
                    if (datas.optInt("code") != 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleError(datas.optString("promptInfo"), 0);
                            }
                        });
                    } else {
                        // The rule's store becomes the selected store, so money actions can run
                        // without opening the chooser.
                        JSONObject object = datas.optJSONObject("data");
                        storeId = object.optLong("storeId");
                        storeName = object.optString("storeName");
                        canUseAsMoney = object.optBoolean("canUseAsMoney");
                        pointsPerYuan = object.optInt("pointsPerYuan");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return responseTxt;
            }
        }).execute();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //键盘收起且输入有修改时重置支付信息
        if ((oldBottom == 0 || bottom == 0 || (oldBottom - bottom) <= keyboardThreshold) && (oldBottom != 0) && (bottom != 0)
                && ((bottom - oldBottom) > keyboardThreshold) && inputEdited) {
            resetPaymentState(true, true, true, true, true);
        }
    }

    /**
     * 重置各项支付信息数据
     *
     * @param isDisCountR 是否重置会员打折状态
     * @param isTicketsR  是否重置优惠券状态
     * @param isCashTickR 是否重置现金券状态
     * @param isIntegralR 是否重置积分状态
     * @param isBalanceR  是否重置余额状态
     */
    private void resetPaymentState(boolean isDisCountR, boolean isTicketsR, boolean isCashTickR, boolean isIntegralR, boolean isBalanceR) {
        if (isDisCountR) {
            setSwitchState(discountSwitch, false);
            useMemberDiscount = false;
            discountDeduction = 0.0;
            saleMoneyView.setText("");
        } else {
            if (useMemberDiscount) {
                setSwitchState(discountSwitch, false);
                useMemberDiscount = false;
                discountDeduction = 0.0;
                calculatePayable(getConsumeAmount(), getFavorableAmount(), 10, 0.0, 0.0, 0.0, 0.0);
                saleMoneyView.setText("");
            } else {
                setSwitchState(discountSwitch, true);
                useMemberDiscount = true;
                // Turning the discount on with 100 spent, 20 excluded and discount 8 gives a
                // saving of 80 × 0.2 = 16 and a payable of 84.
                discountDeduction = (getConsumeAmount()-getFavorableAmount())* (1 - memberDiscount / 10);
                calculatePayable(getConsumeAmount(), getFavorableAmount(), memberDiscount, 0.0, 0.0, 0.0, 0.0);
                saleMoneyView.setText("-" + "¥" + BigDecimalUtils.fromDouble(discountDeduction).toString());
            }
            payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
        }
        // Without a member, the points and balance state is left alone, since their labels need
        // memberDetail.
        if (memberDetail != null && isIntegralR) {
            setSwitchState(integralSwitch, false);
            usePoints = false;
            if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)) {
                integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
            }
            pointsDeduction = 0.0;
            pointsUsed = 0;
        }
        if (memberDetail != null && isBalanceR) {
            setSwitchState(balanceSwitch, false);
            useBalance = false;
            balanceDeduction = 0;
            balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
        }
        if (isTicketsR) {
            couponAdapter.setSelectedPosition(0);
            ticketView.setText("请选择优惠券");
            ticketDeduction = 0.0;
            selectedSnNo = null;
        }
        if (isCashTickR) {
            cashDeduction = 0.0;
            selectedCashCoupons.clear();
            cashCouponSnNos.clear();
            cashCouponAdapter.setSelectedMap(selectedCashCoupons);
            cashCouponView.setText("请选择现金券");
        }
        // Only a full reset sets the payable straight to the amount spent; a discount toggle
        // already set it above.
        if (isBalanceR && isCashTickR && isDisCountR && isIntegralR && isTicketsR) {
            payableAmount = BigDecimalUtils.fromDouble(getConsumeAmount()).doubleValue();
            payView.setText("¥" + BigDecimalUtils.fromDouble(payableAmount));
        }
    }

    /**
     * 刷新会员信息
     */
    private void loadMemberInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (!StringUtils.isEmptyText(memberDetail.memberCardNo)) {
            params.put("memberCardNo", memberDetail.memberCardNo);
        } else {
            params.put("phone", memberDetail.phone);
        }
        params.put("isNeedTagsInfo", true);
        params.put("isNeedConditionsTag", true);
        showProgressBar();
        HttpProxy.newBuilder(this).url("kldMembercardService/API/getMemberInfo").params(params).callback(new Callback<MemberDetailVO>() {
            @Override
            public MemberDetailVO parseResponse(String responseTxt) {
                try {
                    JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            return MemberDetailVO.buildFromJson(dataJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void handleResponse(MemberDetailVO response, int requestCode) {
                hideProgressBar();
                // A failed parse keeps the previous member object, so the labels keep their old
                // values.
                if (response == null) return;
                memberDetail = response;
                if (isFinishing() || MemberConsumeActivity.this == null) return;
                if (pointsPerYuan != 0 && !Double.isNaN((double) memberDetail.points / pointsPerYuan)) {
                    integralView.setText("可用" + memberDetail.points + "积分抵扣" + BigDecimalUtils.fromDouble((double) memberDetail.points / pointsPerYuan).toString() + "元");
                }
                balanceView.setText("可用余额" + BigDecimalUtils.fromDouble(memberDetail.amount).toString() + "元");
            }

            @Override
            public void handleError(String error, int requestCode) {
                hideProgressBar();
                showToast(error);
            }
        }).execute();
    }
}
