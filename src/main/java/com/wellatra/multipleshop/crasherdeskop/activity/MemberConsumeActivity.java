/*
 * Charges a member for an in-store purchase. The cashier types an amount, the member's discount
 * rate turns it into a member price, and optional coupon, sale code, points and balance deductions
 * are taken off to get the cash still due. onCreate reads the member from the intent, then
 * loadPointsDeduction fetches the points rules, which enable the points row and show the pay
 * button. An amount is committed only when the keyboard layout reports a state change while
 * isUserEditing is set. Each click branch clears the deductions after it in the chain, recomputes
 * payAmount with calculatePayAmount, and submitConsume finally sends every figure to the server.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalCounter;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.KeyBoardStateChangedLinearLayout;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.CouponVo;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.multipleshop.widget.dialog.CouponDialogFragment;
import com.wellatra.network.Callback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员消费
 */
public class MemberConsumeActivity extends BaseActivity implements View.OnClickListener, KeyBoardStateChangedLinearLayout.KeyBoardStateChangedListener {

    /**
     * Holds the logged-in account, taken from the application at start-up; its aId and shopId go
     * into every request, and its isStartPcConsume flag decides whether the member must enter a
     * consume password.
     */
    private MSAccountInfo accountInfo;//用于存放用户信息
    /**
     * Member passed in the "memberInfo" extra; onCreate finishes the screen when it is missing, so
     * every later method may read it without a null check.
     */
    private MemberVo member;//会员信息

    private KeyBoardStateChangedLinearLayout keyboardLayout;
    private TextView memberNameView;
    private TextView memberTypeView;
    private EditText amountInput;
    private TextView memberPriceView;
    private TextView couponView;
    private TextView saleCodeView;
    private View integralLine;
    private LinearLayout integralLayout;
    private TextView integralView;
    private ImageView integralSwitch;
    private TextView balanceView;
    private ImageView balanceSwitch;
    private TextView payAmountView;
    private TextView payButton;

    private LinearLayout couponLayout;
    private LinearLayout saleCodeLayout;

    private Dialog saleCodeDialog;//优惠码弹窗
    private Dialog passwordDialog;

    //该标记用于区分用户是否处于编辑金额的状态，为false时键盘状态变化不引起价格重算
    // （重置金额、重算会员价、实付金额、清除其他优惠条件等）
    private boolean isUserEditing = false;

    /**
     * Last amount committed by onKeyBoardStateChanged, not the live text of the input; all click
     * branches compare it with 0, so a freshly typed amount is ignored until the keyboard callback
     * has stored it.
     */
    private double totalAmount;//消费金额总数
    /**
     * Boxed flags, read and flipped by the switch branches in onClick; resetPaymentFields sets
     * them back to false.
     */
    private Boolean isIntegralUsed = false;//是否使用积分
    private Boolean isBalanceUsed = false;//是否使用余额

    /**
     * Filled by loadPointsDeduction from "isAllowDisCount"; while false the points switch click
     * does nothing and the points row stays hidden.
     */
    private boolean isAllowDiscount;//是否允许打折
    /**
     * Fraction of the typed amount the member pays, built in onCreate from member.disCount; for
     * example disCount 85 gives 0.85, and the default 1.0 keeps the full price.
     */
    private double discountRate = 1.0;//折扣比率
    /**
     * Money taken off by the chosen coupon, capped at memberAmount when chosen; couponNo is the id
     * sent to the server, with "" meaning none.
     */
    private double couponDeduction = 0;//优惠券抵扣多少钱
    private String couponNo = "";//优惠券Id
    /**
     * Member price, the typed amount times discountRate after rounding, set in
     * onKeyBoardStateChanged; every calculatePayAmount call starts from it.
     */
    private double memberAmount;//会员价
    /**
     * Money taken off by a verified sale code; saleCode keeps the code text to submit, with ""
     * meaning none.
     */
    private double saleCodeDeduction = 0;//优惠码抵扣多少钱
    private String saleCode = "";
    /**
     * Whole-yuan points deduction and the number of points it costs; pointsUsed is pointsDeduction
     * times pointsPerYuan and is sent as "points".
     */
    private double pointsDeduction = 0;//积分抵扣多少钱
    private int pointsUsed = 0;//转换多少积分抵扣
    /**
     * Money paid from the member's stored balance, never more than member.currentAmount when set
     * by the balance switch.
     */
    private double balanceDeduction = 0;//余额抵扣多少钱
    /**
     * Both come from loadPointsDeduction and stay 0 until it succeeds; every use of pointsPerYuan
     * as a divisor is guarded by a zero check.
     */
    private int pointsPerYuan;//多少积分抵扣1元
    private int pointMax;//积分抵扣额度上限
    /**
     * Cash still due after the active deductions, kept at two decimals by calculatePayAmount; the
     * sale code, points and balance branches cap their deduction against its current value, and
     * submitConsume sends it as "cash".
     */
    private BigDecimal payAmount = new BigDecimal(0);//会员实付


    /**
     * Single list reused for every coupon load; loadCoupons refills it and passes this same list
     * to the dialog code, so the "no coupon" entry inserted at index 0 shifts the real coupons up
     * and onCouponChosen can index it directly by dialog position.
     */
    private ArrayList<CouponVo> coupons = new ArrayList<>();

