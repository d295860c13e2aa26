/*
 * Lets the user type a verification code by hand and check it through one of two flows, chosen by
 * the "activity" intent extra. With no extra, the code goes to
 * CustomerToShopModel.loadCouponDetail, and the result comes back to this activity's own onSuccess
 * and onFailure, which open SelectVerificationStoreActivity or show a retry dialog. With
 * "VerificationBookActivity", verifyBookCode posts the code to the reservation service and opens
 * the booking detail page. Both flows end a failure in the same dialog: retry clears the field and
 * reopens the keyboard, and go back finishes the screen. The same extra also decides which record
 * list the navigation bar's right text opens.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BookCouponVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.model.CustomerToShopModel;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p/>
 * 手动输入密码核销的UI
 */
public class PassWordVerificationActivity extends BaseActivity implements MCallBack<ShopVO<VerificationProductVO>> {

    /**
     * Holds the typed code, which is read again each time the verify button is pressed.
     */
    private EditText passwordEditText;

    /**
     * Visible only while the field has text; the TextWatcher below keeps it in step with the
     * field.
     */
    private ImageView clearImageView;

    private LinearLayout techLayout;

    private CustomerToShopModel model;

    /**
     * Besides the empty and "VerificationBookActivity" cases, any other value makes both the
     * verify button and the record link do nothing.
     */
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_verification);
        // This activity is passed for both arguments, so the model's coupon results arrive in
        // onSuccess and onFailure below through the MCallBack interface.
        model = new CustomerToShopModel(this, this);
        // 跳转来源的activity名称，为空时走卡券核销
        activityName = getIntent().getStringExtra("activity");
        initViews();
    }

    private void initViews() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getResString(R.string.text_verification_input_password));
        mNaviBarHelper.setRightText(getResString(R.string
                .text_verification_record), getResources().getColor(R.color.color_66));

        clearImageView = (ImageView) findViewById(R.id.imageview_clear);
        // The listener reads passwordEditText only when clicked, so it does not matter that the
        // field is looked up further down.
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
                // Emptying the field also fires the TextWatcher, which would hide the icon anyway;
                // both paths leave it INVISIBLE.
                clearImageView.setVisibility(View.INVISIBLE);
            }
        });

        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: "" gives INVISIBLE and "1" gives VISIBLE. INVISIBLE keeps
                // the icon's space, so the field does not shift.
                clearImageView.setVisibility(StringUtils.isEmpty(passwordEditText.getText()
                        .toString()) ? View
                        .INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        techLayout = (LinearLayout) findViewById(R.id.linearlayout_verification_technological);

        String[] verificationTechArray = getResources().getStringArray(R.array
                .array_text_verification_technological);
        // Adds one TextView per entry of the string array, in array order.
        for (int i = 0; i < verificationTechArray.length; i++) {
            techLayout.addView(createTechView(verificationTechArray[i]));
        }

        findViewById(R.id.textview_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press with an empty field does nothing: no request and no message.
                if (!StringUtils.isEmpty(passwordEditText.getText().toString())) {
                    if (StringUtils.isEmpty(activityName)) {
                        // The loading state is cleared again by showContent in onSuccess and in
                        // onFailure.
                        mStatusLayoutHelper.showLoading();
                        model.loadCouponDetail(passwordEditText.getText().toString());
                    } else {
                        if (activityName.equals("VerificationBookActivity")) {
                            verifyBookCode();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onNaviRightClick(View view) {
        // Uses the same choice as the verify button: no extra opens the coupon record, and the
        // booking source opens the booking record.
        if (StringUtils.isEmpty(activityName)) {
            IntentUtils.openVerificationRecord(this);
        } else {
            if (activityName.equals("VerificationBookActivity")) {
                // The fully qualified name is needed because the imported IntentUtils is the
                // customertoshop one, which has no booking record method.
                com.wellatra.base.utils.IntentUtils.openBookVerRecord(PassWordVerificationActivity.this);
            }
        }
    }

    private TextView createTechView(String verificationTech) {
        TextView textViewVerificationTech = new TextView(this);
        textViewVerificationTech.setTextColor(getResources().getColor(R.color.color_66));
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; an sp or
        // dp unit would scale the size a second time.
        textViewVerificationTech.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.font_size_thirteen));
        textViewVerificationTech.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewVerificationTech.setText(verificationTech);
        return textViewVerificationTech;
    }

    @Override
    public void onSuccess(ShopVO<VerificationProductVO> data, int msgCode) {
        mStatusLayoutHelper.showContent();
        Intent intent = new Intent(this, SelectVerificationStoreActivity.class);
        // The product travels as an extra that SelectVerificationStoreActivity reads back with
        // getSerializableExtra.
        intent.putExtra("verificationProduct", data.getData());
        // Marks this screen as the source; the scan screen sends "1" for the same target.
        intent.putExtra("tag", "2");
        startActivity(intent);
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        mStatusLayoutHelper.showContent();
        // On retry, the field is cleared and the keyboard reopened so a new code can be typed; go
        // back closes this screen.
        DialogUtils.showCloseOrderDialog(this,
                errorMsg, getString
                        (R
                                .string
                                .go_back)
                , getString(R.string
                        .text_try), getResources().getColor(R
                        .color
                        .color_66), new
                        DialogUtils.OnCloseOrderDialogClickListener() {
                            @Override
                            public void onSureClick() {
                                passwordEditText.setText("");
                                SoftInputUtils.showSoftInput(PassWordVerificationActivity.this);
                            }

                            @Override
                            public void onCancelClick() {
                                finish();
                            }
                        });
    }

    /**
     * 查询预约核销码信息
     */
    public void verifyBookCode() {
        // Sends the current account's aid, the fixed moduleCode 0 and the typed text as
        // verifyCode.
        HashMap params = new HashMap();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("moduleCode", 0);
        params.put("verifyCode", passwordEditText.getText().toString());
        // Hidden again in both onSuccess and onFailure of the callback below.
        showProgressBar();
        HttpProxy.newBuilder(this)
                .setPath("reserveNewService/API/searchVerifyInfo").setParams(params)
                .setCallback(new Callback<BookCouponVO>() {

                    @Override
                    public BookCouponVO parseResponse(String dataResult) {
                        // A null result is returned whenever the response is not code 200 or
                        // cannot be parsed.
                        BookCouponVO BookCouponVO = null;
                        try {
                            JSONObject json = new JSONObject(dataResult);
                            // Only code 200 produces a result. Any other code shows promptInfo
                            // through the callback's own onFailure on the main thread, which hides
                            // the progress bar and raises the retry dialog, and then returns null.
                            // A JSON error is reported the same way and also returns null.
                            int code = json.optInt("code");
                            if (code == 200) {
                                org.json.JSONObject jobj = json.optJSONObject("data");
                                BookCouponVO = BookCouponVO.buildBeanFromJson(jobj);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }

                        return BookCouponVO;
                    }

                    @Override
                    public void onSuccess(BookCouponVO dataList, int msgCode) {
                        hideProgressBar();
                        // Skips navigation for the null result, whose error parseResponse has
                        // already reported.
                        if (dataList != null) {
                            com.wellatra.base.utils.IntentUtils.openVerDetail(PassWordVerificationActivity.this,
                                    dataList);
                        }

                    }

                    @Override
                    public void onFailure(String msg, int msgCode) {
                        hideProgressBar();
                        // Same dialog as the activity's onFailure, but it hides the progress bar
                        // rather than the status layout.
                        DialogUtils.showCloseOrderDialog(PassWordVerificationActivity.this,
                                msg, getString(R.string.go_back)
                                , getString(R
                                        .string
                                        .text_try), getResources().getColor(R
                                        .color
                                        .color_66), new
                                        DialogUtils.OnCloseOrderDialogClickListener() {
                                            @Override
                                            public void onSureClick() {
                                                passwordEditText.setText("");
                                                SoftInputUtils.showSoftInput(PassWordVerificationActivity
                                                        .this);
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                finish();
                                            }
                                        });
                    }
                }).execute();
    }


}
