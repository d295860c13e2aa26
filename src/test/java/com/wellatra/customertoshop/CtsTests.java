package com.wellatra.customertoshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.BaseTestSupport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the customer-to-shop screen tests share. */
public class CtsTests {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** A signed-in account (aid 22) holding the given role codes. */
    public static UserInfoVO signIn(String... roles) throws Exception {
        UserInfoVO user = BaseTestSupport.signIn();
        user.curAccountRole = PowerAccountRole.buildFromJsonArray(new JSONArray(roles));
        user.currentAccoutVO.name = "clerk1";
        MCSApplication.getInstance().loginAccount = "clerk1";
        return user;
    }

    /** Starts the screen and keeps it for closeAll. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Finishes and destroys the screens a test opened. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isFinishing()) {
                controller.get().finish();
            }
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** The next activity the app started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for, as the system would. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = next();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", got " + intent);
        }
        return open(type, intent);
    }

    /** The first view on the screen showing exactly this text. */
    public static View byText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Text of the app's last (custom-view) toast, or of a plain toast. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View content = toast.getView() == null ? null : toast.getView().findViewById(com.wellatra.base.R.id.content_tip_id);
        return content instanceof TextView ? ((TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the sure button of the dialog on screen. */
    public static void clickSure() {
        ShadowDialog.getLatestDialog().findViewById(com.wellatra.base.R.id.tvSure).performClick();
    }

    /** The JSON object the request sent under "data". */
    public static JSONObject data(RecordedRequest request) throws Exception {
        HttpUrl url = request.getRequestUrl();
        return new JSONObject(url.queryParameter("data"));
    }
}
