/*
 * Shows a member summary on the verification result screen. bindParams posts the given params to
 * the member-info endpoint, and a reply that parses is handed to bindData, which fills name,
 * level, spending, visit count and balance. createView must come before bindData, since the text
 * views are assigned there. memberCardNo is the state shared between bindData and the "search all"
 * click listener, and it is null until the first bind.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.VerificationResultActivity;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationMemberViewManager extends VerificationViewManager<MemberDetailVO> {
    /**
     * Set only when the constructor receives a VerificationResultActivity; every other method uses
     * it for inflation, resources and the request.
     */
    private VerificationResultActivity activity;

    private TextView nameView;
    private TextView levelView;
    private TextView consumptionAmountView;
    private TextView consumptionCountView;
    private TextView balanceView;
    private String memberCardNo;

    public VerificationMemberViewManager(Context context) {
        if (context instanceof VerificationResultActivity) {
            activity = (VerificationResultActivity) context;
        }
    }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.activity_verification_result_member, null);
        nameView = (TextView) contentView.findViewById(R.id.textview_member_name);
        levelView = (TextView) contentView.findViewById(R.id.textview_member_level);
        consumptionAmountView = (TextView) contentView.findViewById(R.id.textview_consumption_amount);
        consumptionCountView = (TextView) contentView.findViewById(R.id.textview_consumption_count);
        contentView.findViewById(R.id.textview_search_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads memberCardNo at click time, so it opens the card bound most recently, or
                // passes null if nothing has been bound yet.
                IntentUtils.openMemberDetail(activity, memberCardNo, "");
            }
        });
        balanceView = (TextView) contentView.findViewById(R.id.textview_balance);
        return contentView;
    }

    @Override
    public void bindData(MemberDetailVO memberDetailVO) {
        memberCardNo = memberDetailVO.memberCardNo;
        // Name and level go through StringUtils.nullToEmpty before they are formatted or
        // concatenated.
        nameView.setText(activity.getResources().getString(R.string.text_verification_member_name, StringUtils.nullToEmpty(memberDetailVO.name)).toString());
        levelView.setText("等        级: " + StringUtils.nullToEmpty(memberDetailVO.levelName).toString());
        // Both amounts are formatted through BigDecimalUtils.fromDoubleHalfUp. The count is turned
        // into a string by concatenation with an empty string, so 7 becomes "7" for the resource
        // placeholder.
        consumptionAmountView.setText(activity.getResources().getString(R.string.text_verification_consumption_amount, BigDecimalUtils.fromDoubleHalfUp(memberDetailVO.allConsumingAmount)));
        consumptionCountView.setText(activity.getResources().getString(R.string.text_verification_consumption_count, "" + memberDetailVO.consumingCount));
        balanceView.setText("余        额: ¥" + BigDecimalUtils.fromDoubleHalfUp(memberDetailVO.amount));
    }

    @Override
    public void bindParams(HashMap<String, Object> params) {
        HttpProxy.newBuilder(activity).url("kldMembercardService/API/getMemberInfo").params(params).callback(new Callback<MemberDetailVO>() {
            @Override
            public void onSuccess(MemberDetailVO response, int requestCode) {
                // Binding is skipped when parsing produced nothing or the activity is finishing,
                // so a reply that arrives after the screen closes does not touch its views.
                if (response != null && !activity.isFinishing()) {
                    bindData(response);
                }
            }

            // Failures are ignored, and the views keep whatever they showed before.
            @Override
            public void onFailure(String error, int requestCode) {
            }

            @Override
            public MemberDetailVO parseResponse(String responseTxt) {
                // Stays null unless the body parses, its code is 200 and it has a data object. For
                // example, {"code":500} and {"code":200} without data both yield null, which
                // onSuccess drops. A JSONException is printed and also yields null.
                MemberDetailVO detailVO = null;
                try {
                    JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            detailVO = MemberDetailVO.buildFromJson(dataJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return detailVO;
            }
        }).execute();
    }
}
