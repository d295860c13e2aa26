/*
 * Opens the package trace screen for a shipped package and checks both the trace request and the
 * rendered list. The package passed as gifPackageVO supplies the express code and waybill number
 * that queryExpressTrace sends. The answer lists its newest step first, and row 0 must show that
 * step, so the screen keeps the answer's order.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shipped package's express trace, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PackageLogisticsInfoActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        MsTestSupport.storeSession("[312]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void theTraceOfTheWaybillIsShownWithTheNewestStepOnTop() throws Exception {
        support.answer("orderService/API/queryExpressTrace", "{\"code\":200,\"data\":["
                + "{\"date\":\"2026-12-03 08:00\",\"description\":\"已签收\",\"type\":1},"
                + "{\"date\":\"2026-12-02 18:00\",\"description\":\"派送中\",\"type\":1}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageLogisticsInfoActivity.class);
        intent.putExtra("gifPackageVO", new Gson().fromJson("{\"id\":3,\"packNo\":\"P3\",\"distributionType\":1,"
                + "\"expCode\":\"SF\",\"expressNo\":\"SF1234\",\"carrier\":\"顺丰速运\",\"consigneeName\":\"王五\"}", OrderPackageVO.class));
        PackageLogisticsInfoActivity trace = open(PackageLogisticsInfoActivity.class, intent);

        JSONObject sent = support.params("orderService/API/queryExpressTrace");
        assertEquals("SF", sent.getString("expCode"));
        assertEquals("SF1234", sent.getString("expressNo"));
        // The list view and its adapter may only be there after the answer is handled, so both are
        // checked for null before a row is read.
        idleUntil(() -> trace.findViewById(R.id.clistview_logistics_progress) != null
                && ((ListView) trace.findViewById(R.id.clistview_logistics_progress)).getAdapter() != null);
        ListView steps = (ListView) trace.findViewById(R.id.clistview_logistics_progress);
        // Asking the adapter for row 0 with a null convertView inflates it directly, without
        // laying out the list.
        TextView newest = (TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.textview_content);
        assertEquals("已签收", newest.getText().toString());
    }
}
