/*
 * Hosts the search results list and the per-commodity comments detail in one container and
 * switches between them with show and hide. It forwards goods id, batch mode, reply and removal
 * calls from the host to the detail fragment. It also passes batch and visibility toggles, and a
 * refresh notice from the detail fragment, to the host, which it casts to ShopSearchActivity.
 */
package com.wellatra.shopbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.widget.shop.CommentsLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.ShopSearchActivity;

/**
 * 搜索评论详情fragment
 */
public class CommentsSearchMainFragment extends BaseFragment {

    private CommentsSearchResultFragment resultFragment;

    private CommentsDetailFragment detailFragment;

    private FragmentManager childFragmentManager;

    private String commodityName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. The "commondityName" argument is read before the
        // child fragments are built, because the result fragment gets it as an argument.
        View contentView = inflater.inflate(R.layout.fragment_comments_search_main, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            commodityName = bundle.getString("commondityName");
        }
        initChildFragments();
        return contentView;
    }

    /**
     * 初始化子Fragments
     */
    private void initChildFragments() {
        childFragmentManager = getChildFragmentManager();
        // After recreation, the children are looked up by tag. Reuse happens only when both are
        // found; otherwise a new pair is created and added.
        resultFragment = (CommentsSearchResultFragment) childFragmentManager.findFragmentByTag("result");
        detailFragment = (CommentsDetailFragment) childFragmentManager.findFragmentByTag("detail");
        if (resultFragment != null && detailFragment != null) {
            return;
        }
        final FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

        // The result fragment gets "first" true and the commodity name. The detail fragment gets
        // no arguments and takes its goods id later through setGoodId.
        resultFragment = new CommentsSearchResultFragment();
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("first", true);
        resultBundle.putString("commondityName", commodityName);
        resultFragment.setArguments(resultBundle);

        detailFragment = new CommentsDetailFragment();

        fragmentTransaction.add(R.id.fl_layout, detailFragment, "detail");
        fragmentTransaction.add(R.id.fl_layout, resultFragment, "result");
        fragmentTransaction.commit();
    }

    public void setBatchAndResult(boolean isBatchOpt, boolean isShowResult) {
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.toggleSearchBatch(isBatchOpt);
            shopSearchActivity.setResultVisibility(isShowResult);
        }
    }

    public void setBatchOperation(boolean isBatchOpt) {
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.toggleSearchBatch(isBatchOpt);
        }
    }

    public void searchCommodity(String commondityName) {
        // A new search shows the result page without forcing a load flag.
        resultFragment.searchCommodity(commondityName);
        showPage(0, false);
    }

    public void setGoodId(Long goodId) {
        detailFragment.setGoodId(goodId);
    }

    public void setBatchMode(boolean isBatch) {
        detailFragment.setBatchMode(isBatch);
    }

    /**
     * Index 0 shows results and hides the detail, and any other index does the reverse. Nothing
     * happens before initChildFragments has set childFragmentManager.
     */
    public void showPage(int index, boolean isShowLoad) {
        if (childFragmentManager != null) {
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            if (index == 0) {
                fragmentTransaction.show(resultFragment);
                if (isShowLoad) {
                    // For results, isShowLoad only sets the user-visible hint to true.
                    resultFragment.setUserVisibleHint(isShowLoad);
                }
                fragmentTransaction.hide(detailFragment);
            } else {
                fragmentTransaction.hide(resultFragment);
                fragmentTransaction.show(detailFragment);
                if (isShowLoad) {
                    // For the detail page, isShowLoad resets paging and hiddenCount before loading
                    // straight away, so a newly selected commodity starts at beginIndex 1.
                    detailFragment.resetHiddenCount();
                    detailFragment.loadData();
                }
            }
            fragmentTransaction.commit();
        }
    }

    public boolean isResultShowing() {
        return !resultFragment.isHidden();
    }

    public CommentsLayout getCommentsLayout() {
        return detailFragment.getCommentsLayout();
    }


    public void updateReply(int position, String replyContent) {
        detailFragment.updateReply(position, replyContent);
    }


    public void removeItem(int position) {
        detailFragment.removeItem(position);
    }


    /**
     * This only calls the host's resetAnimation. The detail fragment calls it after a batch hide
     * and after a batch reply.
     */
    public void notifyRefresh() {
        if (hostActivity != null) {
            ShopSearchActivity shopSearchActivity = (ShopSearchActivity) hostActivity;
            shopSearchActivity.resetAnimation();
        }
    }
}
