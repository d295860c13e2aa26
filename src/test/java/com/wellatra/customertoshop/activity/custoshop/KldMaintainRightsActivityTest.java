/*
 * A Robolectric test follows one refund request through the rights-maintenance screen. Its first
 * tab lists the pending request, a row opens the detail screen, and the tab's agree button
 * confirms the refund. The backend stub answers the list, detail and confirm paths, and the test
 * reads the recorded bodies to check what was asked and sent. setUp signs in with the
 * rights-manager role, and tearDown closes the opened screens before the support object.
 */
package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;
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
    private static final String DETAIL = "/storeapp/kldRefundService/API/queryRefundDetail";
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
    public void listsThePendingRequestsShowsOneAndConfirmsARefund() throws Exception {
        // One pending item with businessStatus 1 is listed; the confirm answer is registered up
        // front so the later click gets a reply.
        support.backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"rrNo\":\"RR1\",\"goodsName\":\"洗车卡\",\"businessStatus\":1,"
                + "\"statusDescription\":\"待处理\",\"realRefund\":10.5,\"blanceRefund\":0,\"pointsRefund\":3,\"orderType\":1}]}}");
        support.backend.answer(CONFIRM, "{\"code\":200,\"promptInfo\":\"ok\"}");
        KldMaintainRightsActivity screen = CtsTests.open(KldMaintainRightsActivity.class, null);
        KldMaintainRightFragment pending = (KldMaintainRightFragment) screen.getTabFragments()[0];
        // The adapter may still be null while the list loads, hence the null check before counting
        // its one item.
        await(() -> pending.getAdapter() != null && pending.getAdapter().getData().size() == 1);
        boolean askedPending = false;
        // Several list requests can be recorded; the loop needs only one that asked for status 1
        // alone on page 1, and |= keeps any such match.
        for (RecordedRequest request : support.backend.requests()) {
            if (request.getPath().startsWith(LIST)) {
                JSONObject asked = CtsTests.data(request);
                askedPending |= asked.getJSONArray("appStatus").length() == 1 && asked.getJSONArray("appStatus").getInt(0) == 1
                        && asked.getInt("pageIndex") == 1;
            }
        }
        assertTrue(askedPending);

        // a row opens the request: its reason shows beside the history of operations
        support.backend.answer(DETAIL, "{\"code\":200,\"data\":{\"warning\":\"退款将原路返回\",\"refundOut\":{\"rrNo\":\"RR1\",\"businessStatus\":1,"
                + "\"description\":\"不想要了\",\"realRefund\":10.5},\"refundHis\":[{\"userTypeDesc\":\"买家\",\"operationDesc\":\"申请退款\",\"updateTime\":1700000000000}]}}");
        // The goods name finds a text view inside the row; climbing parents until the RecyclerView
        // reaches the row view that takes the click.
        View row = CtsTests.byText(screen, "洗车卡");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        KldMaintainRightsDetailActivity detail = CtsTests.follow(KldMaintainRightsDetailActivity.class);
        TextView reason = (TextView) detail.findViewById(R.id.tv_kld_mt_refundReason);
        // The reason arrives with the detail answer, so its text is awaited before checking that
        // the notice shows and one history entry was added.
        await(() -> "不想要了".equals(reason.getText().toString()));
        assertTrue(reason.isShown() && detail.findViewById(R.id.tv_kld_mt_refundNotice).isShown());
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.ll_kld_mt_operationMsg)).getChildCount());

        ArrayList<View> buttons = new ArrayList<>();
        // The agree button is looked up in the tab's own view, which stays in place while the
        // detail screen is open.
        pending.getView().findViewsWithText(buttons, "同意退款", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        CtsTests.clickSure();
        // Waits for both the recorded confirm request and the tab's list becoming empty.
        await(() -> support.backend.last(CONFIRM) != null && pending.getAdapter().getData().isEmpty());
        JSONObject sent = CtsTests.data(support.backend.last(CONFIRM));
        // The confirm body names request RR1 with status 1.
        assertEquals("RR1", sent.getString("rrNo"));
        assertEquals(1, sent.getInt("status"));
    }
}
