package com.wellatra.mcs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.customertoshop.fragment.MainPageCustomerShopFragment;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.MainActivity;
import com.wellatra.shopbusiness.activity.ShopOrderActivity;
import com.wellatra.shopbusiness.fragment.MainPageMongShopAvatarFragment;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The work tab of a shop (wangpu) account: its home with the shop counters, and the switch to the customer shop and back. */
@RunWith(RobolectricTestRunner.class)
public class MainPageWorkRoleFragmentTest {
    /**
     * Statistics endpoint behind the shop home's counters.
     */
    private static final String STATISTICS = "/storeapp/workbenchIndexService/API/getWPIndexStatistics";
    private BackendStandIn backend;
    private OkHttpClient appClient;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        appClient = OkHttpUtils.sharedClient;
        OkHttpUtils.sharedClient = backend.client(appClient);
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.sharedClient = appClient;
        backend.shutdown();
    }

    /**
     * Idles the main looper and sleeps 10 ms up to 1500 times, so posted callbacks run; it fails
     * with "timed out waiting" if the condition never holds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void aShopAccountsWorkTabShowsTheShopHomeWithItsCounters() throws Exception {
        // Three distinct counts; the refund count 2 is sent but is expected not to be shown.
        backend.answer(STATISTICS, "{\"code\":200,\"data\":{\"toBeShippedCount\":5,\"toBeRefundCount\":2,\"soldOutGoodsCount\":7}}");
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson("{\"cid\":1001,\"bid\":2001,\"accountType\":0,"
                + "\"accountManagerVO\":{\"aid\":3001,\"accountName\":\"示例店铺\",\"accountAuthorityList\":[\"WMAPP_SERVICE_WANGPU_ORDER_LIST\","
                + "\"WMAPP_SERVICE_WANGPU_GOODS_LIST\",\"WM_APP_SERVICE_TABLE_WP\",\"WMAPP_SERVICE_WANGPU_SUBSCRIBE_LIST\"]}}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // tabitem2 is the second tab and selects pager page 1.
        main.findViewById(R.id.tabitem2).performClick();
        assertEquals(1, pager.getCurrentItem());
        Fragment work = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(work instanceof MainPageWorkRoleFragment);
        // The home fragment is added by a child transaction that only commits once the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = work.getChildFragmentManager().findFragmentByTag(MainPageWorkRoleFragment.MONG_SHOP);
        assertTrue(home instanceof MainPageMongShopAvatarFragment);

        TextView waitSend = (TextView) home.getView().findViewById(com.wellatra.shopbusiness.R.id.tvNumWaitSend);
        TextView waitRight = (TextView) home.getView().findViewById(com.wellatra.shopbusiness.R.id.tvNumWaitRight);
        TextView sellOut = (TextView) home.getView().findViewById(com.wellatra.shopbusiness.R.id.tvNumSellOut);
        // The counters fill in after the asynchronous answer, so the test waits for the first one.
        idleUntil(() -> "5".equals(waitSend.getText().toString()));
        // The statistics request carries the aid of the account in the session.
        assertEquals("3001", backend.last(STATISTICS).getRequestUrl().queryParameter("aId"));
        // no rights permission: that counter shows "--"
        assertEquals("--", waitRight.getText().toString());
        assertEquals("7", sellOut.getText().toString());

        // The wait-send counter opens the shop order list.
        home.getView().findViewById(com.wellatra.shopbusiness.R.id.llWaitSendGoods).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShopOrderActivity.class.getName(), next.getComponent().getClassName());

        // the two pages' title menus (the store popup: 旺铺, 客来店) switch the work tab between them
        home.getView().findViewById(R.id.rlSecond).performClick();
        // The store popup opens in the click handler, so it is the latest popup without idling.
        PopupWindow stores = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals("旺铺", ((TextView) stores.getContentView().findViewById(R.id.tvOneDes)).getText().toString());
        // Choosing llOffline replaces the child in flWorkRole with the customer-shop page.
        stores.getContentView().findViewById(R.id.llOffline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment customerShop = work.getChildFragmentManager().findFragmentById(R.id.flWorkRole);
        assertTrue(customerShop instanceof MainPageCustomerShopFragment);
        // The customer-shop page opens the same kind of popup from its title; llOnline switches
        // back to the shop home.
        customerShop.getView().findViewById(R.id.ll_center_layout).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llOnline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.getChildFragmentManager().findFragmentById(R.id.flWorkRole) instanceof MainPageMongShopAvatarFragment);
    }
}
