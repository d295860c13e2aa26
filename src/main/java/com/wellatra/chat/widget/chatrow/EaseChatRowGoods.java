/*
 * Chat row for a goods message, built on the file row but overriding each hook it uses. It shows
 * the goods image, title and description and reflects the send status of sent messages. A tap on
 * the bubble passes the goods url to IntentUtils.openWebUrl.
 */
package com.wellatra.chat.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 商品消息
 */
public class EaseChatRowGoods extends EaseChatRowFile {
    private ChatMsgVO.GoodsVO goodsVO;
    protected ImageView ivDes;
    protected TextView tvDes;
    protected TextView tvTitle;

    public EaseChatRowGoods(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_goods : R.layout.ease_row_sent_goods, this);
    }

    @Override
    protected void onFindViewById() {
        // The file row's lookup is not called, so its name, size and icon fields stay null;
        // nothing here uses them because onSetUpView is replaced as well.
        percentageView = (TextView) findViewById(R.id.percentage);
        ivDes = (ImageView) findViewById(R.id.ivDes);
        tvDes = (TextView) findViewById(R.id.tvDes);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }


    @Override
    protected void onSetUpView() {
        goodsVO = message.goodsVO;

        // While the status is 1 only the default logo is shown. Otherwise the image is requested
        // at 60 dp square, converted to pixels, with the same logo as its placeholder.
        if (message.status == 1){
            ivDes.setImageResource( R.drawable.defualt_logo);
        }else {
            int size = DisplayUtils.dpToPx(context ,60);
            ImageLoaderProxy.withContext(context).load(FileUploadUtils.getResizedUrl(goodsVO.imgUrl, size, size)).placeholder(R.drawable.defualt_logo).into(ivDes);
        }

        tvTitle.setText(goodsVO.title);
        tvDes.setText(goodsVO.content);
        if (!message.isFransSend) {
            handleSendMessage();
        }
    }


    @Override
    protected void handleSendMessage() {
        // Unlike the file row, this shows the resend icon for status 3 and for any unknown status
        // such as 7. The percentage text stays GONE, so it takes no space.
        switch (message.status) {
            case 0:
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.GONE);
                break;
            case 3:
                progressBar.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onBubbleClick() {
        // goodsVO is set in onSetUpView, which setUpView runs before it installs the bubble
        // listener, so it is present by the time a tap arrives.
        IntentUtils.openWebUrl((Activity) context,goodsVO.url);
    }



    private void sendACKMessage() {
    }
}
