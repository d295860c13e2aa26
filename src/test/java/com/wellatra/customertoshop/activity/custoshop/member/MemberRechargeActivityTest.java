package com.wellatra.customertoshop.activity.custoshop.member;

import static com.wellatra.base.BaseTestSupport.await;
import static com.wellatra.customertoshop.CtsTests.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberRechargeActivityTest {
    private static final String INFO = "/storeapp/kldMembercardService/API/getMemberInfo";
    private static final String RECHARGE = "/storeapp/kldMembercardService/API/memberRecharge";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        // Only the member-manager role is granted for this flow.
        CtsTests.signIn("WM_APP_KLD_MEMBER_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void rechargesTheMembersCardFromTheProfile() throws Exception {
        // The profile reply sets the balance to 20, which the recharge screen later shows with two
        // decimals.
        support.backend.answer(INFO, "{\"code\":200,\"data\":{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"phone\":\"13800000000\","
                + "\"memberStatus\":1,\"amount\":20,\"levelName\":\"金卡\",\"tags\":[]}}");
        support.backend.answer(RECHARGE, "{\"code\":200,\"promptInfo\":\"充值成功\"}");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("memberCardNo", "M1");
        MemberDetailActivity detail = CtsTests.open(MemberDetailActivity.class, profile);
        // The profile loads its member asynchronously, so the test polls until the name from the
        // reply appears before pressing recharge.
        await(() -> "Ann".equals(((TextView) detail.findViewById(R.id.tv_memberName)).getText().toString()));
        detail.findViewById(R.id.bt_recharge).performClick();
        MemberRechargeActivity recharge = CtsTests.follow(MemberRechargeActivity.class);
        // The balance 20 from the info reply is shown as "余额:¥20.00".
        assertEquals("余额:¥20.00", ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString());

        // Keypad buttons are found by their text and each press appends its digit, so "5" then "0"
        // gives "50".
        byText(recharge, "5").performClick();
        byText(recharge, "0").performClick();
        assertEquals("50", ((EditText) recharge.findViewById(R.id.et_amount)).getText().toString());
        recharge.findViewById(R.id.bt_sbm).performClick();
        // Submitting asks for confirmation, and the recharge request is only expected after the
        // dialog is accepted.
        CtsTests.clickSure();
        // Both conditions are polled together because the request and the screen closing happen
        // after the click returns.
        await(() -> support.backend.last(RECHARGE) != null && recharge.isFinishing());
        // The data helper pulls the JSON payload out of the recorded request, so the card number
        // and the integer amount 50 can be checked.
        JSONObject sent = CtsTests.data(support.backend.last(RECHARGE));
        assertEquals("M1", sent.getString("memberCardNo"));
        assertEquals(50, sent.getInt("amount"));
        assertTrue(recharge.isFinishing());
    }
}
