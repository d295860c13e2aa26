/*
 * A member-search bar that inflates its own layout into itself and wires up three views: a
 * phone-keypad text field, a clear icon that empties the field, and a scan icon whose taps go to a
 * listener set from outside. A text watcher hides the clear icon whenever the field becomes empty
 * and shows it otherwise. showSoftKeyboard does not open the keyboard at once; it defers it to a
 * later turn of the UI thread.
 */
package com.wellatra.mcs.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatra.mcs.R;
import com.wellatra.mcs.utils.SoftInputUtils;

/**
 * 搜索会员
 */
public class SearchBarMember extends LinearLayout {
    public EditText et_search;
    private ImageView ivClear;
    private ImageView ivScan;
    /**
     * Stays null until setOnSearchClickListener is called, so scan taps before that do nothing.
     */
    private OnClickListener onSearchClickListener;

    public void setOnSearchClickListener(OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public SearchBarMember(Context context) {
        super(context);
        initSearchBar();
    }

    public void setHint(String hint) {
        if (et_search != null) {
            et_search.setHint(hint);
        }
    }

    public SearchBarMember(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchBar();
    }

    private void initSearchBar() {
        // Inflating with a null root drops the layout root's own layout_ attributes, and addView
        // then gives it this LinearLayout's default params. The findViewById lookups below only
        // succeed after this add.
        addView(inflate(getContext(), R.layout.search_bar_member, null));
        et_search = (EditText) findViewById(R.id.et_search);
        ivScan = (ImageView) findViewById(R.id.ivScan);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        ivClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting null leaves the field empty, which fires the watcher below and hides
                // this icon.
                et_search.setText(null);
            }
        });
        ivScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onClick(ivScan);
                }
            }
        });
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, not GONE, keeps the icon's space, so the field does not resize as
                // text comes and goes.
                if (s.length() == 0) {
                    ivClear.setVisibility(INVISIBLE);
                } else {
                    ivClear.setVisibility(VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(final Activity activity) {
        // The activity is checked 100 ms later, when the task runs, not at call time, because it
        // may have started finishing in between.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (activity == null) return;
                if (activity.isFinishing()) return;
                SoftInputUtils.showSoftInput(activity);

            }
        }, 100);

    }
}
