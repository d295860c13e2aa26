/*
 * Shows one switch for the multi-store account's notification flag and persists each change.
 * initUI paints the switch from the cached account info. onClick flips the flag on that same
 * object, repaints it and saves it through UserInfoUtils.saveMsUserInfo.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.user.R;

public class MultiStoreMsgSettingActivity extends BaseActivity implements View.OnClickListener{
    private MSAccountInfo accountInfo;
    private ImageView allMsgNoticeImage;// 全部消息通知

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multistore_msg_set);
        accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle("消息设置");

        allMsgNoticeImage = (ImageView) findViewById(R.id.iv_allmsgNotice);
        allMsgNoticeImage.setOnClickListener(this);
        // With no account info, the switch keeps its layout image and taps do nothing.
        if(accountInfo != null){
            if(accountInfo.isNotification){
                allMsgNoticeImage.setImageResource(R.drawable.switch_open_set);
            }else {
                allMsgNoticeImage.setImageResource(R.drawable.switch_close_set);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_allmsgNotice && accountInfo != null) {
            accountInfo.isNotification = !accountInfo.isNotification;
            setSwitchImage(allMsgNoticeImage,accountInfo.isNotification);
            // The saved UserInfoVO is new and carries only msAccountInfo. The flag was changed on
            // the object read from the app's user info, so that in-memory copy changes too.
            UserInfoVO userInfoVO = new UserInfoVO();
            userInfoVO.msAccountInfo = accountInfo;
            UserInfoUtils.saveMsUserInfo(this,userInfoVO);
        }
    }

    private void setSwitchImage(ImageView iv, boolean isOpen){
        if(isOpen){
            iv.setImageResource(R.drawable.switch_open_set);
        }else{
            iv.setImageResource(R.drawable.switch_close_set);
        }
    }
}
