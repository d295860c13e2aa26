/*
 * Shows a customer's profile (avatar, name, sex, area, mobile, openId, order count, flag text,
 * remark and, for members, level, balance and score) and links to that customer's orders and
 * remark editor. onCreate binds the views, starts an asynchronous getUCInfo request keyed by the
 * openId and wellatraOpenId intent extras, then renders a freshly constructed FransInfoVO until
 * the response arrives. A successful response replaces fransInfo and refreshUI redraws every field
 * from it. The order list click forwards memberId, openId and a wellatraOpenId to the member order
 * screen. The remark click opens ClientRemarkActivity, and its result updates only the remark
 * text.
 */
package com.wellatra.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.chat.vo.FransInfoVO;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 客户信息</p>
 */
public class FransInfoActivity extends BaseActivity {

    // 展示数据的holder
    private ImageView avatarView;
    private TextView nameView;
    private TextView fansSexView;
    private TextView fansAreaView;
    private TextView mobileView;
    private TextView openIdView;
    private TextView orderNumView;
    private TextView flagContentView;
    /**
     * Container for the member level, balance and score rows; refreshUI shows it only for members.
     */
    private View memberInfoLayout;
    private TextView memberLevelView;
    private TextView memberBalanceView;
    private TextView memberScoreView;
    private TextView remarkView;// 备注名

