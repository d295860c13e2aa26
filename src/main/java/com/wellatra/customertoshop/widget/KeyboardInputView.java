/*
 * A cash-register keypad: taps build a "+"-separated expression of amounts in mTvInput, and
 * handleInputText sums it, applies the discount and writes the total, discount and amount to pay
 * into text views the host assigns to the public fields. The collection key checks those amounts
 * and calls getPayWay, which loads payment channels once into the application-wide
 * MCSApplication.mPayWayVO. startShowPayChooseAnimal then swaps the keypad for the payment
 * chooser, and startPay builds a PayVO and hands it to IntentUtils. Every payment step expects the
 * host to be a CrasherDeskActivity with a chosen desk.
 */
package com.wellatra.customertoshop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity;
import com.wellatra.customertoshop.utils.FigureUtils;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.PayVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardInputView extends LinearLayout {

    /**
     * Upper bound on the amount to pay, checked while typing (handleInputText) and again on the
     * collection key; the toast text repeats it.
     */
    private static final int MAX_AMOUNT = 10000;
    private static final String ADD_CHAR = "+";
    private static final String DOT_CHAR = ".";
    private static final String ZERO_CHAR = "0";
    private static final String ZERO_DOUBLE_CHAR = "00";
    /**
     * Set by the host. mTvInput holds the raw expression. Whenever mTvSum is non-null,
     * handleInputText also writes to mTvPayMount, mTvDiscountMount and mTvDiscountAmountDes, so
     * all four must be set together.
     */
    public TextView mTvSum, mTvInput, mTvPayMount, mTvDiscountMount,mTvDiscountAmountDes; // 输入值，加和，支付金额
    /**
     * Passed with the sum to FigureUtils.multiply. 0 means no discount is applied; any non-zero
     * value also marks the payment as a member-discount payment in startPay.
     */
    public double discount; // 折扣
    /**
     * Set only by the collection key, from mTvSum's text. handleInputText uses a local of the same
     * name, so typing leaves this field alone and startPay sends the total read at the last
     * collection tap.
     */
    public double sumAmount;
    private double payAmount;
    private TranslateAnimation mShowAction;
    private AlphaAnimation mHideAction;
    private AlphaAnimation mShowActionAlpha;
    Paint mPaint = new Paint();
    /**
     * Locale.US keeps "." as the separator on any device, which matters because formatted values
     * are parsed back with Double.parseDouble.
     */
    private DecimalFormat mFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 两位小数
    /**
     * Last expression that handleInputText accepted; refreshWithDiscountChange replays it.
     */
    private String mInput; // 上一次输入
    /**
     * Matches a whole expression of digits, "+" and "." that ends in a dot and exactly one digit,
     * e.g. "3+1.5" matches while "1.50" and "15" do not.
     */
    public Pattern mPatternOneDecimal = Pattern.compile("^[\\d\\+\\.]+\\.\\d$");// 一位小数正则

    public KeyboardInputView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Prefers the figure shown in mTvPayMount over the stored field and refreshes the field from
     * it. Non-numeric text there makes Double.parseDouble throw NumberFormatException to the
     * caller.
     */
    public double getPayAmount() {
        if (mTvPayMount == null) {
            return payAmount;
        } else {
            payAmount = Double.parseDouble(mTvPayMount.getText().toString().trim());
            return payAmount;
        }
    }

    public void init(Context context) {
        // FLOOR truncates instead of rounding, so the formatted text never exceeds the value, e.g.
        // 12.349 and 12.341 both become "12.34".
        mFormat.setRoundingMode(RoundingMode.FLOOR);
        setOrientation(VERTICAL);
        inflate(context, R.layout.key_board, this);
    }

    /**
     * Draws the keypad grid over the inflated layout (child 0) after the children, so the lines
     * sit on top of the keys. The child's measured size is split into four rows and four columns;
     * a height of 400 px puts horizontal lines at y = 0, 100, 200, 300 and 400. Horizontal lines
     * run to the screen width, not the child width. Nothing is drawn until the child has a
     * measured height.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mPaint.setColor(0xffdddddd);
        mPaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 0.5));
        View view = getChildAt(0);
        if (view != null) {
            int childw = view.getMeasuredWidth();
            int childh = view.getMeasuredHeight();
            int itemHei = childh / 4;
            int itemWid = childw / 4;
            if (childh > 0) {
                canvas.drawLine(0, 0, DisplayUtils.getScreenWidth(getContext()), 0, mPaint);
                for (int i = 0; i < 5; i++) {
                    // At the third boundary the line stops one column short of the right edge,
                    // leaving the rightmost column undivided between the third and fourth rows.
                    if (i == 3) {  // 画【0】对应的分割线
                        canvas.drawLine(0, itemHei * i, DisplayUtils.getScreenWidth(getContext()) - itemWid, itemHei * i, mPaint);
                    } else
                        canvas.drawLine(0, itemHei * i, DisplayUtils.getScreenWidth(getContext()), itemHei * i, mPaint);
                    canvas.drawLine(itemWid * i, 0, itemWid * i, childh, mPaint);
                }
            }
        }
    }

    /**
     * Routes a key tap. The collection key starts payment, the delete key trims one character, and
     * any other TextView key is appended after the input rules below. Nothing happens before
     * mTvInput is assigned.
     */
    public void onClickKeyboard(View v) {
        if (mTvInput == null) return;
        if (v.getId() == R.id.tvCollection) { //点击收款键
            UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
            // Collection needs a current account, a CrasherDeskActivity host and a chosen desk;
            // otherwise the tap is ignored silently.
            if (userInfoVO.currentAccoutVO != null && getContext() instanceof CrasherDeskActivity
                    && ((CrasherDeskActivity) getContext()).chooseDesk != null) {
                final CrasherDeskActivity crasherDeskActivity = (CrasherDeskActivity) getContext();
                try {
                    sumAmount = Double.parseDouble(mTvSum.getText().toString().trim());
                    payAmount = Double.parseDouble(mTvPayMount.getText().toString().trim());
                    // Both amounts come from the displayed texts, so they reflect the last
                    // accepted input. Zero in either stops with a prompt, and unparsable text
                    // stops without one.
                    if (sumAmount == 0 || payAmount == 0) {
                        crasherDeskActivity.showToast("请输入金额");
                        return;
                    }
                    if (payAmount > MAX_AMOUNT) {
                        crasherDeskActivity.showToast("收款最多10000元");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                getPayWay();
            }
        } else if (v.getId() == R.id.flDelete) { //点删除
            // Deleting passes blocked = false so the 10000 limit is not enforced, letting the user
            // shorten an expression whatever its total; an empty input is left as is.
            String preTxt = mTvInput.getText().toString();
            if (preTxt != null && preTxt.length() > 0)
                bindTextValue(preTxt.substring(0, preTxt.length() - 1), false);
        } else if (v instanceof TextView) { //点击键盘上数字
            String preTxt = mTvInput.getText().toString();
            String inputTxt = ((TextView) v).getText().toString();
            // isGoodInput rejects a key before any of the rewriting below.
            if (!isGoodInput(preTxt, inputTxt)) return;
            if (ZERO_CHAR.equals(inputTxt) || ZERO_DOUBLE_CHAR.equals(inputTxt)) { //点击0或00
                // Pressing "00" after a single decimal digit appends only one zero, so the term
                // keeps two decimals, e.g. "12.5" becomes "12.50".
                if (ZERO_DOUBLE_CHAR.equals(inputTxt) && mPatternOneDecimal.matcher(preTxt).matches()) {
                    bindTextValue(preTxt + ZERO_CHAR);
                    return;
                }
                try {
                    // At the start of the input or of a new term, "0" and "00" both add a single
                    // zero, e.g. "5+" becomes "5+0".
                    if (preTxt == null || preTxt.length() == 0 || preTxt.endsWith("+")) {
                        bindTextValue(preTxt + ZERO_CHAR);
                        return;
                    }
                    // A lone integer term equal to zero ignores further zeros, so "0" never grows
                    // into "00". A term containing a dot falls through and gets the zeros
                    // appended.
                    if (!preTxt.contains(ADD_CHAR) && !preTxt.contains(DOT_CHAR)) {
                        Double number = Double.parseDouble(preTxt);
                        if (number == 0) return;
                    } else if (preTxt.contains("+")) {
                        // The last term is taken with its leading "+", e.g. "+0" from "5+0".
                        // Double.parseDouble accepts the sign, so a zero term here also ignores
                        // further zeros.
                        String lastStr = preTxt.substring(preTxt.lastIndexOf(ADD_CHAR), preTxt.length());
                        if (lastStr != null && !lastStr.contains(DOT_CHAR)) {
                            Double number = Double.parseDouble(lastStr);
                            if (number == 0) return;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A dot at the start of the input or of a term gets a leading zero, so "" becomes "0."
            // and "5+" becomes "5+0.".
            if (DOT_CHAR.equals(inputTxt)) {
                if (preTxt == null || preTxt.length() == 0) {
                    bindTextValue("0" + inputTxt);
                    return;
                } else if (preTxt.endsWith(ADD_CHAR)) {
                    bindTextValue(preTxt + "0" + inputTxt);
                    return;
                }
            }
            // Before a "+" is added, addEndDecimal pads the current term to two decimals, e.g.
            // "12.5" becomes "12.50+" and "3" becomes "3.00+".
            if (ADD_CHAR.equals(inputTxt)) {
                bindTextValue(addEndDecimal(preTxt) + inputTxt);
            } else {
                bindTextValue(preTxt + inputTxt);
            }
        }
    }

    /**
     * Swaps the keypad for the payment chooser. The chooser is refreshed and shown, this view is
     * hidden, and the sum and equals views are greyed. The pay layout then slides in while the
     * keypad fades out and the chooser fades in. Does nothing if the activity is null or
     * finishing.
     */
    public void startShowPayChooseAnimal(CrasherDeskActivity crasherDeskActivity) {
        if (!(crasherDeskActivity == null || crasherDeskActivity.isFinishing())) {
            crasherDeskActivity.updatePayChannels();
            crasherDeskActivity.choosePayLayout.setVisibility(View.VISIBLE);
            setVisibility(View.INVISIBLE);
            // Re-setting the text as a plain String drops the colour spans from handleInputText,
            // so the whole expression takes mTvInput's own text colour.
            mTvInput.setText(mTvInput.getText().toString());
            crasherDeskActivity.sumAmountView.setTextColor(crasherDeskActivity.getResources().getColor(R.color.font_graybb));
            crasherDeskActivity.equalView.setTextColor(crasherDeskActivity.getResources().getColor(R.color.font_graybb));
            crasherDeskActivity.payLayout.startAnimation(getShowActionAnimation());
            crasherDeskActivity.keyboardView.startAnimation(getHideActionAnimation());
            crasherDeskActivity.choosePayLayout.startAnimation(getShowActionAlphaAnimation());
        }
    }

    /**
     * Built once and reused. It starts two of its own heights below its place (Y delta 2, relative
     * to self) and slides up over 500 ms.
     */
    public TranslateAnimation getShowActionAnimation() {
        if (mShowAction == null) {
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    2, Animation.RELATIVE_TO_SELF, 0);
            mShowAction.setInterpolator(new AccelerateDecelerateInterpolator());
            mShowAction.setDuration(500);
        }
        return mShowAction;
    }

    /**
     * Fades from opaque to transparent over 250 ms, half the length of the other two animations;
     * it is cached like them.
     */
    public AlphaAnimation getHideActionAnimation() {
        if (mHideAction == null) {
            mHideAction = new AlphaAnimation(1.0f, 0.0f);
            mHideAction.setDuration(250);
            mHideAction.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return mHideAction;
    }

    public AlphaAnimation getShowActionAlphaAnimation() {
        if (mShowActionAlpha == null) {
            mShowActionAlpha = new AlphaAnimation(0.0f, 1.0f);
            mShowActionAlpha.setDuration(500);
            mShowActionAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return mShowActionAlpha;
    }

    /**
     * If channels are already loaded into MCSApplication.mPayWayVO, shows the chooser straight
     * away. Otherwise it requests the list for the current account id ("aid") behind a progress
     * bar and shows the chooser from the callback. The cast relies on onClickKeyboard having
     * checked the host type.
     */
    public void getPayWay() {
        final CrasherDeskActivity crasherDeskActivity = (CrasherDeskActivity) getContext();
        if (crasherDeskActivity != null) {
            if (MCSApplication.getInstance().mPayWayVO != null && MCSApplication.getInstance().mPayWayVO.isGetData) {
                startShowPayChooseAnimal(crasherDeskActivity);
                return;
            }
            final UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
            if (userInfoVO.currentAccoutVO != null && getContext() instanceof CrasherDeskActivity
                    && ((CrasherDeskActivity) getContext()).chooseDesk != null) {
                HashMap params = new HashMap();
                params.put("aid", userInfoVO.currentAccoutVO.aid);
                crasherDeskActivity.showProgressBar();
                RequestUtils.postRequestWithRetry(getContext(), "kldCheckstandService/API/getAllPayList",
                        params, false, true, new RequestUtils.OnRequestOverListener() {
                            @Override
                            public void onRequestOver(boolean isSuccess, String result) {
                                // A reply that arrives after the activity is finishing is dropped
                                // without touching the cache.
                                if (crasherDeskActivity == null || crasherDeskActivity.isFinishing()) {
                                    return;
                                }
                                crasherDeskActivity.hideProgressBar();
                                try {
                                    // If the reply is not valid JSON, the previously cached object
                                    // is kept. A null result is replaced by an empty PayWayVO
                                    // below, so later reads find an object.
                                    MCSApplication.getInstance().mPayWayVO = PayWayVO.buildBeanFromJson(new JSONObject(result));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (MCSApplication.getInstance().mPayWayVO == null) {
                                    MCSApplication.getInstance().mPayWayVO = new PayWayVO();
                                }
                                // isGetData is set only on success, so after a failed request the
                                // next collection tap asks the server again; the chooser is still
                                // shown this time.
                                if (isSuccess) {
                                    MCSApplication.getInstance().mPayWayVO.isGetData = true;
                                }
                                startShowPayChooseAnimal(crasherDeskActivity);
                            }
                        });
            }
        }
    }

    /**
     * Hands the payment to the scan screen under the same account, host and desk conditions as
     * collection. The PayVO holds the last collected total, the pay amount currently shown, the
     * chosen desk and the member data on the activity; isWxPay picks which IntentUtils entry
     * opens.
     */
    public void startPay(boolean isWxPay) {
        UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
        if (userInfoVO.currentAccoutVO != null && getContext() instanceof CrasherDeskActivity
                && ((CrasherDeskActivity) getContext()).chooseDesk != null) {
            CrasherDeskActivity crasherDeskActivity = (CrasherDeskActivity) getContext();
            if (crasherDeskActivity == null || crasherDeskActivity.isFinishing()) {
                return;
            }
            crasherDeskActivity.hideProgressBar();
            //组装支付参数
            PayVO payVO = new PayVO();
            payVO.totalAmount = sumAmount;// 总金额
            // Read from mTvPayMount at this moment, unlike totalAmount, which comes from the field
            // set at the collection tap.
            payVO.realAmount = getPayAmount(); // 支付金额
            payVO.checkstandId = crasherDeskActivity.chooseDesk.id; //收款台的id 确定哪个台子
            payVO.storeId = crasherDeskActivity.chooseDesk.storeId;
            payVO.memberCardNo = crasherDeskActivity.memberCardNo; // 记录会员卡号
            if (discount != 0) { // 记录是有会员折扣支付
                payVO.isUseMemberDiscount = true;
            }
            payVO.title = crasherDeskActivity.chooseDesk.name; //收款台名称
            payVO.openId = crasherDeskActivity.memberOpenId; //记录会员id
            if (isWxPay) { // 有wx权限
                IntentUtils.openWxPayScanQr(((Activity) getContext()), payVO);
            } else {
                IntentUtils.openWxPayScanQrWithoutWxPay(((Activity) getContext()), payVO);
            }
        }
    }

    /**
     * Recomputes the displays for a new discount by replaying the last accepted expression
     * unblocked, so a discount change is never rejected by the limit. If no expression has been
     * accepted yet, nothing changes.
     */
    public void refreshWithDiscountChange(double newDiscount) {
        if (this.discount != newDiscount) {
            this.discount = newDiscount;
            bindTextValue(mInput, false);
        }
    }

    public void bindTextValue(String inputTxt) {
        bindTextValue(inputTxt, true);
    }

    /**
     * A null result from handleInputText (null input, or over the limit) leaves mTvInput
     * unchanged, which is how a rejected keystroke is discarded.
     */
    private void bindTextValue(String inputTxt, boolean blocked) {
        SpannableStringBuilder ssb = handleInputText(inputTxt, blocked);
        if (ssb != null) {
            mTvInput.setText(ssb);
            refreshTextView(mTvInput);
        }
    }

    /**
     * Pads the last term to two decimals using the last dot in the whole string. No dot adds
     * ".00", a trailing dot adds "00", one digit after it adds "0", and two digits leave it as is.
     * A dot further back, from an earlier term, adds ".00", e.g. "1.50+7" becomes "1.50+7.00".
     * Null yields "".
     */
    public String addEndDecimal(String str) {
        if (str == null) {
            str = "";
        } else {
            int dotIndex = str.lastIndexOf(DOT_CHAR);
            if (dotIndex == -1) {
                str += DOT_CHAR + ZERO_DOUBLE_CHAR;
            } else if (dotIndex == str.length() - 1) {
                str += ZERO_DOUBLE_CHAR;
            } else if (dotIndex == str.length() - 2) {
                str += ZERO_CHAR;
            } else if (dotIndex != str.length() - 3) {
                str += DOT_CHAR + ZERO_DOUBLE_CHAR;
            }
        }
        return str;
    }

    /**
     * Rejects a null key, "+" first or after another "+", a second dot in the current term, and
     * any key but "+" once the current term has two decimals.
     */
    public boolean isGoodInput(String preTxt, String inputTxt) {
        if (inputTxt == null) return false;
        if ((preTxt == null || preTxt.length() == 0) && inputTxt.equals(ADD_CHAR)) {//输入首位是"+"号
            return false;
        }
        if (ADD_CHAR.equals(inputTxt) && preTxt != null && preTxt.endsWith(ADD_CHAR)) {//相连输入了两个 "+"号
            return false;
        }
        // Comparing the last dot with the last "+" (-1 when absent) decides whether the dot
        // belongs to the current term. In "1.5+2" the dot comes before the "+", so a new dot is
        // allowed.
        if (DOT_CHAR.equals(inputTxt) && preTxt != null && ((preTxt.endsWith(DOT_CHAR)) || preTxt.lastIndexOf(DOT_CHAR) > preTxt.lastIndexOf(ADD_CHAR))) {// 同一个数中输入两个点
            return false;
        }
        if (preTxt != null && !ADD_CHAR.equals(inputTxt) && preTxt.contains(DOT_CHAR) && preTxt.lastIndexOf(DOT_CHAR) > preTxt.lastIndexOf(ADD_CHAR)) {// 在小数点以后，输入超过两位
            // Length minus dot index exceeds 2 once two digits follow the dot: "3.25" gives 4 - 1
            // = 3 and blocks a third digit, while "3.2" gives 2 and allows it.
            if (preTxt.length() - preTxt.lastIndexOf(DOT_CHAR) > 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the coloured expression and, when mTvSum is set, updates the sum, discount and
     * pay-amount texts. It returns null for null input, or, when blocked, for a pay amount above
     * MAX_AMOUNT, leaving every display and mInput as before. Otherwise mInput takes the new
     * expression.
     */
    public SpannableStringBuilder handleInputText(String inputTxt, boolean blocked) {
        if (inputTxt == null) return null;
        int preLast = inputTxt.lastIndexOf(ADD_CHAR);
        SpannableStringBuilder ssb = new SpannableStringBuilder(inputTxt);
        ForegroundColorSpan fcsBig = new ForegroundColorSpan(getResources().getColor(R.color.font_black_little));
        ForegroundColorSpan fcsSmall = new ForegroundColorSpan(getResources().getColor(R.color.font_graybb));
        // With no "+" the whole text is dark, and with a trailing "+" all of it is grey. Otherwise
        // the term being typed, from its "+", is dark and earlier terms are grey.
        if (preLast == -1) {
            ssb.setSpan(fcsBig, 0, inputTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //黑色字
        } else {
            if (inputTxt.endsWith(ADD_CHAR)) {
                ssb.setSpan(fcsSmall, 0, inputTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(fcsBig, preLast, inputTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(fcsSmall, 0, preLast, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        if (mTvSum != null) {
            double sumAmount = getInputSum(inputTxt);
            double realAmount = 0.0;
            if (this.discount != 0) {
                // realAmount is shown as the discount amount and subtracted from the sum to give
                // the pay amount; it stays 0 when discount is 0.
                realAmount = FigureUtils.subtract(sumAmount, FigureUtils.multiply(sumAmount, discount));
                if (FigureUtils.subtract(sumAmount, realAmount) > MAX_AMOUNT && blocked) {
                    ((CrasherDeskActivity) getContext()).showToast("收款最多10000元");
                    return null;
                }
                try {
                    // Reparsing the floored two-decimal text makes the discount shown equal to the
                    // one subtracted, e.g. 1.239 becomes 1.23 in both.
                    realAmount = Double.parseDouble(formatTwoDecimal(realAmount));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mTvDiscountMount.setText("" + formatTwoDecimal(realAmount));

                // A zero discount greys the discount texts and shows the pay amount in the normal
                // colour; a non-zero one shows the pay amount in red.
                if (realAmount == 0) {
                    mTvDiscountMount.setTextColor(getResources().getColor(R.color.font_bb));
                    mTvDiscountAmountDes.setTextColor(getResources().getColor(R.color.font_bb));
                    mTvPayMount.setTextColor(getResources().getColor(R.color.font_black_little));
                } else {
                    mTvDiscountMount.setTextColor(getResources().getColor(R.color.font_black_little));
                    mTvDiscountAmountDes.setTextColor(getResources().getColor(R.color.font_black_little));
                    mTvPayMount.setTextColor(getResources().getColor(R.color.font_red));
                }
            } else {
                mTvDiscountMount.setTextColor(getResources().getColor(R.color.font_bb));
                mTvDiscountAmountDes.setTextColor(getResources().getColor(R.color.font_bb));
                mTvPayMount.setTextColor(getResources().getColor(R.color.font_black_little));
                mTvDiscountMount.setText("" + formatTwoDecimal(0));
            }

            if (FigureUtils.subtract(sumAmount, realAmount) > MAX_AMOUNT && blocked) {
                ((CrasherDeskActivity) getContext()).showToast("收款最多10000元");
                return null;
            } else {
                mTvSum.setText(formatTwoDecimal(sumAmount));
                mTvPayMount.setText(formatTwoDecimal(FigureUtils.subtract(sumAmount, realAmount)));
                mInput = inputTxt;
            }
        }
        return ssb;
    }

    /**
     * Adds the "+"-separated terms through BigDecimal.valueOf at each step, so "0.10+0.20" gives
     * 0.3 rather than 0.30000000000000004. A trailing "+" makes no empty term, since split drops
     * trailing empties. If a term fails to parse, summing stops and the partial total is returned.
     */
    private double getInputSum(String input) {
        if (input == null || input.length() == 0) return 0;
        String[] strings = input.split("\\+");
        double result = 0;
        if (strings != null) {
            try {
                for (int i = 0; i < strings.length; i++) {
                    if (("" != strings[i])) {
                        result = BigDecimal.valueOf(result).add(BigDecimal.valueOf(Double.parseDouble(strings[i]))).doubleValue();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String formatTwoDecimal(double value) {
        return mFormat.format(value);
    }

    /**
     * For an EditText target, moves the cursor to the end after the text is replaced.
     */
    private void refreshTextView(TextView textView) {
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.getText().length());
        }
    }

}
