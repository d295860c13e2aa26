/*
 * Robolectric tests record a member's offline consumption. They open the member profile, follow
 * its consume button and work the consume screen against stubbed answers for member info, points
 * rule, pay ways, store list and the order. The first test changes the store through the chooser,
 * enters an amount, pays in cash and checks the order body; the second checks that an amount made
 * of only a point is refused. setUp signs in with the member-manager role and clears the
 * application's pay-way cache, and tearDown closes screens before the support object.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MemberConsumeActivityTest {
    private static final String INFO = "/storeapp/kldMembercardService/API/getMemberInfo";
    private static final String RULE = "/storeapp/kldMembercardService/API/getMemberCardPointsRule";
    private static final String PAY_WAYS = "/storeapp/kldCheckstandService/API/getAllPayList";
    private static final String ORDER = "/storeapp/kldCheckstandService/API/addMemberOffLineOrder";
    private static final String STORES = "/storeapp/kldMembercardService/API/getMemberStoreList";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_MEMBER_MANAGER");
        // The cache lives on the application instance, so a value left by an earlier test could
        // stand in for the pay-ways answer.
        MCSApplication.getInstance().mPayWayVO = null;
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    @Test
    public void recordsACashConsumptionForTheMember() throws Exception {
        support.backend.answer(INFO, "{\"code\":200,\"data\":{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"memberStatus\":1,\"tags\":[]}}");
        // The points rule supplies the screen's starting store, id 9.
        support.backend.answer(RULE, "{\"code\":200,\"data\":{\"storeId\":9,\"storeName\":\"总店\",\"pointsPerYuan\":0}}");
        support.backend.answer(PAY_WAYS, "{\"code\":200,\"data\":{\"supportWxPay\":true,\"supportAliPay\":true}}");
        support.backend.answer(ORDER, "{\"code\":200,\"promptInfo\":\"ok\"}");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("memberCardNo", "M1");
        MemberDetailActivity detail = CtsTests.open(MemberDetailActivity.class, profile);
        await(() -> "Ann".equals(((TextView) detail.findViewById(R.id.tv_memberName)).getText().toString()));
        detail.findViewById(R.id.bt_consume).performClick();
        MemberConsumeActivity consume = CtsTests.follow(MemberConsumeActivity.class);
        // The store label is filled from the rule answer, so both the request and the label are
        // awaited.
        await(() -> support.backend.last(RULE) != null && "总店".equals(((TextView) consume.findViewById(R.id.tv_consume_store)).getText().toString()));

        // the clerk picks another store from the store chooser
        support.backend.answer(STORES, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"storeId\":12,\"storeName\":\"分店\",\"branchName\":\"\"}]}}");
        consume.findViewById(R.id.tv_consume_store).performClick();
        Intent pick = CtsTests.next();
        ChooseMenStoreActivity stores = CtsTests.open(ChooseMenStoreActivity.class, pick);
        ArrayList<View> found = new ArrayList<>();
        await(() -> { // the first page shows as the chooser opens, from one request
            stores.getWindow().getDecorView().findViewsWithText(found, "分店", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Any extra store-list request, such as a second load of the first page, pushes this count
        // above 1.
        assertEquals(1, support.backend.requests().stream().filter(r -> STORES.equals(r.getRequestUrl().encodedPath())).count());
        View row = found.get(0);
        // Climbs from the store name's text view to the row view that takes the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(stores.isFinishing());
        // The chooser's own result is handed back, so the label now shows the picked store and the
        // order later carries its id 12.
        shadowOf(consume).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("分店", ((TextView) consume.findViewById(R.id.tv_consume_store)).getText().toString());

        ((EditText) consume.findViewById(R.id.ev_consum_sum)).setText("100");
        // the soft keyboard closes: the screen grows back and the amount due is worked out
        consume.onLayoutChange(consume.findViewById(R.id.ll_content), 0, 0, 480, 2000, 0, 0, 480, 500);
        // The amount due shows 100 with two decimals.
        assertEquals("¥100.00", ((TextView) consume.findViewById(R.id.tv_consume_pay)).getText().toString());
        consume.findViewById(R.id.btn_consume_pay).performClick();
        // The pay ways come up in a popup window, not in the activity layout, so the cash option
        // is looked up in the popup's content view.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ways.getContentView().findViewById(R.id.llCashPay).performClick();
        // Accepting the confirmation sends the order, and the test waits until it is recorded and
        // the screen is finishing.
        CtsTests.clickSure();
        await(() -> support.backend.last(ORDER) != null && consume.isFinishing());
        JSONObject sent = CtsTests.data(support.backend.last(ORDER));
        // The whole 100 goes in as cash at the store picked in the chooser.
        assertEquals("M1", sent.getString("memberCardNo"));
        assertEquals(12, sent.getLong("storeId"));
        assertEquals(100.0, sent.getDouble("totalAmount"), 0.001);
        assertEquals(100.0, sent.getDouble("cashAmount"), 0.001);
        assertTrue(consume.isFinishing());
    }

    @Test
    public void anAmountOfOnlyAPointAsksForTheAmount() throws Exception {
        support.backend.answer(INFO, "{\"code\":200,\"data\":{\"memberCardNo\":\"M1\",\"name\":\"Ann\",\"memberStatus\":1,\"tags\":[]}}");
        support.backend.answer(RULE, "{\"code\":200,\"data\":{\"storeId\":9,\"storeName\":\"总店\",\"pointsPerYuan\":0}}");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("memberCardNo", "M1");
        MemberDetailActivity detail = CtsTests.open(MemberDetailActivity.class, profile);
        await(() -> "Ann".equals(((TextView) detail.findViewById(R.id.tv_memberName)).getText().toString()));
        detail.findViewById(R.id.bt_consume).performClick();
        MemberConsumeActivity consume = CtsTests.follow(MemberConsumeActivity.class);
        await(() -> "总店".equals(((TextView) consume.findViewById(R.id.tv_consume_store)).getText().toString()));

        ((EditText) consume.findViewById(R.id.ev_consum_sum)).setText(".");
        consume.findViewById(R.id.btn_consume_pay).performClick();
        assertEquals("请输入消费金额", CtsTests.toastText());
    }
}
