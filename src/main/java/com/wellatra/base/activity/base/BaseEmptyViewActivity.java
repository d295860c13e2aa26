/*
 * Activity base that finds an optional empty-state view in each layout set by resource id and lets
 * subclasses show or hide it. The view starts hidden. When the layout has no such view, showing
 * and hiding do nothing.
 */
package com.wellatra.base.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.R;

public class BaseEmptyViewActivity extends BaseActivity {

    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup runs again on every layout change, so the fields refer to views in the
        // current layout.
        initEmptyView();
    }

    protected void initEmptyView() {
        emptyView = findViewById(R.id.empty);
        // If these ids belong to other view types, the casts throw ClassCastException.
        emptyIcon = (ImageView) findViewById(R.id.ivEmptyIcon);
        emptyContent = (TextView) findViewById(R.id.tvContent);
        if (emptyView != null) {
            // INVISIBLE keeps the view's space in the layout, where GONE would collapse it.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
