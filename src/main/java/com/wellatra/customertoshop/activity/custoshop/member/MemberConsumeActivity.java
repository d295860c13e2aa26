/*
 * Runs the checkout screen where staff record a purchase for one member: they pick a store, enter
 * the total and an optional amount kept out of the member discount, then stack deductions from
 * member discount, one coupon, several cash coupons, points and stored balance. The deduction
 * amounts, the on/off flags and payAmount live in fields that the click handlers, the popups' list
 * listeners and the network callbacks all read and rewrite. Deductions apply in a fixed order
 * (discount, coupon, cash coupons, points, balance), so switching an earlier one resets the later
 * ones before calculatePayAmount runs again. The points rule loaded in onCreate supplies the
 * points-per-yuan rate and may preselect a store. When payAmount reaches zero the order is
 * submitted directly; otherwise a pay-way popup either starts a scan-to-pay screen or records a
 * cash payment. A keyboard-hide layout listener clears every deduction after the amount fields
 * have been edited.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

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

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;
import com.wellatra.customertoshop.adapter.custoshop.member.CashCouponChooseAdapter;
import com.wellatra.customertoshop.adapter.custoshop.member.CouponChooseAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.PayVO;
import com.wellatra.customertoshop.vo.custoshop.CashCoupon;
import com.wellatra.customertoshop.vo.custoshop.itemvo.CouponItemVO;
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
    private MemberDetailVO member;//会员信息
    /**
     * Only the starting value of keyboardThreshold; initUI replaces it with a third of the screen
     * height, so a zero threshold holds only before initUI runs.
     */
    private final static int KEY_BORAD_CHANGE_BOUNDARY = 0;//键盘弹出和隐藏判断标准值
    /**
     * Minimum change in the content layout's bottom edge, in pixels, that onLayoutChange treats as
     * the keyboard opening or closing.
     */
    private int keyboardThreshold = KEY_BORAD_CHANGE_BOUNDARY;
    /**
     * Taken from the coupon query response before its code is checked, and shown in the coupon row
     * when no coupon is returned.
     */
    private String promptInfo = "";//优惠券列表的状态标签

    private TextView memberNameView;//会员名
    private TextView memberTypeView;//会员类型
    private TextView storeView;//选择消费门店
    private EditText consumeSumEdit;//消费金额
    /**
     * Its value, read through getFavorableSum, is subtracted from the total before the member
     * discount is applied and is sent as noDiscountAmount; the row is shown only while
     * favorableCheck is ticked.
     */
    private EditText favorableEdit;//参不参与优惠 钱
    private TextView saleMoneyView;//会员折扣
    private TextView ticketsView;//优惠券
    private TextView cashCouponView;//现金券
    private TextView integralView;//积分
    private TextView balanceView;//余额
    private TextView payView;//实收
    private CheckBox favorableCheck;//参不参与优惠
    private ImageView saleSwitch;
    private TextView payButton;//去支付
    private ImageView integralSwitch;//积分开关
    private ImageView balanceSwitch;//余额开关
    private LinearLayout favorableLayout;
    private LinearLayout integralLayout;//积分布局
    private View integralLine;//积分下面的线
    private TextView discountView;//折扣


    //选择优惠券相关
    private double memberDiscount;//会员的折扣
    private TextView ticketCancelView;
    private PullListView ticketListView;
    /**
     * Data shared with couponAdapter; index 0 always holds noCouponItem, and server coupons follow
     * it, so list counts subtract one when compared with totalCount.
     */
    private List<CouponItemVO> coupons;
    /**
     * Placeholder row that lets the user pick "no coupon"; it is re-added at index 0 whenever page
     * 1 is reloaded.
     */
    private CouponItemVO noCouponItem;
    private CouponChooseAdapter couponAdapter;

    private PopupWindow ticketPopup;
    private View ticketPopupView;
    /**
     * Total number of usable coupons the server reports; paging stops once the loaded coupons, not
     * counting the placeholder, reach it.
     */
    private int totalCount;
    /**
     * Page to request on the next load-more; set back to 1 on a page-1 load and raised by one
     * after each load that shows coupons.
     */
    private int nextPage = 1;
    /**
     * Serial number of the chosen coupon, or null when none is chosen; sent with the order and
     * used to restore the highlighted row after a reload.
     */
    private String ticketSnNo;//优惠卷编号

    private PopupWindow payWayPopup;//点击付实收弹出的支付方式窗口
    private RelativeLayout payLayout;
    private LinearLayout contentLayout;//主布局文件
    /**
     * Kept in a field so the password callbacks can close the dialog once the typed password
     * matches.
     */
    private Dialog passwordDialog;
    //现金
    private List<CashCoupon> cashCoupons;
    private CashCouponChooseAdapter cashCouponAdapter;
    private TextView cashConfirmView;
    private TextView cashCancelView;

    private PullListView cashCouponListView;

    private PopupWindow cashCouponPopup;

    /**
     * Prompt text from the cash-coupon query, shown in the cash-coupon row when no usable cash
     * coupon comes back.
     */
    private String cashCouponPrompt;

    private View cashCouponPopupView;


    //记录计算金额
    private double payAmount;//实付金额
    /**
     * Written only by the amount watcher when it trims input; the calculations read the text box
     * through getConsumeSum instead.
     */
    private double consumeSum;//消费金额
    private double favorableAmount;//参不参与优惠金额
    private double ticketDeduction;//抵扣的优惠卡券金额
    private double cashDeduction;//抵扣的现金券金额
    private double discountDeduction;//会员折扣抵扣的金额
    private double pointsDeduction;//积分抵扣的金额
    private double balanceDeduction;//抵扣的余额
    /**
     * Number of points worth one yuan, from the points rule; while it is 0 the points switch does
     * nothing and points labels are left unchanged.
     */
    private int pointsPerYuan;//多少积分抵扣一元

    /**
     * From the points rule; together with a non-zero point count it decides whether the points row
     * stays visible.
     */
    private boolean canUseAsMoney;//积分是否可以按照可以现金使用
    private String storeName;//门店名
    /**
     * 0 means no store chosen, and most actions refuse to run until it is set, either from the
     * store picker or from the points rule response.
     */
    private long storeId;//门店id
    /**
     * Points to redeem, as sent to the server; can be rounded up past the exact value so that it
     * covers a fractional yuan.
     */
    private int pointsUsed;//要显示给服务器的积分
    /**
     * Keys are indexes into cashCoupons of the ticked cash coupons; the same map object is handed
     * to cashCouponAdapter, and the item listener swaps in the adapter's map before toggling a
     * key.
     */
    private HashMap<Integer, Boolean> checkedCashPositions = new HashMap<>();
    private Boolean useMemberDiscount = false;
    private Boolean usePoints = false;
    private Boolean useBalance = false;
    /**
     * Password the user typed in the last accepted password dialog; sent with the order only when
     * balance was used and the member has a password.
     */
    private String inputPassword;
    /**
     * Rebuilt from the ticked positions when the cash-coupon popup is confirmed, and cleared on
     * cancel or reset.
     */
    private List<String> cashSnNos = new ArrayList<>();//保存了当前抵扣的现金券编号
    /**
     * Set true by both text watchers and the focus listener, and set false just before the payment
     * dialogs open, so the keyboard closing then does not wipe the chosen deductions.
     */
    private boolean inputEdited;//输入金额时，将整个页面都要重置。但是顺带拉起键盘的时候不能重置。所以用此标识来区别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_consume);
        // The caller passes the member under the "memberMessage" extra; it may be absent, in which
        // case member stays null and the points rule is not loaded.
        member = (MemberDetailVO) getIntent().getSerializableExtra("memberMessage");
        // Views must exist before showMemberInfo writes to them, so initUI comes first.
        initUI();
        showMemberInfo(member);
        if (null != member) {
            // Needs member for the card number, hence the null check above.
            loadPointsRule();
        }
    }

    /**
     * 展示会员信息在布局中
     */
    private void showMemberInfo(final MemberDetailVO memberDetailVO) {
        // With no member the labels keep their layout defaults and memberDiscount stays 0.
        if (null == memberDetailVO) {
            return;
        }
        // Converts the stored discount to the 0–10 scale used everywhere else in this class.
        memberDiscount = memberDetailVO.disCount / 10;
        memberNameView.setText(memberDetailVO.name);
        memberTypeView.setText(memberDetailVO.levelName);
        // Trailing zeros are stripped for display, so 9.0 shows as "9折" while 8.5 shows as "8.5折".
        discountView.setText("会员折扣（" + BigDecimalUtils.fromDoubleHalfUp(memberDiscount).stripTrailingZeros().toPlainString() + "折）");
        // An exact zero balance gets its own wording instead of "0元".
        if (memberDetailVO.amount == 0) {
            balanceView.setText("暂无可用余额");
        } else {
            balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(memberDetailVO.amount).toString() + "元");
        }
    }


    @Override
    protected void initUI() {
        super.initUI();

        mNaviBarHelper.showNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("会员消费");

        // A third of the screen height; smaller layout jumps are ignored by onLayoutChange.
        keyboardThreshold = DisplayUtils.getScreenHeight(this) / 3;//布局高度变化超过屏幕高度的三分之一时判定为键盘弹出或收起

        payLayout = (RelativeLayout) findViewById(R.id.rl_pay_layout);

        // The popup content is inflated once and reused each time the coupon popup opens, so the
        // list and its adapter survive between openings.
        ticketPopupView = getLayoutInflater().inflate(R.layout.pop_window_tickets, null);
        ticketListView = (PullListView) ticketPopupView.findViewById(R.id.pull_list_view);
        ticketListView.setPullRefreshEnable(true);
        ticketListView.setPullLoadEnable(true);
        // Coupons are paged, so the list pulls to refresh and loads more automatically through
        // onRefresh and onLoadMore.
        ticketListView.supportAutoLoad(true);
        ticketListView.setPullListViewListener(this);
        ticketCancelView = (TextView) ticketPopupView.findViewById(R.id.tv_ticket_cancel);
        ticketCancelView.setOnClickListener(this);
        coupons = new ArrayList<>();
        noCouponItem = new CouponItemVO();
        noCouponItem.couponName = "不使用优惠券";
        // The placeholder goes in before any server data so that index 0 means "no coupon".
        coupons.add(noCouponItem);
        couponAdapter = new CouponChooseAdapter(coupons, this);
        ticketListView.setAdapter(couponAdapter);

        cashCouponPopupView = getLayoutInflater().inflate(R.layout.pop_window_cashticets, null);
        cashCancelView = (TextView) cashCouponPopupView.findViewById(R.id.tv_chooseCashCancel);
        cashCancelView.setOnClickListener(this);
        cashConfirmView = (TextView) cashCouponPopupView.findViewById(R.id.tv_chooseCashConfirm);
        cashConfirmView.setOnClickListener(this);
        cashCouponListView = (PullListView) cashCouponPopupView.findViewById(R.id.pull_list_view);
        // Cash coupons come back in one response, so paging and pull-to-refresh are switched off
        // for this list.
        cashCouponListView.setPullRefreshEnable(false);//不需要分页加载数据
        cashCouponListView.setPullLoadEnable(false);
        cashCouponListView.supportAutoLoad(false);
        cashCoupons = new ArrayList<>();
        // The adapter receives the same map object that onClick later reads to total the ticked
        // coupons.
        cashCouponAdapter = new CashCouponChooseAdapter(this, checkedCashPositions, cashCoupons);
        cashCouponListView.setAdapter(cashCouponAdapter);


        discountView = (TextView) findViewById(R.id.tv_membership_discount);
        memberNameView = (TextView) findViewById(R.id.tv_member_name);

        memberTypeView = (TextView) findViewById(R.id.tv_member_type);
        storeView = (TextView) findViewById(R.id.tv_consume_store);
        favorableEdit = (EditText) findViewById(R.id.ev_favorable);
        saleMoneyView = (TextView) findViewById(R.id.tv_sale_money);
        ticketsView = (TextView) findViewById(R.id.tv_consume_tickets);
        cashCouponView = (TextView) findViewById(R.id.tv_consume_casehTickets);
        integralView = (TextView) findViewById(R.id.tv_consume_integral);
        balanceView = (TextView) findViewById(R.id.tv_consume_balance);
        payView = (TextView) findViewById(R.id.tv_consume_pay);
        favorableCheck = (CheckBox) findViewById(R.id.cb_isfavorable);
        payButton = (TextView) findViewById(R.id.btn_consume_pay);
        integralSwitch = (ImageView) findViewById(R.id.iv_isIntegralUse);
        saleSwitch = (ImageView) findViewById(R.id.iv_isSaleOpen);
        balanceSwitch = (ImageView) findViewById(R.id.iv_isUserBalance);
        consumeSumEdit = (EditText) findViewById(R.id.ev_consum_sum);
        favorableLayout = (LinearLayout) findViewById(R.id.ll_isfavorable);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        integralLine = findViewById(R.id.line_integral);
        // Listeners are attached last because they refer to views looked up above.
        bindListeners();
    }

    private void bindListeners() {

        storeView.setOnClickListener(this);
        saleSwitch.setOnClickListener(this);
        ticketsView.setOnClickListener(this);
        cashCouponView.setOnClickListener(this);
        integralSwitch.setOnClickListener(this);
        balanceSwitch.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The "no discount" amount cannot be entered before a total exists; focus is sent back to
        // the total box instead.
        favorableEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus alone counts as an edit, so closing the keyboard afterwards clears the
                // deductions.
                inputEdited = true;
                if (hasFocus && getConsumeSum() == 0) {
                    showToast("请输入消费金额");
                    consumeSumEdit.requestFocus();
                    favorableEdit.clearFocus();
                }
            }
        });
        // Ticking or unticking changes the discounted base, so every deduction is cleared before
        // the row is shown or hidden.
        favorableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resetDeductions(true, true, true, true, true);
                if (isChecked) {
                    favorableLayout.setVisibility(View.VISIBLE);
                    favorableAmount = 0;
                } else {
                    favorableLayout.setVisibility(View.GONE);
                    // Clearing the text makes getFavorableSum return 0 while the row is hidden.
                    favorableEdit.setText("");
                    favorableAmount = 0d;
                }
            }
        });
        // 限制用户最多输入两位小数
        limitConsumeInput(consumeSumEdit, 6, 2);
        // Same limits as the total box: six digits before the point and two after.
        limitFavorableInput(favorableEdit, 6, 2);
        // Tapping a cash coupon only toggles its tick; the deduction is worked out when the
        // popup's confirm button is pressed.
        cashCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkedCashPositions = cashCouponAdapter.getCheckedMap();
                if (checkedCashPositions != null) {
                    // position - 1 turns the list position into an index in cashCoupons; a second
                    // tap on the same row removes the key again.
                    if (checkedCashPositions.containsKey(position - 1)) {
                        checkedCashPositions.remove(position - 1);
                    } else {
                        checkedCashPositions.put(position - 1, true);
                    }
                }
                cashCouponAdapter.setCheckedMap(checkedCashPositions);
            }
        });


        // Picking a coupon closes the popup and recalculates; points, balance and cash coupons
        // were already cleared when the coupon row was tapped, so they are passed as 0.
        ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 maps the list row to an index in coupons, so the first row selects
                // noCouponItem.
                couponAdapter.setSelectedPosition(position - 1);
                ticketsView.setText(coupons.get(position - 1).couponName);
                // The coupon cannot take off more than the remaining discounted part: with
                // payAmount 80, a no-discount amount of 20 and a 100-yuan coupon, ticketDeduction
                // becomes 60.
                if (payAmount - getFavorableSum() < coupons.get(position - 1).discountAmount) {
                    ticketDeduction = payAmount - getFavorableSum();
                } else {
                    ticketDeduction = coupons.get(position - 1).discountAmount;
                }
                // Stored for the order request and for re-highlighting this row after the list
                // reloads.
                ticketSnNo = coupons.get(position - 1).snNo;
                if (useMemberDiscount) {
                    // Recalculates from scratch with the coupon as the only deduction after the
                    // member discount.
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, 0, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, 0, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
                ticketPopup.dismiss();
            }
        });
        contentLayout.addOnLayoutChangeListener(this);
    }


    /**
     * 各种点击事件的响应
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Confirm totals the ticked cash coupons and applies them only if they fit within what is
        // left to pay.
        if (i == R.id.tv_chooseCashConfirm) {
            cashDeduction = 0;
            cashSnNos.clear();

            // Rebuilds the sum and serial list from scratch, so earlier confirmations are not
            // counted twice.
            for (int k = 0; k < cashCoupons.size(); k++) {
                if (checkedCashPositions.containsKey(k)) {
                    cashDeduction += cashCoupons.get(k).amount;
                    cashSnNos.add(cashCoupons.get(k).snNo);
                }
            }
            // payAmount here is the amount after discount and coupon set when the cash-coupon row
            // was tapped; with 50 left and two 30-yuan coupons ticked, the toast shows and the
            // popup stays open.
            if (cashDeduction > payAmount) {
                showToast("抵扣金额大于当前支付，请重新选择");//现金券抵扣金额大于实付金额时，不能完成支付并提示语
            } else {
                // Confirming with nothing ticked puts the row back to its prompt text.
                if (cashDeduction == 0) {
                    cashCouponView.setText("请选择现金券");
                } else {
                    cashCouponView.setText("-¥" + BigDecimalUtils.fromDoubleHalfUp(cashDeduction).toString());
                }
                if (useMemberDiscount) {
                    // Points and balance are passed as 0 because tapping the cash-coupon row
                    // already switched them off.
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
                cashCouponPopup.dismiss();
            }
        } else if (i == R.id.tv_chooseCashCancel) {

            // Cancel drops every ticked cash coupon and recalculates without them.
            checkedCashPositions.clear();
            cashSnNos.clear();
            cashDeduction = 0;
            // The cleared map is handed back to the adapter so the ticks vanish on the next
            // opening.
            cashCouponAdapter.setCheckedMap(checkedCashPositions);
            cashCouponView.setText("请选择现金券");
            if (useMemberDiscount) {
                calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
            } else {
                calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, 0, 0);
            }
            payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
            cashCouponPopup.dismiss();

        } else if (i == R.id.tv_ticket_cancel) {

            // Selects the placeholder row again and forgets the chosen coupon.
            couponAdapter.setSelectedPosition(0);
            ticketDeduction = 0;
            ticketSnNo = null;
            ticketsView.setText("请选择优惠券");
            // The cancel view lives in the popup, but the popup is checked before dismissing.
            if (ticketPopup.isShowing()) {
                ticketPopup.dismiss();
            }

        } else if (i == R.id.tv_consume_store) {

            // Changing store invalidates every deduction, so all are cleared before the picker
            // opens.
            resetDeductions(true, true, true, true, true);
            Intent intent1 = new Intent(this, ChooseMenStoreActivity.class);
            // Passes the current store so the picker can receive it; no extra is sent while
            // storeId is still 0.
            if (storeId != 0) {
                intent1.putExtra("storeId", storeId);
            }
            // Request code 1000 is matched in onActivityResult, which expects result code 10010.
            startActivityForResult(intent1, 1000);

        } else if (i == R.id.iv_isSaleOpen) {

            // Every deduction action checks, in this order, that a store is chosen, a total is
            // entered and the no-discount part does not exceed the total.
            if (storeId == 0) {
                showToast("请选择门店");
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                // Passing false for the discount flag makes resetDeductions toggle the member
                // discount, while the other four deductions are cleared.
                resetDeductions(false, true, true, true, true);
            }

        } else if (i == R.id.tv_consume_tickets) {

            if (storeId == 0) {
                showToast("请选择门店");
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                // Tapping the coupon row first recalculates with only the member discount, because
                // the coupon's condition amount and cap depend on that value.
                if (useMemberDiscount) {//如果开启了会员折扣
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, 0, 0, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, 0, 0, 0, 0);
                }
                // Points and balance come after the coupon in the order of deductions, so they are
                // switched off here.
                setSwitchState(integralSwitch, false);
                usePoints = false;
                if (pointsPerYuan != 0 && !Double.isNaN(member.points / pointsPerYuan)) {
                    integralView.setText("可用" + member.points + "积分抵扣" +
                            BigDecimalUtils.fromDoubleHalfUp(member.points / (double) pointsPerYuan).toString() + "元");
                }
                pointsDeduction = 0;
                pointsUsed = 0;

                setSwitchState(balanceSwitch, false);
                useBalance = false;
                balanceDeduction = 0;
                balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");

                // Cash coupons also come after the coupon, so their ticks and serials are cleared
                // too.
                checkedCashPositions.clear();
                cashSnNos.clear();
                cashDeduction = 0;
                cashCouponAdapter.setCheckedMap(checkedCashPositions);
                cashCouponView.setText("请选择现金券");

                if (useMemberDiscount) {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, 0, cashDeduction, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, 0, cashDeduction, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));

                // Page 1 rebuilds the coupon list; the popup opens only when the server returns at
                // least one coupon.
                loadCoupons(1);
            }

        } else if (i == R.id.tv_consume_casehTickets) {

            if (storeId == 0) {
                showToast("请选择门店");
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                // Tapping the cash-coupon row keeps the member discount and coupon but drops
                // points and balance, which come after cash coupons.
                if (useMemberDiscount) {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, 0, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, 0, 0, 0);
                }
                payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount).toString());
                setSwitchState(integralSwitch, false);
                usePoints = false;
                if (pointsPerYuan != 0 && !Double.isNaN(member.points / pointsPerYuan)) {
                    integralView.setText("可用" + member.points + "积分抵扣" +
                            BigDecimalUtils.fromDoubleHalfUp(member.points / (double) pointsPerYuan).toString() + "元");
                }
                pointsDeduction = 0;
                pointsUsed = 0;

                setSwitchState(balanceSwitch, false);
                useBalance = false;
                balanceDeduction = 0;
                balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
                // The popup opens from the callback, and only when usable cash coupons exist.
                loadCashCoupons();

            }

        } else if (i == R.id.iv_isIntegralUse) {

            // No points rule loaded, or a rate of 0, makes the switch do nothing, which also
            // avoids dividing by zero below.
            if (0 == pointsPerYuan) {
                return;
            }
            if (storeId == 0) {
                showToast("请选择门店");
            } else if (null == member || 0 == member.points) {
                showToast("无可用积分");
                //会员不符合抵扣条件
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                // Balance comes after points, so any balance deduction is removed before points
                // are switched.
                setSwitchState(balanceSwitch, false);
                useBalance = false;
                balanceDeduction = 0;
                balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
                // Works out what is left before points, which both branches below start from.
                if (useMemberDiscount) {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, 0, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, 0, 0);
                }

                // A second tap turns points off; payAmount was already recalculated without them
                // above.
                if (usePoints) {
                    setSwitchState(integralSwitch, false);
                    usePoints = false;
                    if (pointsPerYuan != 0 && !Double.isNaN(member.points / pointsPerYuan)) {
                        integralView.setText("可用" + member.points + "积分抵扣" +
                                BigDecimalUtils.fromDoubleHalfUp(member.points / (double) pointsPerYuan).toString() + "元");
                    }
                    pointsDeduction = 0;
                    pointsUsed = 0;
                } else {

                    // member.points / pointsPerYuan is integer division, so only whole yuan of
                    // points count: 2000 points at 100 per yuan give 20, enough to cover 12.5.
                    if (member.points / pointsPerYuan > payAmount) {//假如积分全部抵扣还有剩

                        // If the amount left has a fractional part, one more yuan's worth of
                        // points is taken: at 100 per yuan, 12.5 left uses 1200 + 100 = 1300
                        // points, while exactly 12.0 uses 1200.
                        if (payAmount * pointsPerYuan - (int) payAmount * pointsPerYuan == 0) {
                            pointsUsed = (int) payAmount * pointsPerYuan;
                        } else {
                            pointsUsed = (int) payAmount * pointsPerYuan + pointsPerYuan;
                        }
                        pointsDeduction = payAmount;
                        integralView.setText("已用" + pointsUsed + "积分抵扣" +
                                BigDecimalUtils.fromDoubleHalfUp(payAmount).toString() + "元");
                        // Points cover the whole remainder, so nothing is left to pay.
                        payAmount = 0;
                    } else {
                        // Not enough points to cover the rest, so only whole yuan are redeemed:
                        // 950 points at 100 per yuan use 900 points for 9 yuan, and 50 points stay
                        // unused.
                        pointsUsed = member.points / pointsPerYuan * pointsPerYuan;
                        pointsDeduction = (double) (member.points / pointsPerYuan);
                        integralView.setText("已用" + pointsUsed + "积分抵扣" +
                                BigDecimalUtils.fromDoubleHalfUp(pointsDeduction).toString() + "元");
                        if (useMemberDiscount) {
                            calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, 0);
                        } else {
                            calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, pointsDeduction, 0);
                        }
                    }

                    // The switch turns on only in this branch, after the deduction has been set.
                    setSwitchState(integralSwitch, true);
                    usePoints = true;
                }
                payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
            }
        } else if (i == R.id.iv_isUserBalance) {

            if (storeId == 0) {
                showToast("请选择门店");
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                if (useMemberDiscount) {
                    // Works out what is left after points, which is what balance can cover.
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, 0);
                } else {
                    calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, pointsDeduction, 0);
                }
                // A second tap turns balance off; payAmount computed just above already leaves the
                // balance out.
                if (useBalance) {
                    setSwitchState(balanceSwitch, false);
                    useBalance = false;
                    balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
                    payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
                } else {

                    // Balance covers the rest when it is larger: with 30 in the account and 50
                    // left, the deduction is 30 and 20 remains; with 80 in the account, the
                    // deduction is 50 and 0 remains.
                    if (member.amount > payAmount) {
                        balanceView.setText("已用余额" + BigDecimalUtils.fromDoubleHalfUp(payAmount).toString() + "元");
                        balanceDeduction = payAmount;
                        payAmount = 0;
                    } else {
                        balanceView.setText("已用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
                        balanceDeduction = member.amount;
                        if (useMemberDiscount) {
                            calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, cashDeduction, pointsDeduction, balanceDeduction);
                        } else {
                            calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, cashDeduction, pointsDeduction, balanceDeduction);
                        }
                    }

                    setSwitchState(balanceSwitch, true);
                    useBalance = true;
                    // Shows whichever deduction the branch above chose, replacing that branch's
                    // label with the same figure.
                    balanceView.setText("已用余额" + BigDecimalUtils.fromDoubleHalfUp(balanceDeduction).toString() + "元");
                    payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
                }
            }
        } else if (i == R.id.btn_consume_pay) {

            if (storeId == 0) {
                showToast("请选择门店");
            } else if (getConsumeSum() == 0) {
                showToast("请输入消费金额");
            } else if (getConsumeSum() < getFavorableSum()) {
                showToast("输入有误！");
            } else {
                // Cleared so the keyboard closing while the dialogs are up does not wipe the
                // deductions.
                inputEdited = false;//收起键盘时不重置优惠
                // A payment of exactly 0 skips the pay-way choice and records the order with no
                // cash.
                if (payAmount == 0) {//实付金额为0时不走支付环节，走实收环节。并判断，选择会员余额抵扣，是否需要输入密码
                    // A password is asked for only when balance is used and the member has a
                    // non-empty password; otherwise a plain confirm submits.
                    if (balanceDeduction == 0 || "".equals(member.passWord)) {
                        DialogUtils.showNoticeWithSure(this, "确定此次消费？", new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                submitOfflineOrder(0);
                            }
                        });
                    } else {
                        passwordDialog = DialogUtils.showEditDialogWithHint(MemberConsumeActivity.this, new EditText(MemberConsumeActivity.this), null
                                , "该会员的消费密码", "消费", "取消", "请询问该会员，获取消费密码", false, new DialogUtils.OnDialogSureClickListener2() {
                                    @Override
                                    public void onSureWithText(String text) {
                                        // An empty entry keeps the dialog open with a toast.
                                        if ("".equals(text)) {
                                            showToast("请输入消费密码");
                                        } else {
                                            inputPassword = text;
                                            // The typed password is checked against the one on the
                                            // member record before submitting; a mismatch keeps
                                            // the dialog open.
                                            if (inputPassword.equals(member.passWord)) {
                                                passwordDialog.dismiss();
                                                submitOfflineOrder(0);
                                            } else {
                                                showToast("密码错误！");
                                            }
                                        }
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                    }
                                }, new DialogUtils.OnDialogCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                } else {//实付金额不为0 则需要选择支付方式
                    // Pay ways are cached on the application object, so they are fetched from the
                    // server at most once per successful load.
                    PayWayVO vo = MCSApplication.getInstance().mPayWayVO;
                    if (null == vo) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                        HttpProxy.newBuilder(this)
                                .url("kldCheckstandService/API/getAllPayList")
                                .params(param)
                                .callback(new Callback<PayWayVO>() {
                                    @Override
                                    public PayWayVO parseResponse(String responseTxt) {
                                        return parsePayWays(responseTxt);
                                    }

                                    @Override
                                    public void onSuccess(PayWayVO response, int requestCode) {
                                        // A failed parse or request still opens the popup, passing
                                        // null pay ways.
                                        if (null == response) {
                                            showPayWays(null);
                                        } else {
                                            MCSApplication.getInstance().mPayWayVO = response;
                                            showPayWays(response);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error, int requestCode) {
                                        showPayWays(null);
                                    }

                                    public PayWayVO parsePayWays(String responseTxt) {
                                        PayWayVO vo = null;
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(responseTxt);
                                            // Only a response code of 200 produces a pay-way
                                            // object; any other code, or bad JSON, returns null.
                                            if (200 == jsonObject.optInt("code")) {
                                                vo = PayWayVO.buildBeanFromJson(jsonObject);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return vo;
                                    }
                                }).execute();
                    } else {
                        showPayWays(vo);
                    }
                }
            }
        }
    }


    private void setSwitchState(ImageView switchVIew, Boolean open) {
        // Swaps the drawable only; callers keep the matching Boolean flag in step themselves.
        if (open) {
            switchVIew.setImageResource(R.drawable.icon_switch_on);
        } else {
            switchVIew.setImageResource(R.drawable.icon_switch_off);
        }
    }


    //保存了选中门店的id
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store picker answers with result code 10010 and the extras storeName and storeid,
        // the id given as a decimal string.
        if (requestCode == 1000 && resultCode == 10010) {
            if (data != null) {
                String choosedStore = data.getStringExtra("storeName");
                storeView.setText(choosedStore);
                storeName = choosedStore;
                storeId = Long.valueOf(data.getStringExtra("storeid")).longValue();
            }
        } else if (requestCode == 2000 && resultCode == 2000) {
            resetDeductions(true, true, true, true, true);
            loadMemberInfo();
        } else if (requestCode == 2000 && resultCode == 3000) {
            finish();
        }
    }

    /**
     * 控制输入消费金额的格式
     *
     * @param pointPrefixLength 小数点前面的位数
     * @param PointSurfixLength 小数点后面的位数
     */
    public final void limitConsumeInput(final EditText et, final int pointPrefixLength, final int PointSurfixLength) {
        // The watcher runs again on its own setText calls, so a trimmed value is checked once more
        // on the next pass.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputEdited = true;
                // With no point, more than six digits keep only the first six: "1234567" becomes
                // "123456", which the next pass then cuts to "12345" because it exceeds 100000.
                if (!s.toString().contains(".") && s.toString().length() > pointPrefixLength) {//第一次输入数字大于预设值
                    String ss = s.toString().substring(0, pointPrefixLength);
                    consumeSum = Double.parseDouble(ss);
                    et.setText(ss);
                    et.setSelection(ss.length());
                } else if (!s.toString().contains(".") && s.toString().length() <= pointPrefixLength) {//第一次输出的数字小于预设值
                    if (!StringUtils.isEmpty(s)) {//首次有值时
                        // Whole amounts above 100000 lose their last digit and a toast shows:
                        // "100001" becomes "10000".
                        if (Double.parseDouble(s.toString()) > 100000) {
                            String ss = s.toString().substring(0, s.length() - 1);
                            consumeSum = Double.parseDouble(ss);
                            et.setText(ss);
                            et.setSelection(ss.length());
                            showToast("会员单笔消费最多10万");
                        }
                    }
                } else if (s.toString().contains(".")) {//第一次输入数字包含点号
                    // A trailing point such as "12." splits into one part, so neither branch below
                    // acts until a decimal digit follows.
                    String[] ss = s.toString().split("\\.");
                    if (ss.length > 1 && ss[1].length() > PointSurfixLength) {//小数部分大于了预设值
                        // Cuts to two decimals: "12.345" becomes "12.34".
                        String ssx = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        consumeSum = Double.parseDouble(ssx);
                        et.setText(ssx);
                        et.setSelection(ssx.length());
                    } else if (ss.length > 1 && ss[1].length() <= PointSurfixLength) {//小数不大于预设值
                        // A decimal amount above 100000 loses its last character: "100000.5"
                        // becomes "100000.", which getAmount still reads as 100000.
                        if (Double.parseDouble(s.toString()) > 100000) {//超过10万
                            String tempConsume = s.toString().substring(0, s.length() - 1);
                            consumeSum = Double.parseDouble(tempConsume);
                            et.setText(tempConsume);
                            et.setSelection(tempConsume.length());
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
     * 参与优惠金额的输入控制
     *
     * @param pointPrefixLength 小数点前面的位数
     * @param PointSurfixLength 小数点后面的位数
     */

    public final void limitFavorableInput(final EditText et, final int pointPrefixLength, final int PointSurfixLength) {
        // Same digit limits as the total box, plus the rule that the no-discount amount cannot
        // exceed the current total.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputEdited = true;
                // With no point, more than six digits keep the first six, and the next pass checks
                // the result against the total.
                if (!s.toString().contains(".") && s.toString().length() > pointPrefixLength) {//第一次输入数字大于预设值
                    String ss = s.toString().substring(0, pointPrefixLength);
                    et.setText(ss);
                    et.setSelection(ss.length());
                } else if (s.toString().contains(".") && s.toString().length() > pointPrefixLength) {//第一次输入数字大于预设值
                    String[] ss = s.toString().split("\\.");
                    if (ss.length > 1 && ss[1].length() > PointSurfixLength) {//小数部分大于了预设值
                        String ssx = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        et.setText(ssx);
                        et.setSelection(ssx.length());
                    } else if (ss.length > 1 && ss[1].length() <= PointSurfixLength) {//小数不大于预设值
                        String sss = s.toString();
                        if (!StringUtils.isEmpty(sss)) {
                            // A value above the total loses its last character and the cursor
                            // moves to the end: with a total of 50, typing "55" leaves "5".
                            if (Double.parseDouble(sss) > getConsumeSum()) {
                                showToast("不参与优惠金额不大于消费金额");
                                et.setText(sss.substring(0, sss.length() - 1));
                                et.setSelection(sss.length() - 1);
                            }
                        }
                    }
                } else if (!s.toString().contains(".") && s.toString().length() <= pointPrefixLength) {//第一次输出的数字小于预设值
                    String sss = s.toString();
                    if (!StringUtils.isEmpty(sss)) {//首次有值时
                        // Same check for whole numbers; the shortened text is checked again on the
                        // next pass.
                        if (Double.parseDouble(sss) > getConsumeSum()) {
                            showToast("不参与优惠金额不大于消费金额");
                            et.setText(sss.substring(0, sss.length() - 1));
                            et.setSelection(sss.length() - 1);
                        }
                    }
                } else if (s.toString().contains(".")) {//第一次输入数字包含点号
                    // Reached for text with a point that is six characters or shorter; the rules
                    // match the long-text branch above.
                    String[] ss = s.toString().split("\\.");
                    if (ss.length > 1 && ss[1].length() > PointSurfixLength) {//小数部分大于了预设值
                        String ssx = s.toString().substring(0, s.toString().indexOf(".") + PointSurfixLength + 1);
                        et.setText(ssx);
                        et.setSelection(ssx.length());
                    } else if (ss.length > 1 && ss[1].length() <= PointSurfixLength) {//小数不大于预设值
                        String sss = s.toString();
                        if (!StringUtils.isEmpty(sss)) {//首次有值时
                            if (Double.parseDouble(sss) > getConsumeSum()) {
                                showToast("不参与优惠金额不大于消费金额");
                                et.setText(sss.substring(0, sss.length() - 1));
                                et.setSelection(sss.length() - 1);
                            }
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
     * 跳转去支付
     */
    private void goToPay(boolean isWXPay) {
        // Copies the current amounts, chosen coupon, cash-coupon serials, points and balance into
        // the payment object for the scan-to-pay screen.
        PayVO vo = new PayVO();
        vo.totalAmount = getConsumeSum();
        // The amount to charge is rounded half up to the precision BigDecimalUtils uses.
        vo.realAmount = BigDecimalUtils.fromDoubleHalfUp(payAmount).doubleValue();
        vo.isUseMemberDiscount = useMemberDiscount;
        vo.storeId = storeId;
        vo.snNo = ticketSnNo;
        // The list object itself is handed over, not a copy.
        vo.cashCouponSnNoList = cashSnNos;
        vo.points = pointsUsed;
        vo.blanceAmount = balanceDeduction;
        vo.noDiscountAmount = getFavorableSum();
        vo.openId = member.openId;
        vo.title = "会员消费";//订单的详情。
        vo.memberCardNo = member.memberCardNo;
        vo.memberPhone = member.phone;
        // Total less member discount and coupon: 100 with 15 off and a 10-yuan coupon gives 75,
        // leaving cash coupons, points and balance out.
        vo.payMessageAmount = getConsumeSum() - discountDeduction - ticketDeduction;

        // The flag only chooses which IntentUtils screen opens; the payment object is the same.
        if (isWXPay) {
            IntentUtils.openWxPayScanQrForResult(this, vo);
        } else {
            IntentUtils.openWxPayScanQrForResultWithoutWxPay(this, vo);
        }

    }

    /**
     * 显示支付方式
     */
    private void showPayWays(PayWayVO vo) {
        // Positions 0 and 1 open the scan-to-pay screen in its two modes, 2 records a cash
        // payment, and 3 and 4 only close the popup.
        payWayPopup = PopuWindowUtils.showPayChoosePopup(this, mFlContent, vo, new PopuWindowUtils.OnPopupItemClickLister() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0://微信扫码
                        goToPay(true);
                        payWayPopup.dismiss();
                        break;
                    case 1:
                        goToPay(false);
                        payWayPopup.dismiss();
                        break;
                    case 2://现金
                        // Cash follows the same password rule as a zero payment: only balance use
                        // plus a non-empty member password asks for it.
                        if (balanceDeduction == 0 || "".equals(member.passWord)) {
                            DialogUtils.showNoticeWithSure(MemberConsumeActivity.this, "已收现金" + BigDecimalUtils.fromDoubleHalfUp(payAmount) + "元", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    // The whole remaining payAmount is sent as cash received.
                                    submitOfflineOrder(payAmount);
                                }
                            });
                        } else {
                            passwordDialog = DialogUtils.showEditDialogWithHint(MemberConsumeActivity.this, new EditText(MemberConsumeActivity.this), null
                                    , "该会员的消费密码", "消费", "取消", "请询问该会员，获取消费密码", false, new DialogUtils.OnDialogSureClickListener2() {
                                        @Override
                                        public void onSureWithText(String text) {
                                            if ("".equals(text)) {
                                                showToast("请输入消费密码");
                                            } else {
                                                inputPassword = text;
                                                // After a matching password, a second confirm
                                                // showing the cash amount is needed before the order
                                                // is sent.
                                                if (inputPassword.equals(member.passWord)) {
                                                    DialogUtils.showNoticeWithSure(MemberConsumeActivity.this, ("已收现金" + BigDecimalUtils.fromDoubleHalfUp(payAmount) + "元"), new DialogUtils.OnDialogSureClickListener() {
                                                        @Override
                                                        public void onSureClick() {
                                                            submitOfflineOrder(payAmount);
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
                                        public void onDismiss(DialogInterface dialog) {
                                            SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                        }
                                    }, new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        }
                        // The popup closes as soon as the confirm or password dialog is shown,
                        // before the user answers it.
                        payWayPopup.dismiss();
                        break;
                    case 3:
                        payWayPopup.dismiss();
                        break;
                    case 4:
                        payWayPopup.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Fetches the cash coupons usable by this member in the chosen store and opens the selection
     * popup when there are any.
     */
    private void loadCashCoupons() {
        showProgressBar();

        HashMap<String, Object> param = new HashMap<>();
        param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject data = new JSONObject();
        try {
            // The query uses the member's openId and the chosen store, so member and storeId must
            // be set first.
            data.put("openId", member.openId);
            data.put("storeId", storeId);
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpProxy.newBuilder(this)
                .url("/kldMembercardService/API/queryCanUseCashCoupon")
                .params(param)
                .callback(new Callback<List<CashCoupon>>() {
                    @Override
                    public List<CashCoupon> parseResponse(String responseTxt) {
                        // Skips parsing when the screen is closing.
                        if (null == MemberConsumeActivity.this || MemberConsumeActivity.this.isFinishing()) {
                            return null;
                        }
                        List<CashCoupon> coupons = new ArrayList<>();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseTxt);
                            // The prompt is saved before the code check so the empty-result branch
                            // can show the server's wording.
                            cashCouponPrompt = json.optString("promptInfo");
                            if (200 == json.optInt("code")) {
                                // Only a response code of 200 fills the list; any other code
                                // returns an empty list.
                                JSONArray items = json.optJSONObject("data").optJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    coupons.add(CashCoupon.builFromJson(items.optJSONObject(i)));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return coupons;
                    }

                    @Override
                    public void onSuccess(List<CashCoupon> response, int requestCode) {
                        if (null == MemberConsumeActivity.this || MemberConsumeActivity.this.isFinishing()) {
                            return;
                        }
                        hideProgressBar();
                        // The new coupons replace both the local list and the adapter's items, so
                        // positions in checkedCashPositions refer to this response's order.
                        if (null != response && response.size() > 0) {
                            cashCoupons.clear();
                            cashCoupons.addAll(response);
                            cashCouponAdapter.replaceItems(response);
                            if (cashCoupons.size() > 0) {
                                cashCouponPopup = PopuWindowUtils.showBottomPopup(MemberConsumeActivity.this, cashCouponPopupView, mFlContent);
                            }
                        } else {
                            // With no usable coupons, the row shows the server prompt and the
                            // total is worked out again without cash coupons.
                            cashCouponView.setText(cashCouponPrompt);
                            if (useMemberDiscount) {
                                calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, ticketDeduction, 0, 0, 0);
                            } else {
                                calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, ticketDeduction, 0, 0, 0);
                            }
                            payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (null == MemberConsumeActivity.this || MemberConsumeActivity.this.isFinishing()) {
                            return;
                        }
                        hideProgressBar();
                        showToast(error);
                    }
                }).execute();
    }

    /**
     * 积分规则的查询
     * 1、查询是否可以使用积分
     * 2、查询使用多少积分可以抵扣一元钱
     */
    private void loadPointsRule() {
        // Loads the member card's points rule, which sets pointsPerYuan, canUseAsMoney and
        // possibly a preselected store.
        showProgressBar();
        if (null == member) {
            hideProgressBar();
        } else {

            HashMap<String, Object> param = new HashMap<>();
            param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            // Looked up by card number; member is known to be non-null in this branch.
            param.put("memberCardNo", member.memberCardNo);

            HttpProxy.newBuilder(this)
                    .url("/kldMembercardService/API/getMemberCardPointsRule")
                    .params(param)
                    .callback(new Callback<Object>() {
                        @Override
                        public void onSuccess(Object o, int requestCode) {
                            hideProgressBar();
                            // The store name may have been filled from the rule response in
                            // parseResponse, which shows it as the chosen store.
                            if (storeName != null && !TextUtils.isEmpty(storeName)) {
                                storeView.setText(storeName);//显示选择门店
                            } else {
                                storeView.setText("请选择");
                            }

                            // Points stay visible only when the rule allows points as money and
                            // the member has some; otherwise the row and its divider are hidden.
                            if (canUseAsMoney && member.points != 0) {//积分开放了抵扣功能并且用户有积分才显示积分输入框
                                if (pointsPerYuan != 0 && !Double.isNaN(member.points / (double) pointsPerYuan)) {
                                    integralView.setText("可用" + member.points + "积分抵扣" +
                                            BigDecimalUtils.fromDoubleHalfUp(member.points / (double) pointsPerYuan).toString() + "元");
                                }
                            } else {
                                integralView.setText("暂无可用积分");
                                integralLayout.setVisibility(View.GONE);
                                integralLine.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailure(String error, int requestCode) {
                            showToast(error);
                            hideProgressBar();
                        }

                        @Override
                        public Object parseResponse(String responseTxt) {
                            // Results are written straight into the activity's fields here, and
                            // onSuccess reads them afterwards.
                            try {
                                JSONObject datas = new JSONObject(responseTxt);
                                if (200 == datas.optInt("code")) {
                                    JSONObject object = datas.optJSONObject("data");
                                    // A store in the rule response becomes the chosen store, so
                                    // deductions can be used without opening the picker.
                                    storeId = object.optLong("storeId");
                                    storeName = object.optString("storeName");
                                    canUseAsMoney = object.optBoolean("canUseAsMoney");
                                    pointsPerYuan = object.optInt("pointsPerYuan");
                                } else {
                                    // A non-200 code is reported through onFailure on the UI
                                    // thread, since parseResponse is not assumed to run there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(datas.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The raw text is returned only so that onSuccess is called; its value
                            // is not used.
                            return responseTxt;
                        }
                    }).execute();

        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //键盘收起时，将各种优惠开关的状态置为未开状态
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            //键盘被拉起

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            //键盘被收起
            if (inputEdited) {//如果输入框中被修改过，则收起键盘时重置优惠金额
                // Any edit to the amounts invalidates the deductions, so they are all cleared once
                // the keyboard goes away.
                resetDeductions(true, true, true, true, true);
            }
        }
    }

    /**
     * Each true flag clears that deduction; a false discount flag instead toggles the member
     * discount and recalculates from it, ignoring the other deductions.
     */
    private void resetDeductions(boolean isDiscountReset, boolean isTicketsReset, boolean isCashTicketReset, boolean isIntegralReset, boolean isBalanceReset) {

        /*会员折扣开关置于初始状态*/
        if (isDiscountReset) {
            // Clearing the discount alone does not recalculate payAmount; that happens at the end
            // only when all five flags are true.
            setSwitchState(saleSwitch, false);
            discountDeduction = 0;
            useMemberDiscount = false;
            saleMoneyView.setText("");
        } else {
            if (useMemberDiscount) {
                setSwitchState(saleSwitch, false);
                useMemberDiscount = false;
                discountDeduction = 0;
                // Turning the discount off recalculates with rate 10, so payAmount becomes the
                // full total.
                calculatePayAmount(getConsumeSum(), getFavorableSum(), 10, 0, 0, 0, 0);
                saleMoneyView.setText("");
            } else {
                setSwitchState(saleSwitch, true);
                useMemberDiscount = true;
                // Only the part not excluded gets the discount: total 100, no-discount 20 and rate
                // 8.5 give 80 × 0.15 = 12.
                discountDeduction = (getConsumeSum() - getFavorableSum()) * (1 - memberDiscount / 10);
                // With those numbers payAmount becomes 100 − 12 = 88.
                calculatePayAmount(getConsumeSum(), getFavorableSum(), memberDiscount, 0, 0, 0, 0);
                saleMoneyView.setText("-¥" + BigDecimalUtils.fromDoubleHalfUp(discountDeduction).toString());
            }
            payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
        }

        // Labels read member's points and balance, so nothing is reset for them when member is
        // null.
        if (null != member && isIntegralReset) {
            setSwitchState(integralSwitch, false);
            usePoints = false;
            // The label divides as double, and the rate check keeps the division safe.
            if (pointsPerYuan != 0 && !Double.isNaN(member.points / pointsPerYuan)) {
                integralView.setText("可用" + member.points + "积分抵扣" +
                        BigDecimalUtils.fromDoubleHalfUp(member.points / (double) pointsPerYuan).toString() + "元");
            }
            pointsDeduction = 0;
            pointsUsed = 0;
        }

        if (null != member && isBalanceReset) {
            setSwitchState(balanceSwitch, false);
            useBalance = false;
            balanceDeduction = 0;
            balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
        }

        if (isTicketsReset) {
            // Points the coupon adapter back at the placeholder row.
            couponAdapter.setSelectedPosition(0);
            ticketsView.setText("请选择优惠券");
            ticketDeduction = 0;
            ticketSnNo = null;
        }

        if (isCashTicketReset) {
            cashDeduction = 0;
            checkedCashPositions.clear();
            cashSnNos.clear();
            cashCouponAdapter.setCheckedMap(checkedCashPositions);
            cashCouponView.setText("请选择现金券");
        }
        // Only when all five deductions are cleared does payAmount go back to the rounded total.
        if (isBalanceReset && isCashTicketReset && isDiscountReset && isIntegralReset && isTicketsReset) {//全部被置重的时候就复原了
            payAmount = BigDecimalUtils.fromDoubleHalfUp(getConsumeSum()).doubleValue();
            payView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(payAmount));
        }
    }


    /**
     * 计算实付金额
     */
    private void calculatePayAmount(double consumeSum, double curFavorableSum, double memberDiscount, double ticketDeduction, double cashDeduction, double pointsDeduction, double balanceDeduction) {
        // Subtracts the discount share of the non-excluded part and then each deduction: total
        // 100, no-discount 20, rate 8.5, coupon 10, cash 5, points 3, balance 2 give 100 − 12 − 10
        // − 5 − 3 − 2 = 68; a rate of 10 removes the discount term.
        payAmount = consumeSum - ((consumeSum - curFavorableSum) * (1 - memberDiscount / 10)) - ticketDeduction - cashDeduction - pointsDeduction - balanceDeduction;
    }

    /**
     * 获取消费金额
     */
    private double getConsumeSum() {
        // Always reads the text box, so the value follows whatever the watcher left there.
        return getAmount(consumeSumEdit);
    }

    private double getFavorableSum() {
        // Reads 0 while the no-discount row is hidden, since its text is cleared then.
        return getAmount(favorableEdit);
    }

    /** Empty text, or text that is no number such as a lone ".", counts as 0. */
    private double getAmount(EditText edit) {
        try {
            // A trailing point such as "12." parses to 12, and anything else that is not a number
            // falls to the catch and yields 0.
            return null == edit.getText().toString().trim()
                    || "".equals(edit.getText().toString().trim()) ?
                    0 : Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 提交订单到服务器
     */
    private void submitOfflineOrder(double cashAmount) {
        // Records the order on the server with the amounts, the chosen coupon and cash coupons,
        // points, balance and the cash actually taken.
        showProgressBar();
        HashMap<String, Object> param = new HashMap<>();
        param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject data = new JSONObject();
        try {
            data.put("memberCardNo", member.memberCardNo);//会员卡号
            data.put("totalAmount", BigDecimalUtils.fromDoubleHalfUp(getConsumeSum()));//消费总金额
            // Cash is formatted with formatMoney, while the other amounts use half-up rounding.
            data.put("cashAmount", BigDecimalUtils.formatMoney(cashAmount));//实际支付的现金
            data.put("noDiscountAmount", BigDecimalUtils.fromDoubleHalfUp(getFavorableSum()));//不参与折扣金额
            data.put("isUseMemberDiscount", useMemberDiscount);//是否使用会员折扣
            data.put("storeId", storeId);//门店ID
            data.put("snNo", ticketSnNo);//优惠券编号
            // The stored password is sent when balance was not used or the member has none;
            // otherwise the password typed into the dialog is sent.
            data.put("memberPassWord", balanceDeduction == 0 || "".equals(member.passWord) ? member.passWord : inputPassword);//会员消费密码
            JSONArray cashSnNoList = new JSONArray();
            // Copies the cash-coupon serials into a JSON array in their confirmation order.
            for (int i = 0; i < cashSnNos.size(); i++) {
                cashSnNoList.put(cashSnNos.get(i));
            }
            data.put("cashCouponSnNoList", cashSnNoList);
            data.put("points", pointsUsed);//抵扣的积分数量
            data.put("blanceAmount", BigDecimalUtils.fromDoubleHalfUp(balanceDeduction));//用户抵扣的余额
            param.put("data", data);
            HttpProxy.newBuilder(this)
                    .url("/kldCheckstandService/API/addMemberOffLineOrder")
                    .params(param)
                    .callback(new Callback<String>() {
                        @Override
                        public String parseResponse(String responseTxt) {
                            if (null == MemberConsumeActivity.this && isFinishing()) {
                                return null;
                            }
                            return responseTxt;
                        }

                        @Override
                        public void onSuccess(String response, int requestCode) {
                            hideProgressBar();
                            try {
                                JSONObject object = new JSONObject(response);
                                // A non-200 code goes through onFailure, which shows the prompt
                                // and closes the screen.
                                if (200 != object.optInt("code")) {
                                    onFailure(object.optString("promptInfo"), 0);
                                } else {
                                    // The success toast shows total less discount and coupon, so
                                    // 100 with 15 off and a 10-yuan coupon reports 75.
                                    showToast("成功收款" + BigDecimalUtils.fromDoubleHalfUp(getConsumeSum() - discountDeduction - ticketDeduction) + "元");
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, int requestCode) {
                            showToast(error);
                            // A failed request also closes the screen after the toast.
                            finish();
                        }
                    }).execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询可用的优惠券
     */
    private void loadCoupons(final int pageIndex) {
        // Queries one page of the member's usable coupons of types 1 and 2 in status 2, ten per
        // page, for the chosen store.
        showProgressBar();

        JSONObject data = new JSONObject();
        JSONArray couponTypes = new JSONArray();
        couponTypes.put(1);
        couponTypes.put(2);//查可用优惠券时查询优惠券类型为1和2
        JSONArray couponStatus = new JSONArray();
        couponStatus.put(2);//优惠券可用状态为可用，即为2

        try {
            data.put("pageIndex", pageIndex);
            data.put("pageSize", 10);
            data.put("openId", member.openId);
            data.put("wellatraOpenId", member.wellatraOpenId);
            data.put("couponType", couponTypes);
            // Amount the coupon's condition is checked against: total 100, no-discount 20 and rate
            // 8.5 give 80 × 0.85 = 68, or 80 with the discount off.
            double needPayAmount;//折扣后需要支付的金额
            if (useMemberDiscount) {
                needPayAmount = BigDecimalUtils.fromDoubleHalfUp(
                        (getConsumeSum() - getFavorableSum()) * (memberDiscount / 10)
                ).doubleValue();
            } else {
                needPayAmount = BigDecimalUtils.fromDoubleHalfUp(getConsumeSum() - getFavorableSum()).doubleValue();
            }
            data.put("conditionAmount", needPayAmount);
            data.put("storeId", storeId);
            data.put("status", couponStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        param.put("data", data);

        HttpProxy.newBuilder(this)
                .url("kldMembercardService/API/queryMemberCouponByUser")
                .params(param)
                .callback(new Callback<List<CouponItemVO>>() {
                    @Override
                    public List<CouponItemVO> parseResponse(String responseTxt) {
                        if (null == MemberConsumeActivity.this || isFinishing()) {
                            return null;
                        }
                        final List<CouponItemVO> couponsTemp = new ArrayList<>();
                        try {
                            final JSONObject jsonObject = new JSONObject(responseTxt);
                            // Saved before the code check so the empty-result branch can show the
                            // server's wording in the coupon row.
                            promptInfo = jsonObject.optString("promptInfo");
                            if (200 == jsonObject.optInt("code")) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (dataJson != null) {
                                    // Updated on each successful page, so paging follows the
                                    // server's latest count.
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (null != itemArray && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            couponsTemp.add(CouponItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            } else {
                                // A non-200 code is reported through onFailure on the UI thread,
                                // and the returned list stays empty.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(jsonObject.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return couponsTemp;
                    }

                    @Override
                    public void onSuccess(List<CouponItemVO> couponItemVOs, int requestCode) {
                        // A null result, which parseResponse returns when the screen is closing,
                        // ends here with the progress bar left as it is.
                        if (null == couponItemVOs || isFinishing()) {
                            return;
                        }
                        hideProgressBar();
                        // Page 1 starts the list over with the placeholder at index 0; later pages
                        // append.
                        if (pageIndex == 1) {
                            nextPage = 1;
                            coupons.clear();
                            coupons.add(noCouponItem);
                        }
                        coupons.addAll(couponItemVOs);
                        couponAdapter.notifyDataSetChanged();
                        int choosedPosition = 0;
                        // Re-highlights the coupon whose serial matches ticketSnNo; with no match
                        // the placeholder stays selected, and the last matching row wins.
                        for (int k = 0; k < coupons.size(); k++) {
                            if (null != coupons.get(k).snNo && coupons.get(k).snNo.equals(ticketSnNo)) {
                                choosedPosition = k;
                            }
                        }
                        couponAdapter.setSelectedPosition(choosedPosition);
                        // More than one row means at least one real coupon besides the
                        // placeholder.
                        if (coupons != null && coupons.size() > 1) {//有可用的优惠券
                            // Load-more calls arrive while the popup is open, so a new popup is
                            // made only when none is showing.
                            if (ticketPopup == null || !ticketPopup.isShowing()) {
                                ticketPopup = PopuWindowUtils.showBottomPopup(MemberConsumeActivity.this, ticketPopupView, mFlContent);
                            }
                            finishListLoading();
                            // After page 1, nextPage is 1 + 1 = 2, the page onLoadMore asks for
                            // next.
                            nextPage++;
                        } else {
                            // With only the placeholder left, the coupon row shows the server
                            // prompt and no popup opens.
                            ticketsView.setText(promptInfo);
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (null == MemberConsumeActivity.this || isFinishing()) {
                            return;
                        }
                        showToast(error);
                        hideProgressBar();
                        finishListLoading();
                    }
                }).execute();
    }

    private void finishListLoading() {
        // Posted to the list so the refresh and load-more indicators stop on its own message
        // queue.
        ticketListView.post(new Runnable() {
            @Override
            public void run() {
                ticketListView.stopRefresh();
                ticketListView.stopLoadMore();
                // Load-more stays on while fewer coupons than totalCount are loaded: with
                // totalCount 25 and 21 rows, 20 < 25 keeps it on.
                ticketListView.notifyLoadMore(coupons.size() - 1 < totalCount);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1, which rebuilds the list from the placeholder.
        loadCoupons(1);
    }

    @Override
    public void onLoadMore(int what) {
        // Subtracts one for the placeholder before comparing with the server total.
        if (coupons.size() - 1 < totalCount) {
            loadCoupons(nextPage);
        } else {
            finishListLoading();
        }
    }

    /**
     * 重新查询会员信息，刷新积分和余额
     */
    private void loadMemberInfo() {
        // Reloads the member after a payment screen returns, and refreshes only the points and
        // balance labels.
        HashMap<String, Object> param = new HashMap<>();
        param.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // The card number is used when present; otherwise the member is looked up by phone.
        if (!StringUtils.isEmpty(member.memberCardNo)) {
            param.put("memberCardNo", member.memberCardNo);
        } else {
            param.put("phone", member.phone);
        }
        param.put("isNeedTagsInfo", true);
        param.put("isNeedConditionsTag", true);
        showProgressBar();
        HttpProxy.newBuilder(this)
                .url("kldMembercardService/API/getMemberInfo")
                .params(param)
                .callback(new Callback<MemberDetailVO>() {
                    @Override
                    public MemberDetailVO parseResponse(String responseTxt) {
                        MemberDetailVO memberDetailVO = null;
                        try {
                            JSONObject json = new JSONObject(responseTxt);
                            // Only a response code of 200 with a data object yields a member;
                            // anything else leaves the current member in place.
                            if (200 == json.optInt("code")) {
                                JSONObject dataJson = json.optJSONObject("data");
                                if (dataJson != null) {
                                    memberDetailVO = MemberDetailVO.buildFromJson(dataJson);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return memberDetailVO;
                    }

                    @Override
                    public void onSuccess(MemberDetailVO response, int requestCode) {
                        hideProgressBar();
                        if (response != null && !isFinishing() && MemberConsumeActivity.this != null) {
                            // Replaces the member used by later deductions and by the password
                            // checks.
                            member = response;
                            // Casts before dividing so the label keeps the fraction: 250 points at
                            // 100 per yuan shows 2.5元.
                            if (pointsPerYuan != 0 && !Double.isNaN((double) member.points / pointsPerYuan)) {
                                integralView.setText("可用" + member.points + "积分抵扣" +
                                        BigDecimalUtils.fromDoubleHalfUp((double) member.points / pointsPerYuan).toString() + "元");
                            }
                            balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.amount).toString() + "元");
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);
                    }
                }).execute();
    }
}
