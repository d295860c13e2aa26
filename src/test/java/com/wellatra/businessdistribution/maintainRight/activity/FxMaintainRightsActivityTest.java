package com.wellatra.businessdistribution.maintainRight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wellatra.base.R;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.user.UserTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** fx-2: the distributor's rights cases, one tab per case status, from the home's rights cell; each row shows its case. */
@RunWith(RobolectricTestRunner.class)
public class FxMaintainRightsActivityTest extends FxTestSupport {
    /** The query of the rights-list request sent for this case status, or null. */
    private static okhttp3.HttpUrl sentFor(UserTestSupport support, int status) {
        for (RecordedRequest r : support.backend.requests()) {
            okhttp3.HttpUrl url = r.getRequestUrl();
            if (url.encodedPath().endsWith("/storeapp/fxRtnService/API/getRtnOrders")
                    && String.valueOf(status).equals(url.queryParameter("activistStatus"))) {
                return url;
            }
        }
        return null;
    }

    @Test
    public void theRightsCellListsTheDistributorsCasesOfTheFirstTab() throws Exception {
        support.answer("fxRtnService/API/getRtnOrders", "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":["
                + "{\"id\":7,\"orderRtnNo\":\"R7\",\"orderNo\":\"O7\",\"status\":1,\"operateTypeDesc\":\"仅退款\",\"statusDesc\":\"待处理\","
                + "\"itemName\":\"Tea\",\"itemDesc\":\"Green\",\"qty\":2,\"returnMoney\":9.5},"
                + "{\"id\":8,\"orderRtnNo\":\"R8\",\"orderNo\":\"O8\",\"status\":1}]}}");
        FxMainActivity home = FxTestSupport.loginToHome(support);
        ((ViewGroup) home.findViewById(R.id.ablMongShop)).getChildAt(1).performClick();
        Intent intent = UserTestSupport.nextStarted();
        assertEquals(FxMaintainRightsActivity.class.getName(), intent.getComponent().getClassName());
        final FxMaintainRightsActivity rights = UserTestSupport.open(FxMaintainRightsActivity.class, intent);

        final okhttp3.HttpUrl[] sent = new okhttp3.HttpUrl[1];
        UserTestSupport.idleUntil(() -> (sent[0] = sentFor(support, 1)) != null);
        assertEquals("41", sent[0].queryParameter("aid"));
        assertEquals("401", sent[0].queryParameter("fid"));
        assertEquals("1", sent[0].queryParameter("pageIndex"));
        UserTestSupport.idleUntil(() -> rowsOnScreen(rights) == 2);

        // The first row shows its case: type, status, goods, count and refund.
        RecyclerView list = findList(rights.getWindow().getDecorView());
        UserTestSupport.idleUntil(() -> list.getChildCount() > 0);
        android.view.View row = list.getChildAt(0);
        assertEquals("仅退款", text(row, R.id.tvRightsType));
        assertEquals("待处理", text(row, R.id.tvGoodsStatus));
        assertEquals("Tea", text(row, R.id.tvGoodsName));
        assertEquals("Green", text(row, R.id.tvGoodsContent));
        assertEquals("×2", text(row, R.id.tvGoosNum));
        assertEquals("¥9.50", text(row, R.id.tvRefundMount));
    }

    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows the first tab's list shows. */
    private static int rowsOnScreen(FxMaintainRightsActivity rights) {
        RecyclerView list = findList(rights.getWindow().getDecorView());
        assertTrue(list != null);
        return list.getAdapter() == null ? 0 : ((AbsListAdapter) list.getAdapter()).getData().size();
    }

    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
