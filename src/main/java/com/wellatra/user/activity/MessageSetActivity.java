/*
 * Shows and edits the message switches held in the logged-in user's info: order-status changes,
 * general messages, MCS messages, do-not-disturb, notification content, and a master all-notice
 * switch. onCreate caches the switch object, initUI binds the image switches and hides rows by
 * account type, and refreshUI paints each flag as an open or closed drawable. Each tap flips a
 * flag, repaints it, lets syncAllNoticeState keep the master in step with the four child switches,
 * and saves the whole user info.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.user.R;

public class MessageSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cached in onCreate. syncAllNoticeState and isAllSwitchesClosed read this reference, while
     * onClick reads switchVO from the user info again, so they agree only while the user info
     * still holds this same object.
     */
    private UserInfoVO.SwitchVO switchSettings;
    private ImageView orderStatusSwitch;// 订单状态变动
    private ImageView allMsgNoticeSwitch;// 全部消息通知
    private ImageView wellatraMsgSwitch;// 消息通知
    private ImageView msgMcsSwitch;// MCS消息通知开关
    private ImageView disturbSwitch;// 免打扰
    private ImageView showContentSwitch;// 通知显示内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        switchSettings = MCSApplication.getInstance().getUserInfo().switchVO;
        initUI();
        // initUI must run first, because refreshUI paints into the ImageView fields that initUI
        // assigns.
        refreshUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle("消息设置");

        orderStatusSwitch = (ImageView) findViewById(R.id.ivSwitchOrderStatusChange);
        orderStatusSwitch.setOnClickListener(this);
        // 自提账号隐藏部分消息设置
        if(isSelfPickUpAccount()){
            findViewById(R.id.vDownOrderMsg).setVisibility(View.GONE);
            findViewById(R.id.llWellaTraMsg).setVisibility(View.GONE);
            findViewById(R.id.llMcsMsgSet).setVisibility(View.GONE);
            findViewById(R.id.llAllMsgSet).setVisibility(View.GONE);
            findViewById(R.id.vAllMsgSetUp).setVisibility(View.GONE);
            findViewById(R.id.vAllMsgSetDown).setVisibility(View.GONE);
        }
        allMsgNoticeSwitch = (ImageView) findViewById(R.id.ivSwitchAllMsgNotice);
        wellatraMsgSwitch = (ImageView) findViewById(R.id.ivSwitchWellatraMsg);
        disturbSwitch = (ImageView) findViewById(R.id.ivSwitchDisturb);
        showContentSwitch = (ImageView) findViewById(R.id.ivSwitchShowContent);
        msgMcsSwitch = (ImageView) findViewById(R.id.ivSwitchMsgMcs);
        allMsgNoticeSwitch.setOnClickListener(this);
        wellatraMsgSwitch.setOnClickListener(this);
        disturbSwitch.setOnClickListener(this);
        showContentSwitch.setOnClickListener(this);
        msgMcsSwitch.setOnClickListener(this);

        // Without weikefuService the MCS row is hidden. With it, the row is shown unless the
        // account is self-pickup, which leaves the row as the block above set it.
        if(!MCSApplication.getInstance()
                .getUserInfo().curAccountRole.weikefuService){
            findViewById(R.id.llMcsMsgSet).setVisibility(View.GONE);
        }else if(!isSelfPickUpAccount()){
            findViewById(R.id.llMcsMsgSet).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshUI() {
        if (switchSettings != null) {
            setSwitchImage(orderStatusSwitch,switchSettings.isOpenOrderStatusChange);
            UserInfoVO.SwitchClientServerVO switchClientServerVO =  MCSApplication.getInstance().getUserInfo().switchClientServerVO;
            // The fresh default is used only for painting and is not stored back. The three rows
            // show its default values, and every tap is ignored because onClick returns when this
            // object is null.
            if(null==switchClientServerVO){
                switchClientServerVO = new UserInfoVO.SwitchClientServerVO();
            }
            setSwitchImage(allMsgNoticeSwitch,switchSettings.isOpenAllNotice);
            setSwitchImage(wellatraMsgSwitch,switchSettings.isOpenWellatraMsg);
            setSwitchImage(disturbSwitch,switchClientServerVO.isOpenDisturb);
            setSwitchImage(showContentSwitch,switchClientServerVO.isOpenNoticeShowContent);
            setSwitchImage(msgMcsSwitch,switchClientServerVO.isOpenMsgMcs);
        }
    }

    @Override
    public void onClick(View v) {
        UserInfoVO.SwitchVO switchVO = MCSApplication.getInstance().getUserInfo().switchVO;
        // Both switch objects are required. If either is null, the tap changes nothing, repaints
        // nothing and saves nothing.
        if(null==switchVO){
            return;
        }
        UserInfoVO.SwitchClientServerVO switchClientServerVO =  MCSApplication.getInstance().getUserInfo().switchClientServerVO;
        if(null==switchClientServerVO){
            return;
        }
        int id = v.getId();
        if (id == R.id.ivSwitchOrderStatusChange) {// 订单状态变动
            switchVO.isOpenOrderStatusChange = !switchVO.isOpenOrderStatusChange;
            setSwitchImage(orderStatusSwitch,switchVO.isOpenOrderStatusChange);
            syncAllNoticeState(switchVO.isOpenOrderStatusChange);
        } else if (id == R.id.ivSwitchWellatraMsg) {// 消息通知
            switchVO.isOpenWellatraMsg = !switchVO.isOpenWellatraMsg;
            setSwitchImage(wellatraMsgSwitch,switchVO.isOpenWellatraMsg);
            syncAllNoticeState(switchVO.isOpenWellatraMsg);
        } else if (id == R.id.ivSwitchDisturb) {// 免打扰
            switchClientServerVO.isOpenDisturb = !switchClientServerVO.isOpenDisturb;
            setSwitchImage(disturbSwitch,switchClientServerVO.isOpenDisturb);
        } else if (id == R.id.ivSwitchShowContent) {// 通知显示内容
            switchClientServerVO.isOpenNoticeShowContent = !switchClientServerVO.isOpenNoticeShowContent;
            setSwitchImage(showContentSwitch,switchClientServerVO.isOpenNoticeShowContent);
            syncAllNoticeState(switchClientServerVO.isOpenNoticeShowContent);
        } else if (id == R.id.ivSwitchMsgMcs) {
            switchClientServerVO.isOpenMsgMcs = !switchClientServerVO.isOpenMsgMcs;
            setSwitchImage(msgMcsSwitch,switchClientServerVO.isOpenMsgMcs);
            syncAllNoticeState(switchClientServerVO.isOpenMsgMcs);
        } else if (id == R.id.ivSwitchAllMsgNotice) {// 全部消息通知
            // The children are first set to the old master value. The master is then flipped, and
            // the nested clicks below flip each child once more, so all end equal to the new
            // master. Example: with the master true, children are set true and the master becomes
            // false. Each nested click then turns its child false, and after the last one the
            // master stays false.
            switchVO.isOpenOrderStatusChange = switchVO.isOpenAllNotice;
            switchVO.isOpenWellatraMsg = switchVO.isOpenAllNotice;
            switchClientServerVO.isOpenMsgMcs = switchVO.isOpenAllNotice;
            switchClientServerVO.isOpenNoticeShowContent = switchVO.isOpenAllNotice;
            switchVO.isOpenAllNotice = !switchVO.isOpenAllNotice;
            setSwitchImage(allMsgNoticeSwitch,switchVO.isOpenAllNotice);
            // Each nested call runs a single-switch branch with its own sync and its own save, so
            // one master tap writes the user info five times.
            onClick(orderStatusSwitch);
            onClick(wellatraMsgSwitch);
            onClick(msgMcsSwitch);
            onClick(showContentSwitch);
        }

        UserInfoUtils.saveUserInfo(MCSApplication.getInstance().getUserInfo());
    }

    /**
     * 同步开关状态
     */
    public void syncAllNoticeState(boolean isOpen){
        if (switchSettings != null) {
            if(isOpen){
                if(!switchSettings.isOpenAllNotice){
                    switchSettings.isOpenAllNotice = true;
                    setSwitchImage(allMsgNoticeSwitch,switchSettings.isOpenAllNotice);
                }
            }else{
                if(!isOpen && isAllSwitchesClosed()){
                    if(switchSettings.isOpenAllNotice){
                        switchSettings.isOpenAllNotice = false;
                        setSwitchImage(allMsgNoticeSwitch,switchSettings.isOpenAllNotice);
                    }
                }
            }
        }
    }

    /**
     * 全部开关是否处于关闭状态
     */
    public boolean isAllSwitchesClosed(){
        boolean isClosed = false;
        if (switchSettings != null) {
            UserInfoVO.SwitchClientServerVO switchClientServerVO =  MCSApplication.getInstance().getUserInfo().switchClientServerVO;
            if(null!=switchClientServerVO){
                if(!switchSettings.isOpenOrderStatusChange && !switchSettings.isOpenWellatraMsg
                        && !switchClientServerVO.isOpenMsgMcs && !switchClientServerVO.isOpenNoticeShowContent){
                    isClosed = true;
                }
            }
        }
        return isClosed;
    }
    private void setSwitchImage(ImageView iv, boolean isOpen){
       if(isOpen){
           iv.setImageResource(R.drawable.switch_open_set);
       }else{
           iv.setImageResource(R.drawable.switch_close_set);
       }
    }
}