    /**
     * Order matters: the member must be read before initUI, whose refreshUI reads its name, level,
     * points and balance, and loadPointsDeduction needs both accountInfo and member.id for its
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        setContentView(R.layout.ms_activity_member_consume);

        //初始化用户信息
        accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        member = (MemberVo) getIntent().getSerializableExtra("memberInfo");

        // Without a member nothing on the screen can be shown or submitted, so the activity closes
        // at once; the return keeps the rest of onCreate from running on a finishing screen.
        if (member == null) {
            showToast("获取会员信息失败！");
            finish();
            return;
        }

        // Dividing by 100.0 rather than 100 keeps the fraction; with integer division a rate such
        // as 85 would become 0.
        discountRate = member.disCount / 100.0;

        initUI();

        bindListeners();

        // Runs after the UI is built because its success handler reveals the pay button and the
        // points row; until it succeeds pointsPerYuan is 0.
        loadPointsDeduction();
    }

    /**
     * Looks up the views, attaches the amount limits (six integer digits, two decimals, at most
     * 100000) and fills the static member fields through refreshUI.
     */
    @Override
    protected void initUI() {

        //初始化标题栏
        mNaviBarHelper.show();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("会员消费");

        //初始化上下布局
        keyboardLayout = (KeyBoardStateChangedLinearLayout) findViewById(R.id.ll_content);
        //获取相关View
        //获取会员名字TextView
        memberNameView = (TextView) findViewById(R.id.tv_member_name);
        //获取会员类型TextView
        memberTypeView = (TextView) findViewById(R.id.tv_member_type);
        //获取消费金额EditText
        amountInput = (EditText) findViewById(R.id.ev_consum_sum);
        //获取会员价TextView
        memberPriceView = (TextView) findViewById(R.id.tv_mbPrice);
        //获取优惠券总额TextView
        couponView = (TextView) findViewById(R.id.tv_consume_tickets);
        //获取优惠码总额TextView
        saleCodeView = (TextView) findViewById(R.id.tv_promotionCode);
        //获取积分分割线
        integralLine = findViewById(R.id.line_integral);
        //获取积分可用总额LinearLayout
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        //获取积分可用总额TextView(用于改变颜色)
        integralView = (TextView) findViewById(R.id.tv_consume_integral);
        //获取积分开关ImageView
        integralSwitch = (ImageView) findViewById(R.id.iv_isIntegralUse);
        //获取余额可用总额TextView(用于改变颜色)
        balanceView = (TextView) findViewById(R.id.tv_consume_balance);
        //获取余额开关ImageView
        balanceSwitch = (ImageView) findViewById(R.id.iv_isUserBalance);
        //获取实付总额TextView(用于改变颜色)
        payAmountView = (TextView) findViewById(R.id.tv_consume_pay);
        //获取会员消费按钮
        payButton = (TextView) findViewById(R.id.btn_consume_pay);

        // Clickable rows for choosing a coupon and entering a sale code; bindListeners routes both
        // to onClick.
        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        saleCodeLayout = (LinearLayout) findViewById(R.id.ll_saleCode);

        //输入框限制
        limitInputDecimals(amountInput, 6, 2, 100000);

        //刷新界面
        refreshUI();

    }

