/*
 * Lays out the input bar's extra actions as a four-column grid of text-and-icon buttons. Each item
 * is added by registerMenuItem and reports its own itemId to the listener it was registered with.
 */
package com.wellatra.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * 聊天输入栏下方的扩展菜单（图片、视频、拍照、素材库、推荐商品、快捷回复）
 */
public class EaseChatExtendMenu extends GridLayout {

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items fill rows of four, so six items take one full row and two on the next.
        setColumnCount(4);
    }

    /**
     * Items appear in the order they are registered; the itemId, not the position, tells the
     * listener which one was tapped.
     */
    public void registerMenuItem(int nameRes, int drawableRes, final int itemId, final EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        // The icon is drawn above the text.
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setPadding(20, 20, 20, 20);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item registered with a null listener ignores taps.
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        addView(item);
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
