/*
 * Binds the eight view fields of a comment row holder: avatar, nickname, level container, comment
 * text, date, reply block, reply text and the selection checkbox. bind finds each id as a required
 * view in source and casts it to the field's type before assigning it. A missing id fails with the
 * quoted field description. unbind nulls the same eight fields.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

/**
 * T is bounded to CommentsViewHolder so its package-visible fields can be assigned directly.
 */
public class CommentsAdapter$CommentsViewHolder$$ViewBinder<T extends CommentsAdapter.CommentsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    target.headPortraitImageView = finder.castView(view, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    view = finder.findRequiredView(source, R.id.textview_nickname, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.textview_nickname, "field 'nickNameTextView'");
    // The level container is a LinearLayout because the adapter removes its children and adds one
    // icon per level on every bind.
    view = finder.findRequiredView(source, R.id.ll_level, "field 'levelLinearLayout'");
    target.levelLinearLayout = finder.castView(view, R.id.ll_level, "field 'levelLinearLayout'");
    view = finder.findRequiredView(source, R.id.textview_comments, "field 'commentsTextView'");
    target.commentsTextView = finder.castView(view, R.id.textview_comments, "field 'commentsTextView'");
    view = finder.findRequiredView(source, R.id.textview_date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.textview_date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.ll_comments_reply, "field 'commentsLl'");
    target.commentsLl = finder.castView(view, R.id.ll_comments_reply, "field 'commentsLl'");
    view = finder.findRequiredView(source, R.id.textview_comments_reply, "field 'commentsReplyTextView'");
    target.commentsReplyTextView = finder.castView(view, R.id.textview_comments_reply, "field 'commentsReplyTextView'");
    // The checkbox is stored as a CheckBox so the adapter can set its checked state and attach a
    // click listener to it.
    view = finder.findRequiredView(source, R.id.checkbox_comments, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.checkbox_comments, "field 'mCheckBox'");
  }

  /**
   * Releases every view reference set in bind; the holder needs a new bind before its fields are
   * used again.
   */
  @Override public void unbind(T target) {
    target.headPortraitImageView = null;
    target.nickNameTextView = null;
    target.levelLinearLayout = null;
    target.commentsTextView = null;
    target.dateTextView = null;
    target.commentsLl = null;
    target.commentsReplyTextView = null;
    target.mCheckBox = null;
  }
}
