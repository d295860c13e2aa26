/*
 * Chat screen built on EaseChatFragment that registers itself as the fragment's own helper, so
 * avatar clicks, message selection and extend-menu clicks come back into this class. The title
 * bar's right button opens a list dialog whose items toggle the fan's blacklist state, remove the
 * contact, add a mark or open the client-server chooser. The blacklist calls post aId, openId and
 * wellatraOpenId to the server and update chatParams.isInBlack when the reply code is 200.
 * onActivityResult routes picker results to chatSendHelper by request code. It also handles
 * request 14, the long-press menu started by onMessageSelected, by copying or deleting
 * currentMessage.
 */
package com.wellatra.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.chat.activity.ContextMenuActivity;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.network.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initChatData() {
        // The helper is set before the base initialization, so it is already registered while
        // super.initChatData() runs.
        setChatFragmentHelper(this);
        super.initChatData();
    }

    @Override
    protected void onNaviRightClick(View v) {
        // The menu appears only for a chat that is neither view-only (isOnlyCheckMsg) nor in
        // contacts-button mode; otherwise the click does nothing. Labels come from
        // markerChatInblack when the fan is blacklisted and from markerChat otherwise, so item 0
        // reads as removal or addition to match the branch taken below.
        if (!chatParams.isOnlyCheckMsg && !chatParams.isShowContactsBtn) {
            dialog = DialogUtils.showListDialog(activity, DisplayUtils.getScreenWidth(activity), chatParams.isInBlack ? getResources().getStringArray(R.array.markerChatInblack)
                    : getResources().getStringArray(R.array.markerChat), new DialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int whichButton) {
                    // whichButton is the item index: 0 toggles the blacklist, 1 removes the
                    // contact, 2 adds a mark and 3 opens the client-server chooser. Any other
                    // index does nothing.
                    switch (whichButton) {
                        case 0://加入黑名单 or 从黑名单中移除
                            if (chatParams.isInBlack) {//从黑名单中移除
                                DialogUtils.showTitledSureDialog(activity, null, getString(R.string.remove_blacklist), "确认移出",
                                        new DialogUtils.OnDialogSureClickListener() {
                                            @Override
                                            public void onSureClick() {
                                                activity.showProgressBar();
                                                // Both blacklist requests send the same three
                                                // parameters: the current account's aid and the
                                                // chat's two open ids. Only the URL and the
                                                // isInBlack value set on success differ.
                                                HashMap param = new HashMap<>();
                                                param.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                                param.put("openId", chatParams.openId);
                                                param.put("wellatraOpenId", chatParams.wellatraOpenId);
                                                HttpProxy.newBuilder(activity)
                                                        .setUrl("/kfService/API/removeFansBlack")
                                                        .setParams(param)
                                                        .setCallback(new Callback<String>() {
                                                            @Override
                                                            public void onSuccess(String object, int requestCode) {
                                                                // The reply may arrive after the screen has closed.
                                                                // The callback therefore returns before touching the
                                                                // progress bar or toast if the activity is gone or
                                                                // finishing.
                                                                if (activity == null || activity.isFinishing()) return;
                                                                activity.hideProgressBar();
                                                                try {
                                                                    JSONObject json = new JSONObject(object);
                                                                    // optInt yields 0 when code is missing or not
                                                                    // numeric, so only an explicit 200 changes
                                                                    // isInBlack. Any other code leaves the state
                                                                    // unchanged and shows no toast, and a body that is
                                                                    // not JSON is only printed.
                                                                    String code = json.optInt("code") + "";
                                                                    String message = json.optString("promptInfo");
                                                                    if ("200".equals(code)) {
                                                                        chatParams.isInBlack = false;
                                                                        activity.showToast(message);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String message, int requestCode) {
                                                                if (activity == null || activity.isFinishing()) return;
                                                                activity.hideProgressBar();
                                                                activity.showToast(message);
                                                            }

                                                            @Override
                                                            public String parseResponse(String responseTxt) {
                                                                // The raw body is passed through unchanged, so
                                                                // onSuccess receives the JSON text and parses it
                                                                // itself.
                                                                return responseTxt;
                                                            }
                                                        })
                                                        .execute();
                                            }
                                        });
                            } else {//加入黑名单
                                DialogUtils.showTitledSureDialog(activity, null, getString(R.string.join_blacklist), "确认加入",
                                        new DialogUtils.OnDialogSureClickListener() {
                                            @Override
                                            public void onSureClick() {
                                                activity.showProgressBar();
                                                HashMap param = new HashMap<>();
                                                param.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                                param.put("openId", chatParams.openId);
                                                param.put("wellatraOpenId", chatParams.wellatraOpenId);
                                                HttpProxy.newBuilder(activity)
                                                        .setUrl("/kfService/API/addFansBlack")
                                                        .setParams(param)
                                                        .setCallback(new Callback<String>() {
                                                            @Override
                                                            public void onSuccess(String object, int requestCode) {
                                                                if (activity == null || activity.isFinishing()) return;
                                                                activity.hideProgressBar();
                                                                try {
                                                                    JSONObject json = new JSONObject(object);
                                                                    String code = json.optInt("code") + "";
                                                                    String message = json.optString("promptInfo");
                                                                    if ("200".equals(code)) {
                                                                        // Setting isInBlack here makes the next right-button
                                                                        // click show the in-black labels and take the
                                                                        // removal branch.
                                                                        chatParams.isInBlack = true;
                                                                        activity.showToast(message);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String message, int requestCode) {
                                                                if (activity == null || activity.isFinishing()) return;
                                                                activity.hideProgressBar();
                                                                activity.showToast(message);
                                                            }

                                                            @Override
                                                            public String parseResponse(String responseTxt) {
                                                                return responseTxt;
                                                            }
                                                        })
                                                        .execute();
                                            }
                                        });
                            }
                            break;
                        case 1://移除联系人
                            activity.showProgressBar();
                            ChatUtils.batchDeleteRecepFans(activity, chatParams.fansType, chatParams.openId, chatParams.wellatraOpenId, -1L, new RequestUtils.OnRequestOverListener() {
                                @Override
                                public void onRequestOver(boolean isSuccess, String message) {
                                    // On success the chat screen is finished. The toast, hiding
                                    // the progress bar and setting isClosed happen whether or not
                                    // the removal succeeded.
                                    if (isSuccess) {
                                        activity.finish();
                                    }
                                    activity.showToast(message);
                                    activity.hideProgressBar();
                                    isClosed = true;
                                }
                            });
                            break;
                        case 2://添加标记
                            // The message that addMarkInfo reports is shown as a toast on both
                            // success and failure.
                            ChatUtils.addMarkInfo(activity, chatParams.fansType, chatParams.openId, chatParams.wellatraOpenId, chatParams.nickName, new RequestUtils.OnRequestOverListener() {
                                @Override
                                public void onRequestOver(boolean isSuccess, String message) {
                                    activity.showToast(message);
                                    activity.hideProgressBar();
                                }
                            });
                            break;
                        case 3:
                            // The whole chatParams object is handed to the chooser activity.
                            ChatIntentUtils.startClientServerChooseActivity(activity, chatParams);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void registerExtendMenuItems() {
        super.registerExtendMenuItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. The switch below acts only on RESULT_OK, while
        // request 14 is checked separately after it.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://客服选择不同素材后的结果返回主页面
                    // Each send branch needs chatSendHelper. When it is null the method returns,
                    // which also skips the log line and the request-14 check below.
                    if (chatSendHelper != null) {
                        // The material picker returns either a single image-text item under
                        // choose_datas_single or a multi-item one under choose_datas_multi; the
                        // single key wins when present.
                        if (data.hasExtra("choose_datas_single")) {
                            chatSendHelper.sendImgTxtSingle((ChatMsgVO.ImgTxtSingleVO) data.getSerializableExtra("choose_datas_single"));
                        } else {
                            chatSendHelper.sendImgTxtMulti((ChatMsgVO.ImgTxtMultiVO) data.getSerializableExtra("choose_datas_multi"));
                        }
                    } else {
                        return;
                    }
                    break;
                case 2:
                    // Request 2 sends the photo in cameraFile, and only when that file actually
                    // exists.
                    if (cameraFile != null && cameraFile.exists())
                        sendImageMessage(cameraFile.getAbsolutePath());
                    break;
                case 3:
                    // Request 3 carries the chosen image as the intent's data URI; a null intent
                    // or URI sends nothing.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            handleImageSelected(selectedImage);
                        }
                    }
                    break;
                case 4://客服选择不同商品后的结果返回主页面
                    if (chatSendHelper != null) {
                        // The goods picker returns either a list under goodsVOs, sent as one
                        // message per item in list order, or one item under goodsVO.
                        if (data.hasExtra("goodsVOs")) {
                            ArrayList<ChatMsgVO.GoodsVO> goodsVOs = (ArrayList<ChatMsgVO.GoodsVO>) data.getSerializableExtra("goodsVOs");
                            int len = goodsVOs.size();
                            for (int i = 0; i < len; i++) {
                                chatSendHelper.sendGoodsVO(goodsVOs.get(i));
                            }
                        } else {
                            chatSendHelper.sendGoodsVO((ChatMsgVO.GoodsVO) data.getSerializableExtra("goodsVO"));
                        }
                    } else {
                        return;
                    }
                    break;

                case 5:
                    if (chatSendHelper != null) {
                        if (data != null) {
                            // Request 5 expects the recorded video's path and dur extras; dur
                            // defaults to 0 when missing.
                            int duration = data.getIntExtra("dur", 0);
                            String videoPath = data.getStringExtra("path");
                            // The thumbnail file name ends in the current time in milliseconds, so
                            // repeated recordings get distinct files in the image directory.
                            File file = new File(PathUtils.getImageDir(activity), "thvideo" + System.currentTimeMillis());
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                // The stream is closed before sending, so the JPEG is fully
                                // written when the message refers to file.getPath(). The finally
                                // block closes it again and ignores any error from that second
                                // close.
                                fos.close();
                                // Integer division drops the remainder, so a dur of 15300 is sent
                                // as 15.
                                chatSendHelper.sendVideoMessage(videoPath, duration / 1000, file.getPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case 6://回复聊天记录
                    if (chatSendHelper != null) {
                        // The chosen reply goes into the input box for editing rather than being
                        // sent.
                        inputMenu.setEditText(data.getStringExtra("reply"));
                    } else {
                        return;
                    }
                    break;
            }
        }
        Log.d("chat_dev", "ChatFragment - onActivityResult - " + requestCode);
        // This check sits outside the RESULT_OK block because the context menu reports its choice
        // as result code 1 (copy) or 2 (delete), and neither equals RESULT_OK (-1).
        if (requestCode == 14) {
            // 长按菜单: 复制或删除消息
            if (resultCode == 1) {
                // 复制消息内容
                clipboardManager.setText(currentMessage.content);
            } else if (resultCode == 2) {
                // The message leaves the in-memory list first, and its database row is deleted on
                // a background thread by localMsgId. refreshMessages can therefore redraw at once
                // without waiting for the database.
                messageList.messageAdapter.messages.remove(currentMessage);
                AsynTaskExeUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        DBUtils.deleteChatMsgVO(currentMessage.localMsgId);
                    }
                });
                refreshMessages();
            }
        }
    }

    /**
     * Asks the message list to refresh; the delete branch above calls it after removing a message.
     */
    public void refreshMessages() {
        messageList.refresh();
    }

    @Override
    public void onAvatarClick(String username, int usertype) {
        // Ignores the username and usertype given and opens the fan info for this chat's openId
        // and wellatraOpenId. Nothing happens while chatParams is null.
        if (chatParams != null)
            ChatIntentUtils.startFansInfoActivity(activity, chatParams.openId, chatParams.wellatraOpenId);
    }

    @Override
    public boolean onMessageLongClick(ChatMsgVO message) {
        return false;
    }

    /**
     * Opens ContextMenuActivity with the message under request code 14; onActivityResult handles
     * the choice made there.
     */
    @Override
    public void onMessageSelected(ChatMsgVO message) {
        //长按消息
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class)
                .putExtra("message", message), 14);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only item id 12 has an action, which opens the image picker; the method returns false
        // for every id.
        switch (itemId) {
            case 12:
                initTitleBar();
                break;
        }
        return false;
    }

    protected void initTitleBar() {
        Intent intent = null;
        // Below API 19, a generic GET_CONTENT chooser for any openable type is used. From API 19
        // on, the picker opens the external images collection directly. Either way, the result
        // comes back under request code 12.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }


    public void sendNotice() {
        // Clears the unread count for this chat's openId and wellatraOpenId.
        ChatUtils.clearUnreadCount(1, chatParams.openId, chatParams.wellatraOpenId);
    }

}
