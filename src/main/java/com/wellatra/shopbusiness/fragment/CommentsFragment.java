/*
 * Shows one tab of the comment management screen, filtered by the "evatype" argument, ten comments
 * per page, with pull-to-refresh, load-more, select-all, batch hide and batch reply. The fragment
 * loads right away in onCreateView when its "first" argument is true. Requests go through
 * ShopOrderModel, with the results coming back to onResult and onMessage here. Reply screens are
 * opened through the activity, and their outcome returns through updateReply and removeItem.
 * hiddenCount ties local removals to the beginIndex sent by loadData. After a batch hide or a
 * batch reply, initStatusHelper asks CommentsManagementActivity to rebuild its tabs when that
 * activity is the host.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.base.widget.shop.CommentsLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.CommentsManagementActivity;
import com.wellatra.shopbusiness.activity.CommentsReplyActivity;
import com.wellatra.shopbusiness.adapter.CommentsAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CommentsDataVO;
import com.wellatra.shopbusiness.vo.CommentsVO;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 评价管理Fragment
 */
public class CommentsFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<CommentsDataVO>> {

    private PullDownRefreshLayout refreshLayout;

    private ListView listView;

    private ShopOrderModel orderModel;

    private CommentsAdapter adapter;

    /**
     * A Long because it is derived from the long total count. It is set from the first non-empty
     * response and again on every page-1 response.
     */
    private Long totalPage = 0L;

    private CheckBox selectAllBox;

    /**
     * Comment type for this tab, read from the "evatype" argument. It is sent with every list
     * request and with every intent to the reply screen.
     */
    private int evaType;

    /**
     * Starts true. Row taps open the reply screen only while it is true, and the value is also
     * passed to prohibitRefresh on the refresh layout.
     */
    private boolean batchMode = true;

    /**
     * Rows removed locally since the last refresh. loadData subtracts this from beginIndex.
     */
    private int hiddenCount;

