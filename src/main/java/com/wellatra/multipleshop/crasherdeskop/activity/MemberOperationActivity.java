/*
 * Shows one member's details on a cashier screen and lets the operator start a charge or a consume
 * transaction for that member. The member arrives as the "memberInfo" extra, and onCreate must
 * have it before initUI binds the views and refreshUI fills them, because both read the shared
 * member field. Frozen or expired members get a notice and no transaction buttons. Each
 * transaction screen is started for result with code 200; when it returns result 200,
 * loadMemberInfo fetches the member again by openId, replaces member and calls refreshUI so the
 * balance and points show the server's current values.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员交易界面
 */
public class MemberOperationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Current member, replaced by the reloaded copy in loadMemberInfo's onSuccess, so clicks after
     * a reload pass the fresh data to the next screen.
     */
    private MemberVo member;
    private TextView nameText;
    private TextView gradeText;
    private TextView phoneText;
    private TextView carNoText;
    private TextView balanceText;
    private TextView integralText;
    private Button chargeButton;
    private Button consumeButton;
    private TextView frozenNoticeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_member_operation);
        member = (MemberVo) getIntent().getSerializableExtra("memberInfo");
        // A missing extra yields null, so the screen toasts and closes. Returning here keeps
        // initUI and refreshUI from dereferencing a null member.
        if(member == null) {
            showToast("获取会员信息失败！");
            finish();
            return;
        }
        initUI();
        refreshUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.init();
        mNaviBarHelper.setBackIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("收银台");
        nameText = (TextView) findViewById(R.id.tv_memberName);
        phoneText = (TextView) findViewById(R.id.tv_mbTelephone);
        carNoText = (TextView) findViewById(R.id.tv_mbCarNo);
        gradeText = (TextView) findViewById(R.id.tv_memberGrade);
        balanceText = (TextView) findViewById(R.id.tv_mbBalance);
        integralText = (TextView) findViewById(R.id.tv_mbIntegral);
        chargeButton = (Button) findViewById(R.id.btn_charge);
        consumeButton = (Button) findViewById(R.id.btn_consume);
        frozenNoticeText = (TextView) findViewById(R.id.tv_frezingNotice);
        chargeButton.setOnClickListener(this);
        consumeButton.setOnClickListener(this);
        // Frozen is checked first, so a member who is both frozen and expired shows the frozen
        // notice. In either case both buttons are hidden so no transaction can start, though the
        // listeners set above stay attached.
        if(member.isFrozen) {
            frozenNoticeText.setVisibility(View.VISIBLE);
            frozenNoticeText.setText("该会员已冻结，不能交易");
            consumeButton.setVisibility(View.GONE);
            chargeButton.setVisibility(View.GONE);
        } else if(member.isExpried){
            frozenNoticeText.setVisibility(View.VISIBLE);
            frozenNoticeText.setText("该会员已过期，不能交易");
            consumeButton.setVisibility(View.GONE);
            chargeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshUI() {
        nameText.setText(member.name);
        gradeText.setText(member.memberLevelName);
        phoneText.setText(member.phoneNo);
        carNoText.setText(member.menberCardID);
        // Concatenation uses Java's double formatting, e.g. 12.5 becomes "¥12.5" and 100 becomes
        // "¥100.0".
        balanceText.setText("¥" + member.currentAmount);
        // Concatenating with "" turns the int into text. Passing the int alone to setText would be
        // read as a string resource id.
        integralText.setText("" + member.currentPoints);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_charge) {// 充值
            Intent chargeIntent = new Intent(this, MemberChargeActivity.class);
            chargeIntent.putExtra("memberInfo", member);
            // Both screens share request code 200, so onActivityResult does not tell them apart
            // and reloads after either one.
            startActivityForResult(chargeIntent, 200);
        } else if (id == R.id.btn_consume) {// 消费
            Intent consumeIntent = new Intent(this, MemberConsumeActivity.class);
            consumeIntent.putExtra("memberInfo", member);
            startActivityForResult(consumeIntent, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child that sets result code 200 triggers a reload. Backing out normally gives
        // RESULT_CANCELED (0), which leaves the shown data unchanged.
        if(requestCode == 200 && resultCode == 200) {
            loadMemberInfo(member.openId);
        }
    }

    /**
     * 刷新当前会员信息
     */
    private void loadMemberInfo(String openId){
        // The request sends the logged-in account's aId together with the current member's openId.
        HashMap params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
        params.put("openId", openId);
        HttpProxy.newBuilder(this).url("multiShopService/member/API/getMemberInfoByOpenId").params(params).callback(new Callback<MemberVo>() {
            @Override
            public MemberVo parseResponse(final String json) {
                MemberVo members = null;
                // When the activity is closing, this returns null without parsing, so no member is
                // built for a screen that is going away.
                if (isFinishing()) {
                    return null;
                }
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        // Only code 200 builds a member. Any other code shows the server's
                        // promptInfo text through onFailure, and the method still returns null.
                        if (code == 200) {
                            members = MemberVo.buildFromJson(jsonObject.optJSONObject("data"));
                        } else {
                            // onFailure shows a toast, so it is posted with runOnUiThread to run
                            // on the main thread whichever thread calls parseResponse.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(jsonObject.optString("promptInfo"), 0);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed body logs and returns null, so nothing changes; a failure
                        // message is shown through onFailure on the UI thread.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure("获取会员信息失败！", 0);
                            }
                        });
                    }
                }
                return members;
            }

            @Override
            public void onFailure(String message, int errorCode) {
                if(isFinishing()){
                    return;
                }
                showToast(message);
            }

            @Override
            public void onSuccess(MemberVo members, int returnCode) {
                // A null result comes from a closing screen, a null body, a non-200 code or a
                // parse error. In those cases the old member and its display stay as they were.
                if(members != null){
                    MemberOperationActivity.this.member = members;
                    refreshUI();
                }
            }
        }).execute();
    }
}
