/*
 * Shows one comment with its author, text, date and level icons when a CommentsVO is passed, or
 * only a reply box for a batch when just commentsIds is given. It submits a reply or a hide
 * request through batchReplyHideComments. On success it sets result 0 with replyContent added to
 * the launch intent, or result 1 after a hide, then finishes; CommentsManagementActivity reads
 * these codes.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CommentsVO;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentsReplyActivity extends BaseActivity {

    @BindView(com.wellatra.shopbusiness.R.id.lv)
    ImageView headPortraitImageView;

    @BindView(R.id.textview_pw)
    TextView nickNameTextView;

    @BindView(R.id.textview_appointment_date)
    TextView commentsTextView;

    @BindView(R.id.fragment_container)
    TextView dateTextView;

    @BindView(R.id.ll_book_content2)
    EditText replyEditText;

    @BindView(R.id.rl_dailyInterDetail)
    LinearLayout commentsDetailLl;

    @BindView(R.id.ll_book_content1)
    LinearLayout rootLl;

    @BindView(R.id.textview_pw_status)
    LinearLayout levelLl;

    /**
     * commentsIds holds JSON array text of ids for a batch reply. comments is the single comment,
     * null when none was passed.
     */
    private String commentsIds;
    private CommentsVO comments;
    private ShopOrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_comments_reply);
        ButterKnife.bind(this);

        // initData must run first, because the title depends on commentsIds and bindCommentData
        // depends on comments.
        initData();
        initNaviBar();
        bindCommentData();
    }

    private void initNaviBar(){
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(com.wellatra.shopbusiness.R.drawable.icon_shop_back);
        // An empty commentsIds gives the single-reply title; otherwise the batch title is shown.
        mNaviBarHelper.setTitle(StringUtils.isEmpty(commentsIds)? getString(com.wellatra.shopbusiness.R.string.text_commonents_reply): getString(com.wellatra.shopbusiness.R.string.text_batch_commonents_reply));
        mNaviBarHelper.setRightText(getString(com.wellatra.shopbusiness.R.string.text_submit), getResources().getColor(com.wellatra.shopbusiness.R.color.font_blue));
    }

    private void initData(){
        orderModel = new ShopOrderModel();

        commentsIds = getIntent().getStringExtra("commentsIds");

        Serializable serializable = getIntent().getSerializableExtra("comments");

        if(serializable != null){
            comments = (CommentsVO) serializable;
        }

        // Without a comment the detail block is hidden and the root turns color_f2f2f2 instead of
        // white.
        commentsDetailLl.setVisibility(comments != null? View.VISIBLE: View.GONE);
        rootLl.setBackgroundColor(comments != null? Color.WHITE: getResources().getColor(com.wellatra.shopbusiness.R.color.color_f2f2f2));
    }

    private void bindCommentData(){
        if(comments == null){
            replyEditText.setHint(getResources().getString(com.wellatra.shopbusiness.R.string.text_input_reply_content));
        }else {
            nickNameTextView.setText(comments.getNickname());
            commentsTextView.setText(comments.getContent());
            dateTextView.setText(comments.getCreateTime());

            ImageLoaderProxy.withContext(this).load(comments.getHeadimgurl()).circle(true).into(headPortraitImageView);
            replyEditText.setText(comments.getReplyContent());

            int levelCount = comments.getLevel();

            // Adds one icon_level image per level point, so zero or negative levels add none.
            // leftMargin 7 is in pixels, as LayoutParams margins are.
            for(int i = 0; i < levelCount; i++){
                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 7;
                iv.setLayoutParams(lp);
                iv.setImageResource(com.wellatra.shopbusiness.R.drawable.icon_level);
                levelLl.addView(iv);
            }
        }
    }

    @Override
    protected void onNaviRightClick(View v){
        String inputText = replyEditText.getText().toString();

        // Empty input sends nothing. More than 200 characters shows the limit toast, so 200 is the
        // longest reply accepted.
        if(StringUtils.isEmpty(inputText)){
            return;
        }

        if(inputText.length() > 200){
            showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_commonents_reply_limit, "200"));
            return;
        }

        submitReply(1);
    }

    /**
     * 提交评论回复，type 为 2 时隐藏评论
     */
    private void submitReply(int type){
        // Loading is hidden again in both callbacks.
        mStatusLayoutHelper.showLoading();

        HashMap<String, Object> paramMap = new HashMap<>();

        // Needs the user info and its current account to be set.
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        JSONArray commentsIdsJson = new JSONArray();

        // A hide sends the single comment's id, or 0 when there is none, with status 2 and no
        // replyContent.
        if(type == 2){
            commentsIdsJson.put(comments != null? comments.getId(): 0);
            paramMap.put("status", 2);
        }else{
            // A reply uses the parsed commentsIds array when one is given, so "[4,7]" sends ids 4
            // and 7; otherwise it sends the single comment's id.
            if(!TextUtils.isEmpty(commentsIds)){
                try {
                    commentsIdsJson = new JSONArray(commentsIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                commentsIdsJson.put(comments != null? comments.getId(): 0);
            }

            paramMap.put("replyContent", replyEditText.getText().toString());
        }

        // ids is sent as the JSONArray object, not as text.
        paramMap.put("ids", commentsIdsJson);

        orderModel.batchReplyHideComments(this, paramMap, new MCallBack<BaseVO>(){
            @Override
            public void onResult(BaseVO data, int msgCode){
                mStatusLayoutHelper.hideLoading();

                // isData() decides success. A false value shows the server's prompt and keeps the
                // screen open.
                if(data.isData()){
                    showCustomToast(type == 2? getString(com.wellatra.shopbusiness.R.string.text_hide_success): getString(com.wellatra.shopbusiness.R.string.text_reply_success));
                    if(type == 2){
                        // The launch intent goes back unchanged for a hide, and with replyContent
                        // added for a reply. Either way, extras such as evatype and position
                        // return to the caller.
                        setResult(1, getIntent());
                    }else {
                        Intent intent = getIntent();
                        intent.putExtra("replyContent", replyEditText.getText().toString());
                        setResult(0, intent);
                    }
                    finish();
                }else {
                    showCustomToast(data.getPromptInfo());
                }
            }

            @Override
            public void onMessage(String errorMsg, int msgCode){
                mStatusLayoutHelper.hideLoading();

                showCustomToast(errorMsg);
            }
        });
    }

    /**
     * The hide button submits type 2 directly, skipping the empty and length checks of the reply
     * path.
     */
    @OnClick(com.wellatra.shopbusiness.R.id.textview_hide)
    public void replyClick(View v){
        submitReply(2);
    }
}
