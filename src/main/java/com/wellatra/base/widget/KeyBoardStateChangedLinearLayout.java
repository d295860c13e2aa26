/*
 * Reports soft-keyboard show and hide to one listener by watching this layout's own height in
 * onSizeChanged: the height shrinking at an unchanged width reads as shown, the height growing as
 * hidden. Setting a new listener replaces the old one.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * KeyBoardStateChangedLinearLayout
 * 根布局随软键盘弹出/收起改变高度时通知监听者(窗口需为 adjustResize)
 */
public class KeyBoardStateChangedLinearLayout extends LinearLayout {
    /** 软键盘收起 */
    public static final int KEYBOARD_STATE_HIDE = 0;
    /** 软键盘弹出 */
    public static final int KEYBOARD_STATE_SHOW = 1;

    /**
     * Null until set, and while null onSizeChanged reports nothing.
     */
    private KeyBoardStateChangedListener keyBoardStateChangedListener;

    public KeyBoardStateChangedLinearLayout(Context context) {
        super(context);
    }

    public KeyBoardStateChangedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardStateChangedListener(KeyBoardStateChangedListener listener) {
        this.keyBoardStateChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局(oldh 为 0)和宽度变化(旋转)不是软键盘引起的
        if (keyBoardStateChangedListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        // A smaller height means the keyboard took space: 1800 to 1000 at the same width gives
        // SHOW, and 1000 to 1800 gives HIDE.
        keyBoardStateChangedListener.onKeyBoardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface KeyBoardStateChangedListener {
        void onKeyBoardStateChanged(int state);
    }
}
