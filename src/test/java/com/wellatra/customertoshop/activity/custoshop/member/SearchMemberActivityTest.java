package com.wellatra.customertoshop.activity.custoshop.member;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchMemberActivityTest {
    /**
     * Paged search endpoint; the typed text reaches it as the "info" query parameter.
     */
    private static final String SEARCH = "/storeapp/kldMembercardService/API/getMemberInfoPagelistAndTotal";
    private static final String INFO = "/storeapp/kldMembercardService/API/getMemberInfo";
    private static final String POINTS = "/storeapp/kldMembercardService/API/getPointsLogPageListAndTotal";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        // Two roles are granted here, member manager and charger manager.
        CtsTests.signIn("WM_APP_KLD_MEMBER_MANAGER", "WM_APP_KLD_CHARGER_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void findsAMemberByPhoneAndShowsTheProfile() throws Exception {
        support.backend.answer(SEARCH, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"phone\":\"13800000000\"}]}}");
        support.backend.answer(INFO, "{\"code\":200,\"data\":{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"phone\":\"13800000000\",\"memberStatus\":1,\"tags\":[]}}");
        // A null intent lets the open helper start the screen with no extras.
        SearchMemberActivity search = CtsTests.open(SearchMemberActivity.class, null);
        ((EditText) search.findViewById(R.id.et_memberSearch)).setText("138");
        search.findViewById(R.id.bt_queryMember).performClick();
        SearchMemberResultActivity result = CtsTests.follow(SearchMemberResultActivity.class);
        ListView list = (ListView) result.findViewById(R.id.pullListView);
        // The adapter count includes header and footer views, so the list only holds a real row
        // once the count exceeds both together.
        await(() -> support.backend.last(SEARCH) != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The text typed into the search box, "138", is sent unchanged as the query parameter.
        assertEquals("138", support.backend.last(SEARCH).getRequestUrl().queryParameter("info"));

        // Rows are indexed after the headers, so the first member row sits at the header count and
        // is passed as both position and id.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // The started intent is taken and checked before the profile is opened from it, so the
        // extra the list passes is what the profile receives.
        Intent open = CtsTests.next();
        assertEquals(MemberDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("M1", open.getStringExtra("memberCardNo"));
        MemberDetailActivity detail = CtsTests.open(MemberDetailActivity.class, open);
        // the refresh at resume shows the name too, so the wait also covers the load that makes the tabs
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tabViewId);
        await(() -> "Ann".equals(((TextView) detail.findViewById(R.id.tv_memberName)).getText().toString()) && tabs.getChildCount() == 5);
        // The profile asks for the member by the card number it was started with.
        assertEquals("M1", support.backend.last(INFO).getRequestUrl().queryParameter("memberCardNo"));

        // the points tab lists the member's points log
        support.backend.answer(POINTS, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"title\":\"消费赠送\",\"points\":20,\"addOrReduce\":1}]}}");
        // Index 4 is the fifth and last of the five tabs awaited above.
        tabs.getChildAt(4).performClick();
        ArrayList<View> rows = new ArrayList<>();
        await(() -> {
            // The lookup refills the same list on each poll; only whether it is empty matters, so
            // duplicates do no harm.
            detail.getWindow().getDecorView().findViewsWithText(rows, "消费赠送", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        assertEquals("M1", support.backend.last(POINTS).getRequestUrl().queryParameter("memberCardNo"));

        detail.findViewById(R.id.bt_receivables).performClick();
        // Compared by class name as a string, taking the next activity Robolectric recorded as
        // started after the click.
        assertEquals("com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
