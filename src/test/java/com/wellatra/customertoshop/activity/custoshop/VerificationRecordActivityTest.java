/*
 * A Robolectric test opens the verification-record screen, checks that its first tab asks for the
 * product coupon types and lists the one stubbed record, then opens that record's detail screen
 * from its row. The backend stub answers the log path, and the recorded bodies show what was
 * asked. setUp signs in with the scan-manager role, and tearDown closes screens before the support
 * object.
 */
package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.VerificationRecordFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationRecordActivityTest {
    private static final String LOG = "/storeapp/kldCouponService/API/queryMemberCouponLog";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_SCAN_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void listsTheProductVerificationsByDayAndOpensOne() throws Exception {
        support.backend.answer(LOG, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"couponName\":\"洗车卡\",\"dateString\":\"12月01日\","
                + "\"timeString\":\"10:00\",\"updateTime\":\"2026-12-01 10:00\",\"snNo\":\"SN9\",\"useStoreName\":\"总店\",\"verifyAccount\":\"clerk1\"}]}}");
        VerificationRecordActivity records = CtsTests.open(VerificationRecordActivity.class, null);
        VerificationRecordFragment products = (VerificationRecordFragment) records.getTabFragments()[0];
        // One record gives two adapter entries: the list adds an entry for the record's day beside
        // the record itself.
        await(() -> products.getAdapter() != null && products.getAdapter().getData().size() == 2);
        boolean productTypes = false;
        // Other tabs may send log requests too; one request whose couponType list is exactly
        // [3,4,5,6] is enough, compared as JSON text, so order and spacing count.
        for (okhttp3.mockwebserver.RecordedRequest request : support.backend.requests()) {
            if (request.getPath().startsWith(LOG)) {
                productTypes |= CtsTests.data(request).getJSONArray("couponType").toString().equals("[3,4,5,6]");
            }
        }
        assertEquals(true, productTypes);

        ArrayList<View> found = new ArrayList<>();
        // Searching the tab's own view keeps the match inside the product list.
        products.getView().findViewsWithText(found, "洗车卡", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = CtsTests.next();
        assertEquals(VerificationDetailActivity.class.getName(), open.getComponent().getClassName());
        // No await follows: the name, code and store show straight from the record passed in the
        // intent, with no detail path stubbed.
        VerificationDetailActivity detail = CtsTests.open(VerificationDetailActivity.class, open);
        assertEquals("洗车卡", ((TextView) detail.findViewById(R.id.textview_product_name)).getText().toString());
        assertEquals("SN9", ((CellLayout) detail.findViewById(R.id.celllayout_verification_password)).getCenterText());
        assertEquals("总店", ((CellLayout) detail.findViewById(R.id.celllayout_verification_store)).getCenterText());
    }
}
