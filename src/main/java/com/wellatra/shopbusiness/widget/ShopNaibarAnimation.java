/*
 * Drives the shop navigation bar's search transition by moving and fading child views owned by a
 * ShopNaiBar. The margin and text view getters forward to the bar and return 0 or null while no
 * bar was given, so a caller can read animation bounds without one. setBarOriginalLocation and
 * updateAnimation use the bar without a null check, so they need a non-null bar.
 */
package com.wellatra.shopbusiness.widget;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.widget.shop.ShopNaiBar;

public class ShopNaibarAnimation {

    private ShopNaiBar shopNaiBar;

    public ShopNaibarAnimation(ShopNaiBar ShopNaiBar) {
        this.shopNaiBar = ShopNaiBar;
    }

    public int getSearchStartMarginLeft(){
        return shopNaiBar == null ? 0 : shopNaiBar.getmSearchStartMarginLeft();
    }

    public int getSearchEndMarginLeft(){
        return shopNaiBar == null ? 0 : shopNaiBar.getmSearchEndMarginLeft();
    }

    public int getStartMarginLeft(){
        return shopNaiBar == null ? 0 : shopNaiBar.getmStartMarginLeft();
    }

    public int getEndMarginLeft(){
        return shopNaiBar == null ? 0 : shopNaiBar.getmEndMarginLeft();
    }

    public TextView getCompleteTextView(){
        return shopNaiBar == null ? null : shopNaiBar.getmCompleteTextView();
    }

    public TextView getBatchTextView(){
        return shopNaiBar== null ? null : shopNaiBar.getmBatchTextView();
    }

    public void setBarOriginalLocation(boolean barisOriginalLocation) {
        shopNaiBar.setmBarOriginalLocation(barisOriginalLocation);
    }

    /**
     * values[0] is the new left edge of the search box, values[1] the new left edge of the search
     * result text, and values[2] an alpha from 0 to 255. Views keep their top, bottom and measured
     * width, so only the horizontal position changes. The result text and complete button get
     * alpha values[2], while the search box background, edit text, icons and batch button get 255
     * minus it. At 0 the search box is fully shown; at 255 the result text and complete button
     * are.
     */
    public void updateAnimation(int[] values){
        //搜索结果文本变化
        TextView mScTv = shopNaiBar.getmSearchResultTv();
        mScTv.layout(values[1], mScTv.getTop(), values[1]+mScTv.getMeasuredWidth(), mScTv.getBottom());
        mScTv.setTextColor(Color.argb(values[2], 0x66, 0x66, 0x66));

        //搜索框
        RelativeLayout mSearchRl = shopNaiBar.getmSearchRl();
        mSearchRl.layout(values[0], mSearchRl.getTop(), values[0]+mSearchRl.getMeasuredWidth(), mSearchRl.getBottom());
        mSearchRl.getBackground().setAlpha(255-values[2]);

        //设置按钮颜色
        EditText mSearchEditText = shopNaiBar.getmSearchEditText();
        mSearchEditText.setTextColor(Color.argb(255-values[2], 0x66, 0x66, 0x66));
        ImageView mSearchImageView = shopNaiBar.getmSearchImageView();
        mSearchImageView.setAlpha(255-values[2]);
        ImageView mDeleteImageView = shopNaiBar.getmDeleteImageView();
        mDeleteImageView.setAlpha(255-values[2]);

        // The complete and batch buttons can be absent, so only they are null-checked.
        TextView mCompleteTv = shopNaiBar.getmCompleteTextView();
        if(mCompleteTv != null){
            mCompleteTv.setTextColor(Color.argb(values[2], 0x00, 0x92, 0xff));
        }

        TextView mBatchTv = shopNaiBar.getmBatchTextView();
        if(mBatchTv != null){
            mBatchTv.setTextColor(Color.argb(255-values[2], 0x66, 0x66, 0x66));
        }
    }
}
