package com.wellatra.apply;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the apply screen tests share. */
public class ApplyTests {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the screen and keeps it for closeAll. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Re-creates a screen open started, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not opened by open()");
    }

    /** Finishes and destroys the screens a test opened, so their broadcast receivers do not outlive the test. */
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

    /** Text of the app's last (custom-view) toast, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content_tip_id)).getText().toString();
    }

    /** Taps the sure button of the dialog on screen. */
    public static void clickSure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
    }
}
