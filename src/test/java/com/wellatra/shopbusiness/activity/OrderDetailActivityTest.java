/*
 * Covers the order detail screen opened from the order list with a ShopTests order and status "0".
 * setUp answers the detail request with the DETAIL fixture and waits until the order-info fragment
 * shows that order's status text, so each test starts with the order loaded. The tests then read
 * the order-info and customer fragments, found by type in the support fragment manager. They drive
 * label saving through onLayoutChange, agree to a pickup and close the order, and check each
 * action by the query parameters the backend recorded and by the toast shown. The last test binds
 * a ThirdPartyLogisticsView on its own, apart from the loaded order.
 */
package com.wellatra.shopbusiness.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;
import com.wellatra.shopbusiness.fragment.CustomerInfoFragment;
import com.wellatra.shopbusiness.fragment.OrderInfoFragment;
import com.wellatra.shopbusiness.widget.ThirdPartyLogisticsView;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order detail screen opened from the list: its detail, label, agreeing to a pickup and closing. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Each action path is answered inside the test that triggers it, so a request made by another
     * test finds no answer registered for it.
     */
    private static final String FLAG = "/storeapp/orderService/API/appBatchOrderFlag";
    private static final String CLOSE = "/storeapp/orderService/API/closeOrder";
    private static final String AGREE = "/storeapp/multiShopService/order/API/agreeLogisticsFlow";
    /** The detail of order NO5: the buyer left a remark, no label yet; it can be closed and its pickup agreed. */
    private static final String DETAIL = "{\"code\":200,\"data\":{\"id\":5,\"orderNo\":\"NO5\",\"statusDescription\":\"待发货\","
            + "\"createTime\":\"2026-12-01 10:00\",\"activityType\":1,\"realAmount\":\"30.00\",\"remark\":\"放门口\",\"hasCloseOrder\":true,"
            + "\"agreeLogistics\":true,\"distributionType\":4,\"deliverySource\":1,\"orderDeliveryFee\":{\"realDeliveryFee\":\"5.00\"},"
            + "\"details\":[{\"id\":51,\"itemName\":\"Tea\",\"itemDescription\":\"500g\",\"qty\":2,\"amount\":25}],"
            + "\"ucInfo\":{\"openId\":\"o-1\",\"nickname\":\"Ann\",\"sex\":\"女\",\"area\":\"杭州\"},"
            + "\"packs\":[{\"id\":71,\"packNo\":\"P71\",\"status\":1,\"logisticsFlowInfo\":{\"originShopNo\":\"S-9\"}}]}}";
    private BaseTestSupport support;
    private OrderDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        // The detail answer is registered before the screen opens, because the screen requests the
        // detail while it starts.
        support.backend.answer(ShopTests.DETAIL, DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("shopOrderVO", ShopTests.order()).putExtra("enterType", "list").putExtra("status", "0");
        activity = ShopTests.open(OrderDetailActivity.class, intent);
        // Waiting for "待发货", the status from DETAIL, proves the reply has been bound and not just
        // that the fragment exists; getView stays null until the fragment has created its view.
        await(() -> info() != null && info().getView() != null
                && "待发货".equals(text(info().getView(), R.id.textview_status)));
    }

    @After
    public void tearDown() throws Exception {
        ShopTests.closeAll();
        support.close();
    }

    /**
     * The fragment is looked up by type on every call rather than kept in a field, and the result
     * is null until the manager holds one.
     */
    private OrderInfoFragment info() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderInfoFragment) return (OrderInfoFragment) f;
        }
        return null;
    }

    private CustomerInfoFragment customer() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerInfoFragment) return (CustomerInfoFragment) f;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndItsBuyer() throws Exception {
        // The request goes out before any reply is read, so its order number, id and openId come
        // from the order passed as "shopOrderVO" in the intent.
        HttpUrl request = ShopTests.sent(support.backend, ShopTests.DETAIL).get(0);
        assertEquals("NO5", request.queryParameter("orderNo"));
        assertEquals("5", request.queryParameter("orderId"));
        assertEquals("o-1", request.queryParameter("openId"));
        View view = info().getView();
        assertEquals("放门口", text(view, R.id.textview_mark_content));
        // The amounts are the DETAIL strings "30.00" and "5.00", shown with a "¥" prefix.
        assertEquals("¥30.00", text(view, R.id.textview_pay_money));
        assertEquals("¥5.00", text(view, R.id.textview_delivery_fee));
        // The customer fragment binds separately from the order info, so its nickname is awaited
        // before the sex line, shown as "性别：女", is read.
        await(() -> customer().getView() != null && "Ann".equals(text(customer().getView(), R.id.textview_nickname)));
        assertEquals("性别：女", text(customer().getView(), R.id.textview_fans_sex));
    }

    /** The keyboard closing (the screen growing back) saves the label; the buyer's remark is not a label. */
    @Test
    public void savesTheLabelWhenTheKeyboardCloses() throws Exception {
        View content = activity.findViewById(R.id.ll_content);
        // Old bottom 500 and new bottom 1000 mean the content grew from 500 to 1000 tall, which
        // the screen reads as the keyboard closing; at this point only the buyer's remark is
        // present and the label is empty.
        activity.onLayoutChange(content, 0, 0, 320, 1000, 0, 0, 320, 500);
        support.backend.answer(FLAG, "{\"code\":200,\"data\":true}");
        // FLAG is answered only after the first growth, and nothing has been sent, so an empty
        // label with a remark present does not save.
        assertTrue(ShopTests.sent(support.backend, FLAG).isEmpty());

        ((EditText) info().getView().findViewById(R.id.edittext_label)).setText("VIP");
        // The same 500-to-1000 growth, now with "VIP" typed, is expected to send the flag request.
        activity.onLayoutChange(content, 0, 0, 320, 1000, 0, 0, 320, 500);
        await(() -> !ShopTests.sent(support.backend, FLAG).isEmpty());
        HttpUrl flag = ShopTests.sent(support.backend, FLAG).get(0);
        assertEquals("VIP", flag.queryParameter("flagContent"));
        // Order ids are sent as a bracketed list, here "[5]" for the single order id 5.
        assertEquals("[5]", flag.queryParameter("orderIds"));
        await(() -> "标记成功".equals(ShopTests.toastText()));
    }

    @Test
    public void agreesToThePickupAndRoutesBackToTheList() throws Exception {
        support.backend.answer(AGREE, "{\"code\":200,\"data\":{\"isSuccess\":true}}");
        // DETAIL has agreeLogistics true, and the agree button is expected to be visible for such
        // an order.
        View agree = info().getView().findViewById(R.id.textview_agree_logistics);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        // Agreeing goes through a confirmation dialog, so clickSure must run before any request
        // can appear.
        ShopTests.clickSure();
        await(() -> !ShopTests.sent(support.backend, AGREE).isEmpty());
        HttpUrl url = ShopTests.sent(support.backend, AGREE).get(0);
        assertEquals("NO5", url.queryParameter("orderNo"));
        // 71 and "S-9" are the id and the logisticsFlowInfo.originShopNo of the only pack in
        // DETAIL.
        assertEquals("71", url.queryParameter("packDeliveryId"));
        assertEquals("S-9", url.queryParameter("thirdPartyShopNo"));
        await(() -> "已同意".equals(ShopTests.toastText()));

        // back now returns to the order list, telling it the pickup was agreed
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // After an agreement, back starts ShopOrderActivity and marks the intent with
        // isAgreeLogistics true.
        Intent back = ShopTests.nextStarted();
        assertEquals(ShopOrderActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isAgreeLogistics", false));
    }

    @Test
    public void closesTheOrderAndLeaves() throws Exception {
        support.backend.answer(CLOSE, "{\"code\":200,\"data\":true}");
        ((EditText) info().getView().findViewById(R.id.edittext_label)).setText("缺货");
        info().getView().findViewById(R.id.textview_close_order).performClick();
        ShopTests.clickSure();
        await(() -> !ShopTests.sent(support.backend, CLOSE).isEmpty());
        HttpUrl url = ShopTests.sent(support.backend, CLOSE).get(0);
        assertEquals("5", url.queryParameter("id"));
        // The id 5 and the openId "o-1" match DETAIL, and isMemberClose is sent as the string
        // "true".
        assertEquals("true", url.queryParameter("isMemberClose"));
        assertEquals("o-1", url.queryParameter("openId"));
        assertEquals("缺货", url.queryParameter("closeReason"));
        // A successful close finishes the screen, toasts "订单已关闭" and starts ShopOrderActivity.
        await(() -> activity.isFinishing());
        assertEquals("订单已关闭", ShopTests.toastText());
        assertEquals(ShopOrderActivity.class.getName(), ShopTests.nextStarted().getComponent().getClassName());
    }

    /** A rebind with third-party info shows the block that a bind without it had hidden. */
    @Test
    public void aRebindShowsTheThirdPartyBlockAgain() {
        // The block is inflated with no parent, so the view under test works on a detached layout
        // the activity never shows.
        View block = activity.getLayoutInflater().inflate(R.layout.layout_logistics_thirdparty, null);
        ThirdPartyLogisticsView view = new ThirdPartyLogisticsView(block, activity);
        LogisticsInfoVO logistics = new LogisticsInfoVO();
        // This first bind has no third-party info and must hide ll_third_party. The second bind
        // has info parsed from {"serviceCharge":3} and must show it again, so binding has to set
        // the visibility both ways.
        view.bindLogisticsInfo(logistics, "Shop", 1, false);
        assertEquals(View.GONE, block.findViewById(R.id.ll_third_party).getVisibility());
        logistics.setThirdPartyLogisticsInfo(new Gson().fromJson("{\"serviceCharge\":3}", ThirdPartyLogisticsInfoVO.class));
        view.bindLogisticsInfo(logistics, "Shop", 1, false);
        assertEquals(View.VISIBLE, block.findViewById(R.id.ll_third_party).getVisibility());
    }
}
