/*
 * Checks the scan-to-verify screen, where a decoded or typed code is looked up on a stubbed search
 * endpoint and a found booking opens VerDetailActivity with the booking as its "data" extra. setUp
 * signs in and opens the activity. Each test stubs the search answer, feeds a code through
 * handleDecode or onScanned and then reads Robolectric's started-activity queue. next() removes
 * the intent it returns, so each intent is seen once.
 */
package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.BookCouponVO;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationBookActivityTest {
    private static final String SEARCH = "/storeapp/reserveNewService/API/searchVerifyInfo";
    private BaseTestSupport support;
    private VerificationBookActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        activity = ApplyTests.open(VerificationBookActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        ApplyTests.closeAll();
        support.close();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aScannedCodeIsLookedUpAndOpensItsBooking() throws Exception {
        support.backend.answer(SEARCH, "{\"code\":200,\"data\":{\"bookName\":\"洗车\",\"verifyCode\":\"8866\",\"bookTime\":\"a至b\","
                + "\"verifyStatus\":0,\"fillinMap\":{}}}");
        // Only the text and format of the zxing Result are set; the text is sent as verifyCode.
        activity.handleDecode(new Result("8866", null, null, BarcodeFormat.QR_CODE));
        // peekNextStartedActivity leaves the intent queued so next() can take it below.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HttpUrl sent = support.backend.last(SEARCH).getRequestUrl();
        assertEquals("8866", sent.queryParameter("verifyCode"));
        assertEquals("0", sent.queryParameter("moduleCode"));
        assertEquals("22", sent.queryParameter("aid"));
        Intent detail = next();
        assertEquals(VerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("洗车", ((BookCouponVO) detail.getSerializableExtra("data")).bookName);
    }

    @Test
    public void anUnknownCodeIsToldAndTheLinksLeadToRecordsAndManualEntry() throws Exception {
        // A code 404 answer toasts its promptInfo and starts no activity.
        support.backend.answer(SEARCH, "{\"code\":404,\"promptInfo\":\"无效的核销码\"}");
        activity.onScanned("0000");
        await(() -> "无效的核销码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, next());

        // The right-hand link is visible and opens the verification record list.
        View records = activity.findViewById(R.id.qr_tv_right);
        assertEquals(View.VISIBLE, records.getVisibility());
        records.performClick();
        assertEquals(BookVerRecordActivity.class.getName(), next().getComponent().getClassName());
        ArrayList<View> bar = new ArrayList<>();
        // The manual-entry bar is found through its text and clicked; it opens the password
        // verification screen with this activity's name as the "activity" extra.
        activity.getWindow().getDecorView().findViewsWithText(bar, "手动输入核销码", View.FIND_VIEWS_WITH_TEXT);
        ((View) bar.get(0).getParent()).performClick();
        Intent manual = next();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.PassWordVerificationActivity", manual.getComponent().getClassName());
        assertEquals("VerificationBookActivity", manual.getStringExtra("activity"));
    }

    @Test
    public void aBookingWithoutFilledInFieldsStillOpens() throws Exception {
        // Without bookTime or fillinMap the booking still opens, and fillinMap arrives as an empty
        // map, not null.
        support.backend.answer(SEARCH, "{\"code\":200,\"data\":{\"bookName\":\"洗车\",\"verifyCode\":\"8866\",\"verifyStatus\":0}}");
        activity.onScanned("8866");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookCouponVO booking = (BookCouponVO) next().getSerializableExtra("data");
        assertEquals("洗车", booking.bookName);
        assertEquals(0, booking.fillinMap.size());
    }
}
