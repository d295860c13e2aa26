/*
 * Inflates a footer holding a tip text and a progress bar, and turns a click anywhere on the
 * footer into an OnClickMoreListener call. It also reports its layout id, which
 * PullDownRefreshLayout passes to a RecyclerView adapter so the adapter can inflate the same
 * layout.
 */
package com.wellatra.base.widget.pull.currency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatra.base.R;

public class OrdinaryFootLayout extends FootLayout {

    private TextView tipView;
    private ProgressBar progressBar;
    private OnClickMoreListener onClickMoreListener;
    private View view;
    private int layoutId = R.layout.activity_load_more;

    public OrdinaryFootLayout(Context context) {
        // The view is inflated with no parent, so the XML root's layout params take effect only
        // once a parent adds it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_load_more, null);
        tipView = view.findViewById(R.id.text_tip);
        progressBar = view.findViewById(R.id.prsbar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, so a click before setOnClickMoreListener does
                // nothing.
                if (null != onClickMoreListener) {
                    onClickMoreListener.onClickMore();
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void setTip(String tip) {
        // Showing a tip hides the progress bar, and nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);
        tipView.setText(tip);
    }

    @Override
    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {

        this.onClickMoreListener = onClickMoreListener;
    }
}
