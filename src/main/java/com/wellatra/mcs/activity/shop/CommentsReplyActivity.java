/*
 * Lets the merchant reply to one shop comment, reply to a batch of comments, or hide one comment.
 * onCreate binds views first, then initData reads the intent extras, initNaviBar picks the title
 * from batch or single mode, and fillCommentsViews shows the original comment. The nav-bar submit
 * button and the hide text view both end in submitReply, with type 1 and type 2. On success that
 * method returns a result to the caller and finishes; on a failed response or error it only shows
 * a toast.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CommentsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentsReplyActivity extends BaseActivity {
    /**
     * JSON array text of comment ids from the "commentsIds" extra; when non-empty the screen is in
     * batch mode for both the title and the ids sent.
     */
    private String commentsIds;
    // 字数限制
    private final static int MAX_REPLY_COUNT = 200;
    @Bind(R.id.imageview_head_portrait)
    ImageView headPortraitImageView;
    @Bind(R.id.textview_nickname)
    TextView nickNameTextView;
    @Bind(R.id.textview_comments)
    TextView commentsTextView;
    @Bind(R.id.textview_date)
    TextView dateTextView;
    @Bind(R.id.edittext_reply)
    EditText replyEditText;
    @Bind(R.id.ll_comments_detail)
     LinearLayout commentsDetailLl;
    @Bind(R.id.ll_root)
     LinearLayout rootLl;
    @Bind(R.id.ll_level)
    LinearLayout levelLl;

    /**
     * Null unless the intent carries a "comments" extra; null hides the detail block and leaves
     * only the reply box.
     */
    private ShopOrderModel shopOrderModel;
    private CommentsVO comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_reply);
        // Must come before initData, which already uses the bound commentsDetailLl and rootLl.
        ButterKnife.bind(this);
        initData();
        initNaviBar();
        fillCommentsViews();
    }

    private void initNaviBar() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(StringUtils.isEmptyText(commentsIds) ? getString(R.string.text_commonents_reply) : getString(R.string.text_batch_commonents_reply));
        mNaviBarHelper.setRightText(getString(R.string.text_submit), getResources().getColor(R.color.font_blue));
    }

    private void initData() {
        shopOrderModel = new ShopOrderModel();
        commentsIds = getIntent().getStringExtra("commentsIds");
        Serializable serializable = getIntent().getSerializableExtra("comments");
        if (serializable != null) {
            comments = (CommentsVO) serializable;
        }
        // Single-comment mode shows the original comment on white; otherwise the detail block is
        // gone and the root uses the grey color_f2f2f2.
        commentsDetailLl.setVisibility(comments != null ? View.VISIBLE : View.GONE);
        rootLl.setBackgroundColor(comments != null ? Color.WHITE : getResources().getColor(R.color.color_f2f2f2));
    }

    private void fillCommentsViews() {
        if (comments == null) {
            replyEditText.setHint(getResources().getString(R.string.text_input_reply_content));
        } else {
            // 显示原来的数据
            nickNameTextView.setText(comments.getNickname());
            commentsTextView.setText(comments.getContent());
            dateTextView.setText(comments.getCreateTime());
            ImageLoaderProxy.with(this).load(comments.getHeadimgurl()).circle(true).into(headPortraitImageView);
            // Prefills any earlier reply so submitting edits it instead of starting blank.
            replyEditText.setText(comments.getReplyContent());
            // 填充level
            int levelCount = comments.getLevel();
            for (int i = 0; i < levelCount; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 7;
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.icon_level);
                levelLl.addView(imageView);
            }
        }
    }

    @Override
    protected void onNaviRightClick(View v) {
        String inputText = replyEditText.getText().toString();
        // An empty reply is ignored without any message.
        if (StringUtils.isEmptyText(inputText)) {
            return;
        }
        // Counts Java chars, e.g. 201 chars shows the limit toast with 200 filled in and sends
        // nothing.
        if (inputText.length() > MAX_REPLY_COUNT) {
            showCustomToast(getString(R.string.text_commonents_reply_limit, MAX_REPLY_COUNT));
            return;
        }
        submitReply(1);
    }

    /**
     * type 2 hides the single comment; any other value submits the reply text.
     */
    private void submitReply(final int type) {
        mStatusLayoutHelper.showLoading();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONArray jsonArray = new JSONArray();
        if (type != 2) {
            // Batch mode sends the parsed id list; if commentsIds is not valid JSON the trace is
            // printed and ids stays an empty array.
            if (!TextUtils.isEmpty(commentsIds)) {
                try {
                    jsonArray = new JSONArray(commentsIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a comment object the id sent is 0.
                jsonArray.put(comments != null ? comments.getId() : 0);
            }
            paramMap.put("replyContent", replyEditText.getText().toString());
        } else {
            // Hide always targets the single comment, even if commentsIds is set, and sends status
            // 2 without reply text.
            jsonArray.put(comments != null ? comments.getId() : 0);
            paramMap.put("status", 2);
        }
        paramMap.put("ids", jsonArray);
        shopOrderModel.updateComments(this, paramMap, new MCallBack<BaseVO>() {
            @Override
            public void onSuccess(final BaseVO data, int msgCode) {
                mStatusLayoutHelper.hideLoading();
                // When isData() is false the server's prompt text is shown and the screen stays
                // open for another try.
                if (data.isData()) {
                    showCustomToast(type == 2 ? getString(R.string.text_hide_success) : getString(R.string.text_reply_success));
                    if (type == 2) {
                        // Result code 1 marks a hide; code 0 marks a reply and carries the sent
                        // text in the "replyContent" extra.
                        setResult(1, getIntent());
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("replyContent", replyEditText.getText().toString());
                        setResult(0, intent);
                    }
                    finish();
                } else {
                    showCustomToast(data.getPromptInfo());
                }
            }

            @Override
            public void onError(String errorMsg, int msgCode) {
                mStatusLayoutHelper.hideLoading();
                showCustomToast(errorMsg);
            }
        });
    }

    @OnClick({R.id.textview_hide})
    public void replyClick(View view) {
        // Only the hide view reaches this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.textview_hide:
                submitReply(2);
                break;
        }
    }
}
