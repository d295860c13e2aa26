/*
 * Converts chat messages between three shapes: Hyphenate EMMessage objects, server JSON records,
 * and the JSON sent back to the server, with one nested VO per payload type. Both inbound paths
 * hand a weiChat object to parseWeiChatJson, which sets msgType. The String overload of
 * parseMsgMessageAttr then dispatches on that type to the matching nested buildFromJson, and
 * parseUserInfoJson fills the sender fields. Outbound, createSendToServerJsonContent reverses
 * this: createMsgMessageAttr serialises the VO chosen by msgType, and createWeiChatJsonObject
 * wraps it, mapping both picture-text variants back to the wire type tuwen. Unknown or unparseable
 * payloads are turned into a text message carrying a fixed notice.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.MaterialLibraryVO;
import com.wellatra.chat.utils.ChatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgVO extends com.wellatra.base.common.db.ChatMsgVO {

    /**
     * Parsing fills only the VO matching msgType and leaves the others null; isNeedUploadFile,
     * getLocalUrl and setLocalUrl choose a payload by testing these for null.
     */
    public SystemVO systemVO;
    public GoodsVO goodsVO;
    public VoiceVO voiceVO;
    public ImgVO imgVO;
    public VideoVO videoVO;
    public FileVo fileVo;
    public ImgTxtMultiVO imgTxtMultiVO;
    public ImgTxtSingleVO imgTxtSingleVO;
    public NoticeVO noticeVO;
    public InsertListChange insertListChange;
    /**
     * 是否显示时间
     */
    public boolean isShowTime;
    /**
     * 上传文件时显示的进度
     */
    public String progress;

    /**
     * Copied from userInfo on parse, but createUserInfoJsonObject does not write it back.
     */
    public String token;



    /**
     * TextUtils.isEmpty treats null and "" alike, so an ImgVO whose url is "" returns true, while
     * a text message with all four VOs null returns false.
     */
    public boolean isNeedUploadFile() {
        if ((imgVO != null && TextUtils.isEmpty(imgVO.url))
                || (voiceVO != null && TextUtils.isEmpty(voiceVO.url))
                || (videoVO != null && TextUtils.isEmpty(videoVO.url))
                || (goodsVO != null && TextUtils.isEmpty(goodsVO.url))) {
            return true;
        }
        return false;
    }

    /**
     * Checks voice, then video, then image, and the first non-null one wins; returns null when
     * none is set, as for text or goods.
     */
    public String getLocalUrl() {
        String result = null;
        if (voiceVO != null) {
            result = voiceVO.localUrl;
        } else if (videoVO != null) {
            result = videoVO.localUrl;
        } else if (imgVO != null) {
            result = imgVO.localUrl;
        }
        return result;
    }

    /**
     * Follows the same voice, video, image order as getLocalUrl so a value set here reads back
     * there; with none set the call does nothing.
     */
    public void setLocalUrl(String localUrl) {
        if (voiceVO != null) {
            voiceVO.localUrl = localUrl;
        } else if (videoVO != null) {
            videoVO.localUrl = localUrl;
        } else if (imgVO != null) {
            imgVO.localUrl = localUrl;
        }
    }


    public static ChatMsgVO buildBeanFromMsg(EMMessage message) {
        ChatMsgVO bean = null;
        if (message != null) {
            bean = new ChatMsgVO();
            try {
                // Stamps the local receive time, not a time taken from the message.
                bean.timestamp = System.currentTimeMillis();
                bean.oppositeHxId = message.getFrom();
                if (message.getBody() instanceof EMTextMessageBody)
                    bean.content = ((EMTextMessageBody) message.getBody()).getMessage();
                bean.isRead = !message.isUnread();
                // A msgId attribute takes priority; the SDK's own message id is used only as a
                // fallback at the end.
                bean.localMsgId = message.getStringAttribute("msgId", null);
                // Each attribute read has its own try, so a HyphenateException from one of
                // weiChat, systemInfo or userInfo does not skip the others.
                try {
                    parseWeiChatJson(bean, message.getJSONObjectAttribute("weiChat"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                //如果是系统消息，还需解析systemInfo里的内容
                try {
                    // Must run after weiChat parsing, because msgType and systemVO are set there;
                    // parseSystemInfoJson does nothing without a systemVO.
                    if ("system".equals(bean.msgType)) {
                        parseSystemInfoJson(bean, message.getJSONObjectAttribute("systemInfo"));
                    }
                } catch (HyphenateException e) {
                    LogUtils.e("EaseMobException", e.getMessage());
                }
                try {
                    parseUserInfoJson(bean, message.getJSONObjectAttribute("userInfo"));
                } catch (HyphenateException e) {
                    LogUtils.e("EaseMobException", e.getMessage());
                }
                if (TextUtils.isEmpty(bean.localMsgId)) {
                    bean.localMsgId = message.getMsgId();
                }
            } catch (Exception e) {
                // Any other exception skips the remaining steps, including the msgId fallback, but
                // the partly filled bean is still returned.
                e.printStackTrace();
            }
        }

        return bean;
    }

    public static void parseWeiChatJson(ChatMsgVO bean, JSONObject objWeiChat) {
        // optString yields "" when type is missing, so msgType is never null here and the equals
        // call below cannot throw.
        bean.msgType = objWeiChat.optString("type");
        // Without a message key only msgType is set, and content keeps whatever the text body gave
        // it.
        if (objWeiChat.has("message")) {
            if (!bean.msgType.equals("text")) {
                if ("system".equals(bean.msgType)) {
                    // System messages keep the raw message string instead of parsed JSON.
                    bean.systemVO = SystemVO.buildFromContent(objWeiChat.optString("message"));
                } else {
                    JSONObject jobj = objWeiChat.optJSONObject("message");
                    // Example: a tuwen message holding [{...},{...}] is not an object, so
                    // optJSONObject returns null and the type becomes img_txt_multi; a single
                    // {...} becomes img_txt_single.
                    if ("tuwen".equals(bean.msgType)) {
                        //图文类型按message是否为对象区分单图文和多图文
                        if (jobj == null) {
                            bean.msgType = "img_txt_multi";
                        } else {
                            bean.msgType = "img_txt_single";
                        }
                    }
                    // Passes the message as text so the String overload can parse it as an array
                    // or as an object according to the type.
                    parseMsgMessageAttr(bean, objWeiChat.optString("message"));
                }
            } else {
                bean.content = objWeiChat.optString("message");
            }
        }
    }

    /**
     * Only sets systemType, and only when a systemVO was already built from the weiChat message.
     */
    public static void parseSystemInfoJson(ChatMsgVO bean, JSONObject objSystemInfo) {
        if (bean != null && bean.systemVO != null && objSystemInfo != null) {
            bean.systemVO.systemType = objSystemInfo.optString("systemType");
        }
    }

    public static void parseUserInfoJson(ChatMsgVO bean, JSONObject objUserInfo) {
        // Requires a name key; without it every sender field keeps its earlier value. fansId is
        // set to the same value as userInfoId.
        if (objUserInfo != null && objUserInfo.has("name")) {
            bean.fromAvatar = objUserInfo.optString("head");
            bean.fromName = objUserInfo.optString("name");
            bean.userInfoId = objUserInfo.optString("userId");
            bean.userType = objUserInfo.optString("userType");
            bean.token = objUserInfo.optString("token");
            bean.fansId = bean.userInfoId;
        }
    }


    /**
     * 根据服务器返回的json创建ChatMsgVO
     *
     * @param jobj
     * @return jobj为null时返回null
     */
    public static ChatMsgVO buildBeanFromServerMsg(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ChatMsgVO bean = new ChatMsgVO();
        bean.status = 2;
        bean.msgType = jobj.optString("msgType");
        bean.isFransSend = jobj.optBoolean("fromFans");
        bean.id = jobj.optLong("id");
        // The content field is decoded separately; a JSONException leaves only status, msgType,
        // isFransSend and id from this record.
        try {
            // The content field is itself a JSON string. parseWeiChatJson overwrites msgType with
            // the weiChat type, so the top-level msgType survives only when content cannot be
            // parsed or has no weiChat object.
            parseServerJsonContent(bean, new JSONObject(jobj.optString("content")));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // createTime is read as text and parsed, so "12345" gives 12345; a missing or
            // non-numeric value throws NumberFormatException and, because it shares this try, also
            // skips the msgId fallback.
            bean.timestamp = Long.parseLong(jobj.optString("createTime"));
            // A msgId found inside content wins over the top-level msgId.
            if (TextUtils.isEmpty(bean.localMsgId)) {
                bean.localMsgId = jobj.optString("msgId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Mirror of createSendToServerJsonContent: reads msgId, weiChat and userInfo from the decoded
     * content object.
     */
    public static void parseServerJsonContent(ChatMsgVO bean, JSONObject jobj) {
        if (jobj == null || bean == null) {
            return;
        }
        // The null default leaves localMsgId empty when content has no msgId, which lets
        // buildBeanFromServerMsg fall back to the top-level msgId.
        bean.localMsgId = jobj.optString("msgId", null);
        JSONObject objWeiChat = jobj.optJSONObject("weiChat");
        if (objWeiChat != null) {
            parseWeiChatJson(bean, objWeiChat);
        }
        parseUserInfoJson(bean, jobj.optJSONObject("userInfo"));
    }

    /**
     * 根据bean创建发送消息的json
     */
    public static JSONObject createSendToServerJsonContent(ChatMsgVO bean) {
        if (bean == null) {
            return null;
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("weiChat", createWeiChatJsonObject(bean));
            jobj.put("userInfo", createUserInfoJsonObject(bean));
            // org.json removes a key when put is given null, so a null localMsgId, or a null user
            // field in userInfo, produces no key at all.
            jobj.put("msgId", bean.localMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }


    public static JSONObject createUserInfoJsonObject(ChatMsgVO msgVO) {
        if (msgVO == null) {
            return null;
        }
        JSONObject objUserInfo = new JSONObject();
        try {
            objUserInfo.put("userId", msgVO.userInfoId);
            objUserInfo.put("head", msgVO.fromAvatar);
            objUserInfo.put("name", msgVO.fromName);
            // userType is always sent as android whatever bean.userType holds, and token is not
            // sent.
            objUserInfo.put("userType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objUserInfo;
    }


    public static JSONObject createWeiChatJsonObject(ChatMsgVO msgVO) {
        if (msgVO == null) {
            return null;
        }

        // Null or plain text for types without a JSON payload; the branch below decides between
        // nested JSON and the content string.
        String contentString = createMsgMessageAttr(msgVO);
        JSONObject objWeiChat = new JSONObject();
        try {
            //单图文和多图文统一以tuwen类型发送
            if ("img_txt_multi".equals(msgVO.msgType) || "img_txt_single".equals(msgVO.msgType)) {
                objWeiChat.put("type", "tuwen");
            } else {
                objWeiChat.put("type", msgVO.msgType);
            }
            // A payload containing a brace is embedded as nested JSON; otherwise, as for text with
            // no jsonString, the content string is sent. A parse failure is caught below, leaving
            // type set but no message key.
            if (contentString != null && contentString.contains("{")) {
                if ("img_txt_multi".equals(msgVO.msgType)) {

                    // Only the multi variant serialises to an array, matching how parseWeiChatJson
                    // tells the two tuwen forms apart.
                    objWeiChat.put("message", new JSONArray(contentString));
                } else {
                    objWeiChat.put("message", new JSONObject(contentString));
                }
            } else {
                objWeiChat.put("message", msgVO.content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objWeiChat;
    }

    /**
     * 根据type选择创建content的json
     */
    public static String createMsgMessageAttr(ChatMsgVO bean) {
        if (bean == null) {
            return null;
        }
        String contentString = null;
        // msgType must be non-null, since a switch on a null String throws NullPointerException.
        // For the listed types the matching VO must also be set, and for img_txt_multi it must
        // hold at least one item, because their createJson returns null otherwise and toString
        // then throws.
        switch (bean.msgType) {
            case "image":
                contentString = ImgVO.createJson(bean.imgVO).toString();
                break;
            case "goods":
                contentString = GoodsVO.createJson(bean.goodsVO).toString();
                break;
            case "voice":
                contentString = VoiceVO.createJson(bean.voiceVO).toString();
                break;
            case "video":
                contentString = VideoVO.createJson(bean.videoVO).toString();
                break;
            case "img_txt_multi":
                contentString = ImgTxtMultiVO.createJson(bean.imgTxtMultiVO).toString();
                break;
            case "img_txt_single":
                contentString = ImgTxtSingleVO.createJson(bean.imgTxtSingleVO).toString();
                break;
            default:
                // Types without a case here, including text and file, send the bean's jsonString
                // unchanged.
                contentString = bean.jsonString;
                break;
        }
        return contentString;
    }


    private static void parseMsgMessageAttr(ChatMsgVO bean, JSONObject obj) {
        // No case for system, img_txt_multi or file: system is handled in parseWeiChatJson and the
        // other two in the String overload, so reaching here with them would fall to default.
        switch (bean.msgType) {
            case "image":
                bean.imgVO = ImgVO.buildFromJson(obj);
                break;
            case "goods":
                bean.goodsVO = GoodsVO.buildFromJson(obj);
                break;
            case "voice":
                bean.voiceVO = VoiceVO.buildFromJson(obj);
                break;
            case "video":
                bean.videoVO = VideoVO.buildFromJson(obj);
                break;
            case "img_txt_single":
                bean.imgTxtSingleVO = ImgTxtSingleVO.buildFromJson(obj);
                break;
            case "listChange":
                bean.insertListChange = InsertListChange.buildFromJson(obj);
                break;
            case "transfer":
                bean.noticeVO = NoticeVO.buildFromJson(obj);
                break;

            default:
                handleUnknowwMsgType(bean);
                break;
        }
        // Runs after the switch in every case, so the summary reflects msgType even when default
        // has rewritten it to text.
        bean.content = ChatUtils.getMsgSummary(bean);
    }

    private static void handleUnknowwMsgType(ChatMsgVO bean) {
        // Downgrades the bean to a text message whose content is a fixed notice that the type is
        // not supported.
        bean.msgType = "text";//转为文本并提示
        bean.content = "收到不支持的消息类型，暂无法显示";
    }

    /**
     * 解析content保存到bean中
     */
    public static void parseMsgMessageAttr(ChatMsgVO bean, String jsonString) {
        try {
            // Any exception, including a JSON syntax error, a tuwen payload that is not an array,
            // or a null msgType in this switch, is handled by the catch, which downgrades the
            // message to the unknown-type text.
            switch (bean.msgType) {
                case "img_txt_multi":
                    bean.imgTxtMultiVO = ImgTxtMultiVO.buildFromJson(new JSONArray(jsonString));
                    break;
                case "file":
                    // file and img_txt_multi bypass the JSONObject overload and its summary step,
                    // so content keeps its earlier value.
                    bean.fileVo = FileVo.builFromJson(new JSONObject(jsonString));
                    break;
                default:
                    // A null string leaves the bean unchanged.
                    if (jsonString != null) {
                        parseMsgMessageAttr(bean, new JSONObject(jsonString));
                    }
                    break;
            }


        } catch (Exception e) {
            handleUnknowwMsgType(bean);
            LogUtils.e("parseMsgContentString", jsonString);
            e.printStackTrace();
        }
    }


    /**
     * Voice payload; unlike image and video it declares its own localUrl instead of inheriting
     * BaseFileVO.
     */
    public static class VoiceVO extends BaseVO {
        /**
         * 保存的是网络的路径
         */
        public String url;
        public String localUrl;
        public int time;

        public static VoiceVO buildFromJson(JSONObject json) {
            VoiceVO bean = null;
            if (json != null) {
                bean = new VoiceVO();
                bean.url = json.optString("url");
                LogUtils.d("VoiceVO", "vo.url pre:" + bean.url);
                // Forces an amr extension on the remote path, so "a/b.mp3" becomes "a/b.amr". A
                // url already ending in amr, or one whose last path part has no dot, is kept as is.
                if (bean.url != null && !bean.url.endsWith("amr") && bean.url.lastIndexOf(".") > bean.url.lastIndexOf("/")) {
                    bean.url = bean.url.substring(0, (bean.url.lastIndexOf(".")) + 1) + "amr";
                }
                LogUtils.d("VoiceVO", "vo.url handle:" + bean.url);
                bean.localUrl = json.optString("localUrl");
                // optInt gives 0 when time is missing or not numeric.
                bean.time = json.optInt("time");
            }
            return bean;
        }


        /**
         * Writes url unchanged; buildFromJson forces its extension to amr when the JSON is read
         * back.
         */
        public static JSONObject createJson(VoiceVO bean) {
            JSONObject obj = null;
            if (bean != null) {
                obj = new JSONObject();
                try {
                    obj.put("url", bean.url);
                    obj.put("localUrl", bean.localUrl);

                    obj.put("time", bean.time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }
    }


    /**
     * content holds the raw message string, and systemType is filled afterwards from the separate
     * systemInfo attribute.
     */
    public static class SystemVO extends BaseVO {
        public String content;
        public String systemType;

        public static SystemVO buildFromContent(String content) {
            SystemVO bean = null;
            if (content != null) {
                bean = new SystemVO();
                bean.content = content;
            }
            return bean;
        }

    }

    public static class NoticeVO extends BaseVO {
        public String content;

        public static NoticeVO buildFromJson(JSONObject json) {
            NoticeVO bean = null;
            if (json != null) {
                bean = new NoticeVO();
                String mark = json.optString("mark");
                if (TextUtils.isEmpty(mark)) {
                    mark = "无留言";
                }
                // Example: {"outCusName":"A","mark":""} gives "A:无留言"; a missing outCusName gives
                // a leading colon, as optString returns "".
                bean.content = json.optString("outCusName") + ":" + mark;
            }
            return bean;
        }
    }

    public static class InsertListChange extends BaseVO {
        public String actionType;
        public ArrayList<String> userIdList;

        public static InsertListChange buildFromJson(JSONObject json) {
            InsertListChange bean = null;
            if (json != null) {
                bean = new InsertListChange();
                bean.actionType = json.optString("actionType");
                // On return userIdList is never null; it stays empty when the JSON has no
                // userIdList array.
                if (bean.userIdList != null) {
                    bean.userIdList.clear();
                } else {
                    bean.userIdList = new ArrayList<>();
                }
                JSONArray ja = json.optJSONArray("userIdList");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        // optString converts non-string entries to their text form.
                        bean.userIdList.add(ja.optString(i));
                    }
                }
            }
            return bean;
        }
    }

    /**
     * Its url is one of the fields isNeedUploadFile tests for emptiness.
     */
    public static class GoodsVO extends BaseVO {
        public String url;
        public String title;
        public String imgUrl;
        public String content;

        public static GoodsVO buildFromJson(JSONObject json) {
            GoodsVO bean = null;
            if (json != null) {
                bean = new GoodsVO();
                bean.url = json.optString("url");
                bean.title = json.optString("title");
                bean.imgUrl = json.optString("imgUrl");
                bean.content = json.optString("content");
            }
            return bean;
        }

        /**
         * Field names shift: wmurl becomes url, url becomes imgUrl and des becomes title, while
         * content is a string resource read through the application instance.
         */
        public static GoodsVO buildFromMaterialLibraryVO(MaterialLibraryVO materialLibraryVO) {
            GoodsVO bean = null;
            if (materialLibraryVO != null) {
                bean = new GoodsVO();
                bean.url = materialLibraryVO.wmurl;
                bean.title = materialLibraryVO.des;
                bean.imgUrl = materialLibraryVO.url;
                bean.content = MCSApplication.getInstance().getString(R.string.des_goods);
            }
            return bean;
        }

        public static ArrayList<GoodsVO> buildFromMaterialLibraryVOs(ArrayList<MaterialLibraryVO> materialLibraryVOs) {
            ArrayList<GoodsVO> beans = null;
            // A null or empty list gives null rather than an empty list; null elements become null
            // entries.
            if (materialLibraryVOs != null && materialLibraryVOs.size() != 0) {
                beans = new ArrayList<>();
                for (int i = 0; i < materialLibraryVOs.size(); i++) {
                    beans.add(GoodsVO.buildFromMaterialLibraryVO(materialLibraryVOs.get(i)));
                }
            }
            return beans;
        }

        public static JSONObject createJson(GoodsVO bean) {
            JSONObject obj = null;
            if (bean != null) {
                obj = new JSONObject();
                try {
                    obj.put("url", bean.url);
                    obj.put("title", bean.title);
                    obj.put("imgUrl", bean.imgUrl);
                    obj.put("content", bean.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }
    }

    public static class ImgTxtSingleVO extends BaseVO {
        public String picurl;
        public String title;
        public String id;
        public String wmurl;
        public String description;
        public String date;

        /**
         * The keys read here are the same keys createJsonObject writes, so single picture-text
         * items round-trip.
         */
        public static ImgTxtSingleVO buildFromJson(JSONObject json) {
            ImgTxtSingleVO bean = null;
            if (json != null) {
                bean = new ImgTxtSingleVO();
                bean.picurl = json.optString("picurl");
                bean.title = json.optString("title");
                bean.id = json.optString("id");
                bean.wmurl = json.optString("wmurl");
                bean.description = json.optString("description");
                bean.date = json.optString("date");
            }
            return bean;
        }

        /**
         * picurl comes from the material's url and description from its des.
         */
        public static ImgTxtSingleVO buildFromMaterialLibraryVO(MaterialLibraryVO vo) {
            ImgTxtSingleVO bean = null;
            if (vo != null) {
                bean = new ImgTxtSingleVO();
                bean.picurl = vo.url;
                bean.title = vo.title;
                bean.id = vo.id;
                bean.wmurl = vo.wmurl;
                bean.description = vo.des;
                bean.date = vo.date;
            }
            return bean;
        }

        public static JSONObject createJson(ImgTxtSingleVO bean) {
            return bean == null ? null : createJsonObject(bean);
        }

        public static JSONObject createJsonObject(ImgTxtSingleVO bean) {
            JSONObject obj = null;
            if (bean != null) {
                obj = new JSONObject();
                try {
                    obj.put("picurl", bean.picurl);
                    obj.put("title", bean.title);
                    obj.put("id", bean.id);
                    obj.put("date", bean.date);
                    obj.put("wmurl", bean.wmurl);
                    obj.put("description", bean.description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }
    }

    public static class ImgTxtMultiVO extends BaseVO {

        public ArrayList<ImgTxtSingleVO> imgTxtSingleVOs;

        /**
         * A null or empty list gives null; each material maps through
         * ImgTxtSingleVO.buildFromMaterialLibraryVO.
         */
        public static ImgTxtMultiVO buildFromMaterialLibraryVOs(ArrayList<MaterialLibraryVO> materialLibraryVOs) {
            ImgTxtMultiVO bean = null;
            if (materialLibraryVOs != null && materialLibraryVOs.size() != 0) {
                bean = new ImgTxtMultiVO();
                bean.imgTxtSingleVOs = new ArrayList<>();
                for (int i = 0; i < materialLibraryVOs.size(); i++) {
                    bean.imgTxtSingleVOs.add(ImgTxtSingleVO.buildFromMaterialLibraryVO(materialLibraryVOs.get(i)));
                }
            }
            return bean;
        }

        /**
         * A null or empty array yields null rather than an empty VO; elements that are not objects
         * become null entries.
         */
        public static ImgTxtMultiVO buildFromJson(JSONArray ja) {
            ImgTxtMultiVO bean = null;
            if (ja != null && ja.length() != 0) {
                bean = new ImgTxtMultiVO();
                bean.imgTxtSingleVOs = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    bean.imgTxtSingleVOs.add(ImgTxtSingleVO.buildFromJson(ja.optJSONObject(i)));
                }
            }
            return bean;
        }

        /**
         * Returns null for a null or empty item list instead of an empty array.
         */
        public static JSONArray createJson(ImgTxtMultiVO bean) {
            JSONArray ja = null;
            if (bean != null && bean.imgTxtSingleVOs != null && bean.imgTxtSingleVOs.size() != 0) {
                int size = bean.imgTxtSingleVOs.size();
                ja = new JSONArray();
                for (int i = 0; i < size; i++) {
                    ImgTxtSingleVO singleVO = bean.imgTxtSingleVOs.get(i);
                    ja.put(ImgTxtSingleVO.createJson(singleVO));
                }

            }
            return ja;
        }
    }

    /**
     * localUrl is inherited from BaseFileVO, which is the field getLocalUrl and setLocalUrl reach
     * for images.
     */
    public static class ImgVO extends BaseFileVO {
        public String url;
        public String thumbnailUrl;

        public static ImgVO buildFromJson(JSONObject json) {
            ImgVO bean = null;
            if (json != null) {
                bean = new ImgVO();
                bean.url = json.optString("url");
                bean.localUrl = json.optString("localUrl");
                bean.thumbnailUrl = json.optString("thumbnailUrl");
            }
            return bean;
        }

        public static JSONObject createJson(ImgVO bean) {
            JSONObject obj = null;
            if (bean != null) {
                obj = new JSONObject();
                try {
                    obj.put("url", bean.url);
                    obj.put("localUrl", bean.localUrl);
                    obj.put("thumbnailUrl", bean.thumbnailUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }
    }

    /**
     * Only url, time, localUrl and thumbnailUrl go through JSON; thumbnailPath and fileLength are
     * never read or written by these methods.
     */
    public static class VideoVO extends BaseFileVO {
        /**
         * url保存的是网络路径
         * localUrl保存的是本地路径
         */
        public String url;
        public String thumbnailUrl;
        public String thumbnailPath;
        public int fileLength;
        public int time;

        public static VideoVO buildFromJson(JSONObject json) {
            VideoVO bean = null;
            if (json != null) {
                bean = new VideoVO();
                bean.url = json.optString("url");
                bean.time = json.optInt("time");
                bean.localUrl = json.optString("localUrl");
                bean.thumbnailUrl = json.optString("thumbnailUrl");
            }
            return bean;
        }

        public static JSONObject createJson(VideoVO bean) {
            JSONObject obj = null;
            if (bean != null) {
                obj = new JSONObject();
                try {
                    obj.put("url", bean.url);
                    obj.put("time", bean.time);
                    obj.put("localUrl", bean.localUrl);
                    obj.put("thumbnailUrl", bean.thumbnailUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }

    }

    /**
     * Holds the local path shared by ImgVO and VideoVO.
     */
    public static class BaseFileVO extends BaseVO {
        public String localUrl;
        public String fileName;
        public long fileSize;

    }

    public static class FileVo extends BaseVO {
        public String fileName;
        public int type;
        public int size;
        public String url;


        /**
         * Only a reader exists; sending a file goes through createMsgMessageAttr's default, which
         * sends bean.jsonString.
         */
        public static FileVo builFromJson(JSONObject json) {
            FileVo bean = null;
            if (json != null) {
                bean = new FileVo();
                bean.fileName = json.optString("fileName");
                bean.url = json.optString("url");
                bean.type = json.optInt("type");
                // optInt gives 0 for a missing type or size.
                bean.size = json.optInt("size");
            }
            return bean;
        }
    }
}
