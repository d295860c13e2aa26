/*
 * Renders a received single-article message. onSetUpView fills the title, description and picture
 * from message.imgTxtSingleVO, and a click on the bubble opens the item's wmurl.
 */
package com.wellatra.chat.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 单图文
 */
public class EaseChatRowSingleImgTxt extends EaseChatRow {

    private ChatMsgVO.ImgTxtSingleVO vo;

    protected TextView tvTitle;
    protected TextView tvDate;
    protected TextView tvDes;
    protected ImageView ivDes;
    private int widImg;

    public EaseChatRowSingleImgTxt(Context context,ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_received_img_txt_single, this);
        widImg = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50);
    }

    @Override
    protected void onFindViewById() {
        ivDes = (ImageView) findViewById(R.id.ivDes);
        tvDes = (TextView) findViewById(R.id.tvDes);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    protected void onSetUpView() {
        vo = message.imgTxtSingleVO;
        // Without article data, the views are left as they are.
        if (vo != null){
            tvTitle.setText(vo.title);
            tvDes.setText(vo.description);
            // picurl is loaded with the default logo shown as a placeholder until it arrives.
            ImageLoaderProxy.withContext(context).load(vo.picurl).placeholder(R.drawable.defualt_logo).into(ivDes);
        }
    }

    @Override
    protected void onBubbleClick() {
        // Clicks do nothing without article data. Otherwise the context must be an Activity for
        // the cast.
        if (vo != null){
            IntentUtils.openWebUrl((Activity) context, vo.wmurl);
        }
    }
}
