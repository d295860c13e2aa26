package com.hs.wellatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The guide leads to the login, which stores the accounts and opens the main screen or the account choice. */
@RunWith(RobolectricTestRunner.class)
public class WellatraLoginActivityTest {
    private HsStandIns standIns;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The constructor resets the singletons, so each test starts with no stored user.
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // Leaves only the services the login itself starts for socketStarted to find.
        shadowOf(app).clearStartedServices(); // the application's start-up (POS service) is not under test here
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /**
     * Returns after the request arrives but before its answer is handled; each caller then waits
     * for its own outcome.
     */
    private WellatraLoginActivity logIn() throws Exception {
        WellatraLoginActivity login = Robolectric.buildActivity(WellatraLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.hs_login_name)).setText("alice");
        ((EditText) login.findViewById(R.id.hs_login_pwd)).setText("secret");
        login.findViewById(R.id.hs_login_button).performClick();
        HsStandIns.idleUntil(() -> standIns.api.last("Login") != null);
        return login;
    }

    @Test
    public void lastGuidePageOpensTheLogin() {
        WellatraGuideActivity guide = Robolectric.buildActivity(WellatraGuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last child of the pager, once it is on its third page, opens the login.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(WellatraLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneAccountBecomesCurrentAndOpensTheMainScreen() throws Exception {
        // One account with member grade 0 makes the login go straight to the main screen.
        standIns.api.answer("Login", standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        WellatraLoginActivity login = logIn();
        HsStandIns.idleUntil(login::isFinishing);

        // The credentials travel as query parameters of the request URL, which is why they are
        // read from there.
        HttpUrl sent = standIns.api.last("Login").getRequestUrl();
        assertEquals("alice", sent.queryParameter("LoginName"));
        assertEquals("secret", sent.queryParameter("LoginPwd"));
        User user = UserCenter.getInstance(app).getUser();
        assertEquals(1, user.getAid());
        assertEquals(2, user.getId());
        assertEquals(String.valueOf(standIns.socket.port()), user.getSlbPort());
        assertTrue(HsStandIns.socketStarted(app));
        assertEquals(WellatraMainGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void severalAccountsArePickedFromTheList() throws Exception {
        // Two accounts make the login ask which one to use.
        standIns.api.answer("Login", standIns.login(0, HsStandIns.account(1, 2, "Shop A"), HsStandIns.account(3, 4, "Shop B")));
        WellatraLoginActivity login = logIn();
        HsStandIns.idleUntil(login::isFinishing);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(WellatraUserSelectActivity.class.getName(), pick.getComponent().getClassName());

        WellatraUserSelectActivity select = Robolectric.buildActivity(WellatraUserSelectActivity.class, pick).setup().get();
        ListView list = (ListView) select.findViewById(R.id.hs_user_select_list);
        // Row 1 holds the second account's name; the adapter's row view is the TextView itself.
        assertEquals("Shop B", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Choosing row 1 makes the second account (AId 3) current and opens the main screen, which
        // the next two lines check.
        list.performItemClick(null, 1, 1);
        assertEquals(3, UserCenter.getInstance(app).getUser().getAid());
        assertEquals(WellatraMainGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStoresNothing() throws Exception {
        // Code 600 is a refusal, and the program shows the server's msg.
        standIns.api.answer("Login", "{\"code\":600,\"msg\":\"wrong password\",\"data\":null}");
        WellatraLoginActivity login = logIn();
        // The wait is for the toast, since the refused login never finishes the screen.
        HsStandIns.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        // Nothing was stored, so UserCenter still reports no login.
        assertFalse(UserCenter.getInstance(app).isLogin());
        // The toast uses a custom layout, so its text is read from the message view inside it.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_layout_rectangle_message);
        assertEquals("wrong password", toast.getText().toString());
    }

    @Test
    public void answerThatIsNotJsonInsideTheEnvelopeIsAFailedLogin() throws Exception {
        // A body that can't be parsed is reported as the program's generic login failure, not as
        // an error the server sent.
        standIns.api.answer("Login", "<html>busy</html>");
        WellatraLoginActivity login = logIn();
        HsStandIns.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_layout_rectangle_message);
        assertEquals(app.getString(R.string.login_failure_message), toast.getText().toString());
    }
}
