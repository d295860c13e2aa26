/*
 * Opens the member-order screen with a member's openId and memberId and a wellatraOpenId extra. It
 * checks that those three values reach the member-order query and that the one order in ShopTests'
 * ORDER fixture becomes one group whose first child shows "Tea". Tapping that child must open
 * OrderDetailActivity with enterType "member". BaseTestSupport supplies the backend and the
 * sign-in. ShopTests supplies the fixture, the screen opening and the reading of started intents.
 */
package com.wellatra.shopbusiness.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All orders of one member, opened from the order detail's customer page. */
@RunWith(RobolectricTestRunner.class)
public class MemberOrderActivityTest {
    private static final String MEMBER_ORDERS = "/storeapp/orderService/API/queryMemberOrder";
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
    public void listsTheMembersOrdersAndOpensOne() throws Exception {
        support.backend.answer(MEMBER_ORDERS, ShopTests.list(ShopTests.ORDER));
        CustomerInfoVO member = new CustomerInfoVO();
        member.setOpenId("o-1");
        member.setMemberId("m-3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberOrderActivity.class)
                .putExtra("customerInfoVO", member).putExtra("wellatraOpenId", "w-1");
        MemberOrderActivity activity = ShopTests.open(MemberOrderActivity.class, intent);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelistview_member_order);
        // The reply arrives asynchronously, so the test waits for an adapter before it reads the
        // recorded request or counts the groups.
        await(() -> list.getExpandableListAdapter() != null);

        HttpUrl url = ShopTests.sent(support.backend, MEMBER_ORDERS).get(0);
        assertEquals("o-1", url.queryParameter("openId"));
        assertEquals("m-3", url.queryParameter("memberId"));
        assertEquals("w-1", url.queryParameter("wellatraOpenId"));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // getChildView builds the row for group 0, child 0 straight from the adapter, so the name
        // can be read without the list being expanded or laid out.
        TextView name = (TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.textview_commodity_name);
        assertEquals("Tea", name.getText().toString());

        // performItemClick takes a flat list position, so the packed position of group 0, child 0
        // is converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent detail = ShopTests.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("member", detail.getStringExtra("enterType"));
    }
}
