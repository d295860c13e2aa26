/*
 * Shows one type of comment, chosen by the "evatype" argument, as a paged list that can be
 * refreshed, extended page by page, answered and hidden. Requests go out through
 * ShopOrderModel.getCommentList, which takes no callback of its own; the model is built with this
 * fragment as its MCallBack, and onSuccess/onFailure here fill the CommentsAdapter. Row taps and
 * the batch-reply button open CommentsReplyActivity through the host activity. The host then calls
 * updateAfterReply or removeComment with a row position, or -1 for the checked rows. Rows removed
 * locally are counted in removedCount, which shifts the next request's beginIndex.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.CommentsManagementActivity;
import com.wellatra.mcs.activity.shop.CommentsReplyActivity;
import com.wellatra.mcs.adapter.shop.CommentsAdapter;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CommentsDataVO;
import com.wellatra.mcs.vo.shop.CommentsVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.mcs.widget.shop.CommentsLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 评价
 */
public class CommentsFragment extends LazyLoadFragment implements MCallBack<ShopVO<CommentsDataVO>>,
        PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {
    /**
     * Built in onCreate with this fragment as its callback, so it exists before any load that
     * onCreateView may start.
     */
    private ShopOrderModel orderModel;

    private CommentsAdapter adapter;
    private PullDownRefreshLayout refreshLayout;
    private ListView listView;
    private List<CommentsVO> commentsList;
    private CheckBox selectAllBox;

    // 评价的类型
    private int evaType;
    /**
     * Stays 0 until the first non-empty response sets it; onLoadMore compares the current page
     * against it.
     */
    private Long totalPage = 0L;
    /**
     * Row taps open the reply screen only while this is true; setBatchMode(true) also clears every
     * check box.
     */
    private boolean batchMode = true;
    // 本轮评论回复中改变状态的条数
    private int removedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentLayout and initViews must run first: lazyLoad's callbacks and
        // setupRefreshLayout both use the views bound in initViews.
        setContentLayout(R.layout.fragment_comments);
        initViews();
        Bundle bundle = getArguments();
        // A request is sent here only when the "first" argument is true; otherwise this method
        // starts no load.
        if (bundle != null) {
            evaType = bundle.getInt("evatype");
            boolean mFirst = bundle.getBoolean("first");
            if (mFirst) {
                statusHelper.showLoading();
                lazyLoad();
            }
        }

        setupRefreshLayout(refreshLayout);
        return contentLayout;
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listview_comments);
        // Passes the tapped comment, its position and evaType. The screen is started from the
        // activity, so its result goes to the activity, not to this fragment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置点击评论可回复
                if (adapter != null && adapter.getItem(position) != null && batchMode) {
                    Intent intent = new Intent(activity, CommentsReplyActivity.class);
                    intent.putExtra("comments", (CommentsVO) adapter.getItem(position));
                    intent.putExtra("position", position);
                    intent.putExtra("evatype", evaType);
                    activity.startActivityForResult(intent, 0);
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
                    adapter.checkAll(((CheckBox) v).isChecked());
                }
            }
        });

        contentView.findViewById(R.id.textview_batch_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; otherwise the checked ids are sent with
                // status 2 to updateCommentsStatus.
                final JSONArray idJsonArray = getCheckedIds();
                if (idJsonArray.length() == 0) {
                    activity.showCustomToast("请选择");
                } else {
                    statusHelper.showLoadingDialog();
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("aId", MCSApplication.getInstance().getUserInfo()
                            .currentAccoutVO.aid);
                    paramMap.put("status", 2);
                    // The id array is kept in a final local because deleteChecked runs before
                    // removedCount is updated; recounting the checked rows at that point would
                    // give 0.
                    final JSONArray commentsIdJa = getCheckedIds();
                    paramMap.put("ids", commentsIdJa);
                    orderModel.updateCommentsStatus(activity, paramMap,
                            new MCallBack<BaseVO>() {
                                @Override
                                public void onSuccess(BaseVO data, int msgCode) {
                                    statusHelper.dismissLoading();
                                    if (data.isData()) {
                                        activity.showCustomToast(activity.getString(R.string.text_batch_hide_success));
                                        // On success the checked rows leave the adapter,
                                        // select-all is cleared, the host activity is told, and
                                        // removedCount grows by the number of ids sent.
                                        adapter.deleteChecked();
                                        selectAllBox
                                                .setChecked(false);
                                        initStatusHelper();
                                        removedCount += commentsIdJa.length();
                                    } else {
                                        activity.showCustomToast(data.getPromptInfo());
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg, int msgCode) {
                                    statusHelper.dismissLoading();
                                    activity.showCustomToast(errorMsg);
                                }
                            });
                }
            }
        });

        // Batch reply sends the checked ids as a JSON string under "commentsIds" and no "position"
        // extra, unlike the single-row tap.
        contentView.findViewById(R.id.textview_batch_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray idJsonArray = getCheckedIds();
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

    /**
     * selectAllBox is used without a null check, so this must be called after onCreateView. The
     * flag itself is passed to prohibitRefresh unchanged.
     */
    public void setBatchMode(boolean isBatch) {
        batchMode = isBatch;
        if (refreshLayout != null) {
            refreshLayout.prohibitRefresh(batchMode);
        }
        if (batchMode) {
            selectAllBox.setChecked(false);
            if (adapter != null) {
                adapter.checkAll(false);
            }
        }
    }

    /**
     * Collects ids of checked rows in adapter order; with no adapter yet it returns an empty
     * array, which the batch buttons treat as "nothing selected".
     */
    private JSONArray getCheckedIds() {
        JSONArray jsonArray = new JSONArray();
        if (adapter != null) {
            List<CommentsVO> commentsVOList = adapter.getItems();
            for (CommentsVO commentsVO:commentsVOList) {
                if (commentsVO.isChecked()) {
                    jsonArray.put(commentsVO.getId());
                }
            }
        }
        return jsonArray;
    }

    /**
     * position -1 means "apply to the current checked rows". Any other value first narrows the
     * selection to that row with selectOnly, so replyToChecked touches only it. Only the -1 case
     * notifies the host activity.
     */
    public void updateAfterReply(int position, String replyContent) {
        if (adapter != null) {
            if (position != -1) {
                adapter.selectOnly(position);
            }
            adapter.replyToChecked(replyContent);
            selectAllBox.setChecked(false);
            if (position == -1) {
                initStatusHelper();
            }
        }
    }

    public void removeComment(int position) {
        if (adapter != null) {
            // Same convention as updateAfterReply. removedCount grows by the number of rows removed
            // so the next page's beginIndex stays aligned.
            if (position != -1) {
                adapter.selectOnly(position);
            }
            // The count is read before deleteChecked, since no checked rows remain afterwards.
            removedCount += getCheckedIds().length();
            adapter.deleteChecked();
        }
    }

    public void initStatusHelper() {
        // The instanceof test also covers a null activity; other hosts get no notification.
        if (activity != null && activity instanceof CommentsManagementActivity) {
            ((CommentsManagementActivity) activity).onCommentsChanged();
        }
    }

    public CommentsLayout getCommentsLayout() {
        // Casts the root view, so the fragment_comments layout root must be a CommentsLayout.
        return (CommentsLayout) contentView;
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    @Override
    protected void lazyLoad() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo()
                .currentAccoutVO.aid);
        paramMap.put("evatype", evaType);
        paramMap.put("pageSize", 10);
        paramMap.put("pageIndex", statusHelper.getCurrentPage());
        // Each page holds 10 rows, and beginIndex is 1-based, pulled back by the rows already
        // removed here. Page 1 with nothing removed gives 0 - 0 + 1 = 1; page 3 after hiding 4
        // rows gives 20 - 4 + 1 = 17.
        paramMap.put("beginIndex", ((statusHelper.getCurrentPage() - 1) * 10) - removedCount + 1);
        orderModel.getCommentList(activity, paramMap);
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("getCommentList", "loadMore============" +
                "currentPage=======" + statusHelper.getCurrentPage() + ":=============" +
                "mTotalPage==============" + totalPage);
        // With totalPage 3, a load-more on page 3 shows the no-more tip and sends nothing. While
        // totalPage is still 0, any page stops here.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity
                    .getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // Load type 3 is set here and 2 in onRefresh; onSuccess passes it to
            // adapter.updateItems unchanged.
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            lazyLoad();
        }
    }

    @Override
    public void onRefresh() {
        statusHelper.setLoadType(2);
        statusHelper.setCurrentPage(1);
        // A refresh starts from page 1 with nothing removed, so beginIndex returns to 1.
        removedCount = 0;
        lazyLoad();
    }

    @Override
    protected void onReload() {
        // Reload follows the refresh path, including the reset of removedCount.
        onRefresh();
    }

    @Override
    public void onSuccess(ShopVO<CommentsDataVO> data, int msgCode) {
        // An empty list shows the empty state on any page, not only the first; codes other than
        // 200 show the server's prompt as an error.
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null
                    && data.getData().getList() != null
                    && data.getData().getList()
                    .size() != 0) {
                commentsList = data.getData().getList();
                // totalPage is set only from the first non-empty response; later pages and
                // refreshes keep it. Example: total 25 gives (25 + 9)/10 = 3.
                if (totalPage == 0) {
                    totalPage = (data.getData().getTotal() + 9)
                            / Long.valueOf(String.valueOf(10));
                }
                if (adapter == null) {
                    // The adapter is created once and reports select-all changes back so the check
                    // box follows the rows.
                    adapter = new CommentsAdapter(commentsList,
							activity, new CommentsAdapter.CommentsItemCallBack() {
                        @Override
                        public void onCheckAllChanged(boolean checked) {
                            selectAllBox.setChecked(checked);
						}
					});
                    listView.setAdapter(adapter);
                    // 如果展示数据小于每页显示的条数则不需要加载
                    if (commentsList.size() < 10) {
                        refreshLayout.setLoadMoreTip(activity
                                .getString(R.string.text_no_more));
                    }
                } else {
                    // Later responses, from load-more or refresh, go to the existing adapter along
                    // with the current load type.
                    adapter.updateItems(commentsList, statusHelper.getLoadType());
                }
                statusHelper.dismissLoading();
            } else {
                statusHelper.showEmpty();
            }
        } else {
            statusHelper.showError(data
                    .getPromptInfo());
        }
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }
}
