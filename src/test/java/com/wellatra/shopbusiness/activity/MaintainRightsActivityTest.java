package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16: the open refund/return cases, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class MaintainRightsActivityTest {
    private static final String LIST = "/storeapp/rtnService/API/queryRtnOrderForSeller";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void listsTheUnhandledCasesAndOpensOne() throws Exception {
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalRowCount\":1,\"data\":[{\"id\":41,\"orderDetailId\":410,\"operateType\":1,"
                + "\"operateTypeDesc\":\"仅退款\",\"skuName\":\"保温杯\",\"skuDescription\":\"红色\",\"count\":1,\"refundStatus\":1,"
                + "\"status\":1,\"statusName\":\"待处理\",\"amount\":39.0,\"orderInfo\":{\"consigneeTel\":\"13900000000\"}}]}}");
        MaintainRightsActivity screen = Robolectric.buildActivity(MaintainRightsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.pull_list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        HttpUrl request = backend.last(LIST).getRequestUrl();
        assertEquals("1", request.queryParameter("refundStatus"));
        assertEquals("1", request.queryParameter("pageNum"));
        shadowOf(Looper.getMainLooper()).idle();
        int row = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        assertEquals("保温杯", ((TextView) list.getChildAt(row).findViewById(R.id.tvGoodsName)).getText().toString());

        list.performItemClick(list.getChildAt(row), list.getHeaderViewsCount(), 0);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintainRightsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(41L, detail.getLongExtra("id", -1));
        assertEquals(410L, detail.getLongExtra("orderDetailId", -1));
    }
}
