/*
 * A login input field built from the item_login layout: an EditText and a clear button inside a
 * LinearLayout container. A TextWatcher shows the clear button only while there is text. The focus
 * listener switches among three states: focused (left-aligned, no icon), unfocused with text
 * (centered, no icon, clear button hidden) and unfocused while empty (left-aligned with the left
 * icon). clearParentFocus and clearFocusAll switch the container's focusability so focus can be
 * kept off the container or moved to it. Call setDrawableLeft before focus changes, because the
 * empty unfocused state reads leftDrawable.
 */
package com.wellatra.mcs.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatra.mcs.R;
import com.wellatra.base.utils.SoftInputUtils;

/**
 * 功能：登陆自定义edtittext
 */

public class LoginEditText extends FrameLayout {

    private EditText etInput;
    private ImageView ivClear;
    /**
     * Stays 0 until setDrawableLeft, and 0 passed as a compound drawable means no drawable.
     */
    private int leftDrawable;
    private LinearLayout llLogin;
    private OnFocusListener onFocusListener;

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    public LoginEditText(Context context) {
        super(context);
        initView();
    }

    public void setHint(String text) {
        if(etInput != null)
            etInput.setHint(text);
    }


    public void setDrawableLeft(int drawableLeft){
        leftDrawable = drawableLeft;
        if(etInput != null)
            etInput.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
    }

    public void setInputTypePwd() {
        // Sets the password variation on the text class, and resets gravity and the left icon
        // whatever the focus state.
        etInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        etInput.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
    }

    /**
     * 清除焦点
     */
    public void clearFocusAll(){
        if(etInput != null){
            // Makes the container focusable first, so it can take focus when the field gives it
            // up.
            llLogin.setFocusable(true);
            llLogin.setFocusableInTouchMode(true);
            etInput.clearFocus();
        }
    }
    public String getText() {
        return etInput == null ? null : etInput.getText().toString();
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without a root and added as this layout's single child, before the lookups
        // below.
        addView(inflate(getContext(), R.layout.item_login, null));
        llLogin = (LinearLayout) findViewById(R.id.llLogin);
        etInput = (EditText) findViewById(R.id.etUsername);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires the watcher, which hides this button again.
                etInput.setText(null);
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptied text also drops every compound drawable, so the left icon comes back
                // only when focus is lost.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                    etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    etInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                    // On focus the container is made non-focusable, the listener is told, and soft
                    // input is handled; the context must be an Activity or the cast throws.
                    clearParentFocus();
                    if(onFocusListener != null)
                        onFocusListener.onFocusGained();
                    SoftInputUtils.handleSoftInput((Activity) getContext());
                } else if (getText().length() > 0) {
                    etInput.setGravity(Gravity.CENTER);
                    etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    etInput.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                    etInput.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
                }
            }
        });
    }

    /**
     * 取消父布局焦点，以防其获取焦点
     */
    public void clearParentFocus() {
        // The reverse of clearFocusAll, and it runs on every focus gain.
        llLogin.setFocusable(false);
        llLogin.setFocusableInTouchMode(false);
    }

    /**
     * Called only when the field gains focus, never when it loses it.
     */
    public interface OnFocusListener {
        void onFocusGained();
    }
}
