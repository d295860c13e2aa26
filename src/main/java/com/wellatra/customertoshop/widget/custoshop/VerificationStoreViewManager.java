/*
 * Builds the screen for choosing a verification store and confirming a coupon product's
 * verification, then submits the verification request. createView inflates the layout and wires
 * the store picker and confirm button; bindParams shows the chosen store's name and id; bindData
 * keeps the product and, for batch products, shows a count stepper capped at the product's
 * redeemable count. The confirm button opens a dialog whose sure button calls submitVerification,
 * which sends the store, product and count to the coupon service and hands the outcome to
 * showVerificationResult to open the result page. createView must run before bindParams and
 * bindData, because those write to the views it looks up, and it casts the context to
 * SelectVerificationStoreActivity.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;
import com.wellatra.customertoshop.activity.custoshop.SelectVerificationStoreActivity;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.customertoshop.widget.PlusSubtractView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationStoreViewManager extends VerificationViewManager<VerificationProductVO> {

    private Context context;
    private View rootView;

    private RelativeLayout choiceStoreLayout;
    private TextView storeNameView;
    private TextView sureVerificationView;
    private TextView couponCountText;
    private LinearLayout couponCountLayout;
    private EditText couponCountEdit;
    private PlusSubtractView plusView, subtractView;

    private VerificationProductVO productVO;
    private String storeName;
    private boolean batchVerify;
    /**
     * Number of tickets to verify, sent as needVerifyNum and shown on the result page; it starts
     * at 1 and is changed only by the stepper buttons and the count field's watcher.
     */
    private int verifyCount = 1;
    /**
     * Set first in createView from the intent extra (default -1 when absent), then replaced by
     * bindParams once a store has been chosen.
     */
    private long storeId;//门店id
    private SelectVerificationStoreActivity activity;

    public VerificationStoreViewManager(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void bindParams(HashMap<String, Object> params) {
        super.bindParams(params);
        storeName = (String) params.get("storeName");
        // The map must hold a Long under "storeId", since the value is cast and unboxed into the
        // primitive field.
        storeId = (Long) params.get("storeId");
        // An empty name brings back the placeholder, which the confirm button treats as "no store
        // chosen" and answers with a toast instead of a dialog.
        if (StringUtils.isEmpty(storeName)) {
            storeNameView.setText("请选择");
        } else {
            storeNameView.setText(storeName);
        }

    }

    @Override
    public View createView() {
        // Gives storeId its starting value before any store is picked; -1 when the launching
        // intent has no "storeid" extra.
        storeId = ((SelectVerificationStoreActivity) context).getIntent().getLongExtra("storeid", -1);
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_select_verification_store_list, null);
        sureVerificationView = (TextView) rootView.findViewById(R.id.textview_sure_verification);
        storeNameView = (TextView) rootView.findViewById(R.id.store_name);
        choiceStoreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choiceStore);

        couponCountText = (TextView) rootView.findViewById(R.id.textview_order_coupon_count);
        couponCountLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_coupon_count);
        couponCountEdit = (EditText) rootView.findViewById(R.id.edittext_coupon_count);

        subtractView = (PlusSubtractView) rootView.findViewById(R.id.view_subtract);
        subtractView.setType(2);
        plusView = (PlusSubtractView) rootView.findViewById(R.id.view_plus);
        if (context instanceof SelectVerificationStoreActivity) {
            activity = (SelectVerificationStoreActivity) context;
        }
        choiceStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // Opens the store list for a result with request code 10010, passing the current
                // store id, the product and an isVer marker.
                mIntent.setClass(context, ChooseMenStoreActivity.class);
                mIntent.putExtra("storeId", storeId);
                mIntent.putExtra("isVer", "isVer");
                mIntent.putExtra("mVerificationProductVO", productVO);
                ((SelectVerificationStoreActivity) context).startActivityForResult(mIntent, 10010);
            }
        });
        sureVerificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A store counts as chosen only when the label differs from the placeholder text
                // that the layout starts with and bindParams sets.
                if (storeNameView.getText().toString().equals("请选择")) {
                    Toast.makeText(MCSApplication.getInstance(), "请选择核销门店", Toast.LENGTH_SHORT).show();
                } else {
                    // No dialog appears while the host is finishing or while the count is 0, which
                    // happens when the count field has been cleared.
                    if (!activity.isFinishing() && verifyCount != 0) {
                        // Batch products ask the user to confirm the chosen ticket count; other
                        // products get a generic confirmation prompt.
                        DialogUtils.showCloseOrderDialog(activity,
                                batchVerify ? activity.getResources().getString(R.string.text_isverification_n_ticket, verifyCount) : activity.getResString(R.string.text_verification_sure_tip),
                                activity.getResString(R.string.cancel),
                                activity.getResString(R.string.text_sure_verification),
                                activity.getResources().getColor(R.color.color_66),
                                new DialogUtils.OnCloseOrderDialogClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        // The request goes out only from the dialog's sure button;
                                        // cancel does nothing.
                                        submitVerification();
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                }
            }
        });
        return rootView;
    }


    @Override
    public void bindData(VerificationProductVO verificationProductVO) {
        this.productVO = verificationProductVO;

        //批量核销 根据返回字段来判断
        this.batchVerify = productVO.isBatchVerify();

        //批量核销时显示核销数量选择布局
        couponCountLayout.setVisibility(batchVerify ? View.VISIBLE : View.GONE);
        //设置可核销的次数
        couponCountText.setText(context.getResources().getString(R.string.text_verification_n_ticket, productVO.getCanVerifyNum()));
        //绑定次数监听事件
        setupCountListeners(verificationProductVO.getCanVerifyNum());

        // verifyCount starts at 1, so plus is enabled only when more than one ticket can be
        // verified; with canVerifyNum 1 it stays disabled.
        plusView.isCanClick(verificationProductVO.getCanVerifyNum() > 1);

    }


    /**
     * 设置次数相关监听
     */
    private void setupCountListeners(final int couponSumCount) {
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCouponCount(true, couponSumCount);
            }
        });

        subtractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCouponCount(false, couponSumCount);
            }
        });

        couponCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text reads as 0 and is accepted, which makes verifyCount 0 and blocks
                // confirmation. A value above the cap puts back the last valid count: with a cap
                // of 5 and the field at "3", typing "39" resets it to "3".
                int couponCount = getCouponCount();
                if (couponCount < 0 || couponCount > couponSumCount) {
                    couponCountEdit.setText(verifyCount + "");
                } else {
                    verifyCount = couponCount;
                }
                // Plus is enabled while the count is below the cap, and subtract while it is above
                // 1.
                plusView.isCanClick(verifyCount < couponSumCount ? true : false);
                subtractView.isCanClick(verifyCount <= 1 ? false : true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新核销张数
     *
     * @param isPlus         是增加还是减少
     * @param couponSumCount 可核销的卡券张数
     */
    private void updateCouponCount(boolean isPlus, int couponSumCount) {
        // Works from the field's current text rather than verifyCount, so a hand-typed value is
        // the base for the step.
        int couponCount = getCouponCount();
        boolean isUpateCouponCount = false;
        if (isPlus) {
            // Plus may step only while below the cap, and minus only while above 1, which keeps
            // the count within 1..couponSumCount.
            isUpateCouponCount = couponCount < couponSumCount ? true : false;
        } else {
            isUpateCouponCount = couponCount > 1 ? true : false;
        }

        if (isUpateCouponCount) {
            verifyCount = couponCount + (isPlus ? 1 : -1);
            // Setting the text also fires the watcher, which recomputes the same button states.
            couponCountEdit.setText(String.valueOf(verifyCount));
            if (isPlus) {
                // With a cap of 3 and the field at 2, plus gives 3 and disables plus.
                if (couponCount + 1 == couponSumCount) {
                    plusView.isCanClick(false);
                }
                subtractView.isCanClick(true);
            } else {
                // Stepping down from 2 reaches the floor of 1, so subtract is disabled.
                if (couponCount == 2) {
                    subtractView.isCanClick(false);
                }
                plusView.isCanClick(true);
            }

        }
    }

    private int getCouponCount() {
        String currentCouponCountStr = couponCountEdit.getText().toString();
        // Empty text counts as 0.
        return StringUtils.isEmpty(currentCouponCountStr) ? 0 : Integer.parseInt(currentCouponCountStr);
    }

    /**
     * 提交核销
     */
    private void submitVerification() {
        // Shows the host's progress state; showVerificationResult brings back the content once the
        // request succeeds or fails.
        activity.mStatusLayoutHelper.showProgress();

        //1.封装请求参数
        final HashMap<String, Object> paramsMap = new HashMap<>();
        // Account id and user id go in as top-level parameters, and the verification details go in
        // as a JSON object under "data".
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("currentUserId", MCSApplication.getInstance().getLoginAccount());

        JSONObject paramJs = new JSONObject();
        // If any put throws, the exception is only printed, "data" is not added, and the request
        // is still sent.
        try {
            paramJs.put("snNo", productVO.getSnNo());
            paramJs.put("storeId", storeId);
            paramJs.put("fromType", 2);
            paramJs.put("batchVerify", productVO.isBatchVerify());
            paramJs.put("canVerifyNum", productVO.getCanVerifyNum());
            paramJs.put("needVerifyNum", verifyCount);
            paramJs.put("bid", MCSApplication.getInstance().getUserInfo().bid);
            paramJs.put("verifyStoreName", storeName);
            // Tells the service whether the WeiPos terminal is initialized.
            paramJs.put("pos", WeiPosUtils.isInitialized());
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //2.发起网络请求
        HttpProxy.create(context).url("kldCouponService/API/verificationCoupon").params(paramsMap).parser(new OkJsonParser<PrintCouponVO>() {
            @Override
            public void onSuccess(PrintCouponVO printCouponVO, int requestCode) {
                LogUtils.d("onSuccess===核销==", "onParseData===================" + printCouponVO + ":" + Thread.currentThread().getId());

                boolean isVerification = false;
                String error = "";
                // Only code 200 counts as success, and a ticket is printed only when the
                // scan-verify print switch is on and WeiPos is initialized; any other code uses
                // the service's prompt text as the error.
                if (printCouponVO.getCode() == 200) {
                    isVerification = true;
                    if (MCSApplication.getInstance().getPrintSwitchVO().isOpenScanDestroySet && WeiPosUtils.isInitialized()) {
                        WeiPosHelper.printCouponWithTip(printCouponVO, true);
                    }
                } else {
                    error = printCouponVO.getPromptInfo();
                    isVerification = false;
                }
                showVerificationResult(isVerification, error);
            }

            @Override
            public void onFailure(String val, int requestCode) {
                LogUtils.d("onFailure===核销==", "onParseData===================" + val + ":" + Thread.currentThread().getId());
                // The failure text is shown on the result page as the error message.
                showVerificationResult(false, val);
            }

            @Override
            public PrintCouponVO parseBody(String body) {
                LogUtils.d("onParseData===核销==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                return PrintCouponVO.buildBeanFromJson(body);
            }

        }).execute();

    }

    /**
     * 跳转核销结果页
     *
     * @param verification 核销是否成功
     * @param error        核销失败时的 失败提示信息
     */
    private void showVerificationResult(boolean verification, String error) {
        // Restores the content state hidden by submitVerification before opening the result page.
        activity.mStatusLayoutHelper.showContent();
        // Success shows the product name and failure shows the error. Batch results show the
        // verified count and what remains: canVerifyNum 5 with verifyCount 2 gives 2 verified and
        // 3 left; other products show the card's usage tip.
        IntentUtils.openVerificationResult(activity, verification,
                verification ? activity.getString(R.string.text_name_verification_success, productVO.getVerificationProductName()) : error,
                batchVerify ? activity.getResources().getString(R.string.text_batch_verification_result_tip,
                        verifyCount, productVO.getCanVerifyNum() - verifyCount) : productVO.getCardUseCountTip(activity),
                productVO.getMemberCardNo());
    }

}
