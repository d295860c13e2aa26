package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellatra.apply.fragment.MainPageApplyFragment;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.mcs.R;
import com.wellatra.mcs.fragment.MainPageMongShopFragment;
import com.wellatra.mcs.fragment.MainPageWorkNoRightsFragment;
import com.wellatra.stubs.BackendStandIn;
import com.wellatra.user.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    /** Opens the main screen for a saved account of the given type and role codes. */
    private MainActivity open(int accountType, String roleCodes) {
        // roleCodes goes into the JSON array as is, so "" gives an empty authority list and each
        // code must arrive already quoted.
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson("{\"cid\":1001,\"bid\":2001,\"accountType\":" + accountType
                + ",\"accountManagerVO\":{\"aid\":3001,\"accountName\":\"示例店铺\",\"accountAuthorityList\":[" + roleCodes + "]}}"));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewPager pager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.viewpager);
    }

    /**
     * Reads the adapter's item at a position; the tests use it to check the fragment type at each
     * tab.
     */
    private static Object page(MainActivity main, int index) {
        return ((FragmentPagerAdapter) pager(main).getAdapter()).getItem(index);
    }

    @Test
    public void aRoleWithoutModuleRightsGetsNoticesAndStartsOnMine() {
        MainActivity main = open(0, "");
        // Without module rights the first three tabs hold the no-rights page, and the screen opens
        // on the fourth, Mine.
        assertEquals(4, pager(main).getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(page(main, i) instanceof MainPageWorkNoRightsFragment);
        }
        assertTrue(page(main, 3) instanceof MineFragment);
        assertEquals(3, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.tabitem4).isSelected());
    }

    @Test
    public void serviceAndApplyRightsGetTheirTabsAndStartOnService() {
        // Service rights fill tab 0 and reservation rights fill tab 2, while tab 1 stays without
        // rights; the screen opens on the first tab that has rights.
        MainActivity main = open(0, "\"WMAPP_SERVICE_WEIKEFU_ORDINARY\",\"WM_APP_APP_RESERVATION\"");
        assertTrue(page(main, 0) instanceof MicroClientServiceMainFragment);
        assertTrue(page(main, 1) instanceof MainPageWorkNoRightsFragment);
        assertTrue(page(main, 2) instanceof MainPageApplyFragment);
        assertEquals(0, pager(main).getCurrentItem());

        // Tapping the third tab item moves the pager to position 2 and selects that item.
        main.findViewById(R.id.tabitem3).performClick();
        assertEquals(2, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.tabitem3).isSelected());
    }

    @Test
    public void anAccountWithOnlyReservationRightsStartsOnApplyShowingTheAccount() {
        MainActivity main = open(0, "\"WM_APP_APP_RESERVATION\"");
        // With reservation as the only right the screen opens on the apply tab, which shows the
        // account name from accountManagerVO.
        assertEquals(2, pager(main).getCurrentItem());
        MainPageApplyFragment apply = (MainPageApplyFragment) page(main, 2);
        assertEquals("示例店铺", ((TextView) apply.getView().findViewById(com.wellatra.apply.R.id.tvName)).getText().toString());
    }

    @Test
    public void aSelfPickUpAccountHasOnePageAndNoTabBar() {
        // accountType 1 gives a single shop page with the tab bar hidden.
        MainActivity main = open(1, "");
        assertEquals(1, pager(main).getAdapter().getCount());
        assertTrue(page(main, 0) instanceof MainPageMongShopFragment);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tabctrl).getVisibility());
    }

    @Test
    public void theRedDotFollowsTheUnreadBroadcast() {
        MainActivity main = open(0, "\"WMAPP_SERVICE_WEIKEFU_ORDINARY\"");
        View dot = main.findViewById(R.id.ivMcsRodPoint);
        BroadCastUtilNews.sendLocalIntent(new Intent("action_show_red_dot").putExtra("is_show_red", true));
        // The broadcast is delivered through the main looper, so it must be idled before the dot's
        // visibility changes.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dot.getVisibility());
        BroadCastUtilNews.sendLocalIntent(new Intent("action_show_red_dot").putExtra("is_show_red", false));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
