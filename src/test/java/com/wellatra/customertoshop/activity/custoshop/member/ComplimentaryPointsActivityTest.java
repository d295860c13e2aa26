/*
 * Robolectric tests reach the points screen through the member profile and check giving points,
 * the fallback store and the input limit. openAnnsPoints stubs the member info, opens the profile,
 * waits for the name and taps the points button, so each test stubs the store list before calling
 * it. setUp signs in with the member-manager role and puts a fixed position on the location
 * client. tearDown clears that static field before closing screens and the support object, so the
 * position doesn't reach other tests.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import static com.wellatra.base.BaseTestSupport.await;
import static com.wellatra.customertoshop.CtsTests.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplimentaryPointsActivityTest {
    private static final String INFO = "/storeapp/kldMembercardService/API/getMemberInfo";
    private static final String STORES = "/storeapp/kldMembercardService/API/getMemberStoreList";
    private static final String CHANGE = "/storeapp/kldMembercardService/API/changeMemberPoints";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_MEMBER_MANAGER");
        // The screen's store lookup gets this fixed position in place of a live location fix.
        LocationClient.current = new BDLocation(31.23, 121.47);
    }

    @After
    public void tearDown() throws Exception {
        LocationClient.current = null;
        CtsTests.closeAll();
        support.close();
    }

    /** Opens member Ann's profile and, from it, the points screen. */
    private ComplimentaryPointsActivity openAnnsPoints() throws Exception {
        // The member holds 120 points, shown on the points screen as the current balance.
        support.backend.answer(INFO, "{\"code\":200,\"data\":{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"memberStatus\":1,\"points\":120,\"tags\":[]}}");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("memberCardNo", "M1");
        MemberDetailActivity detail = CtsTests.open(MemberDetailActivity.class, profile);
        // Waits for the name so the member info has been handled before the points button is
        // tapped.
        await(() -> "Ann".equals(((TextView) detail.findViewById(R.id.tv_memberName)).getText().toString()));
        detail.findViewById(R.id.bt_integral).performClick();
        return CtsTests.follow(ComplimentaryPointsActivity.class);
    }

    @Test
    public void givesPointsAtTheMembersNearestStore() throws Exception {
        // The single listed store, id 9, becomes the store the points are given at.
        support.backend.answer(STORES, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"storeName\":\"总店\",\"branchName\":\"\",\"storeId\":9}]}}");
        support.backend.answer(CHANGE, "{\"code\":200,\"promptInfo\":\"积分已赠送\"}");
        ComplimentaryPointsActivity points = openAnnsPoints();
        assertEquals("现有积分：120", ((TextView) points.findViewById(R.id.points)).getText().toString());
        await(() -> "总店".equals(((TextView) points.findViewById(R.id.store_name)).getText().toString()));

        // Keys 3 and 0 enter 30 points.
        byText(points, "3").performClick();
        byText(points, "0").performClick();
        // The change goes out as query parameters: card M1, 30 points, store 9 and pointsPayType
        // 5.
        points.findViewById(R.id.sbm).performClick();
        await(() -> support.backend.last(CHANGE) != null);
        HttpUrl sent = support.backend.last(CHANGE).getRequestUrl();
        assertEquals("M1", sent.queryParameter("memberCardNo"));
        assertEquals("30", sent.queryParameter("points"));
        assertEquals("9", sent.queryParameter("storeId"));
        assertEquals("5", sent.queryParameter("pointsPayType"));
        // The success dialog shows after the answer; accepting it finishes the screen.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        CtsTests.clickSure();
        assertTrue(points.isFinishing());
    }

    @Test
    public void backingOutOfTheStoreChooserGivesTheFirstListedStoreWhenNoneIsKnown() throws Exception {
        // An empty list at the start leaves the screen without a store.
        support.backend.answer(STORES, "{\"code\":200,\"data\":{\"totalCount\":0,\"items\":[]}}");
        ComplimentaryPointsActivity points = openAnnsPoints();
        await(() -> support.backend.last(STORES) != null);

        // Registered again before the chooser opens, so the chooser's own request gets the
        // one-store list.
        support.backend.answer(STORES, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"storeName\":\"分店\",\"branchName\":\"\",\"storeId\":12}]}}");
        points.findViewById(R.id.choiceStore).performClick();
        Intent pick = CtsTests.next();
        ChooseMenStoreActivity stores = CtsTests.open(ChooseMenStoreActivity.class, pick);
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            stores.getWindow().getDecorView().findViewsWithText(found, "分店", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((NaviBar) stores.findViewById(R.id.naviBar)).getRlLeft().performClick();
        assertTrue(stores.isFinishing());
        // Whatever result code and intent the chooser set while finishing are handed back; the
        // label must then show the first listed store.
        shadowOf(points).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("分店", ((TextView) points.findViewById(R.id.store_name)).getText().toString());
    }

    @Test
    public void twentyDigitsShowTheLimitInsteadOfCrashing() throws Exception {
        support.backend.answer(STORES, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"storeName\":\"总店\",\"branchName\":\"\",\"storeId\":9}]}}");
        ComplimentaryPointsActivity points = openAnnsPoints();
        await(() -> "总店".equals(((TextView) points.findViewById(R.id.store_name)).getText().toString()));

        ArrayList<View> nine = new ArrayList<>();
        // The search is limited to the keyboard view, so only the key matches the text 9.
        points.findViewById(R.id.keyboard).findViewsWithText(nine, "9", View.FIND_VIEWS_WITH_TEXT);
        // Twenty nines go far past the limit; the error view must show the limit message instead
        // of the screen crashing while it reads the number.
        for (int i = 0; i < 20; i++) {
            nine.get(0).performClick();
        }
        assertEquals("最多充值10亿积分", ((TextView) points.findViewById(R.id.error)).getText().toString());
    }
}
