/*
 * Reads the new-message alert settings from the current user's saved switches, falling back to
 * their default values when none are stored.
 */
package com.wellatra.chat;

import android.content.Context;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UserInfoVO;

import org.json.JSONObject;

/**
 * 新消息提醒设置：通知、声音和震动取自“消息设置”里的客服消息提醒与免打扰开关，扬声器取自聊天的本地设置
 */
public class DemoModel {

    public DemoModel(Context context) {
    }

    private UserInfoVO.SwitchClientServerVO switches() {
        UserInfoVO.SwitchClientServerVO vo = MCSApplication.getInstance().getUserInfo().switchClientServerVO;
        // 没有保存过开关时按开关的默认值：提醒打开，免打扰关闭
        return vo != null ? vo : UserInfoVO.SwitchClientServerVO.buildBeanFromJson((JSONObject) null);
    }

    public boolean getSettingMsgNotification() {
        return switches().isOpenMsgMcs;
    }

    public boolean getSettingMsgSound() {
        // Sound and vibrate are both the opposite of do-not-disturb: with disturb on, both return
        // false.
        return !switches().isOpenDisturb;
    }

    public boolean getSettingMsgVibrate() {
        return !switches().isOpenDisturb;
    }

    public boolean getSettingMsgSpeaker() {
        // Only the speaker setting comes from local preferences instead of the user switches.
        return PreferenceManager.getInstance().getSettingMsgSpeaker();
    }
}
