package com.wellatra.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.message.R;
import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommonMsgListActivityTest {
    /**
     * Endpoint that returns the message types with their unread counts and their order.
     */
    private static final String TYPES = "/storeapp/pushMsgService/API/getMsgTypes";
    private BackendStandIn backend;
    private ActivityController<CommonMsgListActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.cusId = 7;
        user.curAccountRole = new PowerAccountRole();
        // Only order messages are granted, so a type that needs another right is left out of the
        // list.
        user.curAccountRole.messageWpOrder = true;
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // Every test must set screen, since tearDown destroys the activity through it.
        screen.pause().stop().destroy();
        backend.shutdown();
    }

    /**
     * Counts the recorded requests whose path, query included, starts with the given path.
     */
    private int count(String path) {
        int seen = 0;
        for (okhttp3.mockwebserver.RecordedRequest r : backend.requests()) {
            if (r.getPath().startsWith(path)) seen++;
        }
        return seen;
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse, so the text can be read
     * without relying on which rows are laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPermittedTypesByOrderOpensOneAndLowersItsCountOnReturn() throws Exception {
        // Three types with order 2, 1 and 0 and counts 3, 5 and 1.
        backend.answer(TYPES, "{\"code\":200,\"data\":["
                + "{\"messagetype\":\"wellatra\",\"title\":\"公告\",\"context\":\"新版本\",\"count\":3,\"order\":2},"
                + "{\"messagetype\":\"wporder\",\"title\":\"订单消息\",\"context\":\"新订单\",\"count\":5,\"order\":1},"
                + "{\"messagetype\":\"kld\",\"title\":\"超市订单\",\"count\":1,\"order\":0}]}");
        screen = Robolectric.buildActivity(CommonMsgListActivity.class).setup();
        CommonMsgListActivity activity = screen.get();
        ListView list = (ListView) activity.findViewById(R.id.lvCommonMsg);
        // Waits until at least one data row is listed.
        CommonListActivityTest.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        okhttp3.mockwebserver.RecordedRequest req = backend.last(TYPES);
        assertEquals("88", req.getRequestUrl().queryParameter("aid"));
        // The types request is for aid 88 of the session, with msgType common.
        assertEquals("common", req.getRequestUrl().queryParameter("msgType"));
        // kld needs messageKldManager, which this role lacks; the rest follow "order"
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("订单消息", rowText(list, 0, R.id.tvMsgTitle));
        // The count column shows the count the server returned for the type.
        assertEquals("5", rowText(list, 0, R.id.tvMsgCount));
        assertEquals("公告", rowText(list, 1, R.id.tvMsgTitle));

        // The first data position is the header count, so this taps the wporder row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The type's list is started for a result, so its returned count can be applied here.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommonListActivity.class.getName(), opened.intent.getComponent().getClassName());
        CommonMsgVO sent = (CommonMsgVO) opened.intent.getSerializableExtra("commonMsgVO");
        assertEquals("wporder", sent.messagetype);

        // Returning with dealCount 2 lowers the wporder count from 5 to 3, even though the result
        // code is 0.
        shadowOf(activity).receiveResult(opened.intent, 0, new Intent().putExtra("dealCount", 2).putExtra("commonMsgVO", sent));
        assertEquals("3", rowText(list, 0, R.id.tvMsgCount));

        // The message tip broadcast makes the screen request the types again, giving a second
        // TYPES request.
        BroadCastUtilNews.sendLocalBroadcast("message_tip_action");
        CommonListActivityTest.idleUntil(() -> count(TYPES) == 2);
    }

    @Test
    public void aStoreSessionAsksForTheStoreAccountsTypesAndListsThem() throws Exception {
        // With this store session the types request carries aid 3001, cid 41 and mId 5.
        MsTestSupport.storeSession("[312]", "\"accountId\":41");
        backend.answer(TYPES, "{\"code\":200,\"data\":["
                + "{\"messagetype\":\"dmdorder\",\"title\":\"门店订单\",\"count\":2,\"order\":0},"
                + "{\"messagetype\":\"dmdrecharge\",\"title\":\"充值消息\",\"count\":1,\"order\":1}]}");
        screen = Robolectric.buildActivity(CommonMsgListActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.lvCommonMsg);
        CommonListActivityTest.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        okhttp3.HttpUrl url = backend.last(TYPES).getRequestUrl();
        assertEquals("3001", url.queryParameter("aid"));
        assertEquals("41", url.queryParameter("cid"));
        assertEquals("5", url.queryParameter("mId"));
        // Both store types are listed, in their given order.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("门店订单", rowText(list, 0, R.id.tvMsgTitle));
        assertEquals("充值消息", rowText(list, 1, R.id.tvMsgTitle));
    }
}
