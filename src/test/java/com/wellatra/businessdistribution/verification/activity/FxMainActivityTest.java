/*
 * Checks the distributor's home and the account pages reached from it. Each test logs in through
 * FxTestSupport to reach FxMainActivity. The first test checks the getHomePageInfo request, the
 * counts that arrive asynchronously, the role grid, and the rights-management screen opened by its
 * second cell. The second test follows rlSecond to MineActivity and reads the identity fields,
 * then opens FxRightsActivity, whose getAgencyInfo reply fills the agency details. Screens are
 * launched by reading the next started intent and opening that activity with it.
 */
package com.wellatra.businessdistribution.verification.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.mine.activity.FxRightsActivity;
import com.wellatra.businessdistribution.mine.activity.MineActivity;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** fx-1 and fx-3: a distributor's login lands on the distribution home, and from there on the account and rights pages. */
@RunWith(RobolectricTestRunner.class)
public class FxMainActivityTest extends FxTestSupport {
    /**
     * Reads the text of the TextView with the given id on the activity; the cast fails if that id
     * is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeShowsTheCountsAndTheCellsOfTheRolesAndOpensTheRightsList() throws Exception {
        final FxMainActivity home = FxTestSupport.loginToHome(support);
        // The home request sends account aid 41 and distributor fid 401 as numbers; the key here
        // is lowercase "aid", unlike the "aId" of the order services.
        JSONObject sent = support.params("fxNoticeService/API/getHomePageInfo");
        assertEquals(41, sent.getInt("aid"));
        assertEquals(401, sent.getLong("fid"));
        // The counts are filled after the home-info reply, so the test waits for the first count
        // before reading the second.
        UserTestSupport.idleUntil(() -> "3".equals(text(home, R.id.tvNumWaitSend)));
        assertEquals("2", text(home, R.id.tvNumWaitRight));

        ViewGroup grid = (ViewGroup) home.findViewById(R.id.ablMongShop);
        // The grid has six cells but only the first two carry names; the third cell's name is
        // empty.
        assertEquals(6, grid.getChildCount());
        assertEquals("订单管理", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("维权管理", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
        grid.getChildAt(1).performClick();
        // The rights-management screen is matched by its class name string rather than by a class
        // reference.
        assertEquals("com.wellatra.businessdistribution.maintainRight.activity.FxMaintainRightsActivity",
                UserTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAccountPageShowsTheIdentityAndTheRightsPageTheAgencyInfo() throws Exception {
        FxMainActivity home = FxTestSupport.loginToHome(support);
        home.findViewById(R.id.rlSecond).performClick();
        Intent mineIntent = UserTestSupport.nextStarted();
        assertEquals(MineActivity.class.getName(), mineIntent.getComponent().getClassName());
        MineActivity mine = UserTestSupport.open(MineActivity.class, mineIntent);
        // The store name, distributor id 401, user name and phone number come from the logged-in
        // account.
        assertEquals("FX-Dave", text(mine, R.id.tv_storeName));
        assertEquals("401", text(mine, R.id.tv_distributionId));
        assertEquals("Dave", text(mine, R.id.tv_userName));
        assertEquals("13800000000", text(mine, R.id.tv_login_tel));

        // The agency reply is stubbed only now, before the click, because FxRightsActivity
        // requests it when it opens.
        support.answer("fxNoticeService/API/getAgencyInfo", "{\"code\":200,\"data\":{\"parentName\":\"Top\",\"rateName\":\"A\","
                + "\"agencyType\":\"个人\",\"agencyLevelName\":\"三星\",\"agencyQRCodeNum\":10,\"agencyQRCodeUsed\":4,"
                + "\"agencyQRCodeSubNum\":2,\"agencyQRCodeSurplusNum\":6}}");
        mine.findViewById(R.id.ll_fxRights).performClick();
        Intent rightsIntent = UserTestSupport.nextStarted();
        assertEquals(FxRightsActivity.class.getName(), rightsIntent.getComponent().getClassName());
        final FxRightsActivity rights = UserTestSupport.open(FxRightsActivity.class, rightsIntent);
        JSONObject sent = support.params("fxNoticeService/API/getAgencyInfo");
        assertEquals(41, sent.getInt("aid"));
        assertEquals(401, sent.getLong("fid"));
        // The fields fill asynchronously, so the test waits for the parent name before reading the
        // rest.
        UserTestSupport.idleUntil(() -> "Top".equals(text(rights, R.id.tv_parent_deliver)));
        assertEquals("三星", text(rights, R.id.tv_distribution_stars));
        // QR counts are shown with a "个" suffix: the total is agencyQRCodeNum 10, and the
        // remainder, 6, matches agencyQRCodeSurplusNum.
        assertEquals("10个", text(rights, R.id.tv_qrcode_amount));
        assertEquals("6个", text(rights, R.id.tv_qrcode_residue));
    }
}
