/*
 * Covers pickup-order verification. A code typed on SelfCloseOrderActivity is looked up, the
 * lookup screen then opens OrderVerificationActivity, and the verify request carries the pack
 * number, code and wellatraOpenId from the lookup reply. A scanned text given to
 * CloseOrderScanQrActivity.onScanned leads to a fresh lookup with the scanned code. The second
 * test verifies an order built in the test while verify answers with an error and lookups answer
 * with an already verified order. It then counts that only one verify request was sent. setUp
 * points OkHttpUtils.sharedClient at the backend and signs in account 88 before each screen is
 * built.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.wellatra.shopbusiness.vo.OrderVerificationVO;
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

/** A pickup order found by its typed code, then verified; a scanned code finds its order the same way. */
@RunWith(RobolectricTestRunner.class)
public class SelfCloseOrderActivityTest {
    private static final String LOOKUP = "/storeapp/ZTOrderService/API/getZTHxOrderInfo";
    private static final String VERIFY = "/storeapp/ZTOrderService/API/ZTOrderHx";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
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
     * Polls up to 1500 rounds, idling the main looper and sleeping 10 ms each round, then fails
     * with "timed out waiting" if the condition is still false.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void aTypedCodeFindsTheOrderWhichIsThenVerified() throws Exception {
        backend.answer(LOOKUP, "{\"code\":200,\"data\":{\"orderNo\":\"ZT77\",\"ZTCode\":\"8866\",\"packNo\":\"P1\",\"wellatraOpenId\":\"w1\","
                + "\"status\":0,\"statusDescription\":\"待核销\",\"payment\":\"微信支付\",\"realAmount\":25.0,"
                + "\"details\":[{\"goodsName\":\"蛋糕\",\"goodsDescription\":\"6寸\",\"deliveryCount\":1,\"price\":25.0,\"imageUrl\":\"\"}],\"customInfo\":[]}}");
        backend.answer(VERIFY, "{\"code\":200,\"promptInfo\":\"ok\"}");
        SelfCloseOrderActivity screen = Robolectric.buildActivity(SelfCloseOrderActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_bill_lading)).setText("8866");
        screen.findViewById(R.id.textview_sure).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("8866", backend.last(LOOKUP).getRequestUrl().queryParameter("ZTCode"));
        Intent found = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderVerificationActivity.class.getName(), found.getComponent().getClassName());

        // Building from the started intent gives the verification screen exactly what the lookup
        // screen passed it.
        OrderVerificationActivity order = Robolectric.buildActivity(OrderVerificationActivity.class, found).setup().get();
        // The order number is shown behind the "订单编号：" prefix.
        assertEquals("订单编号：ZT77", ((TextView) order.findViewById(R.id.orderNo)).getText().toString());
        assertEquals("蛋糕", ((TextView) order.findViewById(R.id.textview_commodity_name)).getText().toString());
        order.findViewById(R.id.verification).performClick();
        // Both the verify request and a dialog are awaited, because the dialog appears only after
        // the reply is handled.
        idleUntil(() -> backend.last(VERIFY) != null && ShadowDialog.getLatestDialog() != null);
        HttpUrl verify = backend.last(VERIFY).getRequestUrl();
        assertEquals("P1", verify.queryParameter("packNo"));
        assertEquals("8866", verify.queryParameter("ZTCode"));
        assertEquals("w1", verify.queryParameter("wellatraOpenId"));
        assertNotNull(ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.imageview_scan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloseOrderScanQrActivity.class.getName(), scan.getComponent().getClassName());
        CloseOrderScanQrActivity scanner = Robolectric.buildActivity(CloseOrderScanQrActivity.class, scan).setup().get();
        // The ZTCode value 5599 from the scanned text is what the new lookup must send.
        scanner.onScanned("https://m.shop.example/zt?ZTCode=5599&packNo=P1");
        idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals("5599", backend.last(LOOKUP).getRequestUrl().queryParameter("ZTCode"));
        assertEquals(OrderVerificationActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRetryThatFindsTheOrderVerifiedSendsNoSecondVerification() throws Exception {
        // Verify answers code 500, so the first attempt fails; every lookup answers status 1 with
        // hXStatusName "已核销".
        backend.answer(VERIFY, "{\"code\":500,\"promptInfo\":\"系统繁忙\"}");
        backend.answer(LOOKUP, "{\"code\":200,\"data\":{\"orderNo\":\"ZT77\",\"packNo\":\"P1\",\"status\":1,\"hXStatusName\":\"已核销\"}}");
        // buildBeanFromJson parses the same envelope a lookup returns, giving a pending order
        // (status 0) for pack P1 without any lookup.
        OrderVerificationVO pending = OrderVerificationVO.buildBeanFromJson("{\"code\":200,\"data\":{\"orderNo\":\"ZT77\",\"packNo\":\"P1\",\"status\":0}}");
        OrderVerificationActivity order = Robolectric.buildActivity(OrderVerificationActivity.class,
                new Intent(MCSApplication.getInstance(), OrderVerificationActivity.class).putExtra("data", pending)).setup().get();
        TextView button = (TextView) order.findViewById(R.id.verification);
        button.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the failure dialog should leave the button showing the looked-up "已核销".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        idleUntil(() -> "已核销".equals(button.getText().toString()));
        // The order is now shown as verified, so this second tap must not send another verify
        // request. The 500 ms sleep and the idle give any such request time to be recorded before
        // counting.
        button.performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int verifications = 0;
        // Requests are matched by exact encoded path, so lookups are excluded and only verify
        // calls are counted.
        for (okhttp3.mockwebserver.RecordedRequest r : backend.requests()) {
            verifications += r.getRequestUrl().encodedPath().equals(VERIFY) ? 1 : 0;
        }
        assertEquals(1, verifications);
    }
}
