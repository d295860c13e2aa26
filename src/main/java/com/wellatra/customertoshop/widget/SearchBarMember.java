/*
 * A search bar that inflates its own layout into this LinearLayout and wires a text field, a clear
 * icon and a scan icon. initSearchBar, run from both constructors, looks up the three views,
 * empties the field on clear, forwards scan clicks to the listener set by
 * setOnSearchClickListener, and shows the clear icon only while the field holds text.
 * showSoftKeyboard asks for the keyboard after a short delay.
 */
package com.wellatra.customertoshop.widget;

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

import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.customertoshop.R;

/**
 * 搜索控件
 */
public class SearchBarMember extends LinearLayout {

    public EditText et_search;
    /**
     * Read at click time, so it may be set before or after construction; while it is null, scan
     * clicks do nothing.
     */
    private OnClickListener onSearchClickListener;
    private ImageView ivClear;
    private ImageView ivScan;

    public void setOnSearchClickListener(OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public SearchBarMember(Context context) {
        super(context);
        initSearchBar();
    }

    public void setHint(String text) {
        if (et_search != null) {
            et_search.setHint(text);
        }
    }

    public SearchBarMember(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchBar();
    }

    private void initSearchBar() {
        // The layout is inflated without a parent and then added, so the ids looked up below are
        // found among this view's descendants.
        addView(View.inflate(getContext(), R.layout.search_bar_member, null));
        et_search = (EditText) findViewById(R.id.et_search);
        ivScan = (ImageView) findViewById(R.id.ivScan);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Asks the keyboard for phone-number input instead of general text.
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears; before the first change the icon keeps whatever visibility the
                // layout gives it.
                if (s.length() == 0) {
                    ivClear.setVisibility(INVISIBLE);
                } else {
                    ivClear.setVisibility(VISIBLE);
                }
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
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checked when the runnable fires 100 ms later, so an activity that began
                // finishing during the wait gets no keyboard request.
                if (activity != null && !activity.isFinishing()) {
                    SoftInputUtils.showSoftInput(activity);
                }
            }
        }, 100);
    }

}
