package com.wellatra.mcs.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushConsts;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.message.vo.GeTuiMessageVO;

import java.nio.charset.Charset;

/**
 * Receives what the push SDK hands the app (declared in the manifest under the SDK's action). A
 * message's payload becomes a GeTuiMessageVO: "againLogin" asks the user to log in again, any
 * other type plays its sound and shows its notification, and the message screens hear of it on
 * "message_tip_action".
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.getInt(PushConsts.CMD_ACTION) != PushConsts.GET_MSG_DATA) {
            return;
        }
        byte[] payload = bundle.getByteArray("payload");
        if (payload != null) {
            GeTuiMessageVO vo = new GeTuiMessageVO(new String(payload, Charset.forName("UTF-8")));
            if (!TextUtils.isEmpty(vo.getReLoginTip())) {
                MCSApplication.getInstance().isReLogin(vo.getReLoginTip());
            } else {
                vo.messageAlert();
                BroadCastUtilNews.sendLocalIntent(new Intent("message_tip_action").putExtra("getuiMessage", vo));
            }
        }
    }
}
