/*
 * A search box built from the seacher_bar layout. A search can be started by tapping tvSeacher or
 * by the keyboard's search action; both pass the EditText to the listener registered through
 * setOnSearchClickListener. The clear icon is shown or hidden as the text becomes non-empty or
 * empty, and the cancel area finishes the hosting activity.
 */
package com.wellatra.base.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.SoftInputUtils;

public class SearchBar extends LinearLayout {

    public EditText et_search;
    private TextView tvSeacher;
    private ImageView ivClear;
    private View.OnClickListener onSearchClickListener;
    protected boolean isNotifyProcessed;

    public void setOnSearchClickListener(View.OnClickListener listener){
        this.onSearchClickListener = listener;
    }

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public void setHint(String hint){
        if (et_search != null) {
            et_search.setHint(hint);
        }
    }

    public void setText(String txt){
        if (et_search != null) {
            et_search.setText(txt);
            // txt must not be null, since its length is used to place the cursor at the end.
            et_search.setSelection(txt.length());
        }
    }

    public String getText(){
        // The text is trimmed, so a query of only spaces reads as empty.
        return et_search == null ? "" : et_search.getText().toString().trim();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout root's layout_ attributes, so the root
        // gets this LinearLayout's default params when added.
        View rootView = View.inflate(getContext(), R.layout.seacher_bar, null);
        addView(rootView);
        et_search = (EditText) findViewById(R.id.et_search);
        tvSeacher = (TextView)findViewById(R.id.tvSeacher);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        // The hosting context must be a BaseActivity, otherwise this cast fails on click.
        findViewById(R.id.ll_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getContext()).finish();
            }
        });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(null);
            }
        });
        tvSeacher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null){
                    onSearchClickListener.onClick(et_search);
                }
            }
        });

        // This hint is set on every construction, and a later setHint call replaces it.
        et_search.setHint("搜索聊天记录");
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon's visibility changes only here, so before the first edit it keeps
                // whatever the layout declares.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchClickListener != null){
                        onSearchClickListener.onClick(et_search);
                    }
                }
                // Returning false lets the editor carry on with its default handling of the action
                // after the listener runs.
                return false;
            }
        });
    }

    public void showSoftKeyboard(final Activity activity){
        // The keyboard is requested 200 ms later, and the activity is checked at that moment, so
        // finishing within the delay skips the request.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(activity != null && !activity.isFinishing()){
                    SoftInputUtils.showSoftInput(activity);
                }
            }
        }, 200);
    }

}
