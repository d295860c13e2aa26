/*
 * Builds and shows a dropdown list of text options under an anchor view, marking the currently
 * chosen one. showItemPopup inflates a container, adds one row per item, and wires each row to
 * dismiss the window and report its index. A tap on the outer area reports -1 without dismissing.
 * showPopupAsDropDown then sizes the window and shows it below the anchor.
 */
package com.wellatra.multipleshop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.R;

import java.util.ArrayList;

public class DialogUtils {

    /**
     * 弹出类型选项框
     */
    public static PopupWindow showItemPopup(final Context context, View dropView, ArrayList<String> items, int currentType, final com.wellatra.base.utils.DialogUtils.OnDialogItemClickListener listener) {
        final PopupWindow window = new PopupWindow(context);
        // Transparent background so only the white content block is visibly drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.ms_finacail_record_popview, null);
        LinearLayout contentView = view.findViewById(R.id.ll_content);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Taps on the outer view outside the rows report -1 and leave the window open, so the
        // listener decides whether to dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(-1);
            }
        });

        for (int i = 0; i < items.size(); i++) {
            View v = View.inflate(context, com.wellatra.base.R.layout.item_dialog_context_menu, null);
            TextView tv = (TextView) v.findViewById(com.wellatra.base.R.id.tv);
            ImageView ivCheck = (ImageView) v.findViewById(com.wellatra.base.R.id.ivCheck);

            // -1 means no selection, so every row is black with its check hidden. Otherwise only
            // the row whose index equals currentType is blue and checked; for example, 1 with
            // three items marks the second row. Out-of-range values mark none.
            if (currentType != -1) {
                if (currentType == i) {
                    ivCheck.setVisibility(View.VISIBLE);
                    tv.setTextColor(context.getResources().getColor(com.wellatra.base.R.color.font_blue));
                } else {
                    ivCheck.setVisibility(View.INVISIBLE);
                    tv.setTextColor(context.getResources().getColor(com.wellatra.base.R.color.font_black));
                }
            } else {
                ivCheck.setVisibility(View.INVISIBLE);
                tv.setTextColor(context.getResources().getColor(com.wellatra.base.R.color.font_black));
            }

            View vDivide = v.findViewById(com.wellatra.base.R.id.vDivide);
            tv.setText(items.get(i));
            // Final copy of the loop index for the click listener to capture.
            final int postion=i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    listener.onItemClick(postion);
                }
            });
            if (i == items.size() - 1) {
                vDivide.setVisibility(View.INVISIBLE);// 去掉最后一个分割线
            }
            contentView.addView(v);
        }
        window.setContentView(view);
        showPopupAsDropDown(context,window,dropView);
        return window;
    }

    /**
     * 在 mShowView 下方弹出；API 24 及以上按其下方剩余的屏幕高度设置弹窗大小
     */
    private static void showPopupAsDropDown(Context context, PopupWindow window, View mShowView) {
        // On API 24 and above the height is the screen height minus the anchor's visible bottom.
        // Example: 1920 px with the anchor ending at 400 gives 1520, and the width is the full
        // screen. Older versions fill the parent through the layout mode.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            mShowView.getGlobalVisibleRect(rect);
            int h = mShowView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            window.setHeight(h);
            window.setWidth(DisplayUtils.getScreenWidth(context));
        } else {
            window.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        window.showAsDropDown(mShowView);
    }

}
