/*
 * Robolectric tests for shipping a package from DeliverGoodDetailActivity, using BaseTestSupport
 * for the backend and sign-in, and ShopTests to open screens, tap views and read what was sent.
 * The screen first loads the package by id; a tap on the deliver button then either stops with a
 * toast or sends the deliver request built from the chosen delivery type and the ticked goods. One
 * test follows a whole-package shipment back to the order list; the other retries a refused split
 * delivery with fewer goods.
 */
package com.wellatra.shopbusiness.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ship a package (here without a courier), from the order list. */
@RunWith(RobolectricTestRunner.class)
public class DeliverGoodDetailActivityTest {
    private static final String PACKAGE = "/storeapp/orderService/API/getPackDeliveryById";
    private static final String DELIVER = "/storeapp/orderService/API/deliver";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
    }

    @After
    public void tearDown() throws Exception {
        ShopTests.closeAll();
        support.close();
    }

    @Test
    public void shipsThePackageAndRoutesBackToTheList() throws Exception {
        // Consignee details of package P71; the shipper cell shows consigneeName once this reply
        // arrives.
        support.backend.answer(PACKAGE, "{\"code\":200,\"data\":{\"packNo\":\"P71\",\"consigneeName\":\"Bob\",\"consigneeTel\":\"13800000000\","
                + "\"consigneeAddress\":\"Road 1\"}}");
        support.backend.answer(DELIVER, "{\"code\":200}");
        // Only id and packNo are set; the id, 71, is what both the package and the deliver
        // requests send.
        GifPackageVO pack = new Gson().fromJson("{\"id\":71,\"packNo\":\"P71\"}", GifPackageVO.class);
        // status "0" is echoed back to the order list at the end; enterType "list" is the route
        // that ends there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverGoodDetailActivity.class)
                .putExtra("gifPackageVO", pack).putExtra("status", "0").putExtra("enterType", "list");
        DeliverGoodDetailActivity activity = ShopTests.open(DeliverGoodDetailActivity.class, intent);
        CellLayout shipper = (CellLayout) activity.findViewById(R.id.celllayout_shipper);
        await(() -> "Bob".equals(shipper.getCenterText()));
        // The package is fetched by the id from the gifPackageVO extra.
        assertEquals("71", ShopTests.sent(support.backend, PACKAGE).get(0).queryParameter("id"));

        // shipping by courier is the default: without a courier company nothing is sent
        ShopTests.tap(activity.findViewById(R.id.textview_delivery));
        assertEquals("请选择快递公司", ShopTests.toastText());
        assertTrue(ShopTests.sent(support.backend, DELIVER).isEmpty());

        ShopTests.tap(activity.findViewById(R.id.celllayout_delivery_good_type));
        // The delivery-type dialog's no-logistics choice removes the need for a courier company.
        ShopTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textview_no_logistics));
        ShopTests.tap(activity.findViewById(R.id.textview_delivery));
        await(() -> !ShopTests.sent(support.backend, DELIVER).isEmpty());
        HttpUrl url = ShopTests.sent(support.backend, DELIVER).get(0);
        assertEquals("71", url.queryParameter("packDeliveryId"));
        // Shipping without logistics sends logisticsSign 1, the whole package (packDelivery false)
        // and no expressNo.
        assertEquals("1", url.queryParameter("logisticsSign"));
        assertEquals("false", url.queryParameter("packDelivery"));
        assertEquals(null, url.queryParameter("expressNo"));

        await(activity::isFinishing);
        // After finishing, the screen starts ShopOrderActivity with the status it was given.
        Intent back = ShopTests.nextStarted();
        assertEquals(ShopOrderActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("status"));
    }

    @Test
    public void aSplitDeliveryRetriedAfterAFailureSendsTheGoodsPicked() throws Exception {
        support.backend.answer(PACKAGE, "{\"code\":200,\"data\":{\"packNo\":\"P71\",\"consigneeName\":\"Bob\","
                + "\"details\":[{\"id\":11,\"goodsName\":\"Tea\"},{\"id\":12,\"goodsName\":\"Cake\"}]}}");
        // Every deliver request is answered with code 500 and promptInfo "busy", which the toast
        // shows.
        support.backend.answer(DELIVER, "{\"code\":500,\"promptInfo\":\"busy\"}");
        GifPackageVO pack = new Gson().fromJson("{\"id\":71,\"packNo\":\"P71\"}", GifPackageVO.class);
        // With isUnPackingDelivery set, the goods lines carry the checkboxes used below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverGoodDetailActivity.class)
                .putExtra("gifPackageVO", pack).putExtra("isUnPackingDelivery", true).putExtra("enterType", "orderDetail");
        DeliverGoodDetailActivity activity = ShopTests.open(DeliverGoodDetailActivity.class, intent);
        // The goods list may not exist until the package reply, with detail ids 11 and 12, is
        // shown.
        await(() -> activity.findViewById(R.id.listview_commondity) != null);
        ViewGroup goods = (ViewGroup) activity.findViewById(R.id.listview_commondity);
        ShopTests.tap(activity.findViewById(R.id.celllayout_delivery_good_type));
        ShopTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textview_no_logistics));

        // both goods picked: the whole package goes, and the server refuses it
        ShopTests.tap(goods.getChildAt(0).findViewById(R.id.checkbox_commodity));
        ShopTests.tap(goods.getChildAt(1).findViewById(R.id.checkbox_commodity));
        ShopTests.tap(activity.findViewById(R.id.textview_delivery));
        await(() -> "busy".equals(ShopTests.toastText()));
        // Ticking every line still ships the whole package, so packDelivery is false.
        assertEquals("false", ShopTests.sent(support.backend, DELIVER).get(0).queryParameter("packDelivery"));

        // one taken out again: only the other is shipped
        ShopTests.tap(goods.getChildAt(1).findViewById(R.id.checkbox_commodity));
        ShopTests.tap(activity.findViewById(R.id.textview_delivery));
        await(() -> ShopTests.sent(support.backend, DELIVER).size() == 2);
        HttpUrl url = ShopTests.sent(support.backend, DELIVER).get(1);
        assertEquals("true", url.queryParameter("packDelivery"));
        // packDelivery true with packDetailsIds 11 is a split shipment of just the ticked line,
        // sent on a retry after the refusal.
        assertEquals("11", url.queryParameter("packDetailsIds"));
    }
}
