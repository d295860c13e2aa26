/*
 * Shows a loading overlay on top of an activity's content frame and removes it again. The overlay
 * view is inflated once and reused. Its GONE/VISIBLE state also records whether it is attached, so
 * a repeated show or hide does nothing.
 */
package com.wellatra.base.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.wellatra.base.R;
import com.wellatra.base.widget.LoadingView;

/**
 * 给不继承 BaseActivity 的界面(如扫码界面)显示进度条, 做法同 BaseActivity.showProgressBar
 */
public class ProgressBarAndToastHelper {
    private Activity activity;
    private FrameLayout contentLayout;
    private View progressView;
    private LoadingView loadingView;

    public ProgressBarAndToastHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示进度条，点击进度条可将其隐藏
     */
    public void showProgress() {
        showProgressCancelable(true);
    }

    public void showProgressCancelable(boolean isCancel) {
        // The content frame is looked up on the first show; if the lookup gives null, nothing is
        // shown.
        if (contentLayout == null) {
            contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        }
        if (progressView == null) {
            progressView = activity.getLayoutInflater().inflate(R.layout.custom_progress_base, null, false);
            loadingView = (LoadingView) progressView.findViewById(R.id.prsImageView);
            progressView.setVisibility(View.GONE);
        }
        // The GONE check keeps the view from being added twice, which would fail because it would
        // already have a parent.
        if (contentLayout != null && progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            contentLayout.addView(progressView);
            if (loadingView != null) {
                loadingView.startExecuteAnimation();
            }
            // Passing null clears any tap-to-hide listener left over from an earlier cancelable
            // show.
            progressView.setOnClickListener(isCancel ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgress();
                }
            } : null);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        if (contentLayout == null || progressView == null || progressView.getVisibility() == View.GONE) {
            return;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        progressView.setVisibility(View.GONE);
        contentLayout.removeView(progressView);
    }
}
