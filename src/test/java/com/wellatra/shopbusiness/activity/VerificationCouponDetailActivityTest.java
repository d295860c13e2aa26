/*
 * Robolectric test of the coupon path from SelfCloseOrderActivity to
 * VerificationCouponDetailActivity, with a BackendStandIn behind the shared OkHttp client and a
 * signed-in user. Code C900 is typed and submitted, the lookup answer carries couponInfo, and the
 * entry screen must start the coupon detail screen. That screen is built from the captured intent
 * and must show the coupon name. The test then confirms verification in a dialog and checks the
 * parameters of the verify request.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A typed code that is a shop coupon opens the coupon, which is then verified. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCouponDetailActivityTest {
    /**
     * Looks up what a typed code refers to.
     */
    private static final String LOOKUP = "/storeapp/ZTOrderService/API/getZTHxOrderInfo";
    /**
     * Performs the verification.
     */
    private static final String VERIFY = "/storeapp/ZTOrderService/API/ZTOrderHx";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        // The same signed-in user as the other screen tests: account aid 88 with a role.
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Same polling as the other tests: up to 1500 rounds of main-looper idle plus a 10 ms sleep,
     * then an assertion.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void aCouponCodeOpensTheCouponAndVerifiesIt() throws Exception {
        // The lookup answer holds a couponInfo object that is neither verified (hxStatus false)
        // nor expired, and this answer leads to the coupon screen.
        backend.answer(LOOKUP, "{\"code\":200,\"data\":{\"couponInfo\":{\"couponName\":\"满50减10\",\"couponNo\":\"C900\",\"hxStatus\":false,"
                + "\"isExpire\":false,\"message\":\"核销\",\"typeName\":\"满减券\"}}}");
        backend.answer(VERIFY, "{\"code\":200,\"promptInfo\":\"ok\"}");
        SelfCloseOrderActivity entry = Robolectric.buildActivity(SelfCloseOrderActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.edittext_bill_lading)).setText("C900");
        entry.findViewById(R.id.textview_sure).performClick();
        // peekNextStartedActivity only looks; getNextStartedActivity below takes the intent out of
        // the queue.
        idleUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent coupon = shadowOf(entry).getNextStartedActivity();
        assertEquals(VerificationCouponDetailActivity.class.getName(), coupon.getComponent().getClassName());

        // Building the detail screen from the captured intent carries over whatever extras the
        // entry screen put in it.
        VerificationCouponDetailActivity screen = Robolectric.buildActivity(VerificationCouponDetailActivity.class, coupon).setup().get();
        assertEquals("满50减10", ((TextView) screen.findViewById(R.id.textview_coupon_name)).getText().toString());
        screen.findViewById(R.id.tv_verification).performClick();
        // The verify button asks for confirmation in a dialog, read as the latest dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认核销该优惠券？", ((TextView) confirm.findViewById(R.id.tvNotice)).getText().toString());
        confirm.findViewById(R.id.tvSure).performClick();
        // Waits for both the verify request and for the confirm dialog to stop being the latest
        // one, so the request is checked only after the click has been handled.
        idleUntil(() -> backend.last(VERIFY) != null && ShadowDialog.getLatestDialog() != confirm);
        HttpUrl verify = backend.last(VERIFY).getRequestUrl();
        assertEquals("C900", verify.queryParameter("couponNo"));
        // useType must be "4" for this coupon path.
        assertEquals("4", verify.queryParameter("useType"));
    }
}
