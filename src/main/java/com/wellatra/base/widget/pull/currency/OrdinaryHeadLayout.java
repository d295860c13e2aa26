/*
 * Inflates a head view holding a LoadingView and maps PullDownRefreshLayout status codes to that
 * view's animation. INIT_STATUS starts the animation, REFRESHING_END_STATUS stops it, and the
 * other codes change nothing.
 */
package com.wellatra.base.widget.pull.currency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.wellatra.base.R;
import com.wellatra.base.widget.LoadingView;

public class OrdinaryHeadLayout extends HeadLayout {

    private View view;
    private LoadingView loadingView;

    public OrdinaryHeadLayout(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_ordinary_head, null);
        loadingView = view.findViewById(R.id.pull_loading_view);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setStatus(int status) {
        if (view != null) {
            switch (status) {
                case PullDownRefreshLayout.INIT_STATUS:
                    // PullDownRefreshLayout sends INIT_STATUS on every drag move while part of the
                    // head is still above the top, so this call can repeat many times during one
                    // drag.
                    loadingView.startExecuteAnimation();
                    break;
                case PullDownRefreshLayout.TIP_STATUS:
                    break;
                case PullDownRefreshLayout.REFRESHING_STATUS:
                    break;
                case PullDownRefreshLayout.REFRESHING_END_STATUS:
                    loadingView.stopAnimation();
                    break;
                default:
                    break;
            }
        }
    }
}
