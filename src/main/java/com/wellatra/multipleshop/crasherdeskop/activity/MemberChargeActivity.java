/*
 * Recharge screen for one member. It takes the member from the starting intent, shows the name,
 * level and balance, lets the operator type an amount on an in-app keypad, and posts the recharge.
 * Every keypad press goes through onItemClick, which toggles the submit button's selected state
 * and checks the amount against a 100000 cap. Submitting asks for a recharge password when the
 * account's isStartPcCharge flag is set and otherwise asks for a plain confirmation. Both paths
 * end in recharge. A 200 reply sets result code 200 and closes the screen.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.multipleshop.widget.KeyBoardView;
import com.wellatra.network.Callback;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberChargeActivity extends BaseActivity implements View.OnClickListener, KeyBoardView
        .OnItemClickListener {
    private TextView memberNameTv;
    private TextView memberLevelTv;
    private TextView balanceTv;
    private EditText amountEt;
    private TextView errorTv;
    private Button submitBtn;
    private KeyBoardView keyBoardView;
    private MemberVo memberVo;
    private MSAccountInfo accountInfo;
    private Dialog passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_member_charge);
        accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        memberVo = (MemberVo) getIntent().getSerializableExtra("memberInfo");
        // With no member there is nothing to show or charge, so the screen finishes before initUI
        // reads memberVo.
        if (memberVo == null) {
            showToast("获取会员信息失败！");
            finish();
            return;
        }
        initUI();
        bindListeners();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.initDefaultStyle();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("充值");
        memberNameTv = (TextView) findViewById(R.id.tv_memberName);
        memberLevelTv = (TextView) findViewById(R.id.tv_level);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        amountEt = (EditText) findViewById(R.id.et_amount);
        errorTv = (TextView) findViewById(R.id.tv_error);
        submitBtn = (Button) findViewById(R.id.bt_sbm);
        keyBoardView = (KeyBoardView) findViewById(R.id.keyboard);
        // Gives the keypad the amount field as its input target. onItemClick reads the field after
        // each key.
        keyBoardView.mTvInput = amountEt;
        refreshUI();
    }


    @Override
    protected void refreshUI() {
        memberNameTv.setText(memberVo.name);
        memberLevelTv.setText(memberVo.memberLevelName);
        balanceTv.setText("余额：¥" + BigDecimalUtils.fromDoubleHalfUp(memberVo.currentAmount));
    }


    private void bindListeners() {
        submitBtn.setOnClickListener(this);
        keyBoardView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sbm) {
            // Empty input does nothing, and a lone "." gets the "输入有误" (wrong input) toast. An
            // amount over the cap cannot reach here, because validateAmount makes the button
            // unclickable.
            if (!"".equals(amountEt.getText().toString().trim())) {
                if (".".equals(amountEt.getText().toString().trim())) {
                    showToast("输入有误！");
                } else {
                    // The flag chooses between a password prompt and a simple confirm. The
                    // password dialog is kept in passwordDialog so onSuccess can close it after a
                    // successful recharge.
                    if (accountInfo.isStartPcCharge) {
                        passwordDialog = DialogUtils.showEditDialogWithHint(this,
                                new EditText(this),
                                null,
                                "充值密码",
                                "充值",
                                "取消",
                                "请输入充值密码",
                                false,
                                new DialogUtils.OnDialogSureClickListener2() {
                                    @Override
                                    public void onSureWithText(String text) {
                                        // An empty password only shows a toast and sends nothing,
                                        // so the operator can type again.
                                        if ("".equals(text)) {
                                            showToast("请输入消费密码");
                                        } else {
                                            recharge(text);
                                        }
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        SoftInputUtils.hideSoftInput(MemberChargeActivity.this);
                                    }
                                },
                                new DialogUtils.OnDialogCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else {
                        DialogUtils.showTitledSureDialog(this,
                                "",
                                "确认充值?",
                                "充值",
                                new DialogUtils.OnDialogSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        // No password is needed on this path, so an empty string
                                        // is sent.
                                        recharge("");
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        // Empty input deselects submit. Any other content selects it, and validateAmount may then
        // deselect it again.
        if (TextUtils.isEmpty(amountEt.getText().toString().trim())) {
            submitBtn.setSelected(false);
        } else {
            submitBtn.setSelected(true);
            validateAmount();
        }
    }

    private void validateAmount() {
        if (!".".equals(amountEt.getText().toString().trim()) && !TextUtils.isEmpty(amountEt.getText()
                .toString().trim())) {
            // Example: "100000" passes, while "100000.5" exceeds the cap, shows "最多充值10万" (at most
            // 100,000), and disables submit until the amount falls back under the cap.
            if (Float.parseFloat(amountEt.getText().toString()) > 100000) {
                errorTv.setText("最多充值10万");
                submitBtn.setClickable(false);
                submitBtn.setSelected(false);
            } else {
                errorTv.setText("");
                submitBtn.setClickable(true);
                submitBtn.setSelected(true);
            }
        }

    }

    private void recharge(String password) {

        showProgressBar();
        if (accountInfo != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("aId", accountInfo.aId);
            params.put("id", memberVo.id);
            params.put("shopId", accountInfo.shopId);
            params.put("isStartPcCharge", accountInfo.isStartPcCharge);
            params.put("pcChargePassword", accountInfo.pcChargePassword);
            params.put("password", password);
            // The amount is sent as a BigDecimal built from the trimmed text, so decimal digits
            // are kept exactly. For example, "12.30" stays 12.30 and is not rounded as a double.
            params.put("flowAmount", new BigDecimal(amountEt.getText().toString().trim()));
            params.put("wellatraOpenId", memberVo.wellatraOpenId);
            params.put("openId", memberVo.openId);
            HttpProxy.newBuilder(this).setUrl("multiShopService/member/API/memberRecharge").setParams(params).setCallback(new Callback<JSONObject>() {
                @Override
                public JSONObject parseResponse(String s) {
                    return parseJsonObject(s);
                }

                @Override
                public void onSuccess(JSONObject jsonObject, int id) {
                    hideProgressBar();
                    if (this != null && !isFinishing()) {
                        // Null means parseJsonObject has already reported a failure. A 200 reply
                        // without a data object also gives null, and in that case the screen stays
                        // open with no message.
                        if (jsonObject != null) {
                            showToast(jsonObject.optString("msg"));
                            if (passwordDialog != null && passwordDialog.isShowing()) {
                                passwordDialog.dismiss();
                            }
                            // Result code 200 lets the caller see that the recharge went through
                            // before this screen closes.
                            setResult(200);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg, int id) {
                    hideProgressBar();
                    if (this != null && !isFinishing()) {
                        showToast(errMsg);
                    }
                }

                // Returns the data object only for code 200. Other codes post onFailure with
                // promptInfo. A parse error posts a fixed message, "充值结果解析失败，请核对会员余额" (recharge
                // result could not be parsed, check the member balance). In both failure cases
                // null is returned.
                public JSONObject parseJsonObject(final String json) {
                    if (json != null) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.optInt("code") == 200) {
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
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure("充值结果解析失败，请核对会员余额", 0);
                                }
                            });
                        }
                    }
                    return null;

                }
            }).enqueue();

        }
    }
}
