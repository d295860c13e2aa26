package com.wellatra.mcs.fragment;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.MainPageMongShopActivity;
import com.wellatra.shopbusiness.activity.CouponVerificationRecordActivity;
import com.wellatra.stubs.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainPageMongShopFragmentTest {
    /**
     * Statistics endpoint the home page calls on open; its answer fills the three counters.
     */
    private static final String PATH = "/storeapp/workbenchIndexService/API/getStatisticHX";
    private BackendStandIn backend;
    private OkHttpClient appClient;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        appClient = OkHttpUtils.sharedClient;
        OkHttpUtils.sharedClient = backend.client(appClient);
        // a self pick-up account as its login leaves it (UserInfoVO.buildBeanFromJsonWP), saved and read back after a restart
        UserInfoVO login = UserInfoVO.buildBeanFromJsonWP(new JSONObject("{\"id\":77,\"aId\":3001,\"shopName\":\"自提门店\"}"));
        // The toJson and buildBeanFromJson round trip gives the session exactly the fields that
        // survive saving, as after a restart.
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson(UserInfoVO.toJson(login)));
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.sharedClient = appClient;
        backend.shutdown();
    }

    @Test
    public void showsTheWriteOffCountsAndStartsAWriteOff() throws Exception {
        // Three distinct counts (3, 12, 20) make it visible if a value lands in the wrong view.
        backend.answer(PATH, "{\"code\":200,\"data\":{\"numIncreaseOrder\":3,\"mountDestroyOrderNum\":12,\"mountDestroyMonth\":20}}");
        MainPageMongShopActivity host = Robolectric.buildActivity(MainPageMongShopActivity.class).setup().get();
        // Lookups start from the root view, so they reach views both in the activity and in its
        // fragment.
        View root = host.findViewById(R.id.llNewCreateDestroy).getRootView();
        // The answer arrives asynchronously, so the test waits for the first counter before
        // reading the other two.
        await(() -> "3".equals(((TextView) root.findViewById(R.id.tvNumIncreaseOrder)).getText().toString()));
        assertEquals("12", ((TextView) root.findViewById(R.id.tvMountDestoryOrderNum)).getText().toString());
        assertEquals("20", ((TextView) root.findViewById(R.id.tvMountDestroy)).getText().toString());
        RecordedRequest request = backend.last(PATH);
        assertNotNull(request);
        assertEquals("3001", request.getRequestUrl().queryParameter("aId"));
        assertEquals("77", request.getRequestUrl().queryParameter("ZTShopSetId"));

        // the new write-offs panel opens the write-off list on its first page
        root.findViewById(R.id.llNewCreateDestroy).performClick();
        // The click starts the activity at once, so the intent is already queued without idling.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.wellatra.shopbusiness.activity.CloseOrderActivity", next.getComponent().getClassName());
        // position 0 selects the list's first page; -1 as default would reveal a missing extra.
        assertEquals(0, next.getIntExtra("position", -1));
        // grid cell 1: coupon write-off records
        ViewGroup grid = (ViewGroup) root.findViewById(R.id.ablMongShop);
        // Child 1 of the grid is the second cell in layout order.
        grid.getChildAt(1).performClick();
        Intent records = shadowOf(host).getNextStartedActivity();
        assertEquals("com.wellatra.shopbusiness.activity.CouponVerificationRecordActivity", records.getComponent().getClassName());
        // the records list: a date row, then each record one row high (not the list's height)
        backend.answer("/storeapp/ZTOrderService/API/queryOfflineCoupon", "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":["
                + "{\"name\":\"满50减10\",\"couponNo\":\"C1\",\"dateString\":\"2026-12-01\",\"useTime\":\"2026-12-01 10:00:00\"},"
                + "{\"name\":\"8折券\",\"couponNo\":\"C2\",\"dateString\":\"2026-12-01\",\"useTime\":\"2026-12-01 11:00:00\"}]}}");
        // The records screen is started with the exact intent the grid cell sent.
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(CouponVerificationRecordActivity.class, records).setup().get()
                .findViewById(R.id.recyclerview_list);
        // Two records with the same dateString give three adapter items: one date row, then the
        // two records.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // Idling lets the RecyclerView lay out its children so their heights are real.
        ShadowLooper.idleMainLooper();
        // E.g. a 100-pixel list needs each record row under 25 pixels; a row stretched to the
        // list's height would fail.
        assertTrue(list.getChildAt(1).getHeight() * 4 < list.getHeight());
    }
}
