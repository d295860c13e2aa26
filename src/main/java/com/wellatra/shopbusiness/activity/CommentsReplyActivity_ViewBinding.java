/*
 * Looks up each view of CommentsReplyActivity by id, assigns it to the activity's fields, and
 * routes clicks on textview_hide to replyClick through a DebouncingOnClickListener. unbind
 * reverses this by nulling every field and the listener, and it may be called only once.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class CommentsReplyActivity_ViewBinding<T extends CommentsReplyActivity> implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees null and throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View hideView;

  @UiThread
  public CommentsReplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from source or the view is not of the
    // given class, so each id must exist in the layout.
    target.headPortraitImageView = Utils.findRequiredViewAsType(source, R.id.imageview_head_portrait, "field 'headPortraitImageView'", ImageView.class);
    target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'nickNameTextView'", TextView.class);
    target.commentsTextView = Utils.findRequiredViewAsType(source, R.id.textview_comments, "field 'commentsTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'dateTextView'", TextView.class);
    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.edittext_reply, "field 'replyEditText'", EditText.class);
    target.commentsDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_comments_detail, "field 'commentsDetailLl'", LinearLayout.class);
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLl'", LinearLayout.class);
    target.levelLl = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'levelLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_hide, "method 'replyClick'");
    hideView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not call
    // replyClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headPortraitImageView = null;
    target.nickNameTextView = null;
    target.commentsTextView = null;
    target.dateTextView = null;
    target.replyEditText = null;
    target.commentsDetailLl = null;
    target.rootLl = null;
    target.levelLl = null;

    hideView.setOnClickListener(null);
    hideView = null;

    this.target = null;
  }
}
