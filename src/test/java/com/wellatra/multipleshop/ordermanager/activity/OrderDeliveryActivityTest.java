/*
 * Drives the package delivery screen through shipping by express, using canned backend answers.
 * Both answers are registered before the screen opens, because the package lookup has already been
 * sent by the time open returns. The test then switches the delivery type both ways through its
 * dialog and picks a company through a faked activity result. It enters a waybill number, checks
 * the deliver request's parameters, and checks the jump back to the order list. Each test gets a
 * fresh UserTestSupport, which tearDown shuts down.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import static com.wellatra.user.UserTestSupport.idle;
import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.ExpressCompanyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ship a package by express: delivery type, company, waybill number; then back to the list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDeliveryActivityTest {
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
    public void aPackageShippedByExpressSendsTheWaybillAndReturnsToTheList() throws Exception {
        support.answer("orderService/API/getPackDeliveryById", "{\"code\":200,\"data\":{\"packNo\":\"P3\",\"consigneeName\":\"王五\"}}");
        support.answer("orderService/API/deliver", "{\"code\":200}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDeliveryActivity.class);
        // The package id 3 set here is carried by both requests: as id in the delivery lookup and
        // as packDeliveryId in the deliver call.
        intent.putExtra("orderPackage", new Gson().fromJson("{\"id\":3,\"packNo\":\"P3\",\"distributionType\":1}", OrderPackageVO.class));
        intent.putExtra("status", "0");
        intent.putExtra("enterType", "list");
        OrderDeliveryActivity delivery = open(OrderDeliveryActivity.class, intent);
        assertEquals("3", support.params("orderService/API/getPackDeliveryById").getString("id"));

        // Choosing no logistics hides the waybill row, and choosing logistics info shows it again.
        // This exercises both branches of the type dialog before the number is filled in.
        delivery.findViewById(R.id.celllayout_delivery_good_type).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_no_logistics).performClick();
        idle();
        assertEquals(View.GONE, delivery.findViewById(R.id.ll_courier_number).getVisibility());
        delivery.findViewById(R.id.celllayout_delivery_good_type).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_logistics_info).performClick();
        idle();
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.ll_courier_number).getVisibility());
        delivery.findViewById(R.id.celllayout_courier_company).performClick();
        // Tapping the company cell starts the company list. That screen is never run; its answer
        // is delivered straight back with request code 1 and a chosen company whose code is SF.
        Intent choose = nextStarted();
        assertEquals(ExpressCompanyListActivity.class.getName(), choose.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("expressCompanyVO", new ExpressCompanyVO("顺丰速运", "SF", "顺丰"));
        shadowOf(delivery).receiveResult(choose, 1, chosen);
        ((EditText) delivery.findViewById(R.id.edittext_courier_number)).setText("SF1234");
        // Lets pending main-looper work from the result and the text change run before the deliver
        // button is tapped.
        idle();
        delivery.findViewById(R.id.textview_delivery).performClick();

        JSONObject sent = support.params("orderService/API/deliver");
        // packDeliveryId and expCode come from the package extra and the chosen company, and
        // expressNo comes from the typed text.
        assertEquals("3", sent.getString("packDeliveryId"));
        assertEquals("SF1234", sent.getString("expressNo"));
        assertEquals("SF", sent.getString("expCode"));
        // logisticsSign 0 is what the deliver call sends after the logistics-info option was
        // chosen above.
        assertEquals("0", sent.getString("logisticsSign"));
        Intent back = nextStarted();
        assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
        // The screen finishes itself after starting the list; idleUntil runs the looper until
        // isFinishing turns true rather than checking at once.
        idleUntil(delivery::isFinishing);
    }
}
