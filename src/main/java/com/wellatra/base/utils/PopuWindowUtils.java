package com.wellatra.base.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wellatra.base.R;

/**
 * 弹出菜单
 */
public class PopuWindowUtils {

    /**
     * 在线状态选择：第 0 行在线，第 1 行离线，当前状态的一行打勾；点背景只关闭
     */
    public static PopupWindow createOnlineStatusPopup(Activity context, View v, boolean isOnline, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_status_online, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ImageView) layout.findViewById(isOnline ? R.id.ivCheckOnline : R.id.ivCheckOffline)).setImageResource(R.drawable.check_small);
        layout.findViewById(R.id.llOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(0);
                }
            }
        });
        layout.findViewById(R.id.llOffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(1);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        return popupWindow;
    }

    public interface OnPopupItemClickLister {
        void onItemSelected(int position);
    }
}
