/*
 * Covers coupon write-off in the multi-store app. The detail screen writes off a coupon passed in
 * as a CouponVO. The records screen lists written-off coupons under date headers and opens a
 * record's detail. Both tests save a session with one rights code, script the ZTOrderService
 * answers and read back the parameters each screen sent.
 */
package com.wellatra.multipleshop.destroycoupon.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static com.wellatra.user.UserTestSupport.sure;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVO;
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

/** Verify a coupon; the coupon verification records and their detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponVerificationTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A session with one rights code, saved before the support is built.
        MsTestSupport.storeSession("[83]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void aConfirmedCouponIsWrittenOffAndTheScreenCloses() throws Exception {
        support.answer("ZTOrderService/API/ZTOrderHx", "{\"code\":200}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCouponDetailActivity.class);
        // The coupon travels in the data extra, parsed by Gson from JSON. Its couponNo C9 is what
        // the write-off must send.
        intent.putExtra("data", new Gson().fromJson("{\"couponNo\":\"C9\",\"couponName\":\"满100减10\",\"message\":\"核销\"}", CouponVO.class));
        VerificationCouponDetailActivity detail = open(VerificationCouponDetailActivity.class, intent);
        assertEquals("满100减10", ((TextView) detail.findViewById(R.id.textview_coupon_name)).getText().toString());

        // The write-off button raises a confirmation, which sure() accepts before the request is
        // read.
        detail.findViewById(R.id.tv_verification).performClick();
        sure();
        JSONObject sent = support.params("ZTOrderService/API/ZTOrderHx");
        assertEquals("C9", sent.getString("couponNo"));
        // useType 4 is sent both for this write-off and for the record query below.
        assertEquals("4", sent.getString("useType"));
        // Once the answer is handled a second dialog shows, and confirming it closes the screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        sure();
        idleUntil(detail::isFinishing);
    }

    @Test
    public void recordsGetADateHeaderAndARecordOpensItsDetail() throws Exception {
        support.answer("ZTOrderService/API/queryOfflineCoupon", "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":["
                + "{\"couponNo\":\"C1\",\"name\":\"代金券\",\"dateString\":\"2026-12-01\"},"
                + "{\"couponNo\":\"C2\",\"name\":\"折扣券\",\"dateString\":\"2026-12-01\"}]}}");
        CouponVerificationRecordActivity records = Robolectric.buildActivity(CouponVerificationRecordActivity.class).setup().get();
        assertEquals("4", support.params("ZTOrderService/API/queryOfflineCoupon").getString("useType"));
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview_list);
        // Two records on the same date give three items: one date header, then the two records.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3); // a date header and the two records
        // The RecyclerView is measured and laid out by hand at 480 by 800, so its rows exist as
        // children that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Child 1 is the first record, coming after the date header at child 0.
        list.getChildAt(1).performClick();
        Intent detail = nextStarted();
        assertEquals(CouponVerificationRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The record's couponNo C1 goes along as a string extra.
        assertEquals("C1", detail.getStringExtra("couponNo"));
    }
}
