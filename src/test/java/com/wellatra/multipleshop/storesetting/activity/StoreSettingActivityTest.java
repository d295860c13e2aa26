/*
 * Opens the store settings screen against a canned answer for an open store, then turns trading
 * off. The test waits for the shop name before tapping the switch, so the switch acts on loaded
 * data. After confirming with sure(), it checks the status request and waits for the status label
 * to change.
 */
package com.wellatra.multipleshop.storesetting.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.sure;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.user.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store's settings; closing an open store for business. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        MsTestSupport.storeSession("[1]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void anOpenStoreIsClosedAfterConfirming() throws Exception {
        support.answer("multiShopService/set/API/getShopBaseInfoById", "{\"code\":200,\"data\":{\"id\":5,\"shopName\":\"示例门店\","
                + "\"isNormalBusiness\":true,\"tel\":\"020-12345678\",\"businessTime\":\"09:00-21:00\"}}");
        support.answer("multiShopService/set/API/modifyShopStatus", "{\"code\":200,\"data\":{\"isSuccess\":true}}");
        StoreSettingActivity settings = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // The info request is already sent with id 5 by the end of setup().
        assertEquals("5", support.params("multiShopService/set/API/getShopBaseInfoById").getString("id"));
        final TextView name = (TextView) settings.findViewById(R.id.tv_storeName);
        idleUntil(() -> "示例门店".contentEquals(name.getText()));

        settings.findViewById(R.id.iv_tradeSwitch).performClick();
        sure();
        // shopStatus 2 is what turning off an open store sends.
        assertEquals("2", support.params("multiShopService/set/API/modifyShopStatus").getString("shopStatus"));
        final TextView status = (TextView) settings.findViewById(R.id.tv_tradeStatus);
        // The label changes only after the status answer is handled, so the test waits for it.
        idleUntil(() -> "休息中".contentEquals(status.getText()));
    }
}
