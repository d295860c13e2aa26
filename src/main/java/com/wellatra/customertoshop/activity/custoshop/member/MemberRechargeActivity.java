/*
 * Recharges one member card. The on-screen keypad writes into amountEdit, and each key press
 * checks the amount against MAX_AMOUNT and leaves either a message or nothing in errorView. The
 * submit tap goes ahead only when errorView is empty. After the user confirms, recharge posts the
 * card number, amount and operator name to memberRecharge, and on success sets RESULT_OK and
 * closes.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.widget.KeyBoardView;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 会员充值：输入充值金额（最多10万），确认后为 memberCardNo 的会员卡充值，成功后关闭
 */
public class MemberRechargeActivity extends BaseActivity implements View.OnClickListener, KeyBoardView.OnItemClickListener {
    /**
     * Upper limit in yuan. Only amounts strictly above it are refused, so 100000 itself passes and
     * 100000.01 does not.
     */
    private static final int MAX_AMOUNT = 100000;
    private String memberCardNo;
    private EditText amountEdit;
    private TextView errorView;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recharge);
        // The card number is read once here and used only in recharge; the name, level and balance
        // extras are only displayed.
        memberCardNo = getIntent().getStringExtra("memberCardNo");
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle("充值");
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        ((TextView) findViewById(R.id.tv_memberName)).setText(getIntent().getStringExtra("memberName"));
        ((TextView) findViewById(R.id.tv_level)).setText(getIntent().getStringExtra("memberLevel"));
        ((TextView) findViewById(R.id.tv_balance)).setText(getIntent().getStringExtra("memberBalance"));
        amountEdit = (EditText) findViewById(R.id.et_amount);
        errorView = (TextView) findViewById(R.id.tv_error);
        submitButton = (Button) findViewById(R.id.bt_sbm);
        submitButton.setOnClickListener(this);
        KeyBoardView keyBoardView = (KeyBoardView) findViewById(R.id.keyboard);
        // The keypad writes its keys straight into amountEdit through this public field, so
        // onItemClick reads the text after the key has been applied.
        keyBoardView.mTvInput = amountEdit;
        keyBoardView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        String input = amountEdit.getText().toString().trim();
        // Empty text and a lone "." are skipped first, because new BigDecimal would throw on them.
        // For example, "100000.5" compares greater than 100000 and sets the message, while
        // "100000" clears it.
        if (!TextUtils.isEmpty(input) && !".".equals(input) && new BigDecimal(input).compareTo(new BigDecimal(MAX_AMOUNT)) > 0) {
            errorView.setText("最多充值10万");
        } else {
            errorView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        final String input = amountEdit.getText().toString().trim();
        // Rejects empty text, a lone "." and any amount that is not positive. For example, "0.00"
        // has signum 0 and only shows the toast.
        if (TextUtils.isEmpty(input) || ".".equals(input) || new BigDecimal(input).signum() <= 0) {
            showToast("请输入充值金额");
        } else if (errorView.getText().length() == 0) {
            DialogUtils.showNoticeWithSure(this, "确认为会员充值" + input + "元？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    // input is final, so the confirmed dialog recharges exactly the text that was
                    // checked above.
                    recharge(new BigDecimal(input));
                }
            });
        }
    }

    private void recharge(BigDecimal amount) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The account's aid goes as a top-level parameter, while the card, amount and operator
        // travel inside the data object.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject data = new JSONObject();
        try {
            data.put("memberCardNo", memberCardNo);
            data.put("amount", amount);
            data.put("operator", MCSApplication.getInstance().getUserInfo().currentAccoutVO.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data);
        showProgressBar();
        RequestUtils.postRequest(this, "kldMembercardService/API/memberRecharge", params, new RequestUtils.OnRequestOverListener() {
            @Override
            public void onRequestOver(boolean isSuccess, String message) {
                // The progress bar is hidden before the finishing check, so it is cleared even
                // when the screen is closing.
                hideProgressBar();
                if (isFinishing()) {
                    return;
                }
                // A non-empty server message wins; otherwise a default text is chosen from the
                // outcome.
                showToast(TextUtils.isEmpty(message) ? (isSuccess ? "充值成功" : "充值失败") : message);
                // Only success sets RESULT_OK and closes; a failure keeps the screen open so the
                // user can try again.
                if (isSuccess) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