    // vo
    private FransInfoVO fransInfo;
    /**
     * Read from the intent in loadFransInfo and preferred over the server's value in
     * OnClickOrderList.
     */
    private String wellatraOpenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initUI, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_frans_info);

        // 初始化ui
        initUI();

        // 请求客户信息
        loadFransInfo(101);

        // From here fransInfo is non-null, which the two click handlers need because they
        // dereference it directly.
        fransInfo = new FransInfoVO();
        refreshUI();
    }

    @Override
    protected void initUI() {
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        fansSexView = (TextView) findViewById(R.id.tvFansSex);
        fansAreaView = (TextView) findViewById(R.id.tvFansArea);
        mobileView = (TextView) findViewById(R.id.tvMobile);
        openIdView = (TextView) findViewById(R.id.tvOpenId);
        orderNumView = (TextView) findViewById(R.id.tvOrderNum);
        flagContentView = (TextView) findViewById(R.id.tvFlagContent);
        memberInfoLayout = findViewById(R.id.llMemberInfo);
        memberLevelView = (TextView) findViewById(R.id.tvMemberLevel);
        memberBalanceView = (TextView) findViewById(R.id.tvMemberBalance);
        memberScoreView = (TextView) findViewById(R.id.tvMemberScore);
        remarkView = (TextView) findViewById(R.id.tv_client_remark);
        // Both shop and order permission are needed to see orders; if either flag is false, the
        // divider and the order list row are hidden.
        if (!MCSApplication.getInstance().getUserInfo().curAccountRole.hasShopPermission
                || !MCSApplication.getInstance().getUserInfo().curAccountRole.hasOrderPermission) {
            // 无权限时隐藏订单
            findViewById(R.id.vDivideOrder).setVisibility(View.GONE);
            findViewById(R.id.llOrderList).setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every view from fransInfo and does nothing while fransInfo is null; it runs once in
     * onCreate and again after each successful load.
     */
    @Override
    protected void refreshUI() {
        // 刷新界面
        if (fransInfo != null) {
            // 加载头像
            final int dp60 = DisplayUtils.dip2px(this, 60);
            // dp60 is 60dp converted to pixels for this screen's density, used both to resize the
            // downloaded image and as the size passed to createAvatarBitmap.
            ImageLoaderProxy.withContext(this).load(fransInfo.avatar).resizeHeight(dp60).resizeWidth(dp60).callback(new ImageCallback() {
                @Override
                public boolean onImageLoaded(String url, Bitmap bmp) {
                    avatarView.setImageBitmap(BitmapUtils.createAvatarBitmap(FransInfoActivity.this, dp60, bmp));
                    return true;
                }
            }).into(avatarView);

            mNaviBarHelper.setTitle(getString(R.string.client_info));
            nameView.setText(fransInfo.nickname);
            fansSexView.setText(fransInfo.fansSex);
            fansAreaView.setText(fransInfo.fansArea);
            mobileView.setText(fransInfo.mobile);
            openIdView.setText(fransInfo.openId);
            orderNumView.setText(fransInfo.orderNum);
            flagContentView.setText(fransInfo.flagContent);
            // An empty remark shows the add-remark prompt, and a null remark is passed to setText
            // unchanged.
            if ("".equals(fransInfo.remark)){
                remarkView.setText("无备注，点击可添加备注");
            }else {
                remarkView.setText(fransInfo.remark);
            }
            // 刷新会员信息
            if (CommonUtils.isNullOrEmpty(fransInfo.memberId) || "0".equals(fransInfo.memberId)) {
                // 非会员
                memberInfoLayout.setVisibility(View.GONE);
            } else {
                // 会员
                memberInfoLayout.setVisibility(View.VISIBLE);
                // Reached only when memberId is neither null, empty nor "0"; for example memberId
                // "0" hides the whole member block, while "1024" shows it with these three values.
                memberLevelView.setText(fransInfo.memberLevel);
                memberBalanceView.setText(fransInfo.memberBalance);
                memberScoreView.setText(fransInfo.memberScore);
            }
        }
    }

    /**
     * Sends memberId and openId to the member order screen. A wellatraOpenId from this activity's
     * intent takes precedence over the one returned by the server.
     */
    public void OnClickOrderList(View v) {
        // 直接跳转至会员订单页面
        Intent intent = IntentUtils.createMemberOrderIntent(this);

        // 传递会员信息
        CustomerInfoVO vo = new CustomerInfoVO();
        // Only memberId and openId are copied into the CustomerInfoVO; the order screen reads it
        // under the key customerInfoVO.
        vo.setMemberId(fransInfo.memberId);
        vo.setOpenId(fransInfo.openId);

        intent.putExtra("customerInfoVO", vo);
        if (!CommonUtils.isNullOrEmpty(wellatraOpenId)) {
            intent.putExtra("wellatraOpenId", wellatraOpenId);
        } else if (!CommonUtils.isNullOrEmpty(fransInfo.wellatraOpenId)) {
            intent.putExtra("wellatraOpenId", fransInfo.wellatraOpenId);
        }

        startActivity(intent);

    }

    /**
     * Passes the current fransInfo to the remark editor with request code 2000, which
     * onActivityResult matches.
     */
    public void OnClientRemarkClick(View v){
        Intent intent = new Intent(FransInfoActivity.this,ClientRemarkActivity.class);
        intent.putExtra("fransInfoVO",fransInfo);
        startActivityForResult(intent, 2000);
    }

    /**
     * Only request type 101 is handled, and any other value does nothing. openId and wellatraOpenId
     * from the intent are each sent only when present and non-empty. wellatraOpenId is also kept in
     * the field for OnClickOrderList.
     */
    protected void loadFransInfo(int requestType) {
        switch (requestType) {
            case 101:
                // 使用openId或weimobOpenId获取粉丝信息
                HashMap<String, Object> params = addCommonParams(false);
                // An extra that is present but empty is not sent, so the server receives only
                // identifiers that have a value.
                if (getIntent().hasExtra("openId")) {
                    String openId = getIntent().getStringExtra("openId");
                    if (!CommonUtils.isNullOrEmpty(openId)) {
                        params.put("openId", openId);
                    }
                }

                if (getIntent().hasExtra("wellatraOpenId")) {
                    wellatraOpenId = getIntent().getStringExtra("wellatraOpenId");
                    if (!CommonUtils.isNullOrEmpty(wellatraOpenId)) {
                        params.put("wellatraOpenId", wellatraOpenId);
                    }
                }

                // 发起请求
                showProgressBar();
                // The progress bar shown just before this is hidden again only in onSuccess or
                // onFailure, and only while the activity is not finishing.
                HttpProxy.newBuilder(this).setUrl("kfService/API/getUCInfo").setParams(params)
                        .setCallback(new Callback<FransInfoVO>() {
                            @Override
                            public FransInfoVO parseResponse(String responseTxt) {
                                // Runs on whatever thread the callback library parses on, which is
                                // why the failure path below posts to the UI thread instead of
                                // touching views directly.
                                try {
                                    final JSONObject datas = new JSONObject(responseTxt);
                                    // A missing code field reads as 0 through optInt and is
                                    // handled like any non-200 code. For example
                                    // {"code":500,"promptInfo":"x"} shows the toast "x" and
                                    // returns null, while a body that is not JSON only logs the
                                    // exception and returns null with no message.
                                    if (datas.optInt("code") == 200) {
                                        return FransInfoVO.buildBeanFromJson(datas.optJSONObject("data"));
                                    }
                                    // 请求失败时在主线程提示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Called with request code 0, so the failure path ends
                                            // in the same hideProgressBar and toast as a network
                                            // failure.
                                            onFailure(datas.optString("promptInfo"), 0);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            public void onSuccess(FransInfoVO vo, int requestCode) {
                                // The isFinishing check stops a late response from touching the
                                // views of an activity that is closing.
                                if (FransInfoActivity.this != null && !FransInfoActivity.this.isFinishing()) {
                                    hideProgressBar();
                                    // A null vo keeps the previous fransInfo, so the previous fields
                                    // stay on screen.
                                    if (vo != null) {
                                        fransInfo = vo;
                                    }
                                    refreshUI();
                                }
                            }

                            @Override
                            public void onFailure(String error, int requestCode) {
                                if (FransInfoActivity.this != null && !FransInfoActivity.this.isFinishing()) {
                                    hideProgressBar();
                                    showToast(error);
                                }
                            }
                        }).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Only request code 2000 answered with result code 2000 and non-null data changes anything.
     * The remark view is updated, but fransInfo.remark keeps its earlier value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(null != data) {
            switch (requestCode) {
                case 2000:
                    if (2000 == resultCode) {
                        String clientRemark = data.getStringExtra("clientRemark");
                        if ("".equals(clientRemark)){
                            remarkView.setText("无备注，点击可添加备注");
                        }else {
                            remarkView.setText(clientRemark);
                        }
                    }
                    break;
            }
        }

    }
}
