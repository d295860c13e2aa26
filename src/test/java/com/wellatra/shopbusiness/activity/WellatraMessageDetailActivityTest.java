/*
 * Robolectric test of a platform message path through CommonListActivity, with a BackendStandIn
 * behind the shared OkHttp client and a signed-in user. The list loads one "wellatra" message, and
 * clicking its row action sends a deal request, then starts WellatraMessageDetailActivity. That
 * screen is built from the captured intent and fetches its detail by the message's orderId. The
 * test waits for the title and checks the HTML body loaded into the web view.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.message.activity.CommonListActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A platform message in the message centre opens its detail, loaded from the backend. */
@RunWith(RobolectricTestRunner.class)
public class WellatraMessageDetailActivityTest {
    /**
     * Message list endpoint for the message centre.
     */
    private static final String LIST = "/storeapp/pushMsgService/API/getVocationMsg";
    /**
     * Marks a message as dealt before its detail opens.
     */
    private static final String DEAL = "/storeapp/pushMsgService/API/dealMsg";
    /**
     * Loads the detail shown by WellatraMessageDetailActivity.
     */
    private static final String DETAIL = "/storeapp/pushMsgService/API/getWellatraMsgDetail";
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
     * Same polling as the other tests: up to 1500 rounds of main-looper idle plus a 10 ms sleep,
     * then an assertion.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void aPlatformMessageOpensItsDetailWithTitleAndText() throws Exception {
        // One undealt message with orderId "501" and a single button.
        backend.answer(LIST, "{\"code\":200,\"data\":{\"dealCount\":0,\"list\":[{\"moduleType\":\"wellatra\",\"title\":\"平台通知\","
                + "\"orderId\":\"501\",\"deal\":false,\"state\":\"\",\"button\":[{\"name\":\"查看\",\"event\":\"view\"}]}]}}");
        backend.answer(DEAL, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":{\"state\":\"已读\"}}");
        // The detail's text is HTML, later expected verbatim in the web view data.
        backend.answer(DETAIL, "{\"code\":200,\"data\":{\"title\":\"春节放假通知\",\"text\":\"<p>正常发货</p>\"}}");
        // The list screen takes the message type and title from this CommonMsgVO extra.
        CommonMsgVO vo = new CommonMsgVO();
        vo.messagetype = "wellatra";
        vo.title = "平台消息";
        CommonListActivity list = Robolectric.buildActivity(CommonListActivity.class,
                new Intent(MCSApplication.getInstance(), CommonListActivity.class).putExtra("commonMsgVO", vo)).setup().get();
        ListView listView = (ListView) list.findViewById(com.wellatra.message.R.id.pull_list_view);
        // The adapter count includes header and footer views, so waiting for more than their sum
        // means at least one message row is bound.
        idleUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount());
        // The first message sits at adapter position headerCount, and a child index is that
        // position minus the first visible position.
        View row = listView.getChildAt(listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        row.findViewById(com.wellatra.message.R.id.tvTwo).performClick();

        // the message is dealt on the server first, then its detail opens
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Takes the started intent out of the queue; a started activity is only recorded, so the
        // detail screen is then built from this intent by hand.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WellatraMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        WellatraMessageDetailActivity screen = Robolectric.buildActivity(WellatraMessageDetailActivity.class, detail).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.tvTitle);
        // The title is filled from the detail response, so waiting on it ensures that response was
        // handled.
        idleUntil(() -> "春节放假通知".equals(title.getText().toString()));
        // The message's orderId from the list answer is sent as messageId.
        assertEquals("501", backend.last(DETAIL).getRequestUrl().queryParameter("messageId"));
        WebView web = (WebView) screen.findViewById(R.id.webview_wellatra_message);
        // Robolectric records the data passed to loadDataWithBaseURL, and the HTML body must
        // appear in it unchanged.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>正常发货</p>"));
    }
}
