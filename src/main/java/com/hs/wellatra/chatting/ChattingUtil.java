/*
 * Sends one outgoing chat message and saves it locally, and converts voice files to Base64 text
 * for upload. sendMsg stamps the message with a status, an id and times, builds POST parameters
 * according to its msgtype, and posts them through HttpRequest with the given callback. It then
 * writes the message to MsgDB. readStream reads a whole file and returns it Base64 encoded, and
 * sendMsg uses it for voice messages.
 */
package com.hs.wellatra.chatting;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.net.HttpEntity;
import com.hs.wellatra.net.HttpEntityCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.SendMessageUrl;
import com.hs.wellatra.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChattingUtil {

	public static void sendMsg(Context context, Chats msg, HttpEntityCallback callback) {
		// Status 1 when a callback will receive the result; with no callback the message is stored
		// with status 2 at once.
		msg.setStatus(1);
		
		if (callback == null) {
			msg.setStatus(2);
		}
		// 事件时间
		int timestamp = (int) (System.currentTimeMillis() / 1000);
		msg.setEvent(String.valueOf(System.currentTimeMillis()));
		msg.setId(timestamp);
		
		// 添加时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		msg.setAddtime(simpleDateFormat.format(new Date()));

		// 立即发送消息
		List<NameValuePair> params = null;
		// Each supported type fills params; any other msgtype leaves params null and it is still
		// posted and saved.
		if (msg.getMsgtype().equals("faceimg")) {
			LogUtil.d("--------send MSG_FACEIMG----------");
			params = SendMessageUrl.getPostParams(msg.getId(), msg.getAid(), msg.getOpenid(), "faceimg", msg.getCustomerServiceId(),
					"", "", msg.getContent() + ".png", "", "", "", "", "");
		}

		if (msg.getMsgtype().equals("text")) {
			LogUtil.d("--------send text----------");
			// Face codes are rewritten before sending; e.g. "[/smile/]" becomes "/smile".
			params = SendMessageUrl.getPostParams(msg.getId(), msg.getAid(), msg.getOpenid(), "text", msg.getCustomerServiceId(), "",
					"", msg.getContent().replace("[/", "/").replace("/]", ""), "", "", "", "", "");
		}

		if (msg.getMsgtype().equals("image")) {
			LogUtil.d("--------send image----------");
			params = SendMessageUrl.getPostParams(msg.getId(), msg.getAid(), msg.getOpenid(), "image", msg.getCustomerServiceId(), "", "",
					"", "", "", "", msg.getStream(), "jpg");
			// The Base64 image data is dropped after building the request, so the saved row does
			// not hold it.
			msg.setStream("");
		}

		if (msg.getMsgtype().equals("voice")) {
			String filePath = Environment.getExternalStorageDirectory() + "/wellatra/sound/" + msg.getContent();
			LogUtil.d("【read voice stream:】" + filePath);
			// A missing voice file ends the call before anything is posted or saved.
			if (!new File(filePath).exists()) {
				return;
			}
			String stream = readStream(filePath);
			LogUtil.d("--------send voice----------" + stream);
			params = SendMessageUrl.getPostParams(msg.getId(), msg.getAid(), msg.getOpenid(), "voice", msg.getCustomerServiceId(), "",
					"", "", "", "", "", stream, "amr");
		}

		if (msg.getMsgtype().equals("news")) {

			LogUtil.d("--------send news----------");
			// For news the content is the news item's numeric id and replaces the timestamp id;
			// non-numeric content makes parseInt throw NumberFormatException.
			msg.setId(Integer.parseInt(msg.getContent()));
			params = SendMessageUrl.getPostParams(msg.getId(), msg.getAid(), msg.getOpenid(), "news", msg.getCustomerServiceId(), "",
					"", msg.getContent(), msg.getNews_title(), msg.getNews_description(), msg.getNews_image(), "", "");
		}

		HttpEntity httpEntity = new HttpEntity();
		httpEntity.setId(msg.getId());
		httpEntity.setUrl(SendMessageUrl.getUrl());
		// The request carries the message id, the same id saved to MsgDB next.
		HttpRequest.post(httpEntity, params, callback);
		MsgDB msgDB = new MsgDB(context);
		msgDB.add(msg);
	}

	/**
	 * 读取声音文件流，返回Base64编码
	 */
	public static String readStream(String sound_path) {

		File file = new File(sound_path);
		InputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buf = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			while (true) {
				int len = fis.read(buf);
				if (len == -1) {
					break;
				}
				bos.write(buf, 0, len);
			}
			byte[] data = bos.toByteArray();

			String result = new String(Base64.encode(data, Base64.DEFAULT));

			bos.close();
			fis.close();
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
