/*
 * Connects each field of a comments row holder to its view in an inflated row. bind looks up every
 * id, failing if one is absent, and casts the view to the field's type. unbind clears the same six
 * fields so the holder no longer refers to the views.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class CommentsSearchAdapter$CommentsViewHolder$$ViewBinder<T extends CommentsSearchAdapter.CommentsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    target.headPortraitImageView = finder.castView(view, R.id.imageview_head_portrait, "field 'headPortraitImageView'");
    view = finder.findRequiredView(source, R.id.textview_nickname, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.textview_nickname, "field 'nickNameTextView'");
    view = finder.findRequiredView(source, R.id.textview_comments, "field 'commentsContentTextView'");
    target.commentsContentTextView = finder.castView(view, R.id.textview_comments, "field 'commentsContentTextView'");
    view = finder.findRequiredView(source, R.id.ll_search_more_comments, "field 'moreCommentsLl'");
    target.moreCommentsLl = finder.castView(view, R.id.ll_search_more_comments, "field 'moreCommentsLl'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
    // The divider is stored without a cast because its field is declared as a plain View.
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.ll_no_top_line, "field 'noTopLineLl'");
    target.noTopLineLl = finder.castView(view, R.id.ll_no_top_line, "field 'noTopLineLl'");
  }

  /**
   * Clears each field in the order bind filled them, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.headPortraitImageView = null;
    target.nickNameTextView = null;
    target.commentsContentTextView = null;
    target.moreCommentsLl = null;
    target.lineView = null;
    target.noTopLineLl = null;
  }
}
