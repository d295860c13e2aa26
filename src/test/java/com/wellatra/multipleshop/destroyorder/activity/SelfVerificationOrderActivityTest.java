/*
 * Tests the self-pickup write-off. A typed or scanned code is looked up with getZTHxOrderInfo, and
 * the answer decides which screen opens: the order detail for an order, or the coupon detail when
 * the data holds couponInfo. From the order detail, the write-off button sends ZTOrderHx with the
 * order's packNo and pickup code. A dialog then shows, and confirming it with sure() closes the
 * screen. One test fails the write-off, rescripts the lookup to an order already written off
 * before retrying, and checks that the button then shows the status name and takes no clicks.
 */
package com.wellatra.multipleshop.destroyorder.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static com.wellatra.user.UserTestSupport.sure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.activity.VerificationCouponDetailActivity;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Write off a self-pickup order by its code. */
@RunWith(RobolectricTestRunner.class)
public class SelfVerificationOrderActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A session with one rights code, saved before the support is built.
        MsTestSupport.storeSession("[82]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * Opens the code entry screen, types the code and taps confirm. The lookup is sent from this
     * click, so callers read its parameters right after.
     */
    private SelfVerificationOrderActivity typeCode(String code) {
        SelfVerificationOrderActivity self = Robolectric.buildActivity(SelfVerificationOrderActivity.class).setup().get();
        ((EditText) self.findViewById(R.id.edittext_bill_lading)).setText(code);
        self.findViewById(R.id.textview_sure).performClick();
        return self;
    }

    @Test
    public void theCodeOpensTheOrderAndItIsWrittenOff() throws Exception {
        // An order in status 0 with pickup code 654321 and pack P7, which the write-off must send
        // back.
        support.answer("ZTOrderService/API/getZTHxOrderInfo", "{\"code\":200,\"data\":{\"orderNo\":\"N100\",\"status\":0,"
                + "\"ZTCode\":\"654321\",\"packNo\":\"P7\",\"wellatraOpenId\":\"w-1\",\"realAmount\":12.5,\"payment\":\"微信支付\","
                + "\"statusDescription\":\"待自提\",\"details\":[],\"customInfo\":[]}}");
        support.answer("ZTOrderService/API/ZTOrderHx", "{\"code\":200}");
        typeCode("654321");

        JSONObject query = support.params("ZTOrderService/API/getZTHxOrderInfo");
        assertEquals("654321", query.getString("ZTCode"));
        // unrightsZTOrderDestory goes out as the string "false" for a typed code.
        assertEquals("false", query.getString("unrightsZTOrderDestory"));
        Intent detail = nextStarted();
        assertEquals(OrderVerificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderVerificationDetailActivity screen = open(OrderVerificationDetailActivity.class, detail);
        // The detail shows the order number from the lookup answer behind a label.
        assertEquals("订单编号：N100", ((TextView) screen.findViewById(R.id.orderNo)).getText().toString());

        ((Button) screen.findViewById(R.id.verification)).performClick();
        // The write-off is read straight after the button click with no sure(), so this button
        // sends without asking first.
        JSONObject writeOff = support.params("ZTOrderService/API/ZTOrderHx");
        assertEquals("P7", writeOff.getString("packNo"));
        assertEquals("654321", writeOff.getString("ZTCode"));
        // A dialog shows once the answer is handled, and confirming it finishes the screen.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        sure();
        idleUntil(screen::isFinishing);
    }

    /** A failed write-off retried onto an order already written off leaves the button inactive. */
    @Test
    public void aRetryOntoAWrittenOffOrderLeavesTheButtonInactive() throws Exception {
        // Kept as text so the retry can reuse it with only the status changed.
        String order = "{\"code\":200,\"data\":{\"orderNo\":\"N100\",\"status\":0,\"ZTCode\":\"654321\",\"packNo\":\"P7\"}}";
        support.answer("ZTOrderService/API/getZTHxOrderInfo", order);
        // The write-off fails with code 500, and its promptInfo is shown in a dialog whose confirm
        // button retries.
        support.answer("ZTOrderService/API/ZTOrderHx", "{\"code\":500,\"promptInfo\":\"核销失败\"}");
        typeCode("654321");
        OrderVerificationDetailActivity screen = open(OrderVerificationDetailActivity.class, nextStarted());
        Button button = (Button) screen.findViewById(R.id.verification);
        button.performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Rescripted before the retry to status 1 with the status name, so the retry meets an
        // order already written off.
        support.answer("ZTOrderService/API/getZTHxOrderInfo", order.replace("\"status\":0", "\"status\":1,\"hXStatusName\":\"已核销\""));
        sure(); // retry

        // The button takes the hXStatusName text once the new answer is handled.
        idleUntil(() -> "已核销".contentEquals(button.getText()));
        // No click listener remains, so the button cannot send a second write-off.
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void aCouponCodeOpensTheCouponInstead() throws Exception {
        // The data holds couponInfo and no order fields, so the coupon screen opens instead of the
        // order detail.
        support.answer("ZTOrderService/API/getZTHxOrderInfo",
                "{\"code\":200,\"data\":{\"couponInfo\":{\"couponNo\":\"C9\",\"title\":\"满100减10\"}}}");
        typeCode("C9");
        assertEquals(VerificationCouponDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The write-off by scanning: the code's query pairs are sent and the order it names opens. */
    @Test
    public void aScannedCodeOpensTheOrder() throws Exception {
        support.answer("ZTOrderService/API/getZTHxOrderInfo", "{\"code\":200,\"data\":{\"orderNo\":\"N100\",\"status\":0,\"ZTCode\":\"654321\"}}");
        VerificationOrderScanQrActivity scan = Robolectric.buildActivity(VerificationOrderScanQrActivity.class,
                new android.content.Intent().putExtra("isGoInputCode", true)).setup().get();
        // onScanned is called directly with a URL in place of a camera scan. The ZTCode and packNo
        // query pairs are sent as lookup parameters.
        scan.onScanned("https://shop.example/zt?ZTCode=654321&packNo=P7");
        JSONObject sent = support.params("ZTOrderService/API/getZTHxOrderInfo");
        assertEquals("654321", sent.getString("ZTCode"));
        assertEquals("P7", sent.getString("packNo"));
        // The lookup answer names an order, so the order detail opens.
        assertEquals(OrderVerificationDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
