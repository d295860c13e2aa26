/*
 * Checks that MainPageApplyFragment shows the account name and a tool grid that follows the
 * signed-in user's roles, and that its entries start the right screens. open signs in, replaces
 * the user's roles with the given names and sets the account name before the host is created, so
 * the fragment reads them when it first builds. The tab is then marked visible. Each test reads
 * the grid and follows clicks through Robolectric's started-activity queue.
 */
package com.wellatra.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageApplyFragmentTest {
    /** Hosts the tab in a BaseActivity, as the main screen does; the test then turns to it (setUserVisibleHint). */
    public static class Host extends BaseActivity {
        MainPageApplyFragment tab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_base_fragment);
            tab = MainPageApplyFragment.newInstance();
            // commitNow adds the fragment synchronously, so tab has its view once onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.flCommentList, tab).commitNow();
        }
    }

    private Host open(String... roles) throws Exception {
        UserInfoVO user = BaseTestSupport.signIn();
        // Roles come from a JSON array of role names and must be in place before the host opens.
        user.curAccountRole = PowerAccountRole.buildFromJsonArray(new JSONArray(roles));
        user.currentAccoutVO.name = "Ann's shop";
        Host host = ApplyTests.open(Host.class, null);
        host.tab.setUserVisibleHint(true);
        return host;
    }

    private String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void tearDown() {
        ApplyTests.closeAll();
    }

    @Test
    public void showsTheAccountAndOpensEachReservationTool() throws Exception {
        Host host = open("WMAPP_SERVICE_WANGPU_SUBSCRIBE_LIST", "WM_APP_APP_RESERVATION");
        View page = host.tab.getView();
        assertEquals("Ann's shop", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        ViewGroup grid = (ViewGroup) page.findViewById(R.id.ablApply);
        // Two roles fill the first two cells of a four-child grid, with reservation management
        // first.
        assertEquals(4, grid.getChildCount());
        assertEquals("预约管理", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("微预约", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        grid.getChildAt(0).performClick();
        assertEquals("com.wellatra.apply.activity.ReservationManagerActivity", nextStarted());
        grid.getChildAt(1).performClick();
        assertEquals("com.wellatra.apply.activity.OrderListActivity", nextStarted());
        // The right-hand header button opens the message list.
        page.findViewById(R.id.llRight).performClick();
        assertEquals("com.wellatra.message.activity.CommonMsgListActivity", nextStarted());
    }

    @Test
    public void theGridFollowsTheRoles() throws Exception {
        // With one role its tool moves to the first cell while the grid still has four children.
        ViewGroup grid = (ViewGroup) open("WM_APP_APP_RESERVATION").tab.getView().findViewById(R.id.ablApply);
        assertEquals("微预约", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(4, grid.getChildCount());

        // With no roles the grid and the fourth divider are INVISIBLE, keeping their space, rather
        // than GONE.
        View page = open().tab.getView();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ablApply).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.vDivideFour).getVisibility());
    }
}
