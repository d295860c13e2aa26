package com.wellatra.base.service;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryUnReadMessageServiceTest {
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        support.backend.answer("/wm.js", "");
        BaseTestSupport.freshLocalBroadcasts();
        BaseTestSupport.signIn();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void theUnreadCountIsStoredAndAnnounced() throws Exception {
        support.backend.answer("/storeapp/" + QueryUnReadMessageService.PATH, "{\"code\":200,\"data\":{\"count\":7}}");
        final AtomicInteger tips = new AtomicInteger();
        LocalBroadcastManager.getInstance(MCSApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tips.incrementAndGet();
            }
        }, new IntentFilter("message_tip_action"));

        Robolectric.buildService(QueryUnReadMessageService.class).create().startCommand(0, 1);
        await(() -> tips.get() == 1);

        assertEquals(7, MCSApplication.getInstance().mUnReadMessageVO.getCount());
        assertEquals(22, new org.json.JSONObject(support.backend.last("/storeapp/" + QueryUnReadMessageService.PATH)
                .getBody().readUtf8()).getJSONObject("param").getLong("aid"));
    }
}
