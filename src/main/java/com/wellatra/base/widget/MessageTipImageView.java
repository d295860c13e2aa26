/*
 * An image view that shows the message icon with or without a red dot, based on the app-wide
 * unread message object. updateStatus hides the view for the account type checked by
 * UserInfoUtils.isAccountTypeOne and otherwise picks the icon. Neither method sets the view
 * visible.
 */
package com.wellatra.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UnReadMessageVO;

/**
 * MessageTipImageView
 * 消息提含义的额正在图片显示
 */
public class MessageTipImageView extends ImageView {
    public MessageTipImageView(Context context) {
        super(context);
    }

    public MessageTipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageTipImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void updateStatus(){
        if(UserInfoUtils.isAccountTypeOne()){
            setVisibility(View.GONE);
        }else {
            ztUpdateStatus();
        }
    }

    public void ztUpdateStatus(){
        UnReadMessageVO unReadMessageVO = MCSApplication.getInstance().mUnReadMessageVO;
        // The red dot is shown only when the object exists and its count is above zero; null or
        // zero gives the plain icon.
        setImageResource(unReadMessageVO != null && unReadMessageVO.getCount() > 0 ? R.drawable.msg_red_dot : R.drawable.msg);
    }

}
