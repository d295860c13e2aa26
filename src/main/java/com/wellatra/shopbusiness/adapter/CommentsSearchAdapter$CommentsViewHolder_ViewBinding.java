/*
 * Binds the six views of a comment row to the fields of a CommentsViewHolder and later releases
 * them. The constructor looks each id up in the given root view and stores the result on the
 * holder; unbind nulls those fields and drops the holder, so it can succeed only once per binding.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class CommentsSearchAdapter$CommentsViewHolder_ViewBinding<T extends CommentsSearchAdapter.CommentsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsSearchAdapter$CommentsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws instead of leaving the field null when the id is absent or its view has
    // another type, and the quoted text names the field in that error.
    target.headPortraitImageView = Utils.findRequiredViewAsType(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'", ImageView.class);
    target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'nickNameTextView'", TextView.class);
    target.commentsContentTextView = Utils.findRequiredViewAsType(source, R.id.textview_comments, "field 'commentsContentTextView'", TextView.class);
    target.moreCommentsLl = Utils.findRequiredViewAsType(source, R.id.ll_search_more_comments, "field 'moreCommentsLl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.noTopLineLl = Utils.findRequiredViewAsType(source, R.id.ll_no_top_line, "field 'noTopLineLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headPortraitImageView = null;
    target.nickNameTextView = null;
    target.commentsContentTextView = null;
    target.moreCommentsLl = null;
    target.lineView = null;
    target.noTopLineLl = null;

    // Clearing target last is what lets the check above detect repeated calls.
    this.target = null;
  }
}
