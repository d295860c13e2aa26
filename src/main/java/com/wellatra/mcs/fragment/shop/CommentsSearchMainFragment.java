/*
 * Holds two child fragments in the fl_layout container, a goods search result list and a comment
 * detail view, and switches between them with show/hide transactions. Calls from
 * ShopSearchActivity for searching, batch mode, replies and removals are passed to the matching
 * child. State changes go back up through casts of hostActivity to ShopSearchActivity. The child
 * fragments and fragmentManager are set only in onCreateView, so the other methods assume it has
 * run.
 */
package com.wellatra.mcs.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.ShopSearchActivity;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.widget.shop.CommentsLayout;

public class CommentsSearchMainFragment extends BaseFragment {
    private FragmentManager fragmentManager;
    private CommentsSearchResultFragment resultFragment;
    private CommentsDetailFragment detailFragment;
    private String commondityName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the children are added to R.id.fl_layout inside
        // it.
        View contentView = inflater.inflate(R.layout.fragment_comments_search_main, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            commondityName = bundle.getString("commondityName");
        }

        setupChildFragments();
        return contentView;
    }

    private void setupChildFragments() {
        fragmentManager = getChildFragmentManager();
        resultFragment = (CommentsSearchResultFragment) fragmentManager.findFragmentByTag("result");
        detailFragment = (CommentsDetailFragment) fragmentManager.findFragmentByTag("detail");
        // If both tagged children already exist in the child manager, they are reused and no new
        // ones are added. Creating fresh ones only when both are missing avoids duplicate children
        // in the container.
        if (resultFragment != null && detailFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        resultFragment = new CommentsSearchResultFragment();
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("first", true);
        resultBundle.putString("commondityName", commondityName);
        resultFragment.setArguments(resultBundle);
        detailFragment = new CommentsDetailFragment();
        fragmentTransaction.add(R.id.fl_layout, detailFragment, "detail");
        fragmentTransaction.add(R.id.fl_layout, resultFragment, "result");
        fragmentTransaction.commit();
    }

    /**
     * 更新所属Activity的状态
     */
    public void updateSearchState(boolean batchOperation, boolean isResult) {
        // Casting means this is valid only while hosted by ShopSearchActivity; with no host it
        // does nothing.
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.setBatchOperation(batchOperation);
            shopSearchActivity.setResultShowing(isResult);
        }
    }

    public void setBatchOperation(boolean batchOperation) {
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.setBatchOperation(batchOperation);
        }
    }

    /**
     * Starts a new search in the result fragment and shows it without setUserVisibleHint.
     */
    public void searchCommodity(String commondityName) {
        resultFragment.applySearch(commondityName);
        showPage(0, false);
    }

    public void showCommentDetail(Long goodId) {
        detailFragment.setGoodsId(goodId);
    }

    public void setBatchMode(boolean isBatch) {
        detailFragment.setBatchMode(isBatch);
    }

    /**
     * Position 0 shows the results; any other value shows the detail. With showIsLoad, the results
     * get setUserVisibleHint(true), while the detail is reset and reloaded. Before onCreateView
     * nothing happens.
     */
    public void showPage(int position, boolean showIsLoad) {
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (position == 0) {
                fragmentTransaction.show(resultFragment);
                if (showIsLoad) {
                    resultFragment.setUserVisibleHint(showIsLoad);
                }
                fragmentTransaction.hide(detailFragment);
            } else {
                fragmentTransaction.hide(resultFragment);
                fragmentTransaction.show(detailFragment);
                if (showIsLoad) {
                    detailFragment.reset();
                    detailFragment.lazyLoad();
                }
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * 搜索结果是否正显示
     */
    public boolean isResultShowing() {
        // True as long as the last showPage call left the result fragment visible.
        return !resultFragment.isHidden();
    }

    public CommentsLayout getCommentsLayout() {
        return detailFragment.getCommentsLayout();
    }

    /**
     * Position and reply text are forwarded unchanged to the detail fragment.
     */
    public void replyComment(int position, String replyContent) {
        detailFragment.updateAfterReply(position, replyContent);
    }

    public void removeComment(int position) {
        detailFragment.removeComment(position);
    }

    public void refreshParentActivity() {
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.onCommentsChanged();
        }
    }
}
