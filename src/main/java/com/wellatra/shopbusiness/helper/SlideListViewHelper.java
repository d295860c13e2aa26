/*
 * Slides the action menu of one list row open or shut. slideItem opens the given row's menu when
 * no menu is open, or closes the open one. animateMenu moves the menu view between the row's start
 * and end left positions over 500 ms and flips menuState only when the run ends. closeMenu calls
 * slideItem with null, which can only close.
 */
package com.wellatra.shopbusiness.helper;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.wellatra.shopbusiness.widget.CommodityItemLayout;
import com.wellatra.shopbusiness.widget.SlideListView;

/**
 * listview侧滑菜单辅助类
 */
public class SlideListViewHelper {
    public View menuView;
    public Context context;
    public int menuState;// 2关闭 1打开
    public SlideListView listView;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd; slideItem ignores calls while it is
     * true.
     */
    public boolean animating;
    private CommodityItemLayout currentItem;

    public SlideListViewHelper(Context context,SlideListView listView) {
        this.listView = listView;
        this.context = context;
        menuState = 2;
    }

    /**
     * 打开或关闭菜单
     */
    public void slideItem(CommodityItemLayout toSlideButNotSlideOut) {
        if (animating){
            return;
        }
        // menuState changes only when the animation ends, so opening here never also triggers the
        // close branch below in the same call.
        if (menuState == 2) {
            if (toSlideButNotSlideOut != null) {
                currentItem = toSlideButNotSlideOut;
                menuView =currentItem.getmMenuLl();
                int startMarginLeft = currentItem.getmMenuStartMarginLeft();
                int endMarginLeft = currentItem.getmMenuEndMarginLeft();
                animateMenu(startMarginLeft, endMarginLeft);
            }
        }
        // Closing uses the stored row and ignores the argument, so a tap on another row while a
        // menu is open only closes the open one.
        if (menuState == 1&&menuView!=null) {
            animateMenu(currentItem.getmMenuEndMarginLeft(), currentItem.getmMenuStartMarginLeft());
        }
    }

    /**
     * 关闭Menu
     */
    public void closeMenu() {
        slideItem(null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateMenu(final int start, final int end){
        // Runs 1 to 100 as a progress counter that is turned into a fraction below.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animated = (Integer) animation.getAnimatedValue();
                float fraction = animated / 100f;
                // For example, start 0, end -200 and animated 50 give fraction 0.5 and a left edge
                // of -100.
                int startMarginLeft = evaluator.evaluate(fraction, start, end);

                // Only the horizontal position changes; the measured width, top and bottom are
                // kept.
                menuView.layout(startMarginLeft, menuView.getTop(),
                        startMarginLeft + menuView.getMeasuredWidth(), menuView.getBottom());
            }
        });

        // 属性动画增加监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                animating = false;
                // Toggles between 2 (closed) and 1 (open) once per finished run.
                menuState = (menuState == 2) ? 1 : 2;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        valueAnimator.setDuration(500).start();
    }
}
