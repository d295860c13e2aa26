/*
 * Renders a received multi-article message in which child i of llContainer shows item i of the
 * list. Item 0 goes to the header title and image, item 1 to the row held in tvRowOne and
 * ivRowOne, and later items to existing or newly inflated rows. Surplus children are removed
 * first, and a click on each row opens its item's wmurl.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 多图文
 */
public class EaseChatRowMultiImgTxt extends EaseChatRow {

    protected TextView tvTitle;
    protected ImageView ivDes;
    protected LinearLayout llContainer;
    protected TextView tvRowOne;
    protected ImageView ivRowOne;


    private ChatMsgVO.ImgTxtMultiVO vo;

    public EaseChatRowMultiImgTxt(Context context,ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_received_img_txt_multi, this);
    }

    @Override
    protected void onFindViewById() {
        ivDes = (ImageView) findViewById(R.id.ivDes);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        // Row one is kept in fields so it can be put back after the trimming in onSetUpView has
        // detached it.
        tvRowOne = (TextView) llContainer.getChildAt(1).findViewById(R.id.tvRow);
        ivRowOne = (ImageView) llContainer.getChildAt(1).findViewById(R.id.ivRow);
    }

    @Override
    protected void onSetUpView() {
        vo = message.imgTxtMultiVO;
        // A missing or empty list returns before any view is changed.
        if (vo == null || vo.imgTxtSingleVOs == null ||vo.imgTxtSingleVOs.size() == 0){
            return;
        }
        //多余的视图移除
        int size = vo.imgTxtSingleVOs.size();
        if (llContainer.getChildCount() > size){
            try {
                // Removes children from index size to the end. With a single item, this detaches
                // row one as well.
                llContainer.removeViews(size, llContainer.getChildCount()-size);
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        for (int i=0;i<size;i++){
            if (i == 0){
                bindItemView(tvTitle, ivDes, vo.imgTxtSingleVOs.get(0));
            }else if (i == 1){
                View rowOne = (View) tvRowOne.getParent();
                // A detached row one has no parent, so it is reinserted at index 1 before binding.
                if (rowOne.getParent() == null){
                    llContainer.addView(rowOne, 1);
                }
                bindItemView(tvRowOne,ivRowOne,vo.imgTxtSingleVOs.get(1));
            }else{
                View v = llContainer.getChildAt(i);
                // getChildAt returns null past the end. Because the loop runs in order, the newly
                // inflated row is appended at index i.
                if (v == null){
                    v=View.inflate(context, R.layout.item_chat_multi_img_txt,null);
                    llContainer.addView(v);
                }
                bindItemView((TextView) v.findViewById(R.id.tvRow), (ImageView) v.findViewById(R.id.ivRow), vo.imgTxtSingleVOs.get(i));
            }
        }
    }

    /**
     * Sets the title, loads picurl with a placeholder and puts the click on the row containing the
     * text view. The item is final so the listener can read its wmurl.
     */
    private void bindItemView(TextView tvRowOne, ImageView ivRowOne, final ChatMsgVO.ImgTxtSingleVO vo) {
        tvRowOne.setText(vo.title);
        ImageLoaderProxy.withContext(context).load(vo.picurl).placeholder(R.drawable.defualt_logo).into(ivRowOne);
        ((View)tvRowOne.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openWebUrl(activity, vo.wmurl);
            }
        });
    }

    @Override
    protected void onBubbleClick() {

    }
}
