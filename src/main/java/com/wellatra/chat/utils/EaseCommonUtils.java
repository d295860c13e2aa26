/*
 * Chat helpers built on the Hyphenate SDK: a storage-state check, creation of big-expression text
 * messages, and a short preview text for a message, chosen by its type. createExpressionMessage
 * sets the em_is_big_expression flag that getMessageDigest later checks, and every preview label
 * is read from string resources through getStringRes.
 */
package com.wellatra.chat.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;

/**
 * 常用方法类
 *
 */
public class EaseCommonUtils {

    /**
     * 检查是否存在SDCard
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so a read-only or removed card returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建表情文本消息
     *
     * @param toChatUsername
     * @param expressionCode   表情code码
     * @param expressioName    表情名字
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName,String expressionCode) {
        // The body is the expression name in brackets; for example, "smile" gives "[smile]". The
        // code attribute is added only when it is non-null, while the big-expression flag is
        // always set.
        EMMessage txtMessage = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        if (expressionCode != null) {
            txtMessage.setAttribute("em_expression_id", expressionCode);
        }
        txtMessage.setAttribute("em_is_big_expression", true);
        return txtMessage;
    }

    /**
     * 获取消息摘要
     *
     * @param message
     * @param context
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
          case LOCATION: // 位置消息
              // A received location formats the sender id into the resource string and returns at
              // once. A sent location uses a fixed prefix instead.
              if (message.direct() == EMMessage.Direct.RECEIVE) {
                  digest = getStringRes(context, R.string.location_recv);
                  digest = String.format(digest, message.getFrom());
                  return digest;
              } else {
                  digest = getStringRes(context, R.string.location_prefix);
              }
              break;
          case IMAGE: // 图片消息
              digest = getStringRes(context, R.string.picture);
              break;
          case VOICE:// 语音消息
          digest = getStringRes(context, R.string.voice_prefix);
              break;
          case VIDEO: // 视频消息
              digest = getStringRes(context, R.string.video);
              break;
          case TXT: // 文本消息
              EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
              // The voice-call flag is checked before the big-expression flag. An expression with
              // empty text falls back to the dynamic-expression label.
              if (message.getBooleanAttribute("is_voice_call", false)) {
                  digest = getStringRes(context, R.string.voice_call) + txtBody.getMessage();
              } else if(message.getBooleanAttribute("em_is_big_expression", false)){
                  if(!TextUtils.isEmpty(txtBody.getMessage()))
                      digest = txtBody.getMessage();
                  else digest = getStringRes(context, R.string.dynamic_expression);
              } else {
                  digest = txtBody.getMessage();
              }
              break;
          case FILE: // 普通文件消息
              digest = getStringRes(context, R.string.file);
              break;
          // Unknown types are logged and give an empty string.
          default:
              EMLog.e("CommonUtils", "error, unknow type");
              return "";
        }

        return digest;
    }

    /**
     * 读取字符串资源
     * @param context
     * @param redId
     */
    static String getStringRes(Context context,int redId){
        return context.getResources().getString(redId);
    }
}
