/*
 * Checks the cashier desk's member screens against a scripted backend: searching for a member,
 * recharging, and paying a consume with or without points. Each test saves a multi-store session
 * with one rights code. It then opens a screen, either fresh or with a MemberVo built from the
 * MEMBER JSON, taps through it and answers the confirmation dialog with sure(). Finally it reads
 * back the parameters the screen sent. The recharge and consume tests also wait for the screen to
 * finish and check that it set result code 200.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static com.wellatra.user.UserTestSupport.sure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CashierDeskTest {
    /**
     * One member record, used both as the search answer and as the memberInfo extra. id 9 and
     * openId o-9 are the values the recharge must echo.
     */
    private static final String MEMBER = "{\"id\":9,\"aId\":3001,\"openId\":\"o-9\",\"wellatraOpenId\":\"w-9\",\"name\":\"张三\","
            + "\"memberLevelName\":\"金卡\",\"currentAmount\":120.5,\"currentPoints\":30,\"disCount\":100}";
    /**
     * Scripted backend plus helpers, built after the session is saved and shut down after each
     * test.
     */
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A session with a single rights code and no extra store settings.
        MsTestSupport.storeSession("[81]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * Builds an intent carrying the member under the memberInfo key. Callers switch its target
     * with setClass to reuse the same extra for another screen.
     */
    private static Intent withMember() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberChargeActivity.class);
        // The MemberVo is parsed from the same JSON the search endpoint answers with.
        intent.putExtra("memberInfo", MemberVo.buildFromJson(new JSONObject(MEMBER)));
        return intent;
    }

    /** A search by phone or card number finds the member and opens the member card. */
    @Test
    public void searchFindsTheMemberAndOpensTheCard() throws Exception {
        support.answer("multiShopService/member/API/getMemberInfoBySearch", "{\"code\":200,\"data\":" + MEMBER + "}");
        SearchMemberActivity search = Robolectric.buildActivity(SearchMemberActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_memberSearch)).setText(" 13800000000 ");
        // The typed text has spaces around it, but searchContent below has none, so the screen
        // trims the input before sending it.
        search.findViewById(R.id.bt_queryMember).performClick();

        // params returns the JSON parameters of the request recorded for this path.
        JSONObject sent = support.params("multiShopService/member/API/getMemberInfoBySearch");
        assertEquals("13800000000", sent.getString("searchContent"));
        // aId goes out as the string "3001", the account id in both the session and the member
        // record.
        assertEquals("3001", sent.getString("aId"));
        // The member card opens as soon as the search answer is handled, without a further tap.
        Intent card = nextStarted();
        assertEquals(MemberOperationActivity.class.getName(), card.getComponent().getClassName());
        MemberOperationActivity operation = open(MemberOperationActivity.class, card);
        // The card shows the name from the found member.
        assertEquals("张三", ((TextView) operation.findViewById(R.id.tv_memberName)).getText().toString());
    }

    /** A confirmed recharge sends the amount for the member and reports success to the card screen. */
    @Test
    public void rechargeSendsTheAmountAndReturnsToTheCard() throws Exception {
        support.answer("multiShopService/member/API/memberRecharge", "{\"code\":200,\"data\":{\"msg\":\"充值成功\"}}");
        MemberChargeActivity charge = open(MemberChargeActivity.class, withMember());
        ((EditText) charge.findViewById(R.id.et_amount)).setText("50.5");
        // The submit raises a confirmation, and sure() accepts it. The request is read only after
        // that.
        charge.findViewById(R.id.bt_sbm).performClick();
        sure();

        JSONObject sent = support.params("multiShopService/member/API/memberRecharge");
        // A delta of 0 needs an exact match. 50.5 is exact as a double, so the typed "50.5" parses
        // to it exactly.
        assertEquals(50.5, sent.getDouble("flowAmount"), 0);
        // The member's id and openId from the memberInfo extra say whom to credit.
        assertEquals(9, sent.getLong("id"));
        assertEquals("o-9", sent.getString("openId"));
        // The screen finishes after the success answer is handled, and its result code is read
        // only once finishing is seen.
        idleUntil(charge::isFinishing);
        assertEquals(200, shadowOf(charge).getResultCode());
    }

    /** A consume of the typed amount with no deductions is paid in cash and reported to the card screen. */
    @Test
    public void consumeOfTheTypedAmountIsSentAndReturnsToTheCard() throws Exception {
        // pointMax 0 and isAllowDisCount false leave nothing to deduct, so the whole amount stays
        // cash.
        support.answer("multiShopService/member/API/getPointsDeduction",
                "{\"code\":200,\"data\":{\"pointMax\":0,\"disCountPoints\":100,\"isAllowDisCount\":false}}");
        support.answer("multiShopService/member/API/addOffLineConsume", "{\"code\":200,\"data\":{\"isSuccess\":true,\"msg\":\"消费成功\"}}");
        Intent intent = withMember();
        intent.setClass(RuntimeEnvironment.getApplication(), MemberConsumeActivity.class);
        MemberConsumeActivity consume = open(MemberConsumeActivity.class, intent);
        support.request("multiShopService/member/API/getPointsDeduction");

        EditText amount = (EditText) consume.findViewById(R.id.ev_consum_sum);
        // the form is one column: the amount field and the pay button take the screen's width
        assertTrue(amount.getWidth() > 0 && consume.findViewById(R.id.btn_consume_pay).getWidth() > 0);
        amount.getOnFocusChangeListener().onFocusChange(amount, true); // the clerk taps the amount
        amount.setText("80");
        consume.onKeyBoardStateChanged(0); // the soft keyboard closed: the amount is taken
        // The typed 80 is shown back with a yuan sign and two decimals.
        assertEquals("¥80.00", amount.getText().toString());
        consume.findViewById(R.id.btn_consume_pay).performClick();
        // sure() accepts the pay confirmation. Without it nothing would be sent.
        sure();

        JSONObject sent = support.params("multiShopService/member/API/addOffLineConsume");
        // totalAmount and cash are both 80, as no points or discount were allowed to take part.
        assertEquals(80.0, sent.getDouble("totalAmount"), 0);
        assertEquals(80.0, sent.getDouble("cash"), 0);
        idleUntil(consume::isFinishing);
        assertTrue(shadowOf(consume).getResultCode() == 200);
    }

    /** A consume cancelled at the confirmation and retyped is paid for the new amount, without points turned off again. */
    @Test
    public void aRetypedAmountIsPaidWithoutPointsTurnedOff() throws Exception {
        // Points are allowed here. At disCountPoints 10, the member's 30 points come to 3 yuan, as
        // the toggle comment below says.
        support.answer("multiShopService/member/API/getPointsDeduction",
                "{\"code\":200,\"data\":{\"pointMax\":500,\"disCountPoints\":10,\"isAllowDisCount\":true}}");
        support.answer("multiShopService/member/API/addOffLineConsume", "{\"code\":200,\"data\":{\"isSuccess\":true,\"msg\":\"消费成功\"}}");
        Intent intent = withMember();
        intent.setClass(RuntimeEnvironment.getApplication(), MemberConsumeActivity.class);
        MemberConsumeActivity consume = open(MemberConsumeActivity.class, intent);
        // The points row shows only once the deduction answer is handled, so the toggle is not
        // tapped before that.
        idleUntil(() -> consume.findViewById(R.id.ll_integral).getVisibility() == View.VISIBLE);

        EditText amount = (EditText) consume.findViewById(R.id.ev_consum_sum);
        amount.getOnFocusChangeListener().onFocusChange(amount, true);
        amount.setText("80");
        consume.onKeyBoardStateChanged(0);
        consume.findViewById(R.id.btn_consume_pay).performClick();
        // The cancel button of the confirmation, taken from the base module's resources, closes
        // the dialog without paying.
        ShadowDialog.getLatestDialog().findViewById(com.wellatra.base.R.id.tvCancel).performClick();
        amount.setText("50"); // the field kept its focus
        // Closing the keyboard again takes 50 in place of 80.
        consume.onKeyBoardStateChanged(0);
        consume.findViewById(R.id.iv_isIntegralUse).performClick(); // 30 points for 3 yuan
        consume.findViewById(R.id.iv_isIntegralUse).performClick(); // and off again
        consume.findViewById(R.id.btn_consume_pay).performClick();
        sure();

        JSONObject sent = support.params("multiShopService/member/API/addOffLineConsume");
        // Cash is 50: not the old 80, and not 50 minus 3. The retyped amount replaced the old one,
        // and the points toggle ended off.
        assertEquals(50.0, sent.getDouble("cash"), 0);
        // points is 0 after the toggle was turned on and off again.
        assertEquals(0, sent.getInt("points"));
    }
}
