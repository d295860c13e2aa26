/*
 * Shows the comments for one commodity inside the search screen, ten per page, with
 * pull-to-refresh, load-more, select-all, batch hide and batch reply. The parent
 * CommentsSearchMainFragment supplies the goods id through setGoodId and starts each load through
 * resetHiddenCount and loadData. Requests go out through ShopOrderModel, and the search response
 * comes back to this fragment's onResult. The reply screen is opened with startActivityForResult
 * on the activity, and its outcome returns through the parent's updateReply and removeItem.
 * hiddenCount links the hide and remove paths to loadData: rows removed locally shift the server
 * offset for the next page.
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
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.base.widget.shop.CommentsLayout;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.CommentsReplyActivity;
import com.wellatra.shopbusiness.adapter.CommentsAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CommentsSearchCommondityVO;
import com.wellatra.shopbusiness.vo.CommentsSearchDataVO;
import com.wellatra.shopbusiness.vo.CommentsVO;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 按商品展示评论列表的Fragment
 */
public class CommentsDetailFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<CommentsSearchDataVO>> {

    private PullDownRefreshLayout refreshLayout;

    private CheckBox selectAllBox;

    private HMaskImageView commodityLogo;

    private TextView commodityNameText;

    private ListView listView;

    /**
     * Set from the first non-empty response and again on every page-1 response.
     */
    private int totalPage = 0;

    private CommentsAdapter adapter;

    private ShopOrderModel orderModel;

    /**
     * Parent fragment cast in onCreate, so this fragment has to be a child of
     * CommentsSearchMainFragment; it receives notifyRefresh after a batch hide or a batch reply.
     */
    private CommentsSearchMainFragment searchMainFragment;

    /**
     * Starts true. A tapped row opens the single-reply screen only while it is true, and
     * setBatchMode(true) clears every check.
     */
    private boolean batchMode = true;

    /**
     * Sent as "GoodsId" by loadData. It stays null until the parent calls setGoodId.
     */
    private Long goodId;

