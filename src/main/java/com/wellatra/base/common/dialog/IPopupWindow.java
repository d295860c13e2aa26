package com.wellatra.base.common.dialog;

import android.app.Activity;
import android.view.View;

/**
 * PopupWindow相关接口
 */
public interface IPopupWindow<T,T1> {

    /**
     * 显示
     *
     * @param activity
     * @param anchorView
     */
    void show(Activity activity, View anchorView,T onItemClick,T1 param);

    /**
     * 消失
     */
    void dismiss();
}