    /**
     * Holds only the most recent non-empty page, not the whole list.
     */
    private List<CommentsVO> comments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_comments);
        // Views are set up before the arguments are read. evaType is read before loadData because
        // the request includes it.
        initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            evaType = bundle.getInt("evatype");
            boolean mFirst = bundle.getBoolean("first");
            if (mFirst) {
                statusHelper.showLoading();
                loadData();
            }
        }
        setupRefreshLayout(refreshLayout);
        return contentContainer;
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listview_comments);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is checked for null before the reply intent casts it to
                // CommentsVO.
                if (adapter != null && adapter.getItem(position) != null) {
                    if (batchMode) {
                        Intent intent = new Intent(activity, CommentsReplyActivity.class);
                        intent.putExtra("comments", (CommentsVO) adapter.getItem(position));
                        intent.putExtra("position", position);
                        intent.putExtra("evatype", evaType);
                        activity.startActivityForResult(intent, 0);
                    }
                }
            }
        });

        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.addLoadMore(listView, new OrdinaryFootLayout(activity));
        refreshLayout.setOnLoadMoreListener(this);

        selectAllBox = (CheckBox) contentView.findViewById(R.id.checkbox_all_comments);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.selectAll(((CheckBox) v).isChecked());
                }
            }
        });

        contentView.findViewById(R.id.textview_batch_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch hide requires at least one checked row. The ids are read again into the
                // final commentsIdJa so the callback adds the count actually sent to hiddenCount.
                final JSONArray idJsonArray = getCheckedIds();
                if (idJsonArray.length() == 0) {
                    activity.showCustomToast("请选择");
                } else {
                    statusHelper.showProgress();
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    // Status 2 is the value sent for hiding.
                    paramMap.put("status", 2);
                    final JSONArray commentsIdJa = getCheckedIds();
                    paramMap.put("ids", commentsIdJa);
                    orderModel.batchReplyHideComments(activity, paramMap, new MCallBack<BaseVO>() {
                        @Override
                        public void onResult(BaseVO data, int msgCode) {
                            statusHelper.showContent();
                            // On success, the checked rows are dropped and select-all is cleared.
                            // initStatusHelper then lets the management activity rebuild its tabs
                            // before hiddenCount grows by the hidden count.
                            if (data.isData()) {
                                activity.showCustomToast(activity.getString(R.string.text_batch_hide_success));
                                adapter.deleteChecked();
                                selectAllBox.setChecked(false);
                                initStatusHelper();
                                // For example, hiding 4 rows makes a page-2 request start at
                                // (2-1)*10 - 4 + 1 = 7.
                                hiddenCount = hiddenCount + commentsIdJa.length();
                            } else {
                                activity.showCustomToast(data.getPromptInfo());
                            }
                        }

                        @Override
                        public void onMessage(String errorMsg, int msgCode) {
                            statusHelper.showContent();
                            activity.showCustomToast(errorMsg);
                        }
                    });
                }
            }
        });
        contentView.findViewById(R.id.textview_batch_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray idJsonArray = getCheckedIds();
                // Batch reply sends all checked ids as one JSON string with the tab's evatype and
                // no position, so the reply returns as the -1 case of updateReply.
                if (idJsonArray.length() == 0) {
                    activity.showCustomToast("请选择");
                } else {
                    Intent intent = new Intent(activity, CommentsReplyActivity.class);
                    intent.putExtra("commentsIds", getCheckedIds().toString());
                    intent.putExtra("evatype", evaType);
                    activity.startActivityForResult(intent, 0);
                }
            }
        });
    }

    public void setBatchMode(boolean isBatch) {
        batchMode = isBatch;
        // The null check allows a call before onCreateView has created the refresh layout.
        // selectAllBox, however, is used without a check, so entering batch mode still needs the
        // view.
        if (refreshLayout != null) {
            refreshLayout.prohibitRefresh(batchMode);
        }

        if (batchMode) {
            selectAllBox.setChecked(false);
            if (adapter != null) {
                adapter.selectAll(false);
            }
        }
    }


    /**
     * 获取选中ids
     *
     * @return ids
     */
    private JSONArray getCheckedIds() {
        // Collects the ids of checked adapter items in list order. The array is empty while there
        // is no adapter.
        JSONArray jsonArray = new JSONArray();
        if (adapter != null) {
            List<CommentsVO> commentsVOList = adapter.getItems();
            for (CommentsVO commentsVO : commentsVOList) {
                if (commentsVO.isChecked()) {
                    jsonArray.put(commentsVO.getId());
                }
            }
        }
        return jsonArray;
    }

    /**
     * A position other than -1 narrows the selection to that single row before replyChecked. Only
     * the -1 batch case triggers initStatusHelper, and select-all is always cleared.
     */
    public void updateReply(int position, String replyContent) {
        if (adapter != null) {
            if (position != -1) {
                adapter.selectOnly(position);
            }

            adapter.replyChecked(replyContent);
            selectAllBox.setChecked(false);
            if (position == -1) {
                initStatusHelper();
            }
        }
    }

    public void removeItem(int position) {
        if (adapter != null) {
            if (position != -1) {
                adapter.selectOnly(position);
            }
            // Keeps beginIndex in step with the server: grows by the number of rows removed locally.
            hiddenCount += getCheckedIds().length();
            adapter.deleteChecked();
        }
    }

    /**
     * This does nothing unless the host activity is a CommentsManagementActivity; in that case it
     * rebuilds the tabs.
     */
    public void initStatusHelper() {
        if (activity != null) {
            if (activity instanceof CommentsManagementActivity) {
                ((CommentsManagementActivity) activity).initTabs();
            }
        }
    }

    public CommentsLayout getCommentsLayout() {
        return (CommentsLayout) contentView;
    }

    /**
     * True once the first non-empty page has created the adapter.
     */
    public boolean isAdapterReady() {
        return adapter != null;
    }


    @Override
    protected void loadData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("evatype", evaType);
        paramMap.put("pageSize", 10);
        paramMap.put("pageIndex", statusHelper.getCurrentPage());
        paramMap.put("beginIndex", (statusHelper.getCurrentPage() - 1) * 10 - hiddenCount + 1);
        orderModel.getCommentsList(activity, paramMap);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCommentList", "loadMore============currentPage=======" + statusHelper.getCurrentPage() + ":=============mTotalPage==============" + totalPage);
        // currentPage is an int compared against the Long totalPage by unboxing. Reaching the last
        // page stops load-more without sending a request.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh returns to page 1 and clears hiddenCount, since the first page is reloaded
        // from the server's current list.
        statusHelper.setLoadType(2);
        statusHelper.setCurrentPage(1);
        hiddenCount = 0;
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        // Retrying after an error goes through the same reset as a pull refresh.
        onRefresh();
    }

    @Override
    public void onResult(ShopVO<CommentsDataVO> data, int msgCode) {
        // Accepts only a code-200 response with a non-empty comment list.
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getCommentsList() != null && data.getData().getCommentsList().size() != 0) {
                comments = data.getData().getCommentsList();
                if (totalPage == 0 || statusHelper.getCurrentPage() == 1) {
                    // Long division, ten per page, rounded up. A total count of 35 gives
                    // (35 + 9) / 10 = 4.
                    totalPage = ((data.getData().getTotalCount() + 9) / (long) (Long.valueOf(10)));
                }

                // The first non-empty page creates the adapter and a short page sets the no-more
                // tip. Later pages pass the load type (2 refresh, 3 more) to addData.
                if (adapter == null) {
                    adapter = new CommentsAdapter(comments, activity, new CommentsAdapter.CommentsItemCallBack() {
                        @Override
                        public void onCheckedChanged(boolean isChecked) {
                            selectAllBox.setChecked(isChecked);
                        }
                    });
                    listView.setAdapter(adapter);
                    if (comments.size() < 10) {
                        refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    }
                } else {
                    adapter.addData(comments, statusHelper.getLoadType());
                }

                statusHelper.showContent();
            } else if (statusHelper.getCurrentPage() > 1) {
                // An empty later page keeps the comments already shown.
                refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                // An empty first page shows the empty view; an empty later page keeps the list.
                statusHelper.showEmpty();
            }
        } else {
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }
}
