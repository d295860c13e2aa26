package com.wellatra.base.common.dialog;

import com.wellatra.base.activity.base.BaseActivity;

/**
 * Dialog接口
 */
public interface IDialog<T,T1> {

    /**
     * 显示Dialog
     * @param activity
     */
    void show(BaseActivity activity,T onItemClickCall);

    /**
     * 见上，带参数的。
     * @param activity
     * @param oncallback
     */
    void showWithParam(BaseActivity activity,T oncallback,T1 param);
}
