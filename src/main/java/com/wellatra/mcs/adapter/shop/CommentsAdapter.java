/*
 * Lists shop comments with a checkbox on each row and lets the screen check rows, check all rows,
 * delete the checked rows or apply one reply text to them. Checked state is kept twice: as a flag
 * on each CommentsVO, which the row view shows, and as a list of item positions, which the bulk
 * actions use. setItemChecked updates both together. After a checkbox click, the callback is told
 * whether every row is now checked.
 */
package com.wellatra.mcs.adapter.shop;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.CommentsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentsAdapter extends AbsAdapter<CommentsVO> {

    private BaseActivity activity;

    /**
     * Raw list of boxed row positions, not items, so removing rows shifts what each entry refers
     * to; deleteChecked clears it right after removing.
     */
    private List checkedPositions;

    /**
     * Notified after each checkbox click with whether all rows are checked.
     */
    private CommentsItemCallBack callBack;

    public CommentsAdapter(List<CommentsVO> dataList, BaseActivity activity, CommentsItemCallBack commentsItemCallBack) {
        super(dataList);
        this.activity = activity;
        this.callBack = commentsItemCallBack;
        checkedPositions = new ArrayList<>();
    }

    @Override
    public View getItemView(View convertView, final int position) {
        CommentsViewHolder holder;

        CommentsVO vo = (CommentsVO) getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_comments_item, null);
            holder = new CommentsViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CommentsViewHolder) convertView.getTag();
        }

        holder.commentsTextView.setText(vo.getContent());
        holder.nickNameTextView.setText(vo.getNickname());
        // The date line appends the goods name, shortened by StringUtils.ellipsize with a limit of
        // 10, through the text_commondity_name format.
        holder.dateTextView.setText(DateUtils.formatTime(vo.getCreateTime()) + activity.getResources().getString(R.string.text_commondity_name, StringUtils.ellipsize(vo.getGoodsName(),
                10)));
        ImageLoaderProxy.with(activity).load(vo.getHeadimgurl()).defaultImage(R.drawable.defualt_avatar).circle(
                true).into(holder.headPortraitImageView);

        // The reply block is hidden when there is no reply, but its text is set either way.
        holder.commentsLl.setVisibility(TextUtils.isEmpty(vo.getReplyContent())?View.GONE:View.VISIBLE);
        holder.commentsReplyTextView.setText(activity.getString(R.string.text_shop_reply, vo.getReplyContent()));

        // The box mirrors the row's stored flag, so a recycled view never keeps another row's
        // check.
        holder.mCheckBox.setChecked(vo.isChecked());

        // A recycled row still holds the previous comment's icons, so they are removed before one
        // icon is added per level: level 3 gives three icons, and level 0 or below gives none.
        holder.levelLinearLayout.removeAllViews();
        int levelCount = vo.getLevel();
        for (int i = 0; i < levelCount; i++) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the gap is 7 px regardless of screen density.
            lp.leftMargin = 7;
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.icon_level);
            holder.levelLinearLayout.addView(imageView);
        }

        bindCheckBox(holder, position);

        return convertView;
    }

    private void bindCheckBox(final CommentsViewHolder holder, final int position) {
        // A fresh listener replaces the old one on each bind, so a recycled checkbox reports the
        // position it is currently showing.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                setItemChecked(position, cb.isChecked());
                notifyDataSetChanged();

                // The callback gets true only when the checked count equals getCount(), e.g. 5 of
                // 5; 4 of 5 reports false.
                if(checkedPositions!=null&&callBack!=null&&(checkedPositions.size()==getCount()||checkedPositions.size()<getCount())){
                    callBack.onCheckAllChanged(checkedPositions.size()==getCount());
                }
            }
        });
    }


    /**
     * Keeps the row's flag and the position list in step; the contains check prevents duplicate
     * positions.
     */
    private void setItemChecked(int position, boolean checked) {
        CommentsVO vo = (CommentsVO) getItem(position);
        vo.setIsChecked(checked);
        if (checked) {
            if (!checkedPositions.contains(position)) {
                checkedPositions.add(position);
            }
        } else {
            if(checkedPositions.contains(position)){
                // The position is boxed so the call resolves to remove(Object) and deletes the
                // value. remove(int) would delete by index: with [5, 0] and position 0, it would
                // drop 5 instead of 0.
                checkedPositions.remove(Integer.valueOf(position+""));
            }
        }
    }

    /**
     * Every row goes through setItemChecked, so the position list ends up holding every position
     * or none, and the view is redrawn once at the end; the callback is not invoked here.
     */
    public void checkAll(boolean check) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            setItemChecked(i, check);
        }
        notifyDataSetChanged();
    }

    public void deleteChecked() {
        if (checkedPositions == null || checkedPositions.size() == 0) return;

        // Positions are sorted and then removed from the highest down, so earlier removals do not
        // shift later ones. With [1, 3], removing 1 first would move the old row 3 to index 2.
        Collections.sort(checkedPositions);
        for (int i = checkedPositions.size() - 1; i >= 0; i--) {
            int position = (int) checkedPositions.get(i);
            items.remove(position);
        }
        notifyDataSetChanged();
        checkedPositions.clear();
    }

    /**
     * Every checked row gets the same reply text and is unchecked, then the position list is
     * emptied and the list is redrawn.
     */
    public void replyToChecked(String replyContent) {
        if (checkedPositions == null || checkedPositions.size() == 0) return;

        int count = checkedPositions.size();
        for (int i = 0; i < count ; i++) {
            CommentsVO commentVO = items.get((int) checkedPositions.get(i));
            commentVO.setIsChecked(false);
            commentVO.setReplyContent(replyContent);
        }
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    public interface CommentsItemCallBack{
        void onCheckAllChanged(boolean isCheckedAll);
    }

    /**
     * Only the position list changes here: row check flags stay as they are and no redraw is
     * requested.
     */
    public void selectOnly(int position) {
        if(checkedPositions==null){
            checkedPositions=new ArrayList<>();
        }
        checkedPositions.clear();
        checkedPositions.add(position);
    }

    /**
     * Holder for one comment row, filled by ButterKnife.bind in its constructor and stored in the
     * row's tag.
     */
    static class CommentsViewHolder {
        @Bind(R.id.imageview_head_portrait)
        ImageView headPortraitImageView;
        @Bind(R.id.textview_nickname)
        TextView nickNameTextView;
        @Bind(R.id.ll_level)
        LinearLayout levelLinearLayout;
        @Bind(R.id.textview_comments)
        TextView commentsTextView;
        @Bind(R.id.textview_date)
        TextView dateTextView;
        @Bind(R.id.ll_comments_reply)
        LinearLayout commentsLl;
        @Bind(R.id.textview_comments_reply)
        TextView commentsReplyTextView;
        @Bind(R.id.checkbox_comments)
        CheckBox mCheckBox;

        public CommentsViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
