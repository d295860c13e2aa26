/*
 * Opens the verification detail screen with a BookCouponVO built from JSON and checks its layout
 * and the verify call against a stubbed endpoint. setUp signs in and sets the application's
 * loginAccount, which the verify request sends as verifyAccount. Most tests pass a coupon through
 * open, click verify and confirm with clickSure. They then wait for the result dialog or toast,
 * while the already-verified case sends no request.
 */
package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.BookCouponVO;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerDetailActivityTest {
    private static final String VERIFY = "/storeapp/reserveNewService/API/verifyProcess";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        MCSApplication.getInstance().loginAccount = "clerk1";
    }

    @After
    public void tearDown() throws Exception {
        ApplyTests.closeAll();
        support.close();
    }

    /**
     * verifyStatus and verifyTime are spliced into the JSON unescaped; the coupon goes to the
     * activity as its "data" extra.
     */
    private VerDetailActivity open(int verifyStatus, String verifyTime) throws Exception {
        BookCouponVO coupon = BookCouponVO.buildBeanFromJson(new JSONObject("{\"bookName\":\"洗车\",\"verifyCode\":\"8866\","
                + "\"bookTime\":\"12-02 09:00至12-02 10:00\",\"verifyStatus\":" + verifyStatus + ",\"verifyTime\":\"" + verifyTime + "\","
                + "\"fillinMap\":{\"姓名\":\"Ann\",\"\":\"skip\"}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerDetailActivity.class).putExtra("data", coupon);
        return ApplyTests.open(VerDetailActivity.class, intent);
    }

    @Test
    public void verifiesTheCodeAndClosesOnSuccess() throws Exception {
        // Status 0 with an empty verifyTime keeps the verify-time row hidden, and the book time is
        // split into two lines after its separator character.
        VerDetailActivity activity = open(0, "");
        assertEquals("12-02 09:00至\n12-02 10:00", ((TextView) activity.findViewById(R.id.tv_book_time)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ver_time).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_items)).getChildCount());
        support.backend.answer(VERIFY, "{\"code\":200,\"promptInfo\":\"核销成功\"}");
        activity.findViewById(R.id.bt_ver).performClick();
        ApplyTests.clickSure();
        // The result dialog shows only after the answer arrives, so the wait needs both the
        // recorded request and a showing dialog.
        await(() -> support.backend.last(VERIFY) != null && ShadowDialog.getLatestDialog().isShowing());
        HttpUrl sent = support.backend.last(VERIFY).getRequestUrl();
        assertEquals("8866", sent.queryParameter("verifyCode"));
        assertEquals("2", sent.queryParameter("verifyType"));
        assertEquals("clerk1", sent.queryParameter("verifyAccount"));
        assertEquals("33", sent.queryParameter("bid"));
        assertEquals("核销成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNotice)).getText().toString());
        // Confirming the success dialog finishes the activity.
        ApplyTests.clickSure();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedVerifyOffersRetryAndAVerifiedCodeCannotBeVerifiedAgain() throws Exception {
        VerDetailActivity activity = open(0, "");
        // A code 400 answer shows its promptInfo in a dialog that also offers cancel; cancelling
        // leaves the screen open.
        support.backend.answer(VERIFY, "{\"code\":400,\"promptInfo\":\"已过期\"}");
        activity.findViewById(R.id.bt_ver).performClick();
        ApplyTests.clickSure();
        await(() -> support.backend.last(VERIFY) != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).getVisibility() == View.VISIBLE
                && "已过期".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNotice)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(activity.isFinishing());

        // Status 2 with a verify time gives a disabled button with the verified label and shows
        // the verify-time row.
        VerDetailActivity verified = open(2, "12-02 09:30");
        Button button = (Button) verified.findViewById(R.id.bt_ver);
        assertEquals("已核销", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, verified.findViewById(R.id.rl_ver_time).getVisibility());
    }

    @Test
    public void anUnreadableVerifyAnswerIsToldAndThePageStays() throws Exception {
        VerDetailActivity activity = open(0, "");
        support.backend.answer(VERIFY, "<html>busy</html>");
        activity.findViewById(R.id.bt_ver).performClick();
        ApplyTests.clickSure();
        // A non-JSON body toasts the generic request-failure string and the screen stays open.
        final String notice = activity.getString(R.string.failed_request_notice);
        await(() -> notice.equals(ApplyTests.toastText()));
        assertFalse(activity.isFinishing());
    }
}
