/*
 * Wraps the launches of the chat module's screens. Each method builds an explicit Intent, attaches
 * extras under fixed string keys and starts it from the given Activity. The material library and
 * reply pages start for a result, so the caller gets their outcome in onActivityResult under the
 * request code it passed; the other screens start without a result. The keys are plain strings, so
 * renaming one here or in the target must be matched on the other side.
 */
package com.wellatra.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.activity.ClientServerChooseActivity;
import com.wellatra.chat.activity.ContactsAndMsgSearcherActivity;
import com.wellatra.chat.activity.ContactsSearcherActivity;
import com.wellatra.chat.activity.FransInfoActivity;
import com.wellatra.chat.activity.MaterialLibraryActivity;
import com.wellatra.chat.activity.MsgHistoryActivity;
import com.wellatra.chat.activity.MsgSearcherActivity;
import com.wellatra.chat.activity.ReplyChatActivity;
import com.wellatra.chat.activity.VideoViewActivity;
import com.wellatra.chat.vo.ChatParamsVO;

/**
 * 意图操作类
 */
public class ChatIntentUtils {
    public static void startChatActivity(Activity context, ChatParamsVO chatParamsVO) {
        // A null parameter object is ignored, and no screen opens.
        if (chatParamsVO == null)
            return;
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing ChatActivity in the
        // task, so chat comes back to the top instead of a new copy being stacked on them.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("key_chat_params_vo", chatParamsVO).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startMsgHistoryActivity(Activity context) {
        context.startActivity(new Intent(context, MsgHistoryActivity.class));
    }

    /**
     * @param isRecotek 是否为推荐商品
     */
    public static void startChatExtendPage(Activity context, int reqCode, boolean isRecotek, String openId) {
        // Same as the material library launch, with isSearch fixed to false.
        ChatIntentUtils.startMaterialLibraryActivity(context, reqCode, isRecotek, false, openId);
    }

    /**
     * @param isRecotek 是否为推荐商品
     * @param isSearch  是否为搜索
     */
    public static void startMaterialLibraryActivity(Activity context, int reqCode
            , boolean isRecotek, boolean isSearch, String openId) {
        context.startActivityForResult(new Intent(context, MaterialLibraryActivity.class)
                .putExtra("is_recommend_goods", isRecotek).putExtra("isSearch", isSearch).putExtra("openid", openId), reqCode);
    }
    public static void startClientServerChooseActivity(Activity context, ChatParamsVO chatParamsVO) {
        context.startActivity(new Intent(context, ClientServerChooseActivity.class)
                .putExtra("chatParamsVO", chatParamsVO));
    }

    /**
     * Opens ReplyChatActivity for a result. No type value is passed to it.
     */
    public static void startChatExtendPageByType(Activity context,int rquestCode) {
        context.startActivityForResult(new Intent(context, ReplyChatActivity.class),rquestCode);
    }
    /**
     * 粉丝信息
     */
    public static void startFansInfoActivity(final Activity activity, String openId, String weimobopenId){
        // The second id goes under the key wellatraOpenId, not under its parameter name.
        activity.startActivity(new Intent(activity, FransInfoActivity.class)
                .putExtra("openId", openId)
                .putExtra("wellatraOpenId", weimobopenId));
    }

    public static void startContactsAndMsgSearchActivity(Activity context) {
        context.startActivity(new Intent(context, ContactsAndMsgSearcherActivity.class));
    }

    public static void startMsgSearchActivity(Activity context, String uid, String keyword) {
        // uid travels under the key from_id.
        context.startActivity(new Intent(context, MsgSearcherActivity.class).putExtra("key_word", keyword).putExtra("from_id", uid));
    }

    public static void startContactsSearchActivity(Activity context, String keyword) {
        Intent intent = new Intent(context, ContactsSearcherActivity.class).putExtra("key_word", keyword);
        context.startActivity(intent);
    }

    /** 打开视频播放页面
     */
    public static void startVideoViewActivity(Activity activity, String url) {
        // Does the same as the Intent(context, class) form used by the other methods.
        Intent intent = new Intent();
        intent.setClass(activity, VideoViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
