/*
 * Binds CommentsReplyActivity's annotated view fields and its hide-button click handler to the
 * inflated layout, and clears the fields again on unbind. bind looks up each id in source through
 * the Finder, casts the view to the field's declared type and assigns it to target. unbind only
 * nulls those fields, so it must run after bind for the same target.
 */
package com.wellatra.mcs.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class CommentsReplyActivity$$ViewBinder<T extends com.wellatra.mcs.activity.shop.CommentsReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // labels which field or method was being bound in that error.
    view = finder.findRequiredView(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    target.headPortraitImageView = finder.castView(view, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    view = finder.findRequiredView(source, R.id.textview_nickname, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.textview_nickname, "field 'nickNameTextView'");
    view = finder.findRequiredView(source, R.id.textview_comments, "field 'commentsTextView'");
    target.commentsTextView = finder.castView(view, R.id.textview_comments, "field 'commentsTextView'");
    view = finder.findRequiredView(source, R.id.textview_date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.textview_date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.edittext_reply, "field 'replyEditText'");
    target.replyEditText = finder.castView(view, R.id.edittext_reply, "field 'replyEditText'");
    view = finder.findRequiredView(source, R.id.ll_comments_detail, "field 'commentsDetailLl'");
    target.commentsDetailLl = finder.castView(view, R.id.ll_comments_detail, "field 'commentsDetailLl'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'rootLl'");
    target.rootLl = finder.castView(view, R.id.ll_root, "field 'rootLl'");
    view = finder.findRequiredView(source, R.id.ll_level, "field 'levelLl'");
    target.levelLl = finder.castView(view, R.id.ll_level, "field 'levelLl'");
    // The hide text view gets no field of its own, only a click listener forwarding to
    // target.replyClick.
    view = finder.findRequiredView(source, R.id.textview_hide, "method 'replyClick'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // handled, so a double tap does not send two hide requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.replyClick(p0);
        }
      });
  }

  /**
   * Only the view fields are nulled here; the click listener set in bind stays on the hide view.
   */
  @Override public void unbind(T target) {
    target.headPortraitImageView = null;
    target.nickNameTextView = null;
    target.commentsTextView = null;
    target.dateTextView = null;
    target.replyEditText = null;
    target.commentsDetailLl = null;
    target.rootLl = null;
    target.levelLl = null;
  }
}
