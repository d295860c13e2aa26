/*
 * Feeds an expandable list in which each group is a commodity from a comment search and its
 * children are that commodity's comments. Group rows show the goods name and image, and child rows
 * show the commenter's avatar, nickname and text. The last child of each group also shows a
 * tappable block that reports the group's goods id through CallBack. Both kinds of row reuse
 * recycled views through view holders stored as tags and filled by ButterKnife. The list can be
 * replaced, appended to or emptied, and each such change notifies the list view.
 */
package com.wellatra.shopbusiness.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CommentsSearchCommondityVO;
import com.wellatra.shopbusiness.vo.CommentsVO;

import java.util.ArrayList;
import java.util.List;

public class CommentsSearchAdapter extends BaseExpandableListAdapter{
    private List<CommentsSearchCommondityVO> commondities = new ArrayList<>();
    private BaseActivity activity;
    private CallBack callBack;

    /**
     * Keeps the caller's list object rather than a copy, so clearData and updateData change that
     * same list; the field's initial ArrayList is replaced here.
     */
    public CommentsSearchAdapter(List<CommentsSearchCommondityVO> commentsSearchCVOList, BaseActivity activity,CallBack callBack) {
        commondities = commentsSearchCVOList;
        this.activity = activity;
        this.callBack = callBack;
    }

    public void clearData() {
        // Skips the change notification when there is nothing to remove.
        if (commondities != null && commondities.size() > 0) {
            commondities.clear();
            notifyDataSetChanged();
        }
    }

    public void updateData(List<CommentsSearchCommondityVO> commentsSearchCVOList, int loadType) {
        // Covers a null list given to the constructor, so adding can start from an empty list.
        if (commondities == null) {
            commondities = new ArrayList<CommentsSearchCommondityVO>();
        }
        // A loadType of 3 appends and any other value replaces: with 10 groups shown and 5 new
        // ones, 3 gives 15 groups and anything else gives 5.
        if (loadType != 3) {
            commondities.clear();
        }
        commondities.addAll(commentsSearchCVOList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
       return commondities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
       CommentsSearchCommondityVO commentsSearchCommondityVO =  commondities.get(groupPosition);
       // A null group, or a group without an evaluation list, counts as having no children, so
       // only its header row appears.
       return (commentsSearchCommondityVO != null && commentsSearchCommondityVO.getEvaluationList()!=null)?commentsSearchCommondityVO.getEvaluationList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commondities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
         CommentsSearchCommondityVO commentsSearchCommondityVO =  commondities.get(groupPosition);
         // Returns null for a null group, a missing list or a childPosition past the end of the
         // list, instead of throwing.
         if(commentsSearchCommondityVO!=null) {
             List<CommentsVO> commentsVOList = commentsSearchCommondityVO.getEvaluationList();
             if(commentsVOList != null && commentsVOList.size()>childPosition) {
                 return commentsVOList.get(childPosition);
             }
         }
       return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions and hasStableIds returns false, so the list view does not use ids
        // to track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
       return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommentsSearchCommondityVO commentsSearchCommondityVO = (CommentsSearchCommondityVO) getGroup(groupPosition);
        CommondityViewHolder commondityViewHolder;
        // A new group row is inflated without a parent and its holder is kept as the view tag; a
        // recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_comments_search_commondity_item, null);
            commondityViewHolder = new CommondityViewHolder(convertView);
            convertView.setTag(commondityViewHolder);
        } else {
            commondityViewHolder = (CommondityViewHolder) convertView.getTag();
        }
        commondityViewHolder.commondityNameTextView.setText(commentsSearchCommondityVO.getGoodsName());
        ImageLoaderProxy.withContext(activity)
                .load(commentsSearchCommondityVO.getGoodsImg())
                .placeholder(R.drawable.defualt_logo).into(commondityViewHolder.maskImageView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommentsVO commentsVO =  (CommentsVO) getChild(groupPosition,childPosition);
        CommentsViewHolder commentsViewHolder;
        // The group is fetched as well because the more-comments click needs its goods id.
        final CommentsSearchCommondityVO commentsSearchCommondityVO = (CommentsSearchCommondityVO) getGroup(groupPosition);
        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_comments_search_comments_item,null);
            commentsViewHolder =  new CommentsViewHolder(convertView);
            convertView.setTag(commentsViewHolder);
        }else{
            commentsViewHolder = (CommentsViewHolder) convertView.getTag();
        }
        commentsViewHolder.commentsContentTextView.setText(commentsVO.getContent());
        commentsViewHolder.nickNameTextView.setText(commentsVO.getNickname());
        ImageLoaderProxy.withContext(activity)
                .load(commentsVO.getHeadimgurl())
                .circle(true)
                .placeholder(R.drawable.defualt_avatar).into(commentsViewHolder.headPortraitImageView);
        // Only the last child shows the more-comments block and the no-top-line block, and it
        // hides its divider with INVISIBLE, so the space stays. Other children show the divider
        // and remove both blocks with GONE. For a group of 3 comments, children 0 and 1 show
        // dividers and child 2 shows the more block.
        commentsViewHolder.moreCommentsLl.setVisibility(isLastChild?View.VISIBLE:View.GONE);
        commentsViewHolder.lineView.setVisibility(!isLastChild?View.VISIBLE:View.INVISIBLE);
        commentsViewHolder.noTopLineLl.setVisibility(!isLastChild?View.GONE:View.VISIBLE);
        // The listener is set on every bind, not only when the row is inflated, because a recycled
        // row may now belong to a different group.
        bindMoreCommentsClick(commentsViewHolder,commentsSearchCommondityVO);
        return convertView;
    }


    private void bindMoreCommentsClick(CommentsViewHolder commentsViewHolder, final CommentsSearchCommondityVO commentsSearchCommondityVO) {
        commentsViewHolder.moreCommentsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped view and the goods id of the group this row was last bound to.
                callBack.onMoreCommentsClick(v,commentsSearchCommondityVO.getGoodsId());
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

   /**
    * Holder for a group row. ButterKnife fills its fields from the annotated ids, so each field's
    * type must match the view in the layout.
    */
   static class CommondityViewHolder {
            @BindView(R.id.textview_commodity_name)
            TextView commondityNameTextView;
            @BindView(R.id.hmimageview_commodity_logo)
            HMaskImageView maskImageView;
       public CommondityViewHolder(View itemView) {
           ButterKnife.bind(this, itemView);
       }
    }

    /**
     * Holder for a comment row. Its six fields are filled in one bind call and are read by
     * getChildView each time the row is reused.
     */
    static class CommentsViewHolder {
        @BindView(R.id.imageview_head_portrait)
        ImageView headPortraitImageView;
        @BindView(R.id.textview_nickname)
        TextView nickNameTextView;
        @BindView(R.id.textview_comments)
        TextView commentsContentTextView;
        @BindView(R.id.ll_search_more_comments)
        LinearLayout moreCommentsLl;
        @BindView(R.id.view_line)
        View lineView;
        @BindView(R.id.ll_no_top_line)
        LinearLayout noTopLineLl;
        public CommentsViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CallBack{
        void onMoreCommentsClick(View v, Long goodsId);
    }
}
