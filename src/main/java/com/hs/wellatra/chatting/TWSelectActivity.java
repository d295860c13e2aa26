/*
 * Lets the user pick rich-media items from a paged list fetched for the account's aid and returns
 * the picks to the caller. refresh loads page 1 and replaces the list, and each time the last row
 * becomes visible loadMore fetches the next page and appends it. isLoading blocks further loadMore
 * calls while a request is pending. isOver stops paging once an empty page arrives, and page is
 * stepped back whenever a page brings nothing. Taps toggle an item's selection and update the
 * count badge.
 */
package com.hs.wellatra.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.TWSelectAdapter;
import com.hs.wellatra.entities.TWItem;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetTuWenJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.pulllib.PullToRefreshBase;
import com.hs.wellatra.pulllib.PullToRefreshListView;
import com.hs.wellatra.url.GetTuWenURL;
import com.hs.wellatra.user.UserCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图文消息
 */
public class TWSelectActivity extends WellatraBaseActivity implements View.OnClickListener {
    private User user;
    private PullToRefreshListView listView;
    private TWSelectAdapter adapter;
    /**
     * Last page number requested. loadMore increments it before sending, and loadMoreCallback
     * steps it back when that page fails or is empty, so the same number is tried next time.
     */
    private int page = 1;
    private List<TWItem> list;
    private boolean isLoading = false;
    private boolean isOver = false;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_select_layout);
        user = UserCenter.getInstance(this).getUser();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tw_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        findViewById(R.id.tw_toplayout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tw_toplayout_title)).setText(getResources().getString(R.string.xuanzetuwen));
        ((TextView) findViewById(R.id.tw_toplayout_right)).setText(getResources().getString(R.string.fasong));
        findViewById(R.id.tw_rightlayout).setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tw_topright_count);

        listView = (PullToRefreshListView) findViewById(R.id.tw_select_listview);
        list = new ArrayList<TWItem>();
        adapter = new TWSelectAdapter(this, list);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(onItemClickListener);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLastItemVisibleListener(onLastItemVisibleListener);
        listView.setRefreshing();
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tw_toplayout_left:
                ifinish();
                break;
            case R.id.tw_rightlayout:
                // Collects the selected items in list order; if none is selected, an empty list is
                // still returned.
                List<TWItem> _list = new ArrayList<TWItem>();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            _list.add(list.get(i));
                        }
                    }
                }
                Intent mIntent = new Intent();
                // An ArrayList is Serializable, so it can go in the "list" extra; the caller gets
                // it together with result code 900.
                mIntent.putExtra("list", (Serializable) _list);
                TWSelectActivity.this.setResult(900, mIntent);
                ifinish();
                break;
        }
    }

    private void refresh() {
        // Resets paging so that scrolling to the end can load page 2 again after a pull, even if
        // an empty page was seen before.
        page = 1;
        String url = GetTuWenURL.generate(user.getAid(), page);
        HttpRequest.get(url, this.refreshCallback);
        isLoading = true;
        isOver = false;
    }

    private void loadMore() {
        page++;
        isLoading = true;
        String url = GetTuWenURL.generate(user.getAid(), page);
        HttpRequest.get(url, this.loadMoreCallback);
    }

    private HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            // Replaces the whole list with page 1 and scrolls back to the first row below the
            // header.
            listView.onRefreshComplete();
            isLoading = false;
            List<TWItem> netList = GetTuWenJSON.list(response);
            if (list.size() > 0) {
                list.clear();
            }
            list.addAll(netList);
            adapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelectionAfterHeaderView();
        }

        @Override
        public void failure() {
            // On failure the current list is kept; only the indicator and the loading flag are
            // reset.
            listView.onRefreshComplete();
            isLoading = false;
        }
    };

    private HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            isLoading = false;
            // A non-200 status counts as a failure: page is stepped back and isOver stays false.
            // For example, after a failed page 3 with page 2 loaded, page returns to 2 and the
            // next scroll to the end requests 3 again.
            if (GetTuWenJSON.statusCode(response) == 200) {
                List<TWItem> netList = GetTuWenJSON.list(response);
                if (netList.size() > 0) {
                    list.addAll(netList);
                    adapter.notifyDataSetChanged();
                } else {
                    // No more pages; step back to the last page that had data
                    isOver = true;
                    page--;
                }
            } else {
                page--;
            }
        }

        @Override
        public void failure() {
            isLoading = false;
            page--;
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Loads the next page only while no request is pending and no empty page has been
            // seen.
            if (!isLoading && !isOver) {
                loadMore();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position minus one gives the list index, so position 1 toggles list.get(0).
            int p = position - 1;
            if (list.size() > p) {
                if (list.get(p).isSelected()) {
                    list.get(p).setSelected(false);
                } else {
                    list.get(p).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
            // Recounts every selected item after each tap instead of keeping a running total;
            // three selected shows "3", and deselecting the last one hides the badge.
            int count = 0;
            if (list.size() > 0) {
                Iterator<TWItem> itr = list.iterator();
                while (itr.hasNext()) {
                    TWItem item = itr.next();
                    if (item.isSelected()) {
                        count++;
                    }
                }
            }

            if (count > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(count));
            } else {
                countText.setVisibility(View.GONE);
            }
        }
    };
}
