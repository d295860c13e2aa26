/*
 * Opens the order list and reservation manager screens by building an explicit Intent for each
 * target activity class and starting it from the given activity.
 */
package com.wellatra.apply.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.apply.activity.OrderListActivity;
import com.wellatra.apply.activity.ReservationManagerActivity;

public class ApplyIntentUtils {

    /**
     * The activity passed in must not be null, since it is both the Intent's context and the one
     * that starts it.
     */
    public static void startOrderListActivity(Activity activity) {

        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转预约管理界面
     *
     * @param activity
     */
    public static void startReservationManagerActivity(Activity activity) {
        Intent intent = new Intent(activity, ReservationManagerActivity.class);
        activity.startActivity(intent);
    }
}
