/*
 * Builds outgoing chat messages of each kind, shows them in the message list at once, stores them
 * in the local database and delivers them. Text, goods and picture-text messages go straight from
 * saveLocalMessage to sendMessage. Image, voice and video messages first upload their file (images
 * after compression, videos also with a compressed thumbnail) and are sent once the upload returns
 * a URL. sendMessage routes by the fragment's chatParams: unless fansType is 1, the message goes
 * through the Hyphenate client and to the server's addMsg endpoint, logging in first if needed;
 * otherwise it goes only to the server. Results end in markSendSuccess or markSendFailed, which
 * set status to 2 or 3, write the message to the database again and refresh the list. Each send*
 * entry point first calls handleOfflineStatus and does nothing while the user is offline.
 */
package com.wellatra.chat;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.easeui.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.ParamsUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.chat.fragment.EaseChatFragment;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.ComprassBmpTask;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.widget.EaseChatMessageList;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.FileUtils;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendHelper {

    /**
     * fragment.chatParams decides routing in sendMessage, sendToServer and addCommonParams, while
     * params supplies the ids copied onto each message by fillBaseInfo and saveLocalMessage.
     */
    private EaseChatFragment fragment;
    private BaseActivity activity;
    private ChatParamsVO params;
    private EaseChatMessageList messageList;

     public ChatSendHelper(BaseActivity context, final EaseChatFragment easeChatFragment, EaseChatMessageList messageList, ChatParamsVO chatParamsVO) {
        this.messageList = messageList;
        this.params = chatParamsVO;
        this.activity = context;
        this.fragment = easeChatFragment;
    }


    /**
     * 发送文字消息
     */
    public void sendText(String content) {
        // While offline, handleOfflineStatus shows its dialog and returns true, so the content is
        // dropped without being saved and must be sent again later.
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            chatMsgVO.msgType = "text";
            chatMsgVO.content = content;
            fillBaseInfo(chatMsgVO);

            saveLocalMessage(chatMsgVO);
            sendMessage(chatMsgVO);
        }
    }

    /**
     * 发送商品信息
     */
    public void sendGoodsVO(ChatMsgVO.GoodsVO goodsVO) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            chatMsgVO.goodsVO = goodsVO;
            chatMsgVO.msgType = "goods";
            fillBaseInfo(chatMsgVO);
            saveLocalMessage(chatMsgVO);
            sendMessage(chatMsgVO);

        }
    }


    public void sendImgTxtSingle(ChatMsgVO.ImgTxtSingleVO obj) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            fillBaseInfo(chatMsgVO);
            chatMsgVO.imgTxtSingleVO = obj;
            chatMsgVO.msgType = "img_txt_single";
            // Picture-text messages are saved with status 1 already set, whereas text and goods
            // messages leave status untouched here.
            chatMsgVO.status = 1;
            saveLocalMessage(chatMsgVO);
            sendMessage(chatMsgVO);
        }
    }

    public void sendImgTxtMulti(ChatMsgVO.ImgTxtMultiVO obj) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            fillBaseInfo(chatMsgVO);
            chatMsgVO.imgTxtMultiVO = obj;
            chatMsgVO.msgType = "img_txt_multi";
            chatMsgVO.status = 1;
            saveLocalMessage(chatMsgVO);
            sendMessage(chatMsgVO);
        }
    }

    /**
     * 发送图片
     */
    public void sendImage(String filePath) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            fillBaseInfo(chatMsgVO);
            chatMsgVO.imgVO = new ChatMsgVO.ImgVO();
            chatMsgVO.msgType = "image";
            chatMsgVO.imgVO.localUrl = filePath;
            // Media messages are not sent here; uploadMedia saves them first and sends them only
            // after the file upload returns a URL.
            uploadMedia(chatMsgVO, filePath);
        }
    }

    /**
     * 发送语音
     */
    public void sendVoice(String filePath, int fileLength) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            fillBaseInfo(chatMsgVO);
            chatMsgVO.voiceVO = new ChatMsgVO.VoiceVO();
            chatMsgVO.msgType = "voice";
            chatMsgVO.voiceVO.localUrl = filePath;
            chatMsgVO.voiceVO.time = fileLength;
            uploadMedia(chatMsgVO, filePath);
        }
    }

    public void sendVideoMessage(String filePath, int fileLength, String thumbnailPath) {
        if (!handleOfflineStatus()) {
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            fillBaseInfo(chatMsgVO);
            chatMsgVO.videoVO = new ChatMsgVO.VideoVO();
            chatMsgVO.msgType = "video";
            chatMsgVO.videoVO.time = fileLength;
            chatMsgVO.videoVO.thumbnailPath = thumbnailPath;
            chatMsgVO.videoVO.localUrl = filePath;
            uploadMedia(chatMsgVO, filePath);
        }
    }

    public void fillBaseInfo(ChatMsgVO vo) {
        // The expression aid + cusId is evaluated first, and the leading empty string then turns
        // its result into a String.
        vo.userInfoId = "" + (MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid + MCSApplication.getInstance().getUserInfo().cusId);
        vo.fansId = params.getFransId();
        vo.oppositeHxId = params.oppositeHxId;
        // A non-empty openId forces fansType 1 on the message whatever params.fansType holds;
        // sendMessage routes on fragment.chatParams.fansType, not on this field.
        if (!TextUtils.isEmpty(params.openId)) vo.fansType = 1;
        else vo.fansType = params.fansType;
    }

    private void uploadMedia(final ChatMsgVO chatMsgVO, final String filePath) {
        uploadMediaFile(chatMsgVO, filePath, true);

    }

    /**
     * @param isAddMsg  消息是否为新生成
     */
    private void uploadMediaFile(final ChatMsgVO chatMsgVO, String filePath, boolean isAddMsg) {
        // New messages pass true; resendMessage passes false because the message is already listed
        // and stored, so saving again would add a second entry with a new id and timestamp.
        if (isAddMsg) saveLocalMessage(chatMsgVO);
        // The name is freshly generated plus the source file's extension, so a resend uploads the
        // file under a new name.
        final String uploadFileName = FileUploadUtils.generateFileName() + FileUtils.getFileExtension(filePath);
        switch (chatMsgVO.msgType) {
            case "image":
                final String prefix = "/Image/";
                // Compression runs as a task, and the upload starts only in onCompressFinished,
                // with the compressed file's path instead of the original.
                new ComprassBmpTask(activity, filePath, 2048, 720, 1280) {
                    @Override
                    public void onCompressFinished(String comparessPath) {
                        uploadAndSend(chatMsgVO, prefix, uploadFileName, comparessPath);
                    }
                }.execute();
                break;
            case "voice":
                final String prefixV = "/Voice/";
                uploadAndSend(chatMsgVO, prefixV, uploadFileName, filePath);
                break;
            case "video":
                final String prefixVideo = "/Video/";
                uploadAndSend(chatMsgVO, prefixVideo, uploadFileName, filePath);
                break;
            // Any other type is neither uploaded nor sent and stays in the list as saved.
            default:
                break;
        }

    }

    public void uploadAndSend(final ChatMsgVO chatMsgVO, final String prefix, final String uploadFileName, String filePath) {
        FileUploadUtils.OnUploadOverlistener listener = new FileUploadUtils.OnUploadOverlistener() {
            @Override
            public void onSuccess(String url) {
                switch (chatMsgVO.msgType) {
                    case "image":
                        chatMsgVO.imgVO.url = url;
                        // For images, the thumbnail URL is derived from the uploaded URL by
                        // getWebpUrl, so no second upload is made.
                        chatMsgVO.imgVO.thumbnailUrl = FileUploadUtils.getWebpUrl(url);
                        sendMessage(chatMsgVO);
                        break;
                    case "voice":
                        chatMsgVO.voiceVO.url = url;
                        sendMessage(chatMsgVO);
                        break;
                    case "video":
                        chatMsgVO.videoVO.url = url;
                        // A video is sent only after its thumbnail is compressed and uploaded too,
                        // and a failed thumbnail upload marks the whole message failed even though
                        // the video itself uploaded.
                        new ComprassBmpTask(ChatSendHelper.this.activity, chatMsgVO.videoVO.thumbnailPath, 64, 120, 120) {
                            @Override
                            public void onCompressFinished(final String comparessPath) {
                                // The thumbnail goes to the /Image/ folder under the video's
                                // upload name with "thum" appended.
                                FileUploadUtils.uploadFile("/Image/", uploadFileName + "thum", comparessPath, new FileUploadUtils.OnUploadOverlistener() {

                                    @Override
                                    public void onSuccess(String url) {
                                        chatMsgVO.videoVO.thumbnailUrl = url;
                                        sendMessage(chatMsgVO);
                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, float uploadPercent) {

                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        markSendFailed(chatMsgVO, activity.getResString(R.string.send_failed_notice));
                                    }
                                });
                            }
                        }.execute();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgress(long bytesWritten, float uploadPercent) {
                // Only video uploads report progress to the list; other types ignore these
                // callbacks.
                switch (chatMsgVO.msgType) {
                    case "video":
                        chatMsgVO.status = 1;
                        // The fraction is scaled to a whole percent, e.g. 0.427 becomes 42; a
                        // value of 100 is stored as 99, so the bar never shows 100 here.
                        int curr = (int) (uploadPercent * 100);
                        if (TextUtils.isEmpty(chatMsgVO.progress)) {
                            if (curr == 100) curr = 99;
                            chatMsgVO.progress = curr + "";
                            messageList.refreshOnMainUI();
                        } else {
                            // Later reports refresh only when the percent rises by more than 1
                            // over the stored value: with "40" stored, 41 is skipped and 42 is
                            // stored and shown.
                            if (curr - Integer.parseInt(chatMsgVO.progress) > 1) {
                                if (curr == 100) curr = 99;
                                chatMsgVO.progress = curr + "";
                                messageList.refreshOnMainUI();
                            }
                        }
                        Log.i("onProgress", "chatMsgVO.progress:" + chatMsgVO.progress);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                markSendFailed(chatMsgVO, activity.getResString(R.string.send_failed_notice));
            }
        };
        FileUploadUtils.uploadFile(prefix, uploadFileName, filePath, listener);
    }

    private void saveLocalMessage(final ChatMsgVO vo) {
        final UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
        // The id comes from the current millisecond; resendMessage does not call this method, so a
        // resent message keeps its id, which sendToHuanxin attaches as msgId.
        vo.localMsgId = "android_" + System.currentTimeMillis();
        vo.timestamp = System.currentTimeMillis();

        vo.fromAvatar = userInfoVO.serviceAvatar;
        vo.fromName = userInfoVO.serviceNickName;
        vo.oppositeHxId = params.oppositeHxId;
        vo.isFransSend = false;

        // Empty content becomes a single space; sendToHuanxin uses content as the text body for
        // every message type, media included.
        if (TextUtils.isEmpty(vo.content)) vo.content = " ";
        // The database insert is posted to a background executor, and the list refresh below does
        // not wait for it, so the message appears before it is stored.
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DBUtils.insertChatMsgVO(vo);
            }
        });
        messageList.refreshSelectLastWithUiThread(vo);
    }

    public void sendMessage(final ChatMsgVO vo) {
        // A null chatParams falls to the else branch and sends to the server only, as fansType 1
        // does.
        if (fragment.chatParams != null && fragment.chatParams.fansType != 1) {
            if (ChatUtils.isChatOnline()) {
                sendToHuanxin(vo);
                sendToServer(vo);
            } else {
                final UserInfoVO uvo = MCSApplication.getInstance().getUserInfo();
                // Without a stored hx account no login is tried, and the message is marked failed
                // with the client-server notice.
                if (!TextUtils.isEmpty(uvo.hxAccount)) {
                    ChatUtils.loginChat(activity, uvo.hxAccount, uvo.hxPassWord, true, new com.wellatra.base.utils.ChatUtils.OnChatLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            sendToHuanxin(vo);
                            sendToServer(vo);
                        }

                        @Override
                        public void onLoginError() {
                            markSendFailed(vo, activity.getResString(R.string.client_server_failed_notice));
                        }
                    });
                } else markSendFailed(vo, activity.getResString(R.string.client_server_failed_notice));
            }
        } else {
            sendToServer(vo);
        }
    }

    public void resendMessage(final ChatMsgVO vo) {
        // A null message is ignored.
        if (vo != null) {
            vo.status = 1;
            // Status 1 is shown at once through the adapter, before any upload or send starts.
            messageList.messageAdapter.notifyDataSetChanged();
            // Base info is refilled from the current params, so the ids reflect the chat as it is
            // now.
            fillBaseInfo(vo);
            if (vo.isNeedUploadFile()) {
                // The stored local path is uploaded again without a new local save; other messages
                // are sent as they are.
                uploadMediaFile(vo, vo.getLocalUrl(), false);
            } else {
                sendMessage(vo);
            }
        }
    }

    public void sendToServer(final ChatMsgVO vo) {
        if (vo != null) {
            HashMap map = new HashMap<String, String>();
            map.put("content", ChatMsgVO.createSendToServerJsonContent(vo).toString());
            // Both picture-text types are reported to the server under the single msgType "tuwen".
            if ("img_txt_multi".equals(vo.msgType) || "img_txt_single".equals(vo.msgType)) {
                map.put("msgType", "tuwen");
            } else {
                map.put("msgType", vo.msgType);
            }
            addCommonParams(map);
            // A callback is built only for fansType 1; otherwise it stays null, this method marks
            // nothing, and the status is set by the callback in sendToHuanxin.
            Callback<String> callback = null;
            if (fragment.chatParams != null && fragment.chatParams.fansType == 1) {
                callback = new Callback<String>() {

                    @Override
                    public String parseResponse(String response) {
                        // The body is returned unchanged, so handleResponse parses the raw JSON
                        // text.
                        return passThrough(response);
                    }

                    @Override
                    public void onSuccess(String response, int tag) {
                        handleResponse(response, tag);
                    }

                    public void handleResponse(String response, int tag) {
                        final JSONObject datas;
                        try {
                            datas = new JSONObject(response);
                            // Any code other than 200 fails the message and shows the server's
                            // promptInfo. A response that is not JSON also fails the message.
                            if (datas.optInt("code") != 200) {
                                markSendFailed(vo, datas.optString("promptInfo"));
                            } else {
                                markSendSuccess(vo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            markSendFailed(vo, activity.getResString(R.string.send_failed_notice));
                        }
                    }

                    @Override
                    public void onFailure(String error, int tag) {
                        markSendFailed(vo, activity.getResString(R.string.send_failed_notice));
                    }

                    public String passThrough(String responseTxt) {
                        return responseTxt;
                    }
                };

            }
            HttpProxy.newBuilder(MCSApplication.getInstance())
                    .url("kfService/API/addMsg")
                    .params(map)
                    .callback(callback)
                    .post();

        }
    }

    public void sendToHuanxin(final ChatMsgVO vo) {
        // With an empty oppositeHxId the method logs and returns without marking the message, so
        // its status is unchanged, while sendMessage still calls sendToServer afterwards.
        if (TextUtils.isEmpty(vo.oppositeHxId)) {
            LogUtils.logError("ChatUtils", "sendMessageToHx:vo.oppositeHxId is null");
            return;
        }
        // Every message type goes out as a text message with content as its body; the structured
        // data rides in the attributes set by attachWeiChatInfo.
        EMMessage message = EMMessage.createTxtSendMessage(vo.content, vo.oppositeHxId);
        attachWeiChatInfo(vo, message);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                markSendSuccess(vo);
            }

            @Override
            public void onError(int code, String error) {
                markSendFailed(vo, activity.getResString(R.string.send_failed_notice));
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress callbacks hold the status at 1 until success or error.
                vo.status = 1;
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void markSendFailed(final ChatMsgVO vo, String notice) {
        vo.status = 3;
        // The list is refreshed and the database written on the calling thread, unlike
        // markSendSuccess, which posts its refresh to the UI thread.
        messageList.refreshSelectLast();
        DBUtils.insertChatMsgVO(vo);
        // An empty notice, such as a missing promptInfo in a server reply, adds no notice message.
        if (!TextUtils.isEmpty(notice)) fragment.addNoticeMessage(notice);
    }

    private void markSendSuccess(final ChatMsgVO vo) {
        // The same message is written to the database again so that the stored copy carries status
        // 2.
        vo.status = 2;
        DBUtils.insertChatMsgVO(vo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.refresh();
            }
        });
    }


    public static EMMessage attachWeiChatInfo(ChatMsgVO chatMsgVO, EMMessage message) {
        // Returns null when either argument is null; sendToHuanxin ignores the return value.
        if (chatMsgVO == null || message == null) return null;
        message.setAttribute("weiChat", ChatMsgVO.createWeiChatJsonObject(chatMsgVO));
        // msgId carries localMsgId, linking the Hyphenate message to its local record.
        message.setAttribute("msgId", chatMsgVO.localMsgId);
        message.setAttribute("userInfo", ChatMsgVO.createUserInfoJsonObject(chatMsgVO));
        return message;
    }

    public HashMap addCommonParams(HashMap map) {
        final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        // aId and cusId come from the current user info, and fromFans is always "0".
        map.put("aId", vo.currentAccoutVO.aid);
        map.put("cusId", vo.cusId);
        ParamsUtils.fillCusName(map);
        map.put("fromFans", "0");
        // 移动端咨询, 需要传递openId
        if (fragment.chatParams != null) {
            // Extra parameters are added only when chatParams exists. openId and wellatraOpenId are
            // added only when non-empty.
            map.put("fromType", fragment.chatParams.fansType);
            if (!CommonUtils.isNullOrEmpty(fragment.chatParams.openId)) {
                map.put("openId", fragment.chatParams.openId);
            }
            if (!CommonUtils.isNullOrEmpty(fragment.chatParams.wellatraOpenId)) {
                map.put("wellatraOpenId", fragment.chatParams.wellatraOpenId);
            }
        }
        return map;
    }

    public boolean handleOfflineStatus() {
        // While offline this shows the dialog and returns true at once, before the user answers.
        if (MCSApplication.getInstance().getUserInfo().isOffline) {
            DialogUtils.showTitledNoticeDialog(activity, activity.getString(R.string.offline_status_unspeak), activity.getString(R.string.go_online), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    activity.showProgressBar();
                    RequestUtils.setAccountStatus(activity, new RequestUtils.OnRequestOverListener() {
                        @Override
                        public void onRequestOver(boolean isSuccess, String msg) {
                            if (isSuccess) {
                                activity.hideProgressBar();
                                activity.showToast(msg);
                                final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
                                // On success isOffline is inverted rather than set to false and
                                // then saved, and the dropped message is not resent.
                                vo.isOffline = !vo.isOffline;
                                UserInfoUtils.saveUserInfo(vo);
                            } else {
                                activity.hideProgressBar();
                                activity.showToast(msg);
                            }
                        }
                    });
                }
            });
            return true;
        } else {
            return false;
        }
    }
}
