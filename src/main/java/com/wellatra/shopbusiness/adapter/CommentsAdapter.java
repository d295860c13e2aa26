/*
 * Lists shop comments with a check box on each row, and lets the page check rows, check all rows
 * or just one, delete the checked comments, or attach one reply to all of them. Selection is held
 * in two places: the isChecked flag on each CommentsVO, which sets the check box, and
 * checkedPositions, the checked row indices used for deleting and replying. setItemChecked updates
 * both together. A click on a row's check box updates that selection and tells the callback
 * whether every row is now checked.
 */
package com.wellatra.shopbusiness.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CommentsVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentsAdapter extends AbsAdapter<CommentsVO> {
    private BaseActivity activity;
    private CommentsItemCallBack callBack;
    /**
     * A raw list holding Integer row positions without duplicates; it holds positions, not
     * CommentsVO objects.
     */
    private List checkedPositions; // 已经选中的子项


    /**
     * @param datalist             数据列表
     * @param activity             所在页面
     * @param commentsItemCallBack 评论选中回调
     */
    public CommentsAdapter(List<CommentsVO> datalist, BaseActivity activity, CommentsItemCallBack commentsItemCallBack) {
        super(datalist);
        this.activity = activity;
        this.callBack = commentsItemCallBack;
        this.checkedPositions = new ArrayList();
    }

    @Override
    public View getItemView(View convertView, int position) {
        CommentsVO commentsVO = (CommentsVO) getItem(position);
        CommentsViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_comments_item, null);
            viewHolder = new CommentsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentsViewHolder) convertView.getTag();
        }
        viewHolder.commentsTextView.setText(commentsVO.getContent());
        viewHolder.nickNameTextView.setText(commentsVO.getNickname());
        viewHolder.dateTextView.setText(DateUtils.normalizeDateTime(commentsVO.getCreateTime()) + activity.getResources().getString(R.string.text_commondity_name, StringUtils.truncate(commentsVO.getGoodsName(), 10)));
        ImageLoaderProxy.withContext(activity).load(commentsVO.getHeadimgurl()).defaultImage(R.drawable.defualt_avatar).circle(true).into(viewHolder.headPortraitImageView);
        viewHolder.commentsLl.setVisibility(TextUtils.isEmpty(commentsVO.getReplyContent()) ? View.GONE : View.VISIBLE);
        // The reply text is set even when the container above is hidden.
        viewHolder.commentsReplyTextView.setText(activity.getString(R.string.text_shop_reply, commentsVO.getReplyContent()));
        viewHolder.mCheckBox.setChecked(commentsVO.isChecked());
        // A recycled row still holds the previous comment's level icons, so they are removed
        // before one icon per level is added; a level of 3 gives three icons, each with a 7-pixel
        // left margin.
        viewHolder.levelLinearLayout.removeAllViews();
        for (int m = 0, levlCount = commentsVO.getLevel(); m < levlCount; m++) {
            ImageView lvImageView = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 7;
            lvImageView.setLayoutParams(lp);
            lvImageView.setImageResource(R.drawable.icon_level);
            viewHolder.levelLinearLayout.addView(lvImageView);
        }
        // The listener is replaced on every bind, so a recycled check box reports the position it
        // now shows.
        setCheckListener(viewHolder, position);
        return convertView;
    }

    private void setCheckListener(CommentsViewHolder viewHolder, final int position) {
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // By the time onClick runs the CheckBox has already toggled, so isChecked gives
                // the new state.
                setItemChecked(position, cb.isChecked());
                notifyDataSetChanged();
                if (checkedPositions != null && callBack != null) {
                    if (checkedPositions.size() == getCount() || checkedPositions.size() < getCount()) {
                        // Passes true only when the number of checked positions equals the row
                        // count, for example 5 of 5, and false for 4 of 5.
                        callBack.onCheckedChanged(checkedPositions.size() == getCount());
                    }
                }
            }
        });
    }

    /**
     * Updates the VO flag and the position list together, and skips adding a position that is
     * already listed.
     */
    private void setItemChecked(int position, boolean isChecked) {
        CommentsVO commentsVO = (CommentsVO) getItem(position);
        commentsVO.setIsChecked(isChecked);
        if (isChecked) {
            if (!checkedPositions.contains(position)) {
                checkedPositions.add(position);
            }
        } else {
            if (checkedPositions.contains(position)) {
                // Passing an Integer object selects List.remove(Object), which removes by value. A
                // plain int would remove by index, so with [2, 5] removing position 5 would fail
                // with an index error instead of dropping the 5.
                checkedPositions.remove(Integer.valueOf("" + position));
            }
        }
    }

    /**
     * 全选或全不选操作
     *
     * @param selectFlag 全选标识
     */
    public void selectAll(boolean selectFlag) {
        // Every row goes through setItemChecked, so the position list ends up holding all
        // positions or none; the callback is not called.
        for (int m = 0, count = getCount(); m < count; m++) {
            setItemChecked(m, selectFlag);
        }
        notifyDataSetChanged();
    }

    /**
     * 只选中一条录入
     *
     * @param position 选中的位置
     */
    public void selectOnly(int position) {
        // Every row is unchecked first, then only the chosen one is checked, so the VO flags, the
        // position list and the view stay in step.
        if (checkedPositions == null) {
            checkedPositions = new ArrayList();
        }
        selectAll(false);
        checkedPositions.clear();
        setItemChecked(position, true);
        notifyDataSetChanged();
    }

    /**
     * 删除已选中的评论
     */
    public void deleteChecked() {
        if (checkedPositions == null || checkedPositions.size() == 0) {
            return;
        }
        // Sorting first and then removing from the highest position down keeps the lower positions
        // valid: for [3, 1], row 3 is removed first and then row 1, with no shifting.
        Collections.sort(checkedPositions);
        for (int m = checkedPositions.size() - 1; m >= 0; m--) {
            // Unboxed to int so that dataList.remove works by index.
            int removePosition = (Integer) checkedPositions.get(m);
            dataList.remove(removePosition);
        }
        notifyDataSetChanged();
        checkedPositions.clear();
    }

    /**
     * 将已选中的录入需要回复评论
     *
     * @param commentsContent 回复评论信息
     */
    public void replyChecked(String commentsContent) {
        if (checkedPositions == null || checkedPositions.size() == 0) {
            return;
        }
        // Each checked comment gets the same reply and loses its check mark; the callback is not
        // called here.
        for (int m = 0, count = checkedPositions.size(); m < count; m++) {
            CommentsVO commentsVO = dataList.get((Integer) checkedPositions.get(m));
            commentsVO.setIsChecked(false);
            commentsVO.setReplyContent(commentsContent);
        }
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * 商家点评列表回调接口
     */
    public interface CommentsItemCallBack {
        /**
         * isAllChecked is true when every row is checked after a check box click.
         */
        void onCheckedChanged(boolean isAllChecked);
    }

    /**
     * Comment row holder, filled by ButterKnife through
     * CommentsAdapter$CommentsViewHolder_ViewBinding.
     */
    static class CommentsViewHolder {
        @BindView(R.id.imageview_head_portrait)
        ImageView headPortraitImageView; // 人物头像

        @BindView(R.id.textview_nickname)
        TextView nickNameTextView; // 昵称

        @BindView(R.id.ll_level)
        LinearLayout levelLinearLayout; // 等级

        @BindView(R.id.textview_comments)
        TextView commentsTextView; // 评论内容

        @BindView(R.id.textview_date)
        TextView dateTextView; // 评论时间

        @BindView(R.id.ll_comments_reply)
        LinearLayout commentsLl; // 回复评论区域-容器

        @BindView(R.id.textview_comments_reply)
        TextView commentsReplyTextView; // 回复评论内容


        @BindView(R.id.checkbox_comments)
        CheckBox mCheckBox;


        public CommentsViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