    /**
     * Must run after initUI, because every listener is attached to a view that initUI looked up.
     */
    private void bindListeners() {

        couponLayout.setOnClickListener(this);
        saleCodeLayout.setOnClickListener(this);
        integralSwitch.setOnClickListener(this);
        balanceSwitch.setOnClickListener(this);
        payButton.setOnClickListener(this);
        keyboardLayout.setKeyBoardStateChangedListener(this);
        // Focus on the amount field turns on isUserEditing, so only after the cashier has touched
        // the amount do keyboard changes recompute prices and clear deductions.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isUserEditing = true;
                    if (amountInput.getText().toString().contains("¥")) {
                    }

                    Log.e("xll", amountInput.getText().toString());
                }
            }
        });
    }

    /**
     * 设置开关Icon
     *
     * @param imageView 开关对象
     * @param isOpening 是否在开的状态
     */
    private void setSwitchIcon(ImageView imageView, Boolean isOpening) {
        // Passing true shows icon_switch_off and false shows icon_switch_on, so callers pass the
        // flag value from before they flip it, and resetPaymentFields passes true to draw the
        // switch as off.
        if (imageView instanceof ImageView) {
            if (isOpening) {
                imageView.setImageResource(R.drawable.icon_switch_off);
            } else {
                imageView.setImageResource(R.drawable.icon_switch_on);
            }
        }
    }

    /**
     * When this first runs from initUI, pointsPerYuan is still 0, so the points row shows the raw
     * point count; later resets show the yuan form once the rules have loaded.
     */
    @Override
    protected void refreshUI() {
        //赋值会员名字
        memberNameView.setText(member.name);
        //赋值会员类型
        memberTypeView.setText(member.memberLevelName);
        //赋值可用积分
        if (pointsPerYuan != 0) {
            //可用积分取整
            int canUseM = member.currentPoints / pointsPerYuan;
            // Rounds the usable points down to a whole number of yuan; for example 1234 points at
            // 100 per yuan gives canUseM 12 and canUseP 1200.
            int canUseP = canUseM * pointsPerYuan;

            integralView.setText("可用" + canUseP + "积分抵扣" + canUseM + "元");
        } else {
            integralView.setText("可用" + member.currentPoints + "积分");
        }

        //赋值可用余额
        balanceView.setText("可用余额" + BigDecimalUtils.fromDoubleHalfUp(member.currentAmount) + "元");
    }

    /**
     * 当按钮被点击的事件调用该方法
     *
     * @param v 被点击的视图
     */
    public void onClick(View v) {

        //当消费金额不为空时
        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {

            // An empty amount field makes every click a no-op; a non-empty field that has not been
            // committed yet still has totalAmount 0 and gets the "enter amount" toast in each
            // branch.
            int id = v.getId();
            // Coupon step, first in the chain: clears sale code, points and balance but keeps the
            // current coupon, so its id can be passed to the dialog as the current choice.
            if (id == R.id.ll_coupon) {
                //优惠券
                //判断消费金额是否为0
                if (totalAmount == 0) {
                    showToast("请输入消费金额！");
                } else {
                    //重置相应的支付方式
                    resetPaymentFields(false, true, true, true);

                    // The coupon list is fetched for the current typed amount each time; the
                    // dialog is built only after the server answers.
                    loadCoupons(new CouponsCallback() {
                        @Override
                        public void onCouponsLoaded(ArrayList<CouponVo> datas) {
                            // With no coupons the deduction is dropped and the due amount is
                            // recomputed from the member price alone, since the later deductions
                            // were cleared just before the request.
                            if (datas.size() == 0) {
                                showToast("无可用优惠券");
                                couponView.setText("无可用优惠券");
                                couponDeduction = 0;
                                couponNo = "";
                                //刷新保存实付金额
                                payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);
                                payAmountView.setText("¥" + payAmount);
                            } else {
                                //显示优惠券弹窗
                                CouponDialogFragment couPonDialog = new CouponDialogFragment();
                                // Hands the current couponNo to the dialog, which can use it to
                                // mark the coupon already chosen.
                                Bundle bundle = new Bundle();
                                bundle.putString("couponNo", couponNo);
                                couPonDialog.setArguments(bundle);

                                CouponVo noCoupon = new CouponVo();
                                noCoupon.title = "不使用优惠券";

                                // Inserts into the shared coupons list itself, because loadCoupons
                                // passed that list; dialog position 0 is therefore "no coupon" and
                                // position n is coupons.get(n).
                                datas.add(0, noCoupon);

                                couPonDialog.setCoupons(datas);
                                couPonDialog.setOnCouponTicketChooseListener(new CouponDialogFragment.OnCouponTicketChooseListener() {
                                    @Override
                                    public void onCouponChosen(int position) {

                                        // Position 0 clears the coupon; any other position looks
                                        // up the same shifted list, so no index correction is
                                        // needed.
                                        if (position == 0) {
                                            couponDeduction = 0;
                                            couponNo = "";
                                        } else {
                                            couponDeduction = coupons.get(position).amount; //优惠券抵扣多少钱
                                            // Caps the coupon at the member price; for example a
                                            // 50 coupon on a member price of 30 deducts only 30,
                                            // making the due amount 0.00.
                                            if (couponDeduction > memberAmount) {
                                                couponDeduction = memberAmount;
                                            }
                                            couponNo = coupons.get(position).couponNo;
                                        }

                                        if (position == 0) {
                                            couponView.setText("请选择");
                                            couponView.setTextColor(getResources().getColor(R.color.color_99));
                                        } else {
                                            couponView.setText("-" + "¥" + BigDecimalUtils.fromDoubleHalfUp(couponDeduction));
                                            couponView.setTextColor(getResources().getColor(R.color.color_66));

                                        }
                                        //刷新保存实付金额
                                        payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);
                                        payAmountView.setText("¥" + String.valueOf(payAmount));
                                    }

                                    // Cancelling the dialog drops any coupon, including one chosen
                                    // earlier, and recomputes the due amount from the member
                                    // price.
                                    @Override
                                    public void onCancelChoose() {

                                        couponDeduction = 0;
                                        couponView.setText("请选择");
                                        couponNo = "";
                                        couponView.setTextColor(getResources().getColor(R.color.color_99));
                                        //刷新保存实付金额
                                        payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);
                                        payAmountView.setText("¥" + String.valueOf(payAmount));
                                    }
                                });
                                couPonDialog.show(getFragmentManager(), null);
                            }
                        }

                        @Override
                        public void onLoadFailed(String error) {
                            showToast(error);
                        }
                    });
                }
            } else if (id == R.id.ll_saleCode) {

                //判断消费金额是否为0
                if (totalAmount == 0) {
                    showToast("请输入消费金额！");
                } else {
                    //优惠码
                    isUserEditing = false;
                    // Sale code step: clears coupon, points and balance but keeps the current
                    // code, and recomputes payAmount first so that a new code is capped against
                    // the member price alone. isUserEditing was turned off just above so keyboard
                    // changes while the dialog is open do not recompute or clear anything.
                    resetPaymentFields(true, false, true, true);

                    //刷新保存实付金额
                    payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);

                    //创建Dialog
                    saleCodeDialog = DialogUtils.showEditDialogWithHint(MemberConsumeActivity.this,
                            new EditText(MemberConsumeActivity.this),
                            null,
                            "输入优惠码",
                            "确定",
                            "取消",
                            "请输入优惠码",
                            false,
                            new DialogUtils.OnDialogSureClickListener2() {
                                @Override
                                public void onSureWithText(String code) {
                                    // An empty code removes any sale code and closes the dialog.
                                    // Every exit path turns isUserEditing back on so later amount
                                    // edits are handled again.
                                    if ("".equals(code)) {
                                        SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                        //清空记录
                                        saleCodeDeduction = 0;
                                        saleCode = "";
                                        //变更优惠码背景
                                        saleCodeView.setText("请输入");
                                        //重新计算实付金额并重置
                                        payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);
                                        payAmountView.setText("¥" + String.valueOf(payAmount));
                                        isUserEditing = true;
                                        saleCodeDialog.dismiss();
                                    } else {
                                        SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                        //验证优惠码并返回对应优惠码返现金额
                                        loadSaleCodeAmount(code, new SaleCodeCallback() {
                                            @Override
                                            public void onAmountLoaded(double money) {
                                                saleCodeDeduction = money;
                                                // Caps the code's value at the amount still due; for
                                                // example a code worth 100 against a member price of
                                                // 85 deducts 85, leaving 0.00.
                                                if (saleCodeDeduction > payAmount.doubleValue()) {
                                                    saleCodeDeduction = payAmount.doubleValue();
                                                }

                                                saleCode = code;
                                                saleCodeView.setText("-" + "¥" + BigDecimalUtils.fromDoubleHalfUp(saleCodeDeduction));
                                                saleCodeView.setTextColor(getResources().getColor(R.color.color_66));

                                                //重新计算实付金额并重置
                                                payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, 0, 0);
                                                payAmountView.setText("¥" + String.valueOf(payAmount));
                                                isUserEditing = true;
                                                saleCodeDialog.dismiss();
                                            }

                                            @Override
                                            public void onLoadFailed(String error) {
                                                showToast(error);
                                                // On a failed check the earlier deduction state is
                                                // left as it was, but editing is turned back on and
                                                // the dialog is closed.
                                                isUserEditing = true;
                                                saleCodeDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            },
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                }
                            },
                            new DialogUtils.OnDialogCancelClickListener() {
                                // Cancel behaves like an empty code: it clears the sale code,
                                // restores the due amount and turns editing back on.
                                @Override
                                public void onCancelClick() {
                                    //清空记录
                                    saleCodeDeduction = 0;
                                    saleCode = "";
                                    saleCodeView.setText("请输入");
                                    //重新计算实付金额并重置
                                    payAmount = calculatePayAmount(memberAmount, couponDeduction, 0, 0, 0);
                                    payAmountView.setText("¥" + String.valueOf(payAmount));
                                    isUserEditing = true;
                                    saleCodeDialog.dismiss();
                                }
                            });
                }
            } else if (id == R.id.iv_isIntegralUse) {

                //判断消费金额是否为0
                if (totalAmount == 0) {
                    showToast("请输入消费金额！");
                } else {

                    // Points step, third in the chain. When discounts are not allowed a click
                    // changes nothing. Otherwise it clears only the balance and recomputes
                    // payAmount without points, so the points cap below is measured against the
                    // amount after coupon and sale code.
                    if (isAllowDiscount) {
                        //积分
                        //重置余额
                        resetPaymentFields(false, false, false, true);

                        //刷新保存实付金额
                        payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, 0, 0);

                        //状态切换
                        setSwitchIcon(integralSwitch, isIntegralUsed);
                        // The icon was set from the old value just above; flipping afterwards
                        // makes the flag match the switch now shown.
                        isIntegralUsed = !isIntegralUsed;
                        if (isIntegralUsed) {
                            //当前状态是用户想用积分的状态

                            //设置限定积分额度
                            int canUsePoints = Math.min(pointMax, member.currentPoints);//可用积分额度
                            // Usable points are the smaller of the server cap and the member's
                            // points, turned into whole yuan by integer division; for example
                            // pointMax 500, 1234 points and 100 per yuan give 5 yuan.
                            int canUseDeduction = pointsPerYuan != 0 ? canUsePoints / pointsPerYuan : 0;//可用积分抵扣费用

                            //如果实付大于可用积分抵扣费用
                            if (payAmount.doubleValue() > canUseDeduction) {
                                pointsDeduction = canUseDeduction;//取可用额度抵扣费用
                            } else {
                                pointsDeduction = (int) payAmount.doubleValue();//否则抵消所有实际费用
                            }

                            //获取积分抵扣费用，然后乘比率获得扣除了多少积分
                            pointsUsed = (int) (pointsDeduction * pointsPerYuan);

                            //赋值状态TextView
                            integralView.setText("已用" + pointsUsed + "积分抵扣" + BigDecimalUtils.fromDoubleHalfUp(pointsDeduction) + "元");
                            integralView.setTextColor(getResources().getColor(R.color.color_66));

                            //刷新保存实付金额
                            payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, pointsDeduction, 0);
                            payAmountView.setText("¥" + payAmount);
                        } else {
                            //当前状态是用户不想用积分的状态

                            //重置积分抵扣费用
                            pointsDeduction = 0;
                            pointsUsed = 0;

                            // Turning points off restores the "available" text in the same rounded
                            // form as refreshUI and drops the points from the due amount.
                            if (pointsPerYuan != 0) {
                                //可用积分取整
                                int canUseM = member.currentPoints / pointsPerYuan;
                                int canUseP = canUseM * pointsPerYuan;

                                integralView.setText("可用" + canUseP + "积分抵扣" + canUseM + "元");
                            } else {
                                integralView.setText("可用" + member.currentPoints + "积分");
                            }
                            integralView.setTextColor(getResources().getColor(R.color.color_999999));

                            //刷新保存实付金额
                            payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, 0, 0);
                            payAmountView.setText("¥" + payAmount);
                        }
                    }
                }
            } else if (id == R.id.iv_isUserBalance) {

                //判断消费金额是否为0
                if (totalAmount == 0) {
                    showToast("请输入消费金额！");
                } else {
                    //余额
                    setSwitchIcon(balanceSwitch, isBalanceUsed);
                    // Balance step, last in the chain, so it clears nothing and caps against the
                    // amount left after the other deductions.
                    isBalanceUsed = !isBalanceUsed;
                    if (isBalanceUsed) {
                        // Takes the smaller of the amount due and the stored balance; for example
                        // 40.50 due and a balance of 30 deducts 30, leaving 10.50.
                        if (payAmount.doubleValue() < member.currentAmount) {
                            balanceDeduction = payAmount.doubleValue();
                        } else {
                            balanceDeduction = member.currentAmount;
                        }

                        balanceView.setText("-" + "¥" + BigDecimalUtils.fromDoubleHalfUp(balanceDeduction));
                        balanceView.setTextColor(getResources().getColor(R.color.color_66));

                        //刷新保存实付金额
                        payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, pointsDeduction, balanceDeduction);
                        payAmountView.setText("¥" + payAmount);
                    } else {

                        balanceDeduction = 0;

                        // Turning the balance off shows member.currentAmount as the raw double,
                        // not through fromDoubleHalfUp as refreshUI does, then recomputes without
                        // the balance.
                        balanceView.setText("可用余额" + member.currentAmount + "元");
                        balanceView.setTextColor(getResources().getColor(R.color.color_999999));

                        //刷新保存实付金额
                        payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, pointsDeduction, balanceDeduction);
                        payAmountView.setText("¥" + payAmount);
                    }


                }
            } else if (id == R.id.btn_consume_pay) {

                //判断消费金额是否为0
                if (totalAmount == 0) {
                    showToast("请输入消费金额！");
                } else {
                    //消费
                    DialogUtils.showSureCancelDialog(
                            MemberConsumeActivity.this,
                            "确定消费" + BigDecimalUtils.fromDoubleHalfUp(getTotalAmount()) + "元？",
                            "确认消费",
                            "取消",
                            new DialogUtils.OnDialogSureClickListener() {
                                // The confirmation dialog names the typed amount from
                                // getTotalAmount, not the amount due after deductions; confirming
                                // turns isUserEditing off so keyboard changes during payment leave
                                // the deductions alone.
                                @Override
                                public void onSureClick() {
                                    isUserEditing = false;
                                    // When the account requires a consume password, the member's
                                    // password is collected first and passed to submitConsume;
                                    // otherwise the request is sent at once with an empty
                                    // password.
                                    if (accountInfo.isStartPcConsume)//输入消费密码弹窗
                                    {
                                        //显示验证密码弹窗
                                        passwordDialog = DialogUtils.showEditDialogWithHint(
                                                MemberConsumeActivity.this,
                                                new EditText(MemberConsumeActivity.this),
                                                null,
                                                "该会员的消费密码",
                                                "消费",
                                                "取消",
                                                "请询问该会员，获取消费密码",
                                                false,
                                                new DialogUtils.OnDialogSureClickListener2() {
                                                    @Override
                                                    public void onSureWithText(String paw) {
                                                        // An empty password only shows a toast and sends
                                                        // nothing.
                                                        if ("".equals(paw)) {
                                                            showToast("请输入消费密码");
                                                        } else {

                                                            //调用服务器接口完成线下消费
                                                            submitConsume(paw);
                                                        }
                                                    }
                                                },
                                                new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        SoftInputUtils.hideSoftInput(MemberConsumeActivity.this);
                                                    }
                                                },
                                                new DialogUtils.OnDialogCancelClickListener() {
                                                    // Cancelling the password prompt turns editing back
                                                    // on so the cashier can change the amount again.
                                                    @Override
                                                    public void onCancelClick() {
                                                        isUserEditing = true;
                                                    }
                                                });
                                    } else {
                                        //调用服务器接口完成线下消费
                                        submitConsume("");
                                    }
                                }
                            },
                            null);
                }
            }
        }
    }

    /**
     * 重置相应的支付方式
     *
     * @param isCoupon    是否重置优惠券
     * @param isSaleCode  是否重置优惠码
     * @param isIntegral  是否重置积分
     * @param isUserDance 是否重置余额
     */
    private void resetPaymentFields(boolean isCoupon, boolean isSaleCode, boolean isIntegral, boolean isUserDance) {

        // Each flag clears one deduction, restores that row's placeholder text and grey colour,
        // and for the switches draws them off; later code relies on the cleared values being 0 and
        // "" before it recomputes payAmount.
        if (isCoupon)//重置优惠券
        {
            couponNo = "";
            couponDeduction = 0;
            couponView.setText("请选择");
            couponView.setTextColor(getResources().getColor(R.color.color_999999));
        }
        if (isSaleCode)//重置优惠码
        {
            saleCode = "";
            saleCodeDeduction = 0;
            saleCodeView.setText("请输入");
            saleCodeView.setTextColor(getResources().getColor(R.color.color_999999));
        }
        // The points text is rebuilt with the same whole-yuan rounding as refreshUI, so a reset
        // shows the same available figure as the first screen.
        if (isIntegral)//重置积分
        {
            pointsDeduction = 0;
            pointsUsed = 0;

            if (pointsPerYuan != 0) {
                //可用积分取整
                int canUseM = member.currentPoints / pointsPerYuan;
                int canUseP = canUseM * pointsPerYuan;

                integralView.setText("可用" + canUseP + "积分抵扣" + canUseM + "元");
            } else {
                integralView.setText("可用" + member.currentPoints + "积分");
            }
            integralView.setTextColor(getResources().getColor(R.color.color_999999));

            // Passing true draws the off icon (see setSwitchIcon), matching the flag being set to
            // false just below.
            setSwitchIcon(integralSwitch, true);
            isIntegralUsed = false;
        }
        if (isUserDance)//重置余额
        {
            balanceDeduction = 0;

            balanceView.setText("可用余额" + member.currentAmount + "元");
            balanceView.setTextColor(getResources().getColor(R.color.color_999999));

            setSwitchIcon(balanceSwitch, true);
            isBalanceUsed = false;
        }
    }

    /**
     * 会员价减去各项抵扣
     *
     * @return 返回计算后的金额
     */
    private BigDecimal calculatePayAmount(double vipPrice, double couponDeduction, double saleCodeDeduction, double integralDeduction, double balanceDeduction) {


        // Each amount goes through Double.toString so the BigDecimal holds the short decimal text,
        // not the double's full binary expansion; for example 0.1 becomes exactly 0.1.
        BigDecimal vipPriceB = new BigDecimal(Double.toString(vipPrice));
        BigDecimal couponD = new BigDecimal(Double.toString(couponDeduction));
        BigDecimal saleD = new BigDecimal(Double.toString(saleCodeDeduction));
        BigDecimal integralD = new BigDecimal(Double.toString(integralDeduction));
        BigDecimal balanceD = new BigDecimal(Double.toString(balanceDeduction));

        // Subtracts the four deductions from the member price in order and rounds to two places
        // with rounding mode 4, named by the trailing comment; for example 85 − 10 − 0 − 3 − 0
        // gives 72.00.
        return vipPriceB.subtract(couponD).subtract(saleD).subtract(integralD).subtract(balanceD).setScale(2, 4); //BigDecimal.ROUND_HALF_UP
    }

    /**
     * 获取积分参数
     */
    private void loadPointsDeduction() {
        // Loads the points rules; the progress bar is hidden again in both onSuccess and
        // onFailure.
        showProgressBar();

        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", accountInfo.aId);
        map.put("memberId", member.id);


        // All four requests here share one pattern: parseResponse turns a body with code 200 into
        // the result, otherwise it posts onFailure with the server's promptInfo through
        // runOnUiThread and returns null or false, which onSuccess ignores.
        HttpProxy.newBuilder(this).url("multiShopService/member/API/getPointsDeduction")
                .params(map)
                .callback(new Callback<Boolean>() {

                    @Override
                    public Boolean parseResponse(String responseTxt) {
                        if (responseTxt != null) {

                            try {
                                final JSONObject object = new JSONObject(responseTxt);
                                int code = object.optInt("code");
                                // On code 200 the three fields are stored straight away inside
                                // parseResponse, before onSuccess runs; later clicks read them
                                // from the fields.
                                if (code == 200) {
                                    JSONObject dataJson = object.optJSONObject("data");
                                    pointMax = dataJson.optInt("pointMax");
                                    pointsPerYuan = dataJson.optInt("disCountPoints");
                                    isAllowDiscount = dataJson.optBoolean("isAllowDisCount");

                                    return true;
                                } else {
                                    // A non-200 code is reported through onFailure with the server
                                    // message; parseResponse then falls through and returns false.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(object.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onSuccess(Boolean response, int id) {
                        hideProgressBar();
                        // A false or null result stops here, so the pay button and the points row
                        // are revealed only after the rules loaded with code 200; the points row
                        // also needs isAllowDiscount.
                        if (this != null && !isFinishing()) {
                            if (response == null || !response)
                                return;

                            //允许消费按钮
                            payButton.setVisibility(View.VISIBLE);
                            //展示可用积分
                            if (isAllowDiscount) {
                                integralLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int id) {
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            showToast(errorMsg);
                        }
                    }
                }).execute();
    }

    /**
     * 获取会员可用优惠券
     */
    private void loadCoupons(final CouponsCallback couponsCallback) {
        // Fetches the coupons usable for this member and amount; the result reaches the caller
        // through couponsCallback, not through a return value.
        showProgressBar();

        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", accountInfo.aId);
        map.put("id", member.id);
        // Sends the amount parsed from the input now, which can differ from the committed
        // totalAmount if the cashier edited without a keyboard change.
        map.put("totalAmount", getTotalAmount());

        HttpProxy.newBuilder(this).url("multiShopService/member/API/getUseCouponList")
                .params(map)
                .callback(new Callback<ArrayList<CouponVo>>() {

                    @Override
                    public ArrayList<CouponVo> parseResponse(String responseTxt) {
                        if (responseTxt != null) {

                            try {
                                final JSONObject object = new JSONObject(responseTxt);
                                int code = object.optInt("code");
                                if (code == 200) {
                                    ArrayList<CouponVo> datas = new ArrayList<>();
                                    // Each element of data.items is converted by
                                    // CouponVo.buildFromJson; a JSONException is printed and the
                                    // method returns null, which onSuccess drops.
                                    JSONArray array = object.optJSONObject("data").optJSONArray("items");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        datas.add(CouponVo.buildFromJson(obj));
                                    }
                                    return datas;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(object.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(ArrayList<CouponVo> response, int id) {
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            if (response == null)
                                return;

                            // Refills the shared field instead of using the response list, so
                            // onClick and the coupon dialog work on the same list instance.
                            if (coupons != null) {
                                coupons.clear();
                            }
                            coupons.addAll(response);
                            couponsCallback.onCouponsLoaded(coupons);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int id) {
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            couponsCallback.onLoadFailed(errorMsg);
                        }
                    }
                }).execute();
    }

    /**
     * @return 返回消费总额
     */
    public double getTotalAmount() {
        // Parses the live input text, not the committed totalAmount. An empty field, a lone "¥" or
        // a lone "." gives 0, and a leading "¥" added by onKeyBoardStateChanged is stripped first;
        // for example "¥12.50" gives 12.5.
        String payTotalPriceStr = amountInput.getText().toString().trim();//正常情况 "价格或者空"
        double payTotalPrice;
        if (!StringUtils.isEmpty(payTotalPriceStr)) {
            if (payTotalPriceStr.startsWith("¥")) {
                payTotalPriceStr = payTotalPriceStr.substring(1);
            }
            if (".".equals(payTotalPriceStr) || payTotalPriceStr.isEmpty()) {
                payTotalPrice = 0;
            } else {
                payTotalPrice = Double.parseDouble(payTotalPriceStr);
            }
        } else {
            payTotalPrice = 0;
        }

        return payTotalPrice;
    }

    /**
     * Callback for loadCoupons; onCouponsLoaded receives the shared coupons list itself, so
     * changes to it change the field.
     */
    public interface CouponsCallback {
        void onCouponsLoaded(ArrayList<CouponVo> datas);

        void onLoadFailed(String errorMsg);
    }

    /**
     * 获取优惠码抵扣金额
     */
    private void loadSaleCodeAmount(final String code, final SaleCodeCallback saleCodeCallback) {
        // Asks the server for the value of a sale code at the current amount; the caller gets the
        // money through saleCodeCallback.
        showProgressBar();

        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", accountInfo.aId);
        map.put("memberId", member.id);
        map.put("code", code);
        map.put("totalAmount", getTotalAmount());

        HttpProxy.newBuilder(this).url("multiShopService/member/API/getCouponAmountByCode")
                .params(map)
                .callback(new Callback<Double>() {

                    @Override
                    public Double parseResponse(String responseTxt) {
                        if (responseTxt != null) {

                            try {
                                final JSONObject object = new JSONObject(responseTxt);
                                int code = object.optInt("code");
                                if (code == 200) {
                                    JSONObject dataObj = object.optJSONObject("data");
                                    // Returns data.money as a Double; this parser catches every
                                    // Exception, not only JSONException, and turns it into null.
                                    return dataObj.optDouble("money");
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(object.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(Double response, int id) {
                        // A null result, from a failed parse or a non-200 code, ends here; for
                        // non-200 codes the posted onFailure has already called
                        // saleCodeCallback.onLoadFailed.
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            if (response == null)
                                return;

                            saleCodeCallback.onAmountLoaded(response);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int id) {
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            saleCodeCallback.onLoadFailed(errorMsg);
                        }
                    }
                }).execute();
    }

    /**
     * Callback for loadSaleCodeAmount; the sale code dialog in onClick is its only user here.
     */
    public interface SaleCodeCallback {
        void onAmountLoaded(double money);

        void onLoadFailed(String errorMsg);
    }

    /**
     * 添加线下会员消费信息
     * 地址: multiShopService/member/API/addOffLineConsume
     *
     * @param mccPsw 会员消费密码
     */
    private void submitConsume(String mccPsw) {
        //判断消费金额是否为空
        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            //获取消费金额
            double totalPrice = getTotalAmount();
            // Sends the whole breakdown: totalAmount is the typed amount, memberDisAmt the member
            // price, and affordAmount the member price minus coupon and sale code only, before
            // points and balance.
            showProgressBar();
            //进行网络请求

            HashMap<String, Object> map = new HashMap<>();
            map.put("aId", accountInfo.aId);
            map.put("id", member.id);
            map.put("shopId", accountInfo.shopId);
            map.put("totalAmount", totalPrice);
            map.put("memberDisAmt", memberAmount);
            map.put("affordAmount", calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, 0, 0));
            map.put("couponNo", couponNo);//优惠券，参数：优惠券id
            map.put("couponCode", saleCode);//优惠码，参数值：优惠码

            map.put("pointAmount", pointsDeduction);//积分抵扣金额
            map.put("balance", balanceDeduction);//余额抵扣
            // The cash figure is payAmount as last computed by a click branch or the keyboard
            // callback, not recomputed here.
            map.put("cash", payAmount);//实际支付

            // Both account password fields are forwarded as stored, together with the password the
            // member typed, "" when none was asked for.
            map.put("isStartPcConsume", accountInfo.isStartPcConsume);
            map.put("pcConsumePassword", accountInfo.pcConsumePassword);
            map.put("password", mccPsw);

            map.put("wellatraOpenId", member.wellatraOpenId);
            map.put("openId", member.openId);
            map.put("points", pointsUsed);

            // The result is the data object; its isSuccess flag, not the HTTP outcome, decides
            // whether the sale is done.
            HttpProxy.newBuilder(MemberConsumeActivity.this).url("multiShopService/member/API/addOffLineConsume")
                    .params(map)
                    .callback(new Callback<JSONObject>() {

                        @Override
                        public JSONObject parseResponse(String responseTxt) {
                            if (responseTxt != null) {
                                try {
                                    final JSONObject object = new JSONObject(responseTxt);
                                    int code = object.optInt("code");
                                    if (code == 200) {
                                        return object.optJSONObject("data");
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(object.optString("promptInfo"), 0);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(JSONObject response, int id) {
                            hideProgressBar();
                            if (this != null && !isFinishing()) {
                                if (response == null)
                                    return;
                                // On success the password dialog is closed, result code 200 is set
                                // for the caller, and the screen finishes. Otherwise the server
                                // message is shown and editing is turned back on so the cashier
                                // can adjust and retry.
                                if (response.optBoolean("isSuccess")) {
                                    showToast(response.optString("msg"));
                                    if (passwordDialog != null && passwordDialog.isShowing()) {
                                        passwordDialog.dismiss();
                                    }
                                    setResult(200);
                                    finish();
                                } else {
                                    isUserEditing = true;
                                    if (passwordDialog != null && passwordDialog.isShowing()) {
                                        passwordDialog.dismiss();
                                    }
                                    showToast(response.optString("msg"));
                                }

                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, int id) {
                            hideProgressBar();
                            // On a failed request editing is turned back on and the password
                            // dialog is closed before the toast, so the screen can be edited
                            // again.
                            isUserEditing = true;
                            if (passwordDialog != null && passwordDialog.isShowing()) {
                                passwordDialog.dismiss();
                            }
                            if (this != null && !isFinishing()) {
                                showToast(errorMsg);
                            }
                        }
                    }).execute();
        } else {
            showToast("消费金额不能为空");
        }
    }

    /**
     * Only this callback commits an amount: it recomputes the member price and payAmount, and
     * clears deductions when the amount changed. Nothing runs while isUserEditing is false, which
     * is the case during the sale code and payment dialogs.
     */
    @Override
    public void onKeyBoardStateChanged(int state) {
        switch (state) {
            // State 0 is the case the existing comment links to amount changes; it needs
            // isUserEditing to do anything.
            case 0: //消费金额界面改变
                 {
                    if (isUserEditing) {


                        // An empty field clears member price, amount due and every deduction and
                        // deselects the pay button; totalAmount keeps its old value.
                        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                            showToast("请输入消费金额");
                            //清空会员价
                            memberPriceView.setText("");
                            //清空实际支付
                            payAmountView.setText("");
                            //重置优惠项
                            resetPaymentFields(true, true, true, true);
                            payButton.setSelected(false);
                            return;
                        }

                        boolean isChange;

                        // Compares the stored amount with the freshly parsed one; a change makes
                        // every deduction invalid, because each was capped against the old price.
                        if (totalAmount != getTotalAmount())//总价发生改变，重置相应选项   //getTotalAmount() 重新获取总价
                        {
                            isChange = true;
                        } else {
                            isChange = false;
                        }

                        // Rewrites the input as "¥" plus the formatted amount; this setText also
                        // runs limitInputDecimals' watcher, which strips the "¥" before checking,
                        // and getTotalAmount strips it again before parsing.
                        amountInput.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(getTotalAmount()));
                        //保存金额消费额
                        totalAmount = getTotalAmount();
                        // For a non-zero amount the member price is the typed amount times
                        // discountRate, rounded by the helpers; for example 100 at rate 0.85 gives
                        // 85, and with no deductions payAmount becomes 85.00.
                        if (totalAmount != 0) {

                            if (isChange)//如果有重置才执行重置
                            {
                                resetPaymentFields(true, true, true, true);
                            }
                            //如果没有的话就不执行重置操作

                            memberAmount =
                                    BigDecimalUtils.fromDoubleRoundUp(BigDecimalCounter.multiply(getTotalAmount(), discountRate)).doubleValue();
                             memberPriceView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(memberAmount).toString());
                            payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, pointsDeduction, balanceDeduction);
                            payAmountView.setText("¥" + BigDecimalUtils.normalizeMoney(payAmount).toString());
                            payButton.setSelected(true);
                        } else//当总金额为0的时候需要重置，但是提示输入
                        {
                            // A typed amount of 0 clears every deduction, leaves a member price of
                            // 0, and prompts for an amount with the pay button deselected.
                            resetPaymentFields(true, true, true, true);

                            memberAmount = BigDecimalUtils.fromDoubleRoundUp(BigDecimalCounter.multiply(totalAmount, discountRate)).doubleValue();

                            memberPriceView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(memberAmount).toString());
                            payAmount = calculatePayAmount(memberAmount, couponDeduction, saleCodeDeduction, pointsDeduction, balanceDeduction);
                            payAmountView.setText("¥" + BigDecimalUtils.normalizeMoney(payAmount).toString());

                            showToast("请输入消费金额");
                            payButton.setSelected(false);
                        }
                    }
                }
                break;
            // State 1 clears all deductions while the cashier is editing and leaves the amount and
            // member price as they are.
            case 1:
                if (isUserEditing) {
                    resetPaymentFields(true, true, true, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps an amount field within limits on each text change, ignoring a leading "¥". The screen
     * uses six integer digits, two decimals and a maximum of 100000. Each setText here runs this
     * watcher again on the shortened text, so the checks repeat until the text passes.
     */
    public static final void limitInputDecimals(final EditText et, final int pointPrefixLength, final int PointSuffixLength, final int maxNum) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty string or a lone "." is allowed through unchanged, so the cashier can
                // start typing a decimal.
                String str = s.toString();

                if (StringUtils.isEmpty(str) || ".".equals(str)) {

                } else {
                    // Strips the "¥" that onKeyBoardStateChanged adds, so a formatted value is
                    // checked by its number alone; a lone "¥" then passes as empty.
                    if (str.startsWith("¥")) {
                        str = str.substring(1, str.length());
                    }

                    if (StringUtils.isEmpty(str) || ".".equals(str)) {
                        return;
                    }

                    // Above the maximum, the last character of the full text, "¥" included, is
                    // dropped; for example "100001" becomes "10000". Because setText runs the
                    // watcher again, the text keeps shrinking until it is no larger than maxNum.
                    if (Double.parseDouble(str) > maxNum) {
                        CustomToast.show(et.getContext(), "最大输入金额不能超过¥" + maxNum);
                        et.setText(s.toString().substring(0, s.toString().length() - 1));
                        et.setSelection(et.getText().toString().trim().length());
                    } else if (!str.contains(".") && (str.length() > pointPrefixLength)) {
                        // Without a decimal point, text longer than the integer limit is cut to
                        // that limit; for example "0000012", worth only 12, becomes "000001". The
                        // new text is taken from the stripped string, so any "¥" is dropped.
                        String txt = str.substring(0, pointPrefixLength);
                        et.setText(txt);
                        et.setSelection(txt.length());
                    } else if (str.contains(".")) {
                        String[] ss = str.split("\\.");
                        if (ss.length > 1)//有点
                        {
                            if (ss[1].length() > PointSuffixLength)//小数点后是否大于要求
                            {
                                // Cuts the fraction to the allowed digits after the first dot; for
                                // example "12.345" becomes "12.34". The split checks only the part
                                // between the first and second dot.
                                String txt = str.substring(0, str.indexOf(".") + PointSuffixLength + 1);
                                et.setText(txt);
                                et.setSelection(txt.length());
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
}
