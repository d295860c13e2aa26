/*
 * Shows an order's verification details and lets the user submit the verification to the server.
 * onAttach stores the host OrderVerificationActivity and onCreate takes the order VO from it.
 * onCreateView inflates the layout and passes that VO to bindVerificationInfo, which fills the
 * header, the goods rows and the custom-info rows. The verify button is active only for status 0
 * and calls submitVerification, in some cases after a confirmation dialog. A rejected verification
 * offers a retry that calls loadVerificationInfo, which fetches the order again and rebinds it.
 */
package com.wellatra.shopbusiness.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.OrderVerificationActivity;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.CustomVO;
import com.wellatra.shopbusiness.vo.GoodsDetailsVO;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单核销
 */

public class OrderVerificationFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; also used for toasts, hiding the progress bar and finishing
     * once the verification flow ends.
     */
    private OrderVerificationActivity activity;
    /**
     * Order taken from the host in onCreate; both requests read packNo, and submitVerification
     * also reads ZTCode and wellatraOpenId, from this object, not from any vo later passed to
     * bindVerificationInfo.
     */
    private OrderVerificationVO verificationVO;

    private Button verifyButton;
    private TextView orderNoTextView;
    private TextView statusDescriptionTextView;
    private TextView paymentTextView;
    private TextView ztCodeTextView;
    private TextView realAmountTextView;
    private LinearLayout detailsLayout;
    private LinearLayout customInfoLayout;

    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        this.activity = (OrderVerificationActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works because the framework calls onAttach before onCreate, so activity is already set;
        // the host must have its VO ready before the fragment is created.
        verificationVO = activity.getVerificationVO();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container supplies only layout params, and the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_order_verification, container, false);

        verifyButton = (Button) rootView.findViewById(R.id.verification);
        orderNoTextView = (TextView) rootView.findViewById(R.id.orderNo);
        statusDescriptionTextView = (TextView) rootView.findViewById(R.id.statusDescription);
        paymentTextView = (TextView) rootView.findViewById(R.id.payment);
        ztCodeTextView = (TextView) rootView.findViewById(R.id.ZTCode);
        realAmountTextView = (TextView) rootView.findViewById(R.id.realAmount);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.details);
        customInfoLayout = (LinearLayout) rootView.findViewById(R.id.customInfo);

        // Runs on every view creation, so a recreated view is filled again from the VO captured in
        // onCreate.
        bindVerificationInfo(verificationVO);

        return rootView;
    }

    /**
     * Fills all views from vo; a null vo leaves the screen as it was. It can run again after
     * loadVerificationInfo, which is why both lists are cleared before rows are added.
     */
    public void bindVerificationInfo(final OrderVerificationVO vo) {
        if (vo != null) {

            // Only status 0 gets the active style and a listener. Any other status shows
            // hXStatusName in the inactive style and removes the listener, so a handler from an
            // earlier bind can no longer submit.
            if (vo.status == 0) {
                verifyButton.setBackgroundResource(R.drawable.bg_button_style_one);
                verifyButton.setText("核销");
                verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When an after-sales record exists the user must confirm first;
                        // cancelling does nothing and leaves the button usable.
                        if (vo.isRightsExisted){
                            // 显示有售后单的dialog
                            DialogUtils.showCloseOrderDialog(m, m.getString(R.string.text_verification_tip),
                                    m.getString(R.string.cancel), m.getString(R.string.text_sure_verification), m.getResources().getColor(R.color.color_66),
                                    new DialogUtils.OnCloseOrderDialogClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            submitVerification();
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                        }else {
                            submitVerification();
                        }
                    }
                });
            } else {
                verifyButton.setBackgroundResource(R.drawable.bg_button_style_six);
                verifyButton.setText(vo.hXStatusName);
                verifyButton.setOnClickListener(null);
            }

            orderNoTextView.setText("订单编号：" + vo.orderNo);
            statusDescriptionTextView.setText(vo.statusDescription);
            paymentTextView.setText(vo.payment);
            ztCodeTextView.setText(vo.ZTCode);

            // Only the digits are enlarged: for realAmount 12.50, s is "¥12.50" with length 6, so
            // the span covers indices 1 to 6 and the currency sign keeps its normal size.
            String s = "¥" + vo.realAmount;
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.25f);
            builder.setSpan(sizeSpan, 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            realAmountTextView.setText(builder);

            // Cleared first so a rebind replaces the goods rows instead of appending duplicates.
            detailsLayout.removeAllViews();
            if (vo.details != null) {
                for (int i = 0; i < vo.details.size(); i++) {
                    GoodsDetailsVO mDetailsVO = vo.details.get(i);
                    // 这布局其实是订单中心条目所用布局
                    View v = View.inflate(m, R.layout.fragment_shoporder_center_item, null);

                    TextView goodsNameTv = (TextView) v.findViewById(R.id.textview_commodity_name);
                    goodsNameTv.setText(mDetailsVO.itemName);

                    TextView goodsPriceTv = (TextView) v.findViewById(R.id.textview_commodity_activity_type);

                    // The price is rounded half-up by BigDecimalUtils and then formatted through
                    // the text_money string resource.
                    String goodsPrice = m.getResources().getString(R.string.text_money, BigDecimalUtils.fromDoubleHalfUp(mDetailsVO.price));
                    goodsPriceTv.setText(goodsPrice);
                    goodsPriceTv.setVisibility(View.VISIBLE);
                    goodsPriceTv.setBackgroundResource(R.drawable.bg_amount_style);
                    goodsPriceTv.setTextColor(m.getResources().getColor(R.color.font_666666));

                    TextView itemDescription = (TextView) v.findViewById(R.id.textview_commodity_count_taste);
                    itemDescription.setText(mDetailsVO.itemDescription);

                    TextView qty = (TextView) v.findViewById(R.id.textview_commodity_count);
                    qty.setText("x" + mDetailsVO.qty);

                    ImageView imageUrl = (ImageView) v.findViewById(R.id.hmimageview_commodity_logo);
                    // 60dp is converted to this device's pixels and given to the loader as the
                    // requested width and height.
                    int dp60 = DisplayUtils.dpToPx(m, 60);

                    ImageLoaderProxy.withContext(m)
                            .load(mDetailsVO.imageUrl)
                            .width(dp60)
                            .height(dp60)
                            .defaultImage(R.drawable.defualt_logo)
                            .into(imageUrl);

                    detailsLayout.addView(v);

                    // 处理售后
                    // 没有售后状态时隐藏售后区域，反之显示
                    RelativeLayout rlReturnOperation = (RelativeLayout) v.findViewById(R.id.rl_return_operation);
                    // rightsStatus decides the after-sales area: when StringUtils.isEmpty reports
                    // it empty the area is GONE, otherwise it is shown.
                    rlReturnOperation.setVisibility(StringUtils.isEmpty(mDetailsVO.rightsStatus) ? View.GONE : View.VISIBLE);
                    TextView goodsReturnNameTextView = (TextView) v.findViewById(R.id.textview_commondity_return_name);

                    // The visibility just set acts as the 'has after-sales status' flag for this
                    // row.
                    if (rlReturnOperation.getVisibility() == View.VISIBLE) {
                        // 有售后单时显示售后状态，布局对齐到父容器右边缘
                        goodsReturnNameTextView.setText(mDetailsVO.rightsStatus);

                        // The existing RelativeLayout params are edited in place to add a 12dp
                        // right margin and align the text to the parent's right edge.
                        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) goodsReturnNameTextView.getLayoutParams();
                        rlLp.rightMargin = DisplayUtils.dpToPx(m, 12);
                        rlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        // 隐藏箭头图标
                        View imageArrow = v.findViewById(R.id.imageview_arrow);
                        imageArrow.setVisibility(View.GONE);
                    }
                }
            }

            // Cleared for the same reason as detailsLayout, so reloads do not duplicate rows.
            customInfoLayout.removeAllViews();
            if (vo.customInfo != null) {
                for (int i = 0; i < vo.customInfo.size(); i++) {
                    CustomVO mCustomVO = vo.customInfo.get(i);
                    // Entries that are null, or whose Name or ObjectValue is empty, are skipped,
                    // so no half-filled label rows appear.
                    if (mCustomVO != null && !StringUtils.isEmpty(mCustomVO.Name) && !StringUtils.isEmpty(mCustomVO.ObjectValue)) {
                        View v = View.inflate(m, R.layout.item_custominfo, null);

                        TextView Name = (TextView) v.findViewById(R.id.Name);
                        Name.setText(mCustomVO.Name);

                        TextView ObjectValue = (TextView) v.findViewById(R.id.ObjectValue);
                        ObjectValue.setText(mCustomVO.ObjectValue);

                        customInfoLayout.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Sends the verification for the order held in verificationVO; the result is shown in a
     * dialog, and every path through it ends the activity except retry.
     */
    public void submitVerification() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // aId comes from the current account; ZTShopSetId is added only when
        // UserInfoUtils.isAccountTypeOne holds, with cusId as its value.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("packNo", verificationVO.packNo);
        params.put("ZTCode", verificationVO.ZTCode);
        params.put("wellatraOpenId", verificationVO.wellatraOpenId);
        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        // parseResponse below turns the body into a raw JSONObject, and onSuccess then checks its
        // code field.
        HttpProxy.newBuilder(m).url("ZTOrderService/API/ZTOrderHx").params(params).callback(new Callback() {
            @Override
            public void onSuccess(Object anObject, int requestCode) {
                m.hideProgressBar();

                final JSONObject jsonObject = (JSONObject) anObject;
                // Code 200 means verified: after the tip dialog, the self-close-order screen is
                // opened and the host activity finished.
                if (jsonObject.optInt("code") == 200) {
                    DialogUtils.showTipDialog(m, "核销成功！", "返回", new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            ShopIntentUtils.openSelfCloseOrder((Activity) m);
                            activity.finish();
                        }
                    });
                } else {
                    // Any other code shows promptInfo. Retry calls loadVerificationInfo, which
                    // refreshes the displayed order rather than submitting again. Back finishes
                    // the activity.
                    DialogUtils.showSureCancelDialog(m, jsonObject.optString("promptInfo"), "重试", "返回", new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            loadVerificationInfo();
                        }
                    }, new DialogUtils.OnDialogCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String anMessage, int requestCode) {
                // On failure the message is toasted and the progress bar hidden; the screen keeps
                // its last bound data.
                activity.showToast(anMessage);
                activity.hideProgressBar();
            }

            @Override
            public Object parseResponse(String anResult) {

                // Returns null when the body is not valid JSON, after printing the exception.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(anResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        }).execute();
    }

    /**
     * Fetches the order again by packNo with the same account parameters as submitVerification,
     * but without ZTCode or wellatraOpenId, and rebinds the result.
     */
    public void loadVerificationInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("packNo", verificationVO.packNo);
        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        HttpProxy.newBuilder(m).url("ZTOrderService/API/getZTHxOrderInfo").params(params).callback(new Callback<OrderVerificationVO>() {
            @Override
            public OrderVerificationVO parseResponse(String responseTxt) {

                // Whatever buildBeanFromJson returns is passed to onSuccess; a null result leaves
                // the screen unchanged because bindVerificationInfo ignores null.
                return OrderVerificationVO.buildBeanFromJson(responseTxt);
            }

            @Override
            public void onSuccess(OrderVerificationVO vo, int requestCode) {
                m.hideProgressBar();
                bindVerificationInfo(vo);
            }

            @Override
            public void onFailure(String anMessage, int requestCode) {
                // As in submitVerification, a failure only shows a toast and hides the progress
                // bar, leaving the previously bound order on screen.
                activity.showToast(anMessage);
                activity.hideProgressBar();
            }
        }).execute();
    }
}
