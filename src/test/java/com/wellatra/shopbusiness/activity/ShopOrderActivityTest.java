/*
 * Robolectric tests of ShopOrderActivity against a signed-in session whose orders endpoint answers
 * with a one-order list. The first two tests search the fragment tree for the status "0" list and
 * wait until it has an adapter. The first then checks the query sent, the rows built, the ship
 * button's navigation, the list after the screen is re-entered, and the source filter popup. The
 * second drops the paid amount from the order and checks that it is still listed. The last test
 * checks which top-level order fragments start shown and which start hidden.
 */
package com.wellatra.shopbusiness.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;
import com.wellatra.shopbusiness.fragment.BeingShopOrderFragment;
import com.wellatra.shopbusiness.fragment.OtherShopOrderFragment;
import com.wellatra.shopbusiness.fragment.ShopOrderFragment;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The order list by status, and the list after a delivery routes back to it. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {
    /**
     * Created fresh for each test in setUp and closed in tearDown, so backend answers and recorded
     * requests never carry over between tests.
     */
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        // Signing in and registering the orders answer both happen before any test builds the
        // activity, so its first load already gets the one-order list; a test that wants another
        // body re-answers ORDERS before opening the screen.
        BaseTestSupport.signIn();
        support.backend.answer(ShopTests.ORDERS, ShopTests.list(ShopTests.ORDER));
    }

    @After
    public void tearDown() throws Exception {
        // Closes what ShopTests opened before the support object itself is closed.
        ShopTests.closeAll();
        support.close();
    }

    /**
     * Returns null until the status "0" fragment has created its view, which is why callers poll
     * it through await instead of reading it once.
     */
    private static ExpandableListView pendingShipList(ShopOrderActivity activity) {
        return find(activity.getSupportFragmentManager().getFragments());
    }

    /**
     * Depth-first search: a fragment matches only if it is a ShopOrderFragment whose "orderStatus"
     * argument is "0" and whose view exists. Otherwise the search descends into that fragment's
     * children. The first match wins, and null means none is ready yet.
     */
    private static ExpandableListView find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof ShopOrderFragment && "0".equals(f.getArguments().getString("orderStatus")) && f.getView() != null) {
                return (ExpandableListView) f.getView().findViewById(R.id.expandablelistview_shoporder);
            }
            // Only added fragments are searched for children, because a child fragment manager is
            // only usable once its fragment is attached.
            if (f.isAdded()) {
                ExpandableListView inner = find(f.getChildFragmentManager().getFragments());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    @Test
    public void listsWaitingOrdersAndDropsTheOneShipped() throws Exception {
        // setup() drives the activity through create, start and resume, so its fragments are added
        // and begin loading.
        ActivityController<ShopOrderActivity> controller = Robolectric.buildActivity(ShopOrderActivity.class).setup();
        ShopOrderActivity activity = controller.get();
        // Both the list view and its adapter must exist before the test goes on, since the adapter
        // is set only after the orders response arrives; each pendingShipList call searches the
        // tree again.
        await(() -> pendingShipList(activity) != null && pendingShipList(activity).getExpandableListAdapter() != null);
        ExpandableListView list = pendingShipList(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Other tabs may also call the orders endpoint with different statuses, so the loop keeps
        // the last request whose status is "0"; if there is none, the assertions below fail on
        // null.
        HttpUrl request = null;
        for (HttpUrl url : ShopTests.sent(support.backend, ShopTests.ORDERS)) {
            if ("0".equals(url.queryParameter("status"))) request = url;
        }
        assertEquals("22", request.queryParameter("aId"));
        assertEquals("10", request.queryParameter("pageSize"));

        // One group for the single order in the answer. Its two children are described by the
        // comment below.
        assertEquals(1, adapter.getGroupCount());
        // one commodity row and the order's summary row (freight and paid amount)
        assertEquals(2, adapter.getChildrenCount(0));
        // A fresh group view is inflated (null convertView) and drawn as expanded, as the list
        // would draw it.
        View group = adapter.getGroupView(0, true, null, list);
        assertEquals("待发货", ((TextView) group.findViewById(R.id.textview_status)).getText().toString());
        // the status beside the date leaves the date its width, so the header stays one line high
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(group.findViewById(R.id.textview_order_date).getMeasuredWidth() > 0);
        View item = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Tea", ((TextView) item.findViewById(R.id.textview_commodity_name)).getText().toString());
        // Child 1 is passed as the last child, which is the summary row holding the paid amount
        // and the ship button.
        View summary = adapter.getChildView(0, 1, true, null, list);
        assertEquals("实付：¥30.00（含运费¥5.00）", ((TextView) summary.findViewById(R.id.textview_pay_money)).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.button_delivery).getVisibility());

        // the ship button opens the delivery screen for this order; after shipping it routes back
        // to the list with status "0", which drops the shipped order
        summary.findViewById(R.id.button_delivery).performClick();
        Intent deliver = ShopTests.nextStarted();
        assertEquals(DeliverGoodDetailActivity.class.getName(), deliver.getComponent().getClassName());
        // The intent that delivery routes back with is delivered to the existing activity through
        // newIntent instead of a new instance.
        Intent back = new Intent(activity, ShopOrderActivity.class).putExtra("enterType", "list").putExtra("status", "0");
        controller.newIntent(back);
        // The adapter captured before navigation is read again without waiting, so the list must
        // drop the shipped order on that same adapter, and within the newIntent call.
        assertEquals(0, adapter.getGroupCount());

        // the title opens the source filter; its shop row reloads the list with source "1"
        activity.findViewById(R.id.ll_center_layout).performClick();
        // The source filter opens as a PopupWindow, which the application shadow reports as the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShopTests.tap(popup.getContentView().findViewById(R.id.celllayout_shop_order));
        // The reload is asynchronous, so the test waits for an orders request carrying
        // orderSourceType "1" before checking that the title bar shows the shop-orders label.
        await(() -> ShopTests.sent(support.backend, ShopTests.ORDERS).stream().anyMatch(u -> "1".equals(u.queryParameter("orderSourceType"))));
        assertEquals("店铺订单", ((TextView) ((NaviBar) activity.findViewById(R.id.naviBar)).getRlCenter()).getText().toString());
    }

    /** An order that comes without its paid amount is still listed. */
    @Test
    public void listsAnOrderWithoutAPaidAmount() throws Exception {
        // Removes the realAmount field from the sample order's JSON by exact text. The trailing
        // comma is included so the rest stays valid JSON, which relies on ORDER containing that
        // exact substring.
        support.backend.answer(ShopTests.ORDERS, ShopTests.list(ShopTests.ORDER.replace("\"realAmount\":\"30.00\",", "")));
        ShopOrderActivity activity = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        await(() -> pendingShipList(activity) != null && pendingShipList(activity).getExpandableListAdapter() != null);
        assertEquals(1, pendingShipList(activity).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void opensOnTheInProgressOrdersAlone() throws Exception {
        // Opened with a bare intent and no extras, which is what decides the starting fragment.
        ShopOrderActivity activity = ShopTests.open(ShopOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class));
        int lists = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BeingShopOrderFragment || f instanceof OtherShopOrderFragment) {
                // The in-progress fragment must be visible and the other-orders fragment hidden;
                // the class name labels a failing assertion.
                assertEquals(f.getClass().getSimpleName(), f instanceof OtherShopOrderFragment, f.isHidden());
                lists++;
            }
        }
        // Exactly two such fragments must sit directly in the activity's fragment manager.
        assertEquals(2, lists);
    }
}
