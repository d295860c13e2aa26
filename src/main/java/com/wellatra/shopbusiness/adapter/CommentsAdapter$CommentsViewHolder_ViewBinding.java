/*
 * Connects a CommentsAdapter.CommentsViewHolder to the views of one comment row: avatar, nickname,
 * level container, comment text, date, reply container, reply text and check box. The constructor
 * looks each view up by id under source and writes it into the holder. unbind nulls the eight
 * fields and then its own target. A second unbind throws IllegalStateException, because target is
 * already null.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class CommentsAdapter$CommentsViewHolder_ViewBinding<T extends CommentsAdapter.CommentsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommentsAdapter$CommentsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes findRequiredViewAsType throw, naming the
        // field in its message, so the row layout must contain all eight views.
        target.headPortraitImageView = Utils.findRequiredViewAsType(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'", ImageView.class);
        target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'nickNameTextView'", TextView.class);
        target.levelLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'levelLinearLayout'", LinearLayout.class);
        target.commentsTextView = Utils.findRequiredViewAsType(source, R.id.textview_comments, "field 'commentsTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'dateTextView'", TextView.class);
        target.commentsLl = Utils.findRequiredViewAsType(source, R.id.ll_comments_reply, "field 'commentsLl'", LinearLayout.class);
        target.commentsReplyTextView = Utils.findRequiredViewAsType(source, R.id.textview_comments_reply, "field 'commentsReplyTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_comments, "field 'mCheckBox'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headPortraitImageView = null;
        target.nickNameTextView = null;
        target.levelLinearLayout = null;
        target.commentsTextView = null;
        target.dateTextView = null;
        target.commentsLl = null;
        target.commentsReplyTextView = null;
        target.mCheckBox = null;

        this.target = null;
    }
}
