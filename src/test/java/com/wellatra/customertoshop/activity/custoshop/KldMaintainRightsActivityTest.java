package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.fragment.custoshop.KldMaintainRightFragment;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KldMaintainRightsActivityTest {
    private static final String LIST = "/storeapp/kldRefundService/API/queryRefundList";
    private static final String CONFIRM = "/storeapp/kldRefundService/API/confirmRefund";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_RIGHT_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void listsThePendingRequestsAndConfirmsARefund() throws Exception {
        support.backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"rrNo\":\"RR1\",\"goodsName\":\"洗车卡\",\"businessStatus\":1,"
                + "\"statusDescription\":\"待处理\",\"realRefund\":10.5,\"blanceRefund\":0,\"pointsRefund\":3,\"orderType\":1}]}}");
        support.backend.answer(CONFIRM, "{\"code\":200,\"promptInfo\":\"ok\"}");
        KldMaintainRightsActivity screen = CtsTests.open(KldMaintainRightsActivity.class, null);
        KldMaintainRightFragment pending = (KldMaintainRightFragment) screen.getTabFragments()[0];
        await(() -> pending.getAdapter() != null && pending.getAdapter().getData().size() == 1);
        boolean askedPending = false;
        for (RecordedRequest request : support.backend.requests()) {
            if (request.getPath().startsWith(LIST)) {
                JSONObject asked = CtsTests.data(request);
                askedPending |= asked.getJSONArray("appStatus").length() == 1 && asked.getJSONArray("appStatus").getInt(0) == 1
                        && asked.getInt("pageIndex") == 1;
            }
        }
        assertTrue(askedPending);

        ArrayList<View> buttons = new ArrayList<>();
        pending.getView().findViewsWithText(buttons, "同意退款", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        CtsTests.clickSure();
        await(() -> support.backend.last(CONFIRM) != null && pending.getAdapter().getData().isEmpty());
        JSONObject sent = CtsTests.data(support.backend.last(CONFIRM));
        assertEquals("RR1", sent.getString("rrNo"));
        assertEquals(1, sent.getInt("status"));
    }
}
