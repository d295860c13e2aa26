/*
 * Base class for drop-down popups shown under an anchor view. show checks its inputs and stores
 * the activity and anchor. buildAndShow then creates a new PopupWindow, takes the content view
 * from a subclass hook and shows it below the anchor. The content must hold R.id.ll_order_type, a
 * dimmed backdrop that fades in and out, and R.id.ll_item, which runs the optional enter and exit
 * animations. dismiss() only starts the 400 ms fade-out; the popup itself closes when that
 * animation ends.
 */
package com.wellatra.base.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.wellatra.base.R;
import com.wellatra.common.utils.DisplayUtils;

/**
 * 封装PopupWindow
 */
public abstract class AbsPopupWindow<T,T1> implements IPopupWindow<T,T1>{
    protected PopupWindow popupWindow;
    protected Activity activity;
    protected View anchorView;

    @Override
    public void show(Activity activity, View anchorView, T onItemClick,T1 typePare) {
        if (activity == null || activity.isFinishing() || anchorView == null) {
            return;
        }
        this.activity = activity;
        this.anchorView = anchorView;
        buildAndShow(onItemClick,typePare);
    }

    private void buildAndShow(T listener,T1 typePare) {
        popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(isFocusable());
        popupWindow.setTouchable(isTouchable());
        popupWindow.setOutsideTouchable(isOutsideTouchable());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view;
        if (typePare == null) {
             view = createContentView(listener);
        } else {
            view = createContentViewWithParam(listener, typePare);
        }
        // Both lookups are used without null checks. createContentView, or
        // createContentViewWithParam when a param is given, must therefore return a view that
        // holds these ids; the defaults return null.
        View bgLl = view.findViewById(R.id.ll_order_type);
        View itemLl = view.findViewById(R.id.ll_item);
        // Drawable alpha runs from 0 to 255, so 160 keeps the backdrop about 63% opaque. The fade
        // animation then runs on top of that.
        bgLl.getBackground().setAlpha(160);
        animateAlpha(bgLl, 0f, 1f);
        Animation enterAnimation = getEnterAnimation();
        if (enterAnimation != null) {
            itemLl.startAnimation(enterAnimation);
        }
        popupWindow.setContentView(view);

        // A PopupWindow created just above is not yet showing, so each build shows it.
        if (!popupWindow.isShowing()) {
            showAsDropDown();
        }
        popupWindow.update();
    }

    /**
     * 显示PopupWindow 在Android 7.0之上特殊处理了
     */
    private void showAsDropDown() {
        if (Build.VERSION.SDK_INT >= 24) {//7.0
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            // Height is the screen height minus the anchor's bottom edge on screen, so the popup
            // fills the space below the anchor. For example, a 1920 px screen with the anchor
            // ending at 300 px gives 1620 px.
            int height = anchorView.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            popupWindow.setHeight(height);
            popupWindow.setWidth(DisplayUtils.getScreenWidth(activity));
        } else {
            // Before API 24, -1 for both arguments means MATCH_PARENT width and height.
            popupWindow.setWindowLayoutMode(-1, -1);
        }
        popupWindow.showAsDropDown(anchorView);
    }

    private void animateAlpha(View bgLl, float start, float end) {
        AlphaAnimation bgAnimation = new AlphaAnimation(start, end);
        bgAnimation.setDuration(400);
        bgLl.startAnimation(bgAnimation);
        bgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a fade-out, which starts at 1f and comes from dismiss, closes the popup,
                // and only once its 400 ms run ends. The fade-in from buildAndShow ends without
                // effect.
                if (start == 1f && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected boolean isTouchable() {
        return true;
    }
    protected Animation getEnterAnimation() {
        return null;
    }

    protected Animation getExitAnimation() {
        return null;
    }

    protected boolean isOutsideTouchable() {
        return false;
    }

    protected boolean isFocusable() {
        return false;
    }

    protected View createContentView(T onItemClick) {
        return null;
    }

    protected View createContentViewWithParam(T onItemClick, T1 typePare) {
        return null;
    }

    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            View contentView = popupWindow.getContentView();
            if (contentView != null) {
                View bgLl = contentView.findViewById(R.id.ll_order_type);
                View itemLl = contentView.findViewById(R.id.ll_item);
                // Without the backdrop view no fade-out starts, so the popup is not closed.
                if (bgLl != null) {
                    animateAlpha(bgLl, 1f, 0f);
                    Animation outAnimation = getExitAnimation();
                    if (outAnimation != null) {
                        itemLl.startAnimation(outAnimation);
                    }
                }
            }
        }
    }
}
