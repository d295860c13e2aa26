package com.wellatra.apply;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the apply screen tests share. */
public class ApplyTests {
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
