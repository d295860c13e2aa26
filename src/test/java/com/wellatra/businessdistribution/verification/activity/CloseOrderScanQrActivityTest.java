/*
 * Follows the scan-to-write-off flow end to end. The home's llLeft view opens
 * CloseOrderScanQrActivity, and a scanned URL is passed to onScanned. That triggers
 * getZTHxOrderInfo with the code and pack number from the URL, and the reply opens
 * OrderVerificationActivity with the order in its intent. Clicking the verification button sends
 * ZTOrderHx with the same code and pack. Confirming the resulting dialog finishes the order
 * screen.
 */
package com.wellatra.businessdistribution.verification.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** fx-5: the home's scan icon, a scanned pickup code looked up, and the order written off. */
@RunWith(RobolectricTestRunner.class)
public class CloseOrderScanQrActivityTest extends FxTestSupport {
    @Test
    public void aScannedPickupCodeOpensItsOrderWhichIsWrittenOff() throws Exception {
        // Both replies are stubbed before login, so each request is answered whenever the flow
        // reaches it.
        support.answer("ZTOrderService/API/getZTHxOrderInfo", "{\"code\":200,\"data\":{\"orderNo\":\"O88\",\"packNo\":\"P88\","
                + "\"ZTCode\":\"8866\",\"wellatraOpenId\":\"wx1\",\"status\":0,\"realAmount\":12.5,\"statusDescription\":\"待自提\","
                + "\"details\":[{\"itemName\":\"Tea\",\"qty\":2,\"price\":6.25}]}}");
        support.answer("ZTOrderService/API/ZTOrderHx", "{\"code\":200}");
        FxMainActivity home = FxTestSupport.loginToHome(support);
        home.findViewById(R.id.llLeft).performClick();
        Intent scan = UserTestSupport.nextStarted();
        assertEquals(CloseOrderScanQrActivity.class.getName(), scan.getComponent().getClassName());
        CloseOrderScanQrActivity scanner = UserTestSupport.open(CloseOrderScanQrActivity.class, scan);

        // The scanner is fed the scan result directly; the lookup must carry the ZTCode and packNo
        // query parameters of this URL together with account 41.
        scanner.onScanned("https://m.shop.example/zt?ZTCode=8866&packNo=P88");
        JSONObject lookup = support.params("ZTOrderService/API/getZTHxOrderInfo");
        assertEquals(41, lookup.getInt("aId"));
        assertEquals("8866", lookup.getString("ZTCode"));
        assertEquals("P88", lookup.getString("packNo"));
        // The lookup reply is passed on as an OrderVerificationVO stored under the "data" extra.
        Intent orderIntent = UserTestSupport.nextStarted();
        assertEquals(OrderVerificationActivity.class.getName(), orderIntent.getComponent().getClassName());
        assertEquals("O88", ((OrderVerificationVO) orderIntent.getSerializableExtra("data")).orderNo);

        OrderVerificationActivity order = UserTestSupport.open(OrderVerificationActivity.class, orderIntent);
        assertEquals("订单编号：O88", ((TextView) order.findViewById(R.id.orderNo)).getText().toString());
        order.findViewById(R.id.verification).performClick();
        // The write-off must reuse the pack number and pickup code that the lookup returned.
        JSONObject sent = support.params("ZTOrderService/API/ZTOrderHx");
        assertEquals(41, sent.getInt("aId"));
        assertEquals("P88", sent.getString("packNo"));
        assertEquals("8866", sent.getString("ZTCode"));
        // The confirmation dialog appears only after the write-off reply arrives, so the test
        // waits for it before confirming; only then is the order screen finishing.
        UserTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        UserTestSupport.sure();
        assertEquals(true, order.isFinishing());
    }
}
