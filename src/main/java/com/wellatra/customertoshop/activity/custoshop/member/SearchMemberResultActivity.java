/*
 * Shows a paged list of members that match a search query, starting from the query passed in the
 * intent extra "searchTxt". Each request posts the trimmed search text and a page index to the
 * member list endpoint. parseResponse turns the reply into MemberVO objects and records
 * totalCount, and onSuccess either replaces or extends memberList. Pull-to-refresh and a new
 * search reload page 1, while load-more asks for nextPage only while fewer members are held than
 * totalCount. finishLoading then stops the list's indicators and turns load-more on or off, and an
 * empty view is inflated from a ViewStub on first need.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.adapter.custoshop.member.MemberListAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.MemberVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMemberResultActivity extends BaseActivity implements PullListView.IPullListViewListener {
    private SearchBar searchBar;
    private PullListView pullListView;
    private MemberListAdapter memberAdapter;

    /**
     * pageSize goes with every request; nextPage is the index load-more asks for next; totalCount
     * is overwritten by each parsed reply and compared with memberList.size() to decide whether
     * more pages remain.
     */
    private int pageSize = 10;
    private int nextPage = 1;
    private int totalCount;
    /**
     * The adapter is built on this same list object, so changing it and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<MemberVO> memberList;

    /**
     * Stays null until showEmptyView inflates the stub for the first time.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_member_result);
        initUI();
    }

    @Override
    protected void initUI() {
        // The list must exist before the adapter is created further down, because the adapter
        // keeps this reference.
        memberList = new ArrayList<MemberVO>();
        String searchTxt = getIntent().getStringExtra("searchTxt");
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        searchBar.setHint(getString(R.string.search_member_hint));
        // The text is set before the TextWatcher is added, so afterTextChanged does not run here,
        // while pullListView is still null.
        searchBar.setText(searchTxt);
        searchBar.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty query only shows a hint toast and sends no request.
                if (StringUtils.isEmpty(searchBar.getText())) {
                    showToast(R.string.search_hint);
                    return;
                }
                hideSoftInput();
                // A new search always asks for page 1, which makes onSuccess clear the old results
                // rather than append to them.
                pullListView.initLoading();
                loadMembers(1);
            }
        });
        searchBar.et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pull-to-refresh is allowed only while the box has text. Whitespace alone still
                // counts as text here, although the request trims it away.
                if (searchBar.et_search.getText().toString().equals("")) {
                    pullListView.setPullRefreshEnable(false);
                } else {
                    pullListView.setPullRefreshEnable(true);
                }
            }
        });

        pullListView = (PullListView) findViewById(R.id.pullListView);
        pullListView.setPullLoadEnable(true);
        pullListView.supportAutoLoad(true);
        pullListView.setPullListViewListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    hideSoftInput();
                    // Click positions are one ahead of memberList indexes, so position 1 maps to
                    // the first member. A position that falls outside the list, such as 0, throws,
                    // and the exception is caught and logged without opening anything.
                    MemberVO vo = memberList.get(position - 1);
                    IntentUtils.openMemberDetail(SearchMemberResultActivity.this, vo.memberCardNo,
                            vo.phone);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        memberAdapter = new MemberListAdapter(this, memberList);
        pullListView.setAdapter(memberAdapter);
        // Runs the first search with the query from the intent as soon as the views are ready.
        pullListView.initLoading();
        loadMembers(1);
    }

    private void loadMembers(final int pageIndex) {

        // The account id comes from the application's current user info, and ascOrDesc is always
        // 1. For example, pageIndex 3 with pageSize 10 asks for the third block of 10 members.
        HttpProxy.newBuilder(this)
                .url("kldMembercardService/API/getMemberInfoPagelistAndTotal")
                .param("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid)
                .param("pageSize", pageSize)
                .param("pageIndex", pageIndex)
                .param("ascOrDesc", 1)
                .param("info", searchBar.getText().toString().trim())
                .callback(new Callback<List<MemberVO>>() {

                    @Override
                    public List<MemberVO> parseResponse(String responseTxt) {

                        // Returns an empty list when "data" or "items" is missing; on page 1 that
                        // clears the list and shows the empty view. A code other than 200 or JSON
                        // that fails to parse goes to onFailure and returns null (no onSuccess).
                        List<MemberVO> vos = new ArrayList<MemberVO>();
                        try {
                            JSONObject json = new JSONObject(responseTxt);
                            // Only code 200 is treated as success; any other code shows the
                            // server's promptInfo text through the failure path.
                            if (json.optInt("code") == 200) {
                                JSONObject dataJson = json.optJSONObject("data");
                                if (dataJson != null) {
                                    // totalCount is refreshed on every successful page, not only
                                    // on page 1, so later pages can change the load-more limit.
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (itemArray != null) {
                                        if (itemArray.length() > 0)
                                            for (int i = 0; i < itemArray.length(); i++) {
                                                MemberVO vo = MemberVO.buildFromJson(itemArray.optJSONObject(i));
                                                vos.add(vo);
                                            }
                                    }
                                }
                            } else {
                                postFailure(json.optString("promptInfo"));
                                return null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postFailure(getString(R.string.failed_request_notice));
                            return null;
                        }
                        return vos;
                    }

                    @Override
                    public void onSuccess(List<MemberVO> vos, int respCode) {

                        hideProgressBar();
                        // Page 1 resets the paging state. After the increment below nextPage is 2,
                        // and each load-more success then moves it on by one (2→3, 3→4).
                        if (pageIndex == 1) {
                            nextPage = 1;
                            memberList.clear();
                        }
                        memberList.addAll(vos);
                        memberAdapter.notifyDataSetChanged();
                        nextPage++;
                        finishLoading();
                        // The empty view depends on the whole accumulated list, not just this
                        // page, so an empty later page keeps the earlier rows on screen.
                        if (memberList.size() > 0) {
                            hideEmptyView();
                        } else {
                            showEmptyView();
                        }
                    }

                    // Sends the failure to onFailure on the UI thread, because the toast and view
                    // calls there touch views.
                    private void postFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(message, 0);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, int requestCode) {

                        // A failure leaves memberList and nextPage unchanged, so the next
                        // load-more asks for the same page again.
                        showToast(message);
                        hideProgressBar();
                        finishLoading();
                    }
                })
                .execute();


    }

    private void finishLoading() {
        // Posted to the list view's queue so it runs after the current adapter update.
        // notifyLoadMore gets true while members remain: 20 loaded of 25 gives true, 25 of 25
        // gives false.
        pullListView.post(new Runnable() {

            @Override
            public void run() {

                pullListView.stopRefresh();
                pullListView.stopLoadMore();
                pullListView.notifyLoadMore(memberList.size() < totalCount);
            }
        });
    }

    private void showEmptyView() {
        // A ViewStub replaces itself when inflated, so this lookup finds it only once. Later calls
        // get null and make the saved emptyView visible again.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_emptyView);
        if (viewStub != null) {
            emptyView = viewStub.inflate();
        } else if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        // INVISIBLE hides the view but keeps its layout space.
        if (emptyView != null)
            emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        loadMembers(1);
    }

    @Override
    public void onLoadMore(int refreshType) {
        // Once every member is loaded, no request is sent; the load-more indicator is only
        // stopped.
        if (memberList.size() < totalCount)
            loadMembers(nextPage);
        else
            finishLoading();
    }

}
