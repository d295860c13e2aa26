/*
 * Robolectric tests drive the cash desk screen through its keypad and pay-way chooser against
 * canned backend answers, then read the JSON bodies the screen sent. setUp signs in with the
 * charger role, clears the pay-way cache on the application instance and saves a chosen desk with
 * id 5 at store 9 in shared preferences, so each test starts at that desk. tearDown closes the
 * opened screens before the support object. The tests that pay register answers for the desk,
 * pay-ways and cash-order paths before opening the screen. payInCash and openWithMember hold the
 * steps the member tests share.
 */
package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static com.wellatra.customertoshop.CtsTests.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.common.utils.SharedPreferencesUtils;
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
public class CrasherDeskActivityTest {
    /**
     * Request paths the backend stub answers and records; last(path) gives the newest recorded
     * request for a path, or null before one is sent.
     */
    private static final String DESK = "/storeapp/kldCheckstandService/API/getSingleCheckStand";
    private static final String PAY_WAYS = "/storeapp/kldCheckstandService/API/getAllPayList";
    private static final String CASH = "/storeapp/kldCheckstandService/API/addCashOrder";
    /**
     * Created anew in setUp and closed in tearDown, so stubbed answers and recorded requests don't
     * carry from one test to the next.
     */
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_CHARGER_MANAGER");
        // The application instance is shared state, so a pay-way value left by an earlier test
        // could change which pay options this screen shows.
        MCSApplication.getInstance().mPayWayVO = null;
        // Desk id 5 and storeId 9 saved here are the values later expected in the desk request and
        // in the cash order.
        SharedPreferencesUtils.saveString("key_choose_crasher_desk", "{\"name\":\"1号台\",\"id\":5,\"storeName\":\"总店\",\"storeId\":9}");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void takesCashAtTheSavedDeskAndShowsTheResult() throws Exception {
        // supportWxPay true and supportAliPay false in the pay-ways answer decide the two
        // visibility checks after the chooser opens.
        support.backend.answer(DESK, "{\"code\":200,\"data\":{\"count\":1,\"name\":\"1号台\",\"id\":5,\"storeName\":\"总店\",\"storeId\":9}}");
        support.backend.answer(PAY_WAYS, "{\"code\":200,\"data\":{\"supportWxPay\":true,\"supportAliPay\":false}}");
        support.backend.answer(CASH, "{\"code\":200,\"promptInfo\":\"ok\"}");
        CrasherDeskActivity desk = CtsTests.open(CrasherDeskActivity.class, null);
        await(() -> support.backend.last(DESK) != null);
        // The desk request carries id 5, which shows the screen took the desk from the saved
        // preference.
        assertEquals(5, CtsTests.data(support.backend.last(DESK)).getLong("id"));

        // Keys 1, 2, +, 3 build 12 + 3, which the amount field shows with two decimals as 15.00.
        byText(desk, "1").performClick();
        byText(desk, "2").performClick();
        byText(desk, "+").performClick();
        byText(desk, "3").performClick();
        assertEquals("15.00", ((TextView) desk.findViewById(R.id.tvPayAmount)).getText().toString());
        desk.findViewById(R.id.tvCollection).performClick();
        // Polls until the chooser shows, since it appears only after asynchronous work.
        await(() -> desk.findViewById(R.id.llChoosePay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, desk.findViewById(R.id.llWxPay).getVisibility());
        assertEquals(View.GONE, desk.findViewById(R.id.llAliPay).getVisibility());

        // Cash pay asks for confirmation first; clickSure accepts that dialog, and only then is
        // the cash order sent.
        desk.findViewById(R.id.llCashPay).performClick();
        CtsTests.clickSure();
        // A started activity is the sign that the cash order's answer was handled.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JSONObject sent = CtsTests.data(support.backend.last(CASH));
        // realAmount is the typed 15.00, while checkstandId and storeId come from the saved desk
        // rather than from any input.
        assertEquals(15.0, sent.getDouble("realAmount"), 0.001);
        assertEquals(5, sent.getLong("checkstandId"));
        assertEquals(9, sent.getLong("storeId"));
        Intent result = CtsTests.next();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default false passed to getBooleanExtra makes a missing extra fail this check.
        assertEquals(true, result.getBooleanExtra("verification", false));
    }

    @Test
    public void centsAddUpToTheExactSum() throws Exception {
        // No answers are registered here; only the amount field is read, which the keypad fills on
        // its own.
        CrasherDeskActivity desk = CtsTests.open(CrasherDeskActivity.class, null);
        // 0.7 + 0.1 in binary floating point is 0.7999999999999999, so a sum cut to two places
        // would show 0.79; the expected 0.80 checks that the cents add up exactly.
        for (String key : new String[]{".", "7", "+", ".", "1"}) {
            byText(desk, key).performClick();
        }
        assertEquals("0.80", ((TextView) desk.findViewById(R.id.tvPayAmount)).getText().toString());
    }

    @Test
    public void aRemovedMemberIsNotSentWithTheCashOrder() throws Exception {
        // The member has card M1, openId OPEN1 and a discount of 85; once removed, none of these
        // may reach the order.
        MemberDetailVO member = new MemberDetailVO();
        member.memberCardNo = "M1";
        member.openId = "OPEN1";
        member.name = "Ann";
        member.memberStatus = 1;
        member.disCount = 85;
        // openWithMember uses a desk answer with isHaveMemCard true, so the member panel and its
        // delete control are in play.
        CrasherDeskActivity desk = openWithMember(member);
        // The member is removed before anything is typed, so the order must be a plain cash order
        // of 20.00.
        desk.findViewById(R.id.ivDelete).performClick();

        byText(desk, "2").performClick();
        byText(desk, "0").performClick();
        JSONObject sent = payInCash(desk);
        assertFalse(sent.has("memberCardNo"));
        assertEquals(false, sent.getBoolean("isUseMemberDiscount"));
        assertEquals(20.0, sent.getDouble("realAmount"), 0.001);
        // openId is looked for on the request URL as a query parameter, while the card number and
        // discount flag are checked in the body.
        assertEquals(null, support.backend.last(CASH).getRequestUrl().queryParameter("openId"));
    }

    @Test
    public void aMemberWithoutDiscountPaysTheFullAmount() throws Exception {
        // buildFromJson with no disCount field gives a member without a discount; the typed 20
        // must stay 20.00 and the discount flag must be false.
        MemberDetailVO member = MemberDetailVO.buildFromJson(new JSONObject("{\"memberCardNo\":\"M1\",\"memberStatus\":1}"));
        CrasherDeskActivity desk = openWithMember(member);

        byText(desk, "2").performClick();
        byText(desk, "0").performClick();
        assertEquals("20.00", ((TextView) desk.findViewById(R.id.tvPayAmount)).getText().toString());
        JSONObject sent = payInCash(desk);
        assertEquals(false, sent.getBoolean("isUseMemberDiscount"));
        assertEquals(20.0, sent.getDouble("realAmount"), 0.001);
    }

    /** Collects the amount typed in cash, confirmed, and gives back the cash order sent. */
    private JSONObject payInCash(CrasherDeskActivity desk) throws Exception {
        desk.findViewById(R.id.tvCollection).performClick();
        await(() -> desk.findViewById(R.id.llChoosePay).getVisibility() == View.VISIBLE);
        desk.findViewById(R.id.llCashPay).performClick();
        CtsTests.clickSure();
        // Waits on the recorded request rather than on a started screen, so callers can inspect
        // the body without following the result screen.
        await(() -> support.backend.last(CASH) != null);
        return CtsTests.data(support.backend.last(CASH));
    }

    /** Opens the desk with the member picked, at a desk that takes member cards. */
    private CrasherDeskActivity openWithMember(MemberDetailVO member) throws Exception {
        // isHaveMemCard true sets this desk apart from the one in the first test.
        support.backend.answer(DESK, "{\"code\":200,\"data\":{\"count\":1,\"name\":\"1号台\",\"id\":5,\"storeName\":\"总店\",\"storeId\":9,\"isHaveMemCard\":true}}");
        support.backend.answer(PAY_WAYS, "{\"code\":200,\"data\":{\"supportWxPay\":true,\"supportAliPay\":false}}");
        support.backend.answer(CASH, "{\"code\":200,\"promptInfo\":\"ok\"}");
        // The member rides in the MemberDetailVO extra, so the screen opens with it already
        // picked.
        Intent withMember = new Intent(RuntimeEnvironment.getApplication(), CrasherDeskActivity.class).putExtra("MemberDetailVO", member);
        CrasherDeskActivity desk = CtsTests.open(CrasherDeskActivity.class, withMember);
        // Returns only after the desk request is recorded, so callers type into a screen that has
        // already asked for its desk.
        await(() -> support.backend.last(DESK) != null);
        return desk;
    }
}
