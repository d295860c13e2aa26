/*
 * Drives the refund-refusal screen through IntentUtils.openMaintainRightsAlter. The route is
 * opened from a bare host activity. The intent it started for a result is read back and used to
 * build the screen, while a backend answering the confirm-refund path records what the screen
 * sends. setUp replaces OkHttpUtils.sharedClient with the backend's client and signs in a user
 * with account 88 before any screen exists. The test taps the right header button twice, first
 * with an empty reason and then with one typed, and expects a request only from the second tap.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A customer-shop refund refused with a reason, through the route base IntentUtils offers. */
@RunWith(RobolectricTestRunner.class)
public class MaintainRightsAlterActivityTest {
    private static final String CONFIRM = "/storeapp/kldRefundService/API/confirmRefund";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        // The client is swapped before any screen is built, so the screen's requests go to the
        // backend, where they can be answered and read back.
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

    /**
     * Polls up to 1500 times, running pending main-looper tasks and sleeping 10 ms between checks.
     * A condition that depends on a network reply therefore gets about 15 seconds of sleep before
     * the assertion fails with "timed out waiting".
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void aReasonIsRequiredAndTheRefusalIsSentForTheCase() throws Exception {
        backend.answer(CONFIRM, "{\"code\":200,\"promptInfo\":\"ok\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route starts the screen for a result with case "RR9", the refusal type and 5, so the
        // test takes the started intent from the host instead of building its own.
        IntentUtils.openMaintainRightsAlter(host, "RR9", "kld_refuseRefunding", 5);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        MaintainRightsAlterActivity screen = Robolectric.buildActivity(MaintainRightsAlterActivity.class, started).setup().get();

        // no reason: nothing is sent
        screen.findViewById(R.id.llRight).performClick();
        // One idle runs whatever the empty-reason click posted, so a null last request means
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(backend.last(CONFIRM));

        ((EditText) screen.findViewById(R.id.etInput)).setText("商品已发出");
        screen.findViewById(R.id.llRight).performClick();
        idleUntil(screen::isFinishing);
        // The payload travels as a JSON string in the "data" query parameter, so it is parsed
        // before the case number, status and reason are checked.
        JSONObject data = new JSONObject(backend.last(CONFIRM).getRequestUrl().queryParameter("data"));
        assertEquals("RR9", data.getString("rrNo"));
        assertEquals(2, data.getInt("status"));
        assertEquals("商品已发出", data.getString("refuseInfo"));
        // Finishing with RESULT_OK is what reports the refusal back to whoever started the screen
        // for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
