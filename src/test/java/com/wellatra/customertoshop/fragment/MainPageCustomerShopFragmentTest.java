/*
 * Checks that the customer-shop grid on the work tab shows only the cells the signed-in roles
 * allow, and that each cell starts its screen. A small host activity embeds the fragment the way
 * the work tab does. The test signs in, opens a host, reads each cell's label and clicks it, and
 * checks the next started intent. It then signs in again with other roles and opens a fresh host,
 * since the grid is built when the fragment is created.
 */
package com.wellatra.customertoshop.fragment;

import static com.wellatra.customertoshop.CtsTests.next;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageCustomerShopFragmentTest {
    /** Hosts the work tab's customer-shop child in a BaseActivity, as the work tab does. */
    public static class Host extends BaseActivity {
        /**
         * Kept so the test can reach the fragment's views after the host opens.
         */
        MainPageCustomerShopFragment tab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_base_fragment);
            tab = new MainPageCustomerShopFragment();
            // commitNow runs the transaction immediately, so the fragment's view exists as soon as
            // the host has been created.
            getSupportFragmentManager().beginTransaction().add(R.id.flCommentList, tab).commitNow();
        }
    }

    @After
    public void tearDown() {
        CtsTests.closeAll();
    }

    /**
     * Reads the name label inside the i-th grid cell.
     */
    private String label(ViewGroup grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void theGridFollowsTheRolesAndEachCellOpensItsScreen() throws Exception {
        CtsTests.signIn("WM_APP_KLD_CHARGER_MANAGER", "WM_APP_KLD_MEMBER_MANAGER", "WM_APP_KLD_ORDER_MANAGER");
        Host host = CtsTests.open(Host.class, null);
        ViewGroup grid = (ViewGroup) host.tab.getView().findViewById(R.id.ablCustomerShop);
        // Three roles give four cells, of which the first three are checked by label and by click.
        assertEquals(4, grid.getChildCount());
        assertEquals("收银台", label(grid, 0));
        assertEquals("会员查询", label(grid, 1));
        assertEquals("交易记录", label(grid, 2));
        grid.getChildAt(0).performClick();
        // The next helper returns the intent the click just started, so each click is checked
        // before the next one.
        assertEquals("com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity", next().getComponent().getClassName());
        grid.getChildAt(1).performClick();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.member.SearchMemberActivity", next().getComponent().getClassName());
        grid.getChildAt(2).performClick();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.TradeRecordActivity", next().getComponent().getClassName());
        // The fragment's title bar shows the customer_store string.
        assertEquals(host.getString(R.string.customer_store), ((TextView) host.tab.getView().findViewById(R.id.tvTitle)).getText().toString());
        // The right-hand area of the title bar opens the message list.
        host.tab.getView().findViewById(R.id.llRight).performClick();
        assertEquals("com.wellatra.message.activity.CommonMsgListActivity", next().getComponent().getClassName());

        // A new sign-in with other roles needs a fresh host, because the open grid was built for
        // the earlier roles.
        CtsTests.signIn("WM_APP_KLD_SCAN_MANAGER", "WM_APP_KLD_RIGHT_MANAGER");
        Host other = CtsTests.open(Host.class, null);
        grid = (ViewGroup) other.tab.getView().findViewById(R.id.ablCustomerShop);
        // With the scan and rights roles the grid starts with scan verification, then rights
        // management.
        assertEquals("扫码核销", label(grid, 0));
        assertEquals("维权管理", label(grid, 1));
        grid.getChildAt(0).performClick();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.ScanQrVerificationActivity", next().getComponent().getClassName());
        grid.getChildAt(1).performClick();
        assertEquals("com.wellatra.customertoshop.activity.custoshop.KldMaintainRightsActivity", next().getComponent().getClassName());
    }
}
