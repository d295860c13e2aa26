/*
 * Adds an empty-state view to any layout. The setContentView override looks up the empty
 * container, icon and text right after each layout is set and starts the container hidden; show
 * and hide only toggle its visibility. The layout must contain the empty view, because
 * initEmptyView sets its visibility without a null check.
 */
package com.wellatra.mcs.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.mcs.R;

/**
 * 带有空view的Activity
 */
public class BaseEmptyViewActivity extends BaseActivity {

    private View emptyView;
    private ImageView emptyIcon;
    private TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initEmptyView();
    }

    protected void initEmptyView() {
        emptyView = findViewById(R.id.empty);
        emptyIcon = (ImageView) findViewById(R.id.ivEmptyIcon);
        contentText = (TextView) findViewById(R.id.tvContent);
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        emptyView.setVisibility(View.INVISIBLE);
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
