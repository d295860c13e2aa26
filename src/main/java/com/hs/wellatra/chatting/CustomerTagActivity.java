/*
 * Edits the set of tags attached to one customer, passed in the "item" extra. Loading takes two
 * chained requests: first the account's full tag list (by aid) fills list, and only then the
 * customer's own tag ids (by aid and openid) mark the matching entries selected. Taps toggle
 * selection in place. The right top button checks that between 1 and 8 tags are selected before
 * commit sends their ids. The adapter and every callback share the same list instance, so it is
 * cleared and refilled rather than replaced.
 */
package com.hs.wellatra.chatting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.TagAdapter;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.Tag;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetWeTagsByAIdJSON;
import com.hs.wellatra.json.GetWeTagsByOpenIdJSON;
import com.hs.wellatra.json.SetWeTagsJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.pulllib.PullToRefreshBase;
import com.hs.wellatra.pulllib.PullToRefreshListView;
import com.hs.wellatra.url.GetWeTagsByAIdURL;
import com.hs.wellatra.url.GetWeTagsByOpenIdURL;
import com.hs.wellatra.url.SetWeTagsURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改粉丝标签
 */
public class CustomerTagActivity extends WellatraBaseActivity {
    private UserCenter userCenter;
    private User user;
    private LockCustomer lockCustomer;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Backing list of the adapter; callbacks change it in place and then notify the adapter, so it
     * must not be reassigned after initView.
     */
    private List<Tag> list;
    private TagAdapter adapter;
    /**
     * Progress dialog created once in initView, shown by commit and dismissed in both branches of
     * saveCallback.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_tag_layout);
        userCenter = UserCenter.getInstance(this);
        user = userCenter.getUser();
        // The customer whose tags are edited; its openid is used by both refreshTags and commit.
        lockCustomer = (LockCustomer) this.getIntent().getSerializableExtra("item");
        initView();
        refresh();
    }

    /**
     * Runs on start and on every pull, and always re-fetches both the tag list and the customer's
     * selection, so toggles that were not saved are discarded.
     */
    private void refresh() {
        String url = GetWeTagsByAIdURL.generate(user.getAid());
        HttpRequest.get(url, httpCallback);
    }

    /**
     * Only called from httpCallback after list has been refilled, so there are entries for
     * tagCallback to mark.
     */
    private void refreshTags() {
        String url = GetWeTagsByOpenIdURL.generate(user.getAid(), lockCustomer.getOpenid());
        HttpRequest.get(url, tagCallback);
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.gerenziliao));
        ((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.biaoqian));
        ((TextView) findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));
        findViewById(R.id.common_toplayout_left).setOnClickListener(clickListener);
        findViewById(R.id.common_toplayout_right).setOnClickListener(clickListener);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.customer_tag_listview);
        list = new ArrayList<Tag>();
        adapter = new TagAdapter(this, list);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(onItemClickListener);
        // tagCallback calls onRefreshComplete unless the first request fails, so this indicator
        // stays up across both chained requests.
        pullToRefreshListView.setRefreshing();
        dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
    }

    private void commit() {
        if (dialog != null) {
            dialog.show();
        }
        // Selected tag ids as a JSON-style array, e.g. [1,2,3]
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    sb.append(list.get(i).getTagid());
                    sb.append(",");
                }
            }
            // commit is only reached after onClick has counted at least one selected tag, so this
            // removes the trailing comma: ids 4 and 7 give "[4,7," and then "[4,7]".
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");

        String url = SetWeTagsURL.generate(user.getAid(), sb.toString(), lockCustomer.getOpenid());
        HttpRequest.get(url, saveCallback);
    }

    private HttpCallback tagCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("tags response:" + response);
            pullToRefreshListView.onRefreshComplete();
            if (GetWeTagsByOpenIdJSON.statusCode(response) == 200) {
                List<Integer> tags = GetWeTagsByOpenIdJSON.getTags(response);

                // Every entry is set explicitly, so a tag the customer no longer has is cleared
                // too; with tags [3] and list ids 3 and 5, only id 3 ends up selected.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (tags.contains(list.get(i).getTagid())) {
                            list.get(i).setSelected(true);
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.huoqushibai));
            }
        }

        @Override
        public void failure() {
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.huoqushibai));
        }
    };

    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            if (GetWeTagsByAIdJSON.statusCode(response) == 200) {
                if (list.size() > 0) {
                    list.clear();
                }
                // New entries from the response replace the old ones, so no tag is selected until
                // tagCallback applies the customer's tags.
                list.addAll(GetWeTagsByAIdJSON.list(response));
                refreshTags();
            } else {
                // An error status ends the chain here, so this branch has to stop the pull
                // indicator itself.
                pullToRefreshListView.onRefreshComplete();
                ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.huoqushibai));
            }
        }

        @Override
        public void failure() {
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.huoqushibai));
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one from the ListView position to get the list index, so position 1
            // toggles list.get(0).
            int p = position - 1;
            if (list.size() > p) {
                if (list.get(p).isSelected()) {
                    list.get(p).setSelected(false);
                } else {
                    list.get(p).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_toplayout_left) {
                ifinish();
            }
            if (v.getId() == R.id.common_toplayout_right) {
                // Counts the selected tags: 9 or more shows the over-8 message, none shows the
                // empty message, and only a count of 1 to 8 reaches commit. With an empty list the
                // button does nothing.
                int selectCount = 0;
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            selectCount++;
                        }
                    }
                    if (selectCount > 8) {
                        ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.biaoqianguo8));
                        return;
                    }
                    if (selectCount < 1) {
                        ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.biaoqianguo0));
                        return;
                    }
                    commit();
                }
            }
        }
    };

    private HttpCallback saveCallback = new HttpCallback() {

        @Override
        public void success(String response) {
            LogUtil.d("response new:" + response);
            if (dialog != null) {
                dialog.dismiss();
            }
            // On status 200 the screen closes; any other status, or a failed request, leaves it
            // open with the selections kept so the user can tap again.
            if (SetWeTagsJSON.statusCode(response) == 200) {
                ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.yibaochun));
                ifinish();
            } else {
                ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.baocunshibai));
            }
        }

        @Override
        public void failure() {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.showShort(CustomerTagActivity.this, getResources().getString(R.string.baocunshibai));
        }
    };
}
