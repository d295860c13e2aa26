/*
 * Example fragment that shows a ListView of strings inside a SwipeToLoadLayout with custom header
 * and footer views. onCreate builds 20 items and the adapter, onCreateView keeps the inflater, and
 * onViewCreated binds the list and calls setupSwipeLayout. That method uses the stored inflater
 * for the header and footer and starts a refresh. Each refresh or load-more finishes after three
 * seconds, inserting a numbered entry at the top or appending one at the bottom.
 */
package com.wellatra.mcs.example;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.widget.pull.SwipeToLoadLayout;
import com.wellatra.mcs.R;

import java.util.ArrayList;

public class PullHeaderViewFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ArrayAdapter<String> adapter;
    private int loadMoreCount;
    private int refreshCount;
    /**
     * Backing list for the adapter, so adapter.add and adapter.insert change this list directly.
     */
    private ArrayList<String> items = new ArrayList<>();
    private LayoutInflater inflater;

    public static PullHeaderViewFragment newInstance() {
        return new PullHeaderViewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Items are created once per fragment instance, before any view exists, so a re-created
        // view reuses the same list and adapter.
        for (int i = 0; i < 20; i++) {
            items.add("item:" + i);
        }
        adapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because setupSwipeLayout, reached later from onViewCreated, inflates the header and
        // footer with it.
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.example_fragment_nav_java_code;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        naviBar.setTitle("Via java code");
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);

        ListView listView = (ListView) view.findViewById(R.id.swipe_target);
        listView.setAdapter(adapter);

        setupSwipeLayout(listView);
    }

    private void setupSwipeLayout(View view) {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreAuto(view);
        swipeToLoadLayout.setLoadMoreFooterView(inflater.inflate(R.layout.item_custom_footer, swipeToLoadLayout, false));
        swipeToLoadLayout.setRefreshHeaderView(inflater.inflate(R.layout.header_custom, swipeToLoadLayout, false));
        swipeToLoadLayout.setSwipeStyle(0);
        // Posted to the view's queue rather than called directly, so refreshing starts on a later
        // pass after this setup has returned.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onLoadMore() {
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                // Post-increment: the first load-more appends Load More0 and the next appends Load
                // More1.
                adapter.add("Load More" + loadMoreCount++);
            }
        }, 3000);
    }

    @Override
    public void onRefresh() {
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
                // Inserted at index 0, so the newest refresh entry sits on top, e.g. Refresh2
                // above Refresh1 and Refresh0.
                adapter.insert("Refresh" + refreshCount++, 0);
            }
        }, 3000);
    }
}