    /**
     * Number of comments removed from the list locally since the last reset. loadData subtracts it
     * from beginIndex so the next page continues where the server's shortened list now resumes.
     */
    private int hiddenCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is built with this fragment as its MCallBack, so getCommentsByCommodityName
        // results arrive in onResult and onMessage below.
        orderModel = new ShopOrderModel(this);
        // getParentFragment can be read this early because a child fragment is attached through
        // its parent's child manager.
        searchMainFragment = (CommentsSearchMainFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_comments_search_detail);
        // The loading state is shown before any data call; it stays up until onResult or onMessage
        // switches the status.
        statusHelper.showLoading();
        initViews();
        setupRefreshLayout(refreshLayout);
        refreshLayout.prohibitRefresh(false);
        return contentContainer;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listview_comments);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (batchMode && adapter != null) {
                    // Single-comment reply: the tapped CommentsVO and its list position go to
                    // CommentsReplyActivity. updateReply and removeItem take that position back,
                    // where -1 stands for the checked set.
                    Intent intent = new Intent(activity, CommentsReplyActivity.class);
                    intent.putExtra("comments", (CommentsVO) adapter.getItem(position));
                    intent.putExtra("position", position);
                    // The request goes through the host activity, so the result is delivered to
                    // the activity rather than to this fragment.
                    activity.startActivityForResult(intent, 0);
                }
            }
        });

        commodityNameText = (TextView) contentView.findViewById(R.id.textview_commodity_name);
        commodityLogo = (HMaskImageView) contentView.findViewById(R.id.hmimageview_commodity_logo);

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
                // Batch hide sends status 2 with the ids of all checked comments. jsonIdArray is
                // final so the callback can add exactly the number of ids that were sent to
                // hiddenCount.
                statusHelper.showProgress();
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                paramMap.put("status", 2);
                final JSONArray jsonIdArray = getCheckedIds();
                paramMap.put("ids", jsonIdArray);
                orderModel.batchReplyHideComments(activity, paramMap, new MCallBack<BaseVO>() {
                    @Override
                    public void onResult(BaseVO data, int msgCode) {
                        statusHelper.showContent();
                        // isData() true means the server accepted the hide. The checked rows then
                        // leave the adapter, select-all is cleared and the parent is told to
                        // refresh.
                        if (data.isData()) {
                            activity.showCustomToast(activity.getString(R.string.text_hide_success));
                            adapter.deleteChecked();
                            selectAllBox.setChecked(false);
                            searchMainFragment.notifyRefresh();
                            // With 3 hidden rows, the next page-2 request starts at (2-1)*10 - 3 +
                            // 1 = 8 rather than 11.
                            hiddenCount = hiddenCount + jsonIdArray.length();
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
        });
        contentView.findViewById(R.id.textview_batch_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray idJsonArray = getCheckedIds();
                // An empty selection only shows a toast. Otherwise the ids go as one JSON string
                // under "commentsIds" with no position, so the reply comes back as the -1 case of
                // updateReply.
                if (idJsonArray.length() == 0) {
                    activity.showCustomToast("请选择");
                } else {
                    Intent intent = new Intent(activity, CommentsReplyActivity.class);
                    intent.putExtra("commentsIds", getCheckedIds().toString());
                    activity.startActivityForResult(intent, 0);
                }
            }
        });
    }


    /**
     * 获取选中ids
     *
     * @return ids
     */
    private JSONArray getCheckedIds() {
        // Walks the adapter's items in order and keeps the id of each checked one. The array is
        // empty until the first page has created the adapter.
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

    public void setGoodId(Long goodId) {
        this.goodId = goodId;
    }

    public CommentsLayout getCommentsLayout() {
        // The cast requires the inflated content root to be a CommentsLayout.
        return (CommentsLayout) contentView;
    }

    @Override
    protected void loadData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("evaluationCount", 10);
        paramMap.put("beginIndex", (statusHelper.getCurrentPage() - 1) * 10 - hiddenCount + 1);
        paramMap.put("GoodsId", goodId);
        orderModel.getCommentsByCommodityName(activity, paramMap);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCommentList", "loadMore============currentPage=======" + statusHelper.getCurrentPage() + ":=============mTotalPage==============" + totalPage);
        // Once the current page reaches totalPage, the footer only shows the no-more tip and
        // load-more is switched off; no request is sent.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getResources().getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // Load type 3 marks an append; onRefresh uses 2. The adapter receives the type through
            // addData.
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        statusHelper.setLoadType(2);
        // A refresh restarts at page 1 and clears hiddenCount, since the reloaded first page no
        // longer holds the hidden rows.
        statusHelper.setCurrentPage(1);
        hiddenCount = 0;
        loadData();
    }

    @Override
    public void onResult(ShopVO<CommentsSearchDataVO> data, int msgCode) {
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getCommentsSearchCommondityList() != null && data.getData().getCommentsSearchCommondityList().size() != 0 && data.getData().getCommentsSearchCommondityList().get(0) != null && data.getData().getCommentsSearchCommondityList().get(0).getEvaluationList() != null && data.getData().getCommentsSearchCommondityList().get(0).getEvaluationList().size() != 0) {
                final CommentsSearchCommondityVO commentsSearchCommondityVO = data.getData().getCommentsSearchCommondityList().get(0);
                // 计算总页数
                if (totalPage == 0 || statusHelper.getCurrentPage() == 1) {
                    // Ten comments per page, rounded up. A count of 25 gives (25 + 9) / 10 = 3.
                    totalPage = (commentsSearchCommondityVO.getCount() + 9) / 10;
                }

                // The adapter is created once, from the first non-empty page, and the list is
                // attached to it. Later pages, including refreshes, go through addData.
                if (adapter == null) {
                    adapter = new CommentsAdapter(commentsSearchCommondityVO.getEvaluationList(), activity,
                            new CommentsAdapter.CommentsItemCallBack() {
                                @Override
                                public void onCheckedChanged(boolean isChecked) {
                                    selectAllBox.setChecked(isChecked);
                                }
                            });
                    listView.setAdapter(adapter);

                    // A first batch shorter than ten means there is no second page, so the no-more
                    // tip is set at once.
                    if (commentsSearchCommondityVO.getEvaluationList().size() < 10) {
                        refreshLayout.setLoadMoreTip(activity.getResources().getString(R.string.text_no_more));
                    }
                } else {
                    adapter.addData(commentsSearchCommondityVO.getEvaluationList(), statusHelper.getLoadType());
                }
                // The commodity name and logo are reapplied from every non-empty response.
                commodityNameText.setText(commentsSearchCommondityVO.getGoodsName());
                ImageLoaderProxy.withContext(activity).load(commentsSearchCommondityVO.getGoodsImg()).placeholder(R.drawable.defualt_logo).into(commodityLogo);
                statusHelper.showContent();
            } else if (statusHelper.getCurrentPage() > 1) {
                // An empty later page keeps the comments already shown.
                refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                // An empty first page switches to the empty view.
                statusHelper.showEmpty();
            }
        } else {
            // Covers a null response or a non-200 code; the prompt text is passed on when there is
            // one.
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }

    /**
     * With a real position, only that row is selected before replyChecked applies the reply. With
     * -1 (batch reply), the existing checks stay and the parent is notified. Either way,
     * select-all is unchecked afterward.
     */
    public void updateReply(int position, String replyContent) {
        if (adapter != null) {
            if (position != -1) {
                adapter.selectOnly(position);
            } else {
                searchMainFragment.notifyRefresh();
            }
            adapter.replyChecked(replyContent);
            selectAllBox.setChecked(false);

        }
    }


    /**
     * Counts the checked rows before deleteChecked runs, because the count comes from the
     * adapter's checked items.
     */
    public void removeItem(int position) {
        if (adapter != null) {
            if (position != -1) {
                adapter.selectOnly(position);
            }
            // Keeps beginIndex in step with the server after rows are removed locally.
            hiddenCount += getCheckedIds().length();
            adapter.deleteChecked();
        }
    }

    public void resetHiddenCount() {
        // Called before a fresh load of another item, so that its paging starts again at page 1
        // and beginIndex at 1.
        statusHelper.reset();
        // totalPage needs no reset here, because the next page-1 response always recomputes it.
        statusHelper.showLoading();
        hiddenCount = 0;
    }

    /**
     * Only entering batch mode changes the selection: select-all and every row are unchecked.
     * selectAllBox must already exist, so this needs the view to be created.
     */
    public void setBatchMode(boolean isBatch) {
        batchMode = isBatch;
        if (batchMode) {
            selectAllBox.setChecked(false);
            if (adapter != null) {
                adapter.selectAll(false);
            }
        }
    }
}
