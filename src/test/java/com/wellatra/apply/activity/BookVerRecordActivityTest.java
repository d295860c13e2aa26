/*
 * Runs the verification-record screen under Robolectric against a stubbed backend that answers the
 * record endpoint with three records across two dates. setUp builds the test support and signs in
 * before each test. tearDown closes opened activities before closing the support, so every test
 * starts from a fresh backend. The test waits for the adapter to fill, checks the query the screen
 * sent, and lays the list out so its children exist. It then clicks a date header and a record to
 * see which one starts the detail screen.
 */
package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookVerRecordActivityTest {
    private static final String RECORDS = "/storeapp/reserveNewService/API/baseVerifyRecord";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
    }

    @After
    public void tearDown() throws Exception {
        ApplyTests.closeAll();
        support.close();
    }

    /**
     * Builds one record's JSON by string concatenation without escaping, so arguments must not
     * contain quotes or backslashes. Only date, time, service name and code vary, and the code is
     * what the detail object later returns from getSnNo.
     */
    private static String record(String date, String time, String name, String code) {
        return "{\"dateString\":\"" + date + "\",\"timeString\":\"" + time + "\",\"serviceName\":\"" + name
                + "\",\"nickName\":\"Ann\",\"verifyCode\":\"" + code + "\",\"verifyAccount\":\"clerk\",\"verifyType\":\"扫码\"}";
    }

    @Test
    public void listsTheRecordsUnderTheirDatesAndOpensOne() throws Exception {
        support.backend.answer(RECORDS, "{\"code\":200,\"data\":{\"totalCount\":3,\"items\":["
                + record("12-01", "09:00", "洗车", "111") + "," + record("12-01", "10:00", "打蜡", "222") + ","
                + record("12-02", "11:00", "保养", "333") + "]}}");
        BookVerRecordActivity activity = ApplyTests.open(BookVerRecordActivity.class, null);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_list);
        // two date rows, three records and the load-more footer
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Reads the most recent request to the record endpoint and checks its first-page query:
        // aid, a limit of 20 and page 1.
        HttpUrl sent = support.backend.last(RECORDS).getRequestUrl();
        assertEquals("22", sent.queryParameter("aid"));
        assertEquals("20", sent.queryParameter("limit"));
        assertEquals("1", sent.queryParameter("page"));
        // A fixed 1080x1920 measure and layout makes the RecyclerView attach its row views, so
        // getChildAt below has children to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // a date row, the day's two records, then the next date and its record
        assertEquals("12-01", ((TextView) list.getChildAt(0).findViewById(R.id.textview_date)).getText().toString());
        assertEquals("打蜡", ((TextView) list.getChildAt(2).findViewById(R.id.textview_product_name)).getText().toString());
        assertEquals("12-02", ((TextView) list.getChildAt(3).findViewById(R.id.textview_date)).getText().toString());

        // Children run date 12-01, 09:00 record, 10:00 record, date 12-02, 11:00 record. So child
        // 0 is a header that starts nothing, and child 4 is the record with code 333.
        list.getChildAt(0).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.getChildAt(4).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.VerificationDetailActivity", next.getComponent().getClassName());
        assertEquals("333", ((VerificationRecordVO) next.getSerializableExtra("verificationRecrodVO")).getSnNo());
    }
}
