/*
 * Robolectric tests drive the code-entry screen along its two routes. A coupon code is looked up,
 * handed to the store-selection screen and verified there. A booking code, typed on a screen
 * opened with the activity extra set to the booking screen, goes to the booking lookup and then to
 * its detail screen. Each test stubs the paths it needs, types a code, taps verify and waits for a
 * started activity before reading the recorded request. setUp signs in with the scan-manager role,
 * and tearDown closes screens before the support object.
 */
package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.BookCouponVO;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassWordVerificationActivityTest {
    private static final String LOOKUP = "/storeapp/kldCouponService/API/getMemberCouponBySnNo";
    private static final String VERIFY = "/storeapp/kldCouponService/API/verificationCoupon";
    private static final String BOOK = "/storeapp/reserveNewService/API/searchVerifyInfo";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_SCAN_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    /**
     * Peeks rather than pops, so the pending start stays queued for CtsTests.next or follow to
     * take afterwards.
     */
    private boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void aTypedCouponCodeIsLookedUpThenVerifiedAtTheChosenStore() throws Exception {
        // The lookup answer allows one verification of CP001 at store 9 and carries member card
        // M1, which the result screen later receives.
        support.backend.answer(LOOKUP, "{\"code\":200,\"data\":{\"type\":0,\"canVerifyNum\":1,\"memberCouponOut\":{\"couponType\":1,"
                + "\"couponName\":\"满100减10\",\"snNo\":\"CP001\",\"status\":2,\"storeIdList\":[9],\"memberCardNo\":\"M1\"}}}");
        support.backend.answer(VERIFY, "{\"code\":200,\"promptInfo\":\"核销成功\"}");
        PassWordVerificationActivity input = CtsTests.open(PassWordVerificationActivity.class, null);
        ((EditText) input.findViewById(R.id.edittext_password)).setText("CP001");
        input.findViewById(R.id.textview_verification).performClick();
        // The lookup is asynchronous; a started activity marks that its answer was handled.
        await(this::started);
        assertEquals("CP001", CtsTests.data(support.backend.last(LOOKUP)).getString("snNo"));

        SelectVerificationStoreActivity store = CtsTests.follow(SelectVerificationStoreActivity.class);
        assertEquals("满100减10", ((android.widget.TextView) store.findViewById(R.id.textview_exchange_name)).getText().toString());
        // With no store chosen, confirming must only toast; assertNull on the latest dialog shows
        // that no confirmation dialog opened.
        store.findViewById(R.id.textview_sure_verification).performClick(); // no store picked yet
        assertEquals("请选择核销门店", CtsTests.toastText());
        assertNull(ShadowDialog.getLatestDialog());
        // This is the result handed back as if the chooser had finished; storeid is a string
        // extra, yet the verify body must carry it as the number 9.
        Intent chosen = new Intent().putExtra("storeName", "总店").putExtra("branchName", "").putExtra("storeid", "9");
        store.findViewById(R.id.rl_choiceStore).performClick();
        Intent pick = CtsTests.next();
        assertEquals(ChooseMenStoreActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers the chosen store under request code 10010 without running the chooser screen.
        shadowOf(store).receiveResult(pick, 10010, chosen);
        store.findViewById(R.id.textview_sure_verification).performClick();
        // Accepting the dialog sends the verify request; the test then waits for the next started
        // screen.
        CtsTests.clickSure();
        await(this::started);
        JSONObject sent = CtsTests.data(support.backend.last(VERIFY));
        assertEquals("CP001", sent.getString("snNo"));
        assertEquals(9, sent.getLong("storeId"));
        // needVerifyNum is 1, the same as canVerifyNum in the lookup answer.
        assertEquals(1, sent.getInt("needVerifyNum"));
        Intent result = CtsTests.next();
        assertEquals(VerificationResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(true, result.getBooleanExtra("verification", false));
        assertEquals("M1", result.getStringExtra("memberCardNo"));
    }

    @Test
    public void aBookingCodeOpensItsBookingDetail() throws Exception {
        support.backend.answer(BOOK, "{\"code\":200,\"data\":{\"bookName\":\"洗车\",\"verifyCode\":\"8866\",\"bookTime\":\"a至b\","
                + "\"verifyStatus\":0,\"fillinMap\":{}}}");
        // The activity extra switches the screen to booking mode, so the code goes to the booking
        // lookup instead of the coupon lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassWordVerificationActivity.class)
                .putExtra("activity", "VerificationBookActivity");
        PassWordVerificationActivity input = CtsTests.open(PassWordVerificationActivity.class, intent);
        ((EditText) input.findViewById(R.id.edittext_password)).setText("8866");
        input.findViewById(R.id.textview_verification).performClick();
        await(this::started);
        // The booking code is sent as a query parameter, so it is read from the URL rather than
        // from a body.
        assertEquals("8866", support.backend.last(BOOK).getRequestUrl().queryParameter("verifyCode"));
        Intent detail = CtsTests.next();
        // The detail screen is compared by class name string, and its data extra holds the parsed
        // booking.
        assertEquals("com.wellatra.apply.activity.VerDetailActivity", detail.getComponent().getClassName());
        assertEquals("洗车", ((BookCouponVO) detail.getSerializableExtra("data")).bookName);
    }
}
