package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookOrderDetailActivityTest {
    private static final String DETAIL = "/storeapp/reserveNewService/API/bookOrderDetail";
    private static final String CONFIRM = "/storeapp/reserveNewService/API/bookOrderConfirm";
    private static final String REFUSE = "/storeapp/reserveNewService/API/bookOrderRefuse";
    /**
     * Its orderId 557 differs from any intent id, so only the server's id can reach the confirm
     * and refuse calls.
     */
    private static final String PENDING = "{\"code\":200,\"data\":{\"orderId\":557,\"bookName\":\"洗车\",\"bookOrderState\":0}}";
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

    private BookOrderDetailActivity open(String detail) throws Exception {
        support.backend.answer(DETAIL, detail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookOrderDetailActivity.class).putExtra("orderId", "B-77");
        final BookOrderDetailActivity activity = ApplyTests.open(BookOrderDetailActivity.class, intent);
        // A refused or non-JSON detail never fills the project name, so this wait would not be met
        // for those answers.
        await(() -> ((TextView) activity.findViewById(R.id.tv_book_project)).length() > 0);
        return activity;
    }

    @Test
    public void showsTheOrderAndConfirmsItUnderTheServersOrderId() throws Exception {
        // The server's orderId 555 differs from the intent's B-77, and the confirm request must
        // carry 555.
        BookOrderDetailActivity activity = open("{\"code\":200,\"data\":{\"orderId\":555,\"bookName\":\"洗车\",\"bookOrderNo\":\"NO-1\","
                + "\"bookOrderState\":0,\"bookStatusMsg\":\"待确认\",\"bookSubTime\":\"2026-12-01 10:00\","
                + "\"optionItems\":[{\"title\":\"手机号\",\"value\":\"13800000000\"},{\"title\":\"车牌\",\"value\":\"A123\"}],"
                + "\"bookTimesList\":[{\"bookTime\":\"12-02 09:00\",\"bookPassWord\":\"1111\",\"passWordStateMsg\":\"可使用\"},"
                + "{\"bookTime\":\"12-03 09:00\",\"bookPassWord\":\"2222\",\"passWordStateMsg\":\"可使用\"},"
                + "{\"bookTime\":\"12-04 09:00\",\"bookPassWord\":\"3333\",\"passWordStateMsg\":\"已核销\"}]}}");
        HttpUrl sent = support.backend.last(DETAIL).getRequestUrl();
        assertEquals("B-77", sent.queryParameter("orderId"));
        assertEquals("22", sent.queryParameter("aid"));
        // The lookup is expected to send moduleCode 0 with the order id and aid.
        assertEquals("0", sent.queryParameter("moduleCode"));
        assertEquals("NO-1", ((TextView) activity.findViewById(R.id.tv_book_number)).getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        // the phone is shown in its own row, the other option as a row; two times shown, the third folded away
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_book_content1)).getChildCount());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_items)).getChildCount());
        // The action menu is expected to be visible for an order in state 0.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());

        support.backend.answer(CONFIRM, "{\"code\":200,\"promptInfo\":\"已确认\"}");
        activity.findViewById(R.id.bt_confirm).performClick();
        // The confirm button only opens a dialog; the request is sent after its sure button is
        // tapped.
        ApplyTests.clickSure();
        await(activity::isFinishing);
        assertEquals("555", support.backend.last(CONFIRM).getRequestUrl().queryParameter("orderId"));
    }

    @Test
    public void aConfirmTheServerRefusesSaysWhyAndKeepsTheScreen() throws Exception {
        BookOrderDetailActivity activity = open(PENDING);
        // A code 500 confirm must toast the promptInfo text and leave the screen open.
        support.backend.answer(CONFIRM, "{\"code\":500,\"promptInfo\":\"预约已取消\"}");
        activity.findViewById(R.id.bt_confirm).performClick();
        ApplyTests.clickSure();
        await(() -> "预约已取消".equals(ApplyTests.toastText()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aConfirmOrRefuseAnsweredWithoutJsonSaysSo() throws Exception {
        BookOrderDetailActivity activity = open(PENDING);
        // Non-JSON replies on this screen are reported with the network time-out text.
        String timeout = activity.getString(R.string.network_out_time);
        support.backend.answer(CONFIRM, "<html>busy</html>");
        activity.findViewById(R.id.bt_confirm).performClick();
        ApplyTests.clickSure();
        await(() -> timeout.equals(ApplyTests.toastText()));
        assertFalse(activity.isFinishing());

        // The toast is reset so the refuse check cannot be satisfied by the earlier confirm toast,
        // which has the same text.
        ShadowToast.reset();
        support.backend.answer(REFUSE, "<html>busy</html>");
        activity.findViewById(R.id.bt_refuse).performClick();
        ApplyTests.clickSure();
        await(() -> timeout.equals(ApplyTests.toastText()));
    }

    @Test
    public void showsTheBookingTimesOfAnOrderWithoutOptionItems() throws Exception {
        // State 2 with booking times but no optionItems; the single time row shows the password
        // after a prefix and colon.
        BookOrderDetailActivity activity = open("{\"code\":200,\"data\":{\"orderId\":556,\"bookName\":\"洗车\",\"bookOrderState\":2,"
                + "\"bookTimesList\":[{\"bookTime\":\"12-02 09:00\",\"bookPassWord\":\"1111\",\"passWordStateMsg\":\"可使用\"}]}}");
        LinearLayout times = activity.findViewById(R.id.ll_book_content1);
        assertEquals(1, times.getChildCount());
        assertEquals("密码:1111", ((TextView) times.getChildAt(0).findViewById(R.id.tv_password)).getText().toString());
    }

    @Test
    public void aRefusedDetailSaysWhyAndOffersNoConfirm() throws Exception {
        // Opened directly, since open() would wait for a project name this answer never fills; the
        // menu is expected to be GONE.
        support.backend.answer(DETAIL, "{\"code\":500,\"promptInfo\":\"订单不存在\"}");
        BookOrderDetailActivity activity = ApplyTests.open(BookOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookOrderDetailActivity.class).putExtra("orderId", "B-78"));
        await(() -> "订单不存在".equals(ApplyTests.toastText()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu).getVisibility());
    }

    @Test
    public void aDetailAnsweredWithoutJsonSaysSoAndOffersNoConfirm() throws Exception {
        // A non-JSON detail is expected to show the time-out text and hide the menu in the same
        // way.
        support.backend.answer(DETAIL, "<html>busy</html>");
        BookOrderDetailActivity activity = ApplyTests.open(BookOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookOrderDetailActivity.class).putExtra("orderId", "B-79"));
        await(() -> activity.getString(R.string.network_out_time).equals(ApplyTests.toastText()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu).getVisibility());
    }
}
