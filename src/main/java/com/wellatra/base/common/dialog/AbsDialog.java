/*
 * Base class for dialogs tied to an activity. showWithParam records the activity, closes any
 * dialog this object still shows, and builds a new Dialog; show is the same call with a null
 * param. The overridable hooks supply the dialog's content, cancel behaviour, animation, gravity
 * and size. A null param selects createContentView and a non-null one selects
 * createContentViewWithParam; both return null here, so a subclass must supply the view. The
 * Dialog field is replaced on each show, and dismiss() and the dismiss listener act on the current
 * one.
 */
package com.wellatra.base.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;

/**
 * 封装Dialog
 */
public abstract class AbsDialog<T,T1> implements IDialog<T,T1> {
    protected BaseActivity activity;
    protected Dialog dialog;

    @Override
    public void show(BaseActivity activity, T onItemClickCall) {
        showWithParam(activity, onItemClickCall, null);
    }

    @Override
    public void showWithParam(BaseActivity activity, T onItemClickCall, T1 param) {
        // A null or finishing activity makes the call a no-op: no dialog is built and any previous
        // one stays as it is.
        if(activity == null || activity.isFinishing()){
            return;
        }
        this.activity = activity;
        buildDialog(onItemClickCall,param);
    }

    // 构造Dialog
    private void buildDialog(T onItemClickCall,T1 param) {
        // Each call builds a new Dialog and overwrites the field, so an earlier one that is still
        // showing is closed first.
        dismiss();
        dialog = new Dialog(activity, getThemeRes());
        View contentView;
        if(param == null) {
             contentView = createContentView(onItemClickCall);
        }else{
             contentView = createContentViewWithParam(onItemClickCall,param);
        }

        if (null != contentView) {
            // A null view from the hooks leaves the dialog without content, but it is still shown.
            dialog.setContentView(contentView);
        }
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());

        Window localWindow = dialog.getWindow();
        if (getAnimationRes() != 0)
            localWindow.setWindowAnimations(getAnimationRes());
        localWindow.setGravity(getGravity());
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = localWindow.getAttributes();
        // getWindowSize returns {width, height}, index 0 and index 1. The default of MATCH_PARENT
        // for both makes the window fill the screen.
        int[] wh = getWindowSize();
        lp.width = wh[0];
        lp.height = wh[1];
        localWindow.setAttributes(lp);
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
        // 注册Dialog消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                    onDismissed();
            }
        });
    }

    // 获取Dialog的主题
    protected int getThemeRes() {
        return R.style.dialog;
    }

    protected boolean isCancelable(){
        return true;
    }

    protected boolean isCanceledOnTouchOutside(){return true;};

    // 获取Dialog的动画
    protected int getAnimationRes() {
        return R.style.dialog_animation;
    }

    // default layout_center  -Gravity.BOTTOM  Gravity.TOP
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Hook run whenever the current dialog closes, by dismiss() or by a back press or outside
     * touch when those are allowed. It is empty by default.
     */
    protected void onDismissed(){

    }

    // default full_screen
    protected int[] getWindowSize() {
        int[] wh = new int[2];
        wh[0] = ViewGroup.LayoutParams.MATCH_PARENT;
        wh[1] = ViewGroup.LayoutParams.MATCH_PARENT;
        return wh;
    }

    // 创建Dialog的内容
    protected View createContentView(T onItemClickCall) {
        return null;
    }

    protected View createContentViewWithParam(T onItemClickCall, T1 param) {
        return null;
    }
    /**
     * 关闭对话框
     */
    public void dismiss() {
        // cancel() also dismisses the dialog, so the listener set in buildDialog runs onDismissed.
        // A dialog that is not showing is left alone.
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

}
