package com.wellatra.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.message.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {
    /**
     * Endpoints the list screen calls: page loading, dealing with one message, and reporting the
     * rows read.
     */
    private static final String LIST = "/storeapp/pushMsgService/API/getVocationMsg";
    private static final String DEAL = "/storeapp/pushMsgService/API/dealMsg";
    private static final String READ = "/storeapp/pushMsgService/API/setMsgReadState";
    private BackendStandIn backend;
    private ActivityController<CommonListActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.cusId = 7;
        // A role with no flags set; each test enables only the rights its message type needs.
        user.curAccountRole = new PowerAccountRole();
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // tearDown needs screen, so every test must open the screen through open().
        screen.pause().stop().destroy();
        backend.shutdown();
    }

    /** A page of n messages of the given module type, numbered from "from", each with one button. */
    private static String page(String type, int from, int n, int dealCount) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            // The comma goes before every item except the first, giving a valid JSON array.
            items.append(i == from ? "" : ",").append("{\"moduleType\":\"").append(type).append("\",\"title\":\"消息").append(i)
                    .append("\",\"orderId\":\"").append(100 + i).append("\",\"orderNo\":\"NO").append(100 + i)
                    .append("\",\"openId\":\"o").append(i).append("\",\"deal\":false,\"state\":\"待处理\"")
                    .append(",\"button\":[{\"name\":\"处理\",\"event\":\"accept\",\"color\":\"#3A7BD5\"}]}");
        }
        return "{\"code\":200,\"data\":{\"dealCount\":" + dealCount + ",\"list\":[" + items + "]}}";
    }

    /**
     * getPath includes the query string, so requests are matched by path prefix.
     */
    private List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new java.util.ArrayList<RecordedRequest>();
        for (RecordedRequest r : backend.requests()) {
            if (r.getPath().startsWith(path)) out.add(r);
        }
        return out;
    }

    /** Idles the main looper until the condition holds (answers come back on the main thread). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * The title and count go in the CommonMsgVO extra just as the type list passes them on.
     */
    private ActivityController<CommonListActivity> open(String type, int count) {
        CommonMsgVO vo = new CommonMsgVO();
        vo.messagetype = type;
        vo.title = "订单消息";
        vo.count = count;
        Intent intent = new Intent(MCSApplication.getInstance(), CommonListActivity.class).putExtra("commonMsgVO", vo);
        screen = Robolectric.buildActivity(CommonListActivity.class, intent).setup();
        return screen;
    }

    /**
     * Counts data rows only, leaving out headers and footers such as the load-more footer.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Turns a data row into a child index: headers come first and getChildAt counts only the views
     * laid out, hence the header count plus the row minus the first visible position.
     */
    private static View button(ListView list, int row) {
        return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(R.id.tvTwo);
    }

    @Test
    public void marksShownOrdersReadOpensTheTappedOrderAndReportsTheCountOnBack() throws Exception {
        // Order messages open the order detail only with both wangpu flags set.
        MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuOrder = true;
        MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuAggregate = true;
        backend.answer(LIST, page("wporder", 1, 2, 1));
        backend.answer(READ, "{\"code\":200,\"promptInfo\":\"ok\"}");
        CommonListActivity activity = open("wporder", 2).get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        // The first request must ask for page 1 of type wporder for aid 88.
        idleUntil(() -> rows(list) == 2);
        okhttp3.HttpUrl first = requests(LIST).get(0).getRequestUrl();
        assertEquals("wporder", first.queryParameter("msgType"));
        assertEquals("1", first.queryParameter("pageindex"));
        assertEquals("88", first.queryParameter("aid"));

        // both rows were shown whole, so they count as read: the tap opens the order without a dealMsg call
        button(list, 0).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.wellatra.shopbusiness.activity.OrderDetailActivity", order.getComponent().getClassName());
        assertEquals("message", order.getStringExtra("enterType"));
        assertTrue(requests(DEAL).isEmpty());

        // Back reports the read rows and finishes with a result for the type list.
        activity.onBackPressed();
        idleUntil(() -> !requests(READ).isEmpty());
        okhttp3.HttpUrl read = requests(READ).get(0).getRequestUrl();
        assertEquals("list", read.queryParameter("event"));
        // orderidList is a JSON array of the orderIds of the rows shown, as strings.
        assertEquals("[\"101\",\"102\"]", read.queryParameter("orderidList"));
        assertTrue(activity.isFinishing());
        // the server's dealCount 1 plus the two rows read on screen
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("dealCount", -1));
        // The result also returns the same message type, so the caller knows which row to update.
        assertEquals("wporder", ((CommonMsgVO) shadowOf(activity).getResultIntent().getSerializableExtra("commonMsgVO")).messagetype);
    }

    @Test
    public void aButtonDealsTheMessageAndShowsTheNewState() throws Exception {
        // Appointment messages need the wangpuSubscribe flag.
        MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuSubscribe = true;
        backend.answer(LIST, page("appointment", 1, 1, 0));
        // The deal answer carries the new state the row shows.
        backend.answer(DEAL, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":{\"state\":\"已接受\"}}");
        CommonListActivity activity = open("appointment", 1).get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        idleUntil(() -> rows(list) == 1);

        button(list, 0).performClick();
        // The row's status view is taken before the click's answer arrives; the test waits for it
        // to change.
        TextView status = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvStatus);
        idleUntil(() -> "已接受".equals(status.getText().toString()));
        okhttp3.HttpUrl deal = requests(DEAL).get(0).getRequestUrl();
        // The deal request names the message's orderid and the event of the button tapped.
        assertEquals("101", deal.queryParameter("orderid"));
        assertEquals("accept", deal.queryParameter("event"));
        // After the deal the row's button is hidden.
        assertFalse(button(list, 0).isShown());
    }

    @Test
    public void aDealAnsweredWithoutAStateObjectClearsTheButtons() throws Exception {
        MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuSubscribe = true;
        backend.answer(LIST, page("appointment", 1, 1, 0));
        // data is true instead of an object holding a state, yet the button must still be hidden.
        backend.answer(DEAL, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":true}");
        ListView list = (ListView) open("appointment", 1).get().findViewById(R.id.pull_list_view);
        idleUntil(() -> rows(list) == 1);
        button(list, 0).performClick();
        idleUntil(() -> !button(list, 0).isShown());
    }

    @Test
    public void aStoreRechargeMessageShowsItsTitle() throws Exception {
        // No role flag is set, and the row still shows its title.
        backend.answer(LIST, page("dmdrecharge", 1, 1, 0));
        ListView list = (ListView) open("dmdrecharge", 0).get().findViewById(R.id.pull_list_view);
        idleUntil(() -> rows(list) == 1);
        TextView title = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_textview);
        assertEquals("消息1", title.getText().toString());
    }

    @Test
    public void loadsTheNextPageAgainAfterARefusalUntilAShortPageEndsTheList() throws Exception {
        // A full page of 10 keeps the load-more footer in place.
        backend.answer(LIST, page("wellatra", 1, 10, 0));
        CommonListActivity activity = open("wellatra", 0).get();
        PullListView list = (PullListView) activity.findViewById(R.id.pull_list_view);
        idleUntil(() -> rows(list) == 10);
        assertEquals(1, list.getFooterViewsCount());

        // a refused page leaves the list as it was and is asked for again
        backend.answer(LIST, "{\"code\":500,\"promptInfo\":\"系统繁忙\"}");
        list.startLoadMore(PullListView.MORE_NEXT_PAGE);
        // Waits for the second request and for mPullLoading to clear, so the refused load has
        // finished.
        idleUntil(() -> requests(LIST).size() == 2 && !list.mPullLoading);
        assertEquals(10, rows(list));

        // Messages 11 to 13: a short page of 3, fewer than 10.
        backend.answer(LIST, page("wellatra", 11, 3, 0));
        list.startLoadMore(PullListView.MORE_NEXT_PAGE);
        idleUntil(() -> rows(list) == 13);
        // The refused request and its repeat both ask for page 2, so a refusal does not advance
        // the page index.
        assertEquals("2", requests(LIST).get(1).getRequestUrl().queryParameter("pageindex"));
        assertEquals("2", requests(LIST).get(2).getRequestUrl().queryParameter("pageindex"));
        // The short page ends the list, so the load-more footer is removed.
        assertEquals(0, list.getFooterViewsCount());

    }
}
