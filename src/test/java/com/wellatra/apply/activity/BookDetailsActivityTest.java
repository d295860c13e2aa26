package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsActivityTest {
    private static final String DETAILS = "/storeapp/reserve/details";
    private static final String MANAGE = "/storeapp/reserve/reserveCustomManage";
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

    private BookDetailsActivity open() {
        // The orderId extra is expected as s_id on the lookup and as id on the manage request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("orderId", "R-9");
        return ApplyTests.open(BookDetailsActivity.class, intent);
    }

    @Test
    public void showsTheReservationAndConfirmsIt() throws Exception {
        // Reservation in state 1 with two content rows, one of them a whitespace-only remark, plus
        // one custom row.
        support.backend.answer(DETAILS, "{\"code\":200,\"data\":{\"name\":\"洗车预约\",\"submittime\":\"2026-12-01 10:00\","
                + "\"reservestate\":1,\"isovertime\":false,\"content\":["
                + "{\"fieldName\":\"联系电话\",\"fieldValue\":\"13800000000\",\"fieldType\":\"phone\"},"
                + "{\"fieldName\":\"备注\",\"fieldValue\":\" \",\"fieldType\":\"text\"}],"
                + "\"custom_content\":[{\"fieldName\":\"人数\",\"fieldValue\":\"3\",\"fieldType\":\"text\"}]}}");
        final BookDetailsActivity activity = open();
        await(() -> activity.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        HttpUrl sent = support.backend.last(DETAILS).getRequestUrl();
        assertEquals("R-9", sent.queryParameter("s_id"));
        assertEquals("22", sent.queryParameter("aid"));
        assertEquals("33", sent.queryParameter("bid"));
        assertEquals("洗车预约", ((TextView) activity.findViewById(R.id.reserved_name)).getText().toString());
        // The submit time is expected without its year part.
        assertEquals("12-01 10:00", ((TextView) activity.findViewById(R.id.appointment_time1)).getText().toString());
        // the blank remark is left out; the phone row shows its value
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.ll_content);
        assertEquals(1, content.getChildCount());
        // The row text is the field name, a full-width colon, two spaces, then the value.
        assertEquals("联系电话：  13800000000", ((TextView) content.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_custom_content)).getChildCount());

        // Confirming is expected to send state 2 with the reservation id and bid to the manage
        // path.
        support.backend.answer(MANAGE, "{\"code\":200,\"promptInfo\":\"ok\"}");
        activity.findViewById(R.id.confirm).performClick();
        await(() -> support.backend.last(MANAGE) != null);
        HttpUrl manage = support.backend.last(MANAGE).getRequestUrl();
        assertEquals("R-9", manage.queryParameter("id"));
        assertEquals("33", manage.queryParameter("bid"));
        assertEquals("2", manage.queryParameter("state"));
    }

    @Test
    public void aRefusedLookupKeepsThePageHiddenAndSaysWhy() throws Exception {
        // On code 500 the promptInfo text is toasted and main stays INVISIBLE, so nothing partial
        // is shown.
        support.backend.answer(DETAILS, "{\"code\":500,\"promptInfo\":\"预约不存在\"}");
        BookDetailsActivity activity = open();
        await(() -> "预约不存在".equals(ApplyTests.toastText()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void aHandledReservationWithNoRowsHasNoAcceptOrRefuse() throws Exception {
        // For state 2 with no rows, ll_button is expected to be missing from the view tree, not
        // merely hidden.
        support.backend.answer(DETAILS, "{\"code\":200,\"data\":{\"name\":\"洗车预约\",\"submittime\":\"2026-12-01 10:00\","
                + "\"reservestate\":2,\"isovertime\":false,\"content\":[],\"custom_content\":[]}}");
        final BookDetailsActivity activity = open();
        await(() -> activity.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertNull(activity.findViewById(R.id.ll_button));
    }

    @Test
    public void aReservationWithoutSubmitTimeIsStillShown() throws Exception {
        // The answer has no submittime, and rendering must still complete and show the name.
        support.backend.answer(DETAILS, "{\"code\":200,\"data\":{\"name\":\"洗车预约\",\"reservestate\":1,"
                + "\"isovertime\":false,\"content\":[],\"custom_content\":[]}}");
        final BookDetailsActivity activity = open();
        await(() -> activity.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertEquals("洗车预约", ((TextView) activity.findViewById(R.id.reserved_name)).getText().toString());
    }

    @Test
    public void anUnreadableAnswerIsToldAndTheProgressGoes() throws Exception {
        // A non-JSON body must raise the failed-request toast, remove the progress view from the
        // tree and keep main invisible.
        support.backend.answer(DETAILS, "<html>busy</html>");
        BookDetailsActivity activity = open();
        final String notice = activity.getString(R.string.failed_request_notice);
        await(() -> notice.equals(ApplyTests.toastText()));
        assertNull(activity.findViewById(R.id.prsImageView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main).getVisibility());
    }
}
