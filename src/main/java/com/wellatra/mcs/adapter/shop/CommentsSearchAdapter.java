/*
 * Backs an expandable list where each group is a searched product and its children are that
 * product's comments. The products are held in mDataList, which setData replaces or extends and
 * clearData empties; both call notifyDataSetChanged so the list redraws. Group and child rows are
 * inflated once and reused through a holder kept in the row view's tag. The last comment row of a
 * group shows a 'more' area, and a tap on it passes that group's goods id to the CallBack given at
 * construction.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.vo.shop.CommentsSearchCommondityVO;
import com.wellatra.mcs.vo.shop.CommentsVO;
import com.wellatra.mcs.widget.HMaskImageView;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Describe:评论查询列表适配器
 * </p>
 */

public class CommentsSearchAdapter extends BaseExpandableListAdapter {

    private List<CommentsSearchCommondityVO> mDataList = new ArrayList<>();

    private BaseActivity mActivity;

    private CallBack callBack;


    /**
     * Stores the caller's list object itself, so clearData and setData change that same list. If
     * null is passed, getGroupCount cannot be used until setData has created a list.
     */
    public CommentsSearchAdapter(List<CommentsSearchCommondityVO> commentsSearchCVOList, BaseActivity activity, CallBack callBack) {
        this.mDataList = commentsSearchCVOList;
        this.mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * Does nothing and sends no change notice when the list is null or already empty.
     */
    public void clearData() {
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据，loadType 为 3 时追加，否则替换
     */
    public void setData(List<CommentsSearchCommondityVO> commentsSearchCVOList, int loadType) {
        // Recreates the list if the constructor was given null, so the clear and addAll below have
        // a list to act on.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Load type 3 appends: with 2 products held and 3 passed in, the list ends with 5 groups.
        // Any other type replaces the contents and leaves 3 groups.
        if (loadType != 3) {
            mDataList.clear();
        }
        // The passed list must not be null, because addAll throws NullPointerException on a null
        // collection.
        mDataList.addAll(commentsSearchCVOList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null product or a null comment list counts as zero children, so that group shows but
        // opens no rows.
        CommentsSearchCommondityVO commentsSearchCommondityVO = mDataList.get(groupPosition);
        return commentsSearchCommondityVO != null && commentsSearchCommondityVO.getEvaluationList() != null ? commentsSearchCommondityVO.getEvaluationList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the product is null or childPosition is past the end of its comments,
        // for example child 3 of a product with 3 comments.
        CommentsSearchCommondityVO commentsSearchCommondityVO = mDataList.get(groupPosition);
        if (commentsSearchCommondityVO != null) {
            List<CommentsVO> commentsVOList = commentsSearchCommondityVO.getEvaluationList();
            if (commentsVOList != null && commentsVOList.size() > childPosition) {
                return commentsVOList.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come only from positions (the group index, and the child index within its group), so
        // an id does not follow a product across setData calls. For that reason the list is told
        // ids are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommondityViewHolder commondityViewHolder = null;
        CommentsSearchCommondityVO commentsSearchCommondityVO = (CommentsSearchCommondityVO) getGroup(groupPosition);
        // Inflates a row only when there is none to reuse and stores its holder in the tag. A
        // reused group row gets its holder back from the tag, so that tag must always hold a
        // CommondityViewHolder.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_comments_search_commondity_item, null);
            commondityViewHolder = new CommondityViewHolder(convertView);
            convertView.setTag(commondityViewHolder);
        } else {
            commondityViewHolder = (CommondityViewHolder) convertView.getTag();
        }

        // Name and image are set on every call, for new and reused rows alike, so a recycled row
        // shows this group's product and not the previous one. The placeholder shows until the
        // image loads.
        commondityViewHolder.commondityNameTextView.setText(commentsSearchCommondityVO.getGoodsName());
        ImageLoaderProxy.with(mActivity).load(commentsSearchCommondityVO.getGoodsImg()).placeholder(R.drawable.defualt_logo).into(commondityViewHolder.maskImageView);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Needs a non-null comment at this position. The list asks only for positions below
        // getChildrenCount, which counts the same comment list that getChild reads.
        CommentsVO commentsVO = (CommentsVO) getChild(groupPosition, childPosition);
        CommentsSearchCommondityVO commentsSearchCommondityVO = (CommentsSearchCommondityVO) getGroup(groupPosition);
        CommentsViewHolder commentsViewHolder = null;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_comments_search_comments_item, null);
            commentsViewHolder = new CommentsViewHolder(convertView);
            convertView.setTag(commentsViewHolder);
        } else {
            commentsViewHolder = (CommentsViewHolder) convertView.getTag();
        }
        commentsViewHolder.commentsContentTextView.setText(commentsVO.getContent());
        commentsViewHolder.nickNameTextView.setText(commentsVO.getNickname());
        ImageLoaderProxy.with(mActivity).load(commentsVO.getHeadimgurl()).circle(true).placeholder(R.drawable.defualt_avatar).into(commentsViewHolder.headPortraitImageView);
        // Only the last child of a group shows the 'more' area and the no-top-line block and hides
        // its divider, with INVISIBLE keeping the space. With 3 comments, child 2 gets the 'more'
        // area and children 0 and 1 keep their dividers.
        commentsViewHolder.moreCommentsLl.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        commentsViewHolder.lineView.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        commentsViewHolder.noTopLineLl.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a reused row reports the product it shows
        // now, not the one it was first inflated for.
        setMoreClickListener(commentsViewHolder, commentsSearchCommondityVO);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class CommondityViewHolder {
        @Bind(R.id.hmimageview_commodity_logo)
        HMaskImageView maskImageView;

        @Bind(R.id.textview_commodity_name)
        TextView commondityNameTextView;

        public CommondityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CommentsViewHolder {

        @Bind(R.id.imageview_head_portrait)
        ImageView headPortraitImageView;
        @Bind(R.id.textview_nickname)
        TextView nickNameTextView;
        @Bind(R.id.textview_comments)
        TextView commentsContentTextView;
        @Bind(R.id.ll_search_more_comments)
        LinearLayout moreCommentsLl;
        @Bind(R.id.view_line)
        View lineView;
        @Bind(R.id.ll_no_top_line)
        LinearLayout noTopLineLl;

        public CommentsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener on the 'more' area. The click passes the tapped view and the
     * goods id of the product captured at this bind.
     */
    private void setMoreClickListener(CommentsViewHolder commentsViewHolder, final CommentsSearchCommondityVO commentsSearchCommondityVO) {
        commentsViewHolder.moreCommentsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onMoreClick(view, commentsSearchCommondityVO.getGoodsId());
            }
        });
    }

    /**
     * Receives a tap on a product's 'more' area together with that product's goods id. The adapter
     * calls it only from that area's click listener.
     */
    public interface CallBack {
        void onMoreClick(View view, Long goodsId);
    }
}
