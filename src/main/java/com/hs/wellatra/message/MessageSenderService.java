/*
 * Runs as a bound Android service that posts outgoing chat messages to a server and keeps their
 * local records in step with the result. Callers bind, get the service through SenderBinder and
 * call send, which stamps the message, builds POST parameters for its msgtype, passes them to
 * HttpRequest with the shared httpEntityCallback and stores the message in MsgDB. When the
 * response arrives, the callback updates the stored record's status (plus image URLs or voice
 * length) by msgtype and notifies every SendHandler in the static list. Because list is static, a
 * handler added by one caller receives the outcome of every send.
 */
package com.hs.wellatra.message;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;

import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.json.SendMessageJSON;
import com.hs.wellatra.net.HttpEntity;
import com.hs.wellatra.net.HttpEntityCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.SendMessageUrl;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class MessageSenderService extends Service implements INotificationReceiver.INotificationHandler {

	private static List<Chats> sendQueue = new ArrayList<Chats>();
	/**
	 * Shared by all service instances and changed directly by outside code; the callback walks it
	 * on every outcome, so a handler stays notified until it is removed from here.
	 */
	public static List<SendHandler> list = new ArrayList<SendHandler>();
	
	
	 
	@Override
	public void onCreate() {
		LogUtil.d("[MessageSenderService] -> onCreate()");
		super.onCreate();
		// The callback's database updates go through this field, while send opens its own MsgDB,
		// so both paths depend on the instance created here.
		msgDB = new MsgDB(this);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("[MessageSenderService] -> onStartCommand()");
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("[MessageSenderService] -> onBind()");
		// A fresh binder is made per bind; every binder returns this same service instance.
		return new SenderBinder();
		
	}
	
	public class SenderBinder extends Binder {
		
		public MessageSenderService getService() {
			
			LogUtil.d("[MessageSenderService] -> SenderBinder getService()");
			
			return MessageSenderService.this;
		}
	}
	
	/**
	 * 数据库操作对象
	 * 
	 */
	private MsgDB msgDB;
	
	/**
	 * HttpEntityCallback
	 * success:发送成功回调
	 * failure:发送失败回调
	 */
	private HttpEntityCallback httpEntityCallback = new HttpEntityCallback() {
		
		@Override
		public void success(HttpEntity entity) {
			
			LogUtil.d("MessageSenderService HttpEntityCallback success getResponse:" + entity.getResponse());
			LogUtil.d("MessageSenderService HttpEntityCallback success getOpenid:" + entity.getChatItem().getOpenid());
			// The Chats object set on the entity in send, so its msgtype decides which branch
			// below runs and which record is updated.
			final Chats chats = entity.getChatItem();
			/**
			 * 服务器返回状态码200：发送成功,否则：发送失败
			 */
			if (SendMessageJSON.statusCode(entity.getResponse()) == 200) {
				
				/**
				 * msgtype == "faceimg" 时回调 发送成功
				 */
				if (chats.getMsgtype().equals("faceimg")) {
					
					// On a 200 response the record moves from status 1, set in send, to status 2;
					// the id is the entity id that send assigned.
					msgDB.updateStatus(chats, entity.getId(), 2);
					
					for (SendHandler sh : list) {
						
						sh.send_success(chats);
					}
					
				}
				/**
				 * msgtype == "text" 时回调 发送成功
				 */
				if (chats.getMsgtype().equals("text")) {
					
					msgDB.updateStatus(chats, entity.getId(), 2);
					
					for (SendHandler sh : list) {
						
						sh.send_success(chats);
					}
				}
				/**
				 * msgtype == "image" 时回调 发送成功
				 */
				if (chats.getMsgtype().equals("image")) {
					
					// Both URLs come from the server response and replace the local image
					// reference in the stored record.
					final String picUrl = SendMessageJSON.getPicUrl(entity.getResponse());
					final String bigPicUrl = SendMessageJSON.getBigPicUrl(entity.getResponse());
					msgDB.updateImage(chats, entity.getId(), 2, picUrl, bigPicUrl);
					
					for (SendHandler sh : list) {
						
						sh.send_success(chats);
					}
					
				}
				
				/**
				 * msgtype == "voice" 时回调 发送成功
				 */
				if (chats.getMsgtype().equals("voice")) {
					
					// The audio URL is read from the response's big-picture field; if it is empty,
					// the record is not updated and no handler is told of the success.
					final String bigPicUrl = SendMessageJSON.getBigPicUrl(entity.getResponse());
					
					if ( ! Util.isEmpty(bigPicUrl)) {
						
						final MediaPlayer player = new MediaPlayer();
						
						/**
						 * 取得录音时长（毫秒）后，以秒为单位更新数据库
						 */
						final Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								
								// The duration arrives in milliseconds through msg.what and is cut
								// to whole seconds by integer division, e.g. 4500 gives "4" and
								// 800 gives "0".
								final long lBegin = msg.what;
								
								final String sound_leng = (lBegin / 1000) + "";
								msgDB.updateSound(chats, entity.getId(), 2, sound_leng, bigPicUrl);
								
								for (SendHandler sh : list) {
									
									sh.send_success(chats);
								}
							};
						};
						try {
							
							// A length of "1" is stored right away with status 2, so the record
							// counts as sent even if the player never prepares; the handler
							// overwrites it with the real length later.
							msgDB.updateSound(chats, entity.getId(), 2, "1", bigPicUrl);
							
							// On a playback error the player is only released, so the record keeps
							// the placeholder length and handlers are never notified.
							player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									
									player.release();
									return true;
								}
							});
							player.setDataSource(bigPicUrl);
							player.prepareAsync();
							player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								
								@Override
								public void onPrepared(MediaPlayer mp) {
									
									// The duration is read before release, because a released
									// player cannot report it.
									final int lBegin = mp.getDuration();
									
									player.release();
									handler.sendEmptyMessage(lBegin);
								}
							});
						} catch (IllegalArgumentException e) {
							// Any setup failure releases the player and leaves the placeholder
							// length of "1" in place, with no handler notified.
							e.printStackTrace();
							player.release();
						} catch (SecurityException e) {
							e.printStackTrace();
							player.release();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							player.release();
						} catch (IOException e) {
							e.printStackTrace();
							player.release();
						}
					}
				}
				
				/**
				 * msgtype == "news" 时回调  发送成功
				 */
				if (chats.getMsgtype().equals("news")) {
					
					msgDB.updateStatus(chats, entity.getId(), 2);
					
					for (SendHandler sh : list) {
						
						sh.send_success(chats);
					}
					// News is the last type checked, so this return skips nothing that would
					// otherwise run.
					return;
				}
			} else {
				
				/**
				 * msgtype == "faceimg" 时回调 发送失败
				 */
				if (chats.getMsgtype().equals("faceimg")) {
					
					// Any non-200 code marks the record with status 3; types other than the five
					// checked here get no update and no notification.
					msgDB.updateStatus(chats, entity.getId(), 3);
					
					for (SendHandler sh : list) {
						
						sh.send_failure(chats);
					}
					
				}
				/**
				 * msgtype == "text" 时回调 发送失败
				 */
				if (chats.getMsgtype().equals("text")) {
					
					msgDB.updateStatus(chats, entity.getId(), 3);
					
					for (SendHandler sh : list) {
						
						sh.send_failure(chats);
					}
				}
				/**
				 * msgtype == "image" 时回调 发送失败
				 */
				if (chats.getMsgtype().equals("image")) {
					
					// A failed image keeps no server URLs, so both are stored as empty strings.
					msgDB.updateImage(chats, entity.getId(), 3, "", "");
					
					for (SendHandler sh : list) {
						
						sh.send_failure(chats);
					}
					
				}
				/**
				 * msgtype == "voice" 时回调 发送失败
				 */
				if (chats.getMsgtype().equals("voice")) {
					
					msgDB.updateSound(chats, entity.getId(), 3, "", "");
					
					for (SendHandler sh : list) {
						
						sh.send_failure(chats);
					}
				}
				
				/**
				 * msgtype == "news" 时回调 发送失败
				 */
				if (chats.getMsgtype().equals("news")) {
					
					msgDB.updateStatus(chats, entity.getId(), 3);
					
					for (SendHandler sh : list) {
						
						sh.send_failure(chats);
					}
				}
			}
		}
		
		@Override
		public void failure(HttpEntity entity) {
			
			// Runs when the request itself fails rather than returning a non-200 code.
			LogUtil.d("MessageSenderService HttpEntityCallback success getResponse:" + entity.getResponse());
			LogUtil.d("MessageSenderService HttpEntityCallback success getOpenid:" + entity.getChatItem().getOpenid());
			final Chats chats = entity.getChatItem();
			
			/**
			 * msgtype == "faceimg" 时不更新数据库
			 */
			if (chats.getMsgtype().equals("faceimg")) {
				
			}
			
			/**
			 * msgtype == "text" 时回调 发送失败
			 */
			
			if (chats.getMsgtype().equals("text")) {
				
				// Same status 3 as a non-200 response, but handlers are notified once, after all
				// type checks, rather than inside each branch.
				msgDB.updateStatus(chats, entity.getId(), 3);
			}
			
			/**
			 * msgtype == "image" 时回调 发送失败
			 */
			if (chats.getMsgtype().equals("image")) {
				
				msgDB.updateImage(chats, entity.getId(), 3, "", "");
				
			}
			/**
			 * msgtype == "voice" 时回调 发送失败
			 */
			if (chats.getMsgtype().equals("voice")) {
				
				msgDB.updateSound(chats, entity.getId(), 3, "", "");
				
			}
			
			/**
			 * msgtype == "news" 时回调 发送失败
			 */
			if (chats.getMsgtype().equals("news")) {
				
				msgDB.updateStatus(chats, entity.getId(), 3);
				
			}
			
			// Handlers are notified for every msgtype here, including faceimg, which gets no
			// database update, and any type not listed above.
			for (SendHandler sh : list) {
				
				sh.send_failure(chats);
			}
			
		}
		
	};
	
	/**
	 * 发送消息
	 */
	public void send(Chats item) {
		
		// Status 1 marks the message as in flight until the callback writes 2 or 3.
		item.setStatus(1);
		List<NameValuePair> params = null;
		
		// The id is the current time in whole seconds, e.g. 1234567890123 ms gives 1234567890, so
		// two messages sent within the same second share an id; the event keeps the full
		// millisecond value.
		int tempid = (int) (System.currentTimeMillis() / 1000);
		item.setEvent(String.valueOf(System.currentTimeMillis()));
		item.setId(tempid);
		/**
		 * 设置本地时间（获取的时间是发送时的时间）
		 */
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time recorded is when send runs, not when the server accepts the message.
		String addTime = df.format(new Date());
		item.setAddtime(addTime);
		/**
		 * msgtype == "faceimg" 时发送SendMessageUrl.getPostParams(获取状态表情包)
		 */
		if(item.getMsgtype().equals("faceimg")){
			
			LogUtil.d("--------send MSG_FACEIMG----------");
			
			// The content is sent with ".png" appended, so it must hold the bare name of the face
			// image.
			params  = SendMessageUrl.getPostParams(
					
					item.getId(),
					item.getAid(),
					item.getOpenid(),				
					"faceimg",
					item.getCustomerServiceId(),
					"",
					"",
					item.getContent() + ".png",
					"",
					"",
					"",
					"",
					"");
		}
		
		/**
		 * msgtype == "text" 时发送SendMessageUrl.getPostParams(发送文本)
		 */
		if (item.getMsgtype().equals("text")) {
			
			LogUtil.d("--------send text----------");
			
			// Strips "[/" to "/" and drops "/]", then rewrites each code in turn; longer codes
			// come before their shorter prefixes, e.g. "/:12" becomes "/:lvu" before the "/:1"
			// step can match its first three characters.
			params = SendMessageUrl.getPostParams(
					item.getId(),
					item.getAid(),
					item.getOpenid(),
					"text",
					item.getCustomerServiceId(),
					"",
					"",
					item.getContent().replace("[/", "/")
					.replace("/]", "").replace("/:99", "/::)")
					.replace("/:98", "/::~").replace("/:97", "/::B")
					.replace("/:96", "/::|").replace("/::I", "/:8-)")
					.replace("/:94", "/::<").replace("/:93", "/::$")
					.replace("/:92", "/::X").replace("/:91", "/::Z")
					.replace("/:90", "/::'(").replace("/:89", "/::-|")
					.replace("/:88", "/::@").replace("/:87", "/::P")
					.replace("/:86", "/::D").replace("/:85", "/::O")
					.replace("/:84", "/::(").replace("/:83", "/::+")
					.replace("/:82", "/:--b").replace("/:81", "/::Q")
					.replace("/:80", "/::T").replace("/:79", "/:,@P")
					.replace("/:78", "/:,@-D").replace("/:77", "/::d")
					.replace("/:76", "/:,@o").replace("/:75", "/::g")
					.replace("/:74", "/:|-)").replace("/:73", "/::!")
					.replace("/:72", "/::L").replace("/:71", "/::>")
					.replace("/:70", "/::,@").replace("/:69", "/:,@f")
					.replace("/:68", "/::-S").replace("/:67", "/:?")
					.replace("/:66", "/:,@x").replace("/:65", "/:,@@")
					.replace("/::J", "/::8").replace("/:63", "/:,@!")
					.replace("/:62", "/:!!!").replace("/:61", "/:xx")
					.replace("/:60", "/:bye").replace("/:59", "/:wipe")
					.replace("/:58", "/:dig").replace("/:57", "/:handclap")
					.replace("/:56", "/:&-(").replace("/:55", "/:B-)")
					.replace("/:54", "/:<@").replace("/:53", "/:@>")
					.replace("/:52", "/::-O").replace("/:51", "/:>-|")
					.replace("/:50", "/:P-(").replace("/:49", "/::'|")
					.replace("/:48", "/:X-)").replace("/:47", "/::*")
					.replace("/:46", "/:@x").replace("/::K", "/:8*")
					.replace("/:44", "/:pd").replace("/:43", "/:<W>")
					.replace("/:42", "/:beer").replace("/:41", "/:basketb")
					.replace("/:40", "/:oo").replace("/:39", "/:coffee")
					.replace("/:38", "/:eat").replace("/:37", "/:pig")
					.replace("/:36", "/:rose").replace("/:35", "/:fade")
					.replace("/:34", "/:showlove").replace("/:33", "/:heart")
					.replace("/:32", "/:break").replace("/:31", "/:cake")
					.replace("/:30", "/:li").replace("/:29", "/:bome")
					.replace("/:28", "/:kn").replace("/:27", "/:footb")
					.replace("/:26", "/:ladybug").replace("/:25", "/:shit")
					.replace("/:24", "/:moon").replace("/:23", "/:sun")
					.replace("/:22", "/:gift").replace("/:21", "/:hug")
					.replace("/:20", "/:strong").replace("/:19", "/:weak")
					.replace("/:18", "/:share").replace("/:17", "/:v")
					.replace("/:16", "/:@)").replace("/:15", "/:jj")
					.replace("/:14", "/:@@").replace("/:13", "/:bad")
					.replace("/:12", "/:lvu").replace("/:11", "/:no")
					.replace("/:10", "/:ok").replace("/:9", "/:love")
					.replace("/::M", "/:<L>").replace("/:7", "/:jump")
					.replace("/:6", "/:shake").replace("/:5", "/:<O>")
					.replace("/:4", "/:circle").replace("/:3", "/:kotow")
					.replace("/:2", "/:turn").replace("/:1", "/:skip")
					.replace("/:0", "/:oY").replace("/::A", "/:#-0")
					.replace("/::C", "[街舞]").replace("/::E", "/:kiss")
					.replace("/::F", "/:<&").replace("/::H", "/:&>"),
					"",
					"",
					"",
					"",
					"");
			
		}
		
		/**
		 * msgtype == "image" 时发送SendMessageUrl.getPostParams(发送图片)
		 */
		if (item.getMsgtype().equals("image")) {
			
			LogUtil.d("--------send image----------");
			
			params = SendMessageUrl.getPostParams(
					item.getId(),
					item.getAid(),
					item.getOpenid(),
					"image",
					item.getCustomerServiceId(),
					"",
					"",
					"",
					"",
					"",
					"",
					item.getStream(),
					"jpg");
			// The stream is cleared once it is in the parameters, so the record stored by add at
			// the end carries an empty stream.
			item.setStream("");
		}
		
		/**
		 * msgtype == "voice" 时发送SendMessageUrl.getPostParams(发送录音)
		 */
		if (item.getMsgtype().equals("voice")) {
			
			// Content holds only the file name; the recording must sit in this folder under
			// external storage.
			String voicePath = Environment.getExternalStorageDirectory() + "/wellatra/sound/" + item.getContent();
			
			LogUtil.d("【read voice stream:】" + voicePath);
			
			if (! new File(voicePath).exists()) {
				
				// A missing file ends send with no request and no stored record, though status, id
				// and time have already been set on the item.
				return;
			}
			
			// The whole recording is read into memory and Base64-encoded before sending.
			final String stream = readStream(voicePath);
			
			if (Util.isEmpty(stream)) {
				
				// readStream returns an empty string on any read error, so a failed read also ends
				// send silently.
				return;
			}
			
			LogUtil.d("--------send voice----------" + stream);
			
			params = SendMessageUrl.getPostParams(
					item.getId(),
					item.getAid(),
					item.getOpenid(),
					"voice",
					item.getCustomerServiceId(),
					"",
					"",
					"",
					"",
					"",
					"",
					stream,
					"mp3");
		}
		
		/**
		 * msgtype == "news" 时发送SendMessageUrl.getPostParams(发送图文消息)
		 */
		if (item.getMsgtype().equals("news")) {
			
			LogUtil.d("--------send news----------");
			
			// For news the content must be an integer string; it replaces the time-based id, and a
			// non-numeric value makes parseInt throw before any request is made.
			item.setId(Integer.parseInt(item.getContent()));
			
			params = SendMessageUrl.getPostParams(
					item.getId(),
					item.getAid(),
					item.getOpenid(),
					"news",
					item.getCustomerServiceId(),
					"",
					"",
					item.getContent(),
					item.getNews_title(),
					item.getNews_description(),
					item.getNews_image(),
					"",
					"");
		}
		
		// The callback updates records by this entity id, so it must match the id stored by add
		// below.
		HttpEntity entity = new HttpEntity();
		entity.setId(item.getId());
		entity.setUrl(SendMessageUrl.getUrl());
		entity.setChatItem(item);
		/**
		 * 提交请求
		 */
		HttpRequest.post(entity, params, httpEntityCallback);
		/**
		 * 将消息写进数据库
		 */
		MsgDB msgDB = new MsgDB(this);
		// A separate MsgDB is opened here, hiding the service's field of the same name; the record
		// is added after the request is handed to HttpRequest.
		msgDB.add(item);
	}
	
	/**
	 * 读取文件并转换成Base64
	 * @param uri
	 * @return
	 */
	public static String readStream(String uri) {
		
		File file = new File(uri);
		
		try {
			
			InputStream inStream = new FileInputStream(file);
			// Copies the file in chunks of up to 1024 bytes until read returns -1, so files of any
			// length are read in full.
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			
			while ( (len = inStream.read(buffer)) != - 1) {
				
				outStream.write(buffer, 0, len);
			}
			
			final byte[] data = outStream.toByteArray();
			
			// Base64.DEFAULT wraps its output with line breaks, and the encoded text is ASCII, so
			// the default charset decodes it unchanged.
			final String string = new String(Base64.encode(data, Base64.DEFAULT));
			outStream.close();
			inStream.close();
			
			return string;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// An empty string stands for failure, and send treats an empty result as a reason to
		// abort.
		return "";
	}
	
	/**
	 * MessageSenderService 发送消息回调接口
	 * send_success  发送消息成功
	 * send_failure  发送消息失败
	 *
	 */
	public interface SendHandler {
		
		/**
		 * Called once per handler for each finished message, with the same Chats object that was
		 * passed to send.
		 */
		public void send_success(Chats chats);
		
		public void send_failure(Chats chats);
	}
	
	
	@Override
	public void onDestroy() {
		LogUtil.d("[MessageSenderService] -> onDestroy()");
		super.onDestroy();
		
	}
	
	@Override
	public void onNetworkChange(int type) {
		
		// A network change is only logged; queued or failed messages are not resent.
		LogUtil.d("[MessageSenderService] -> onNetworkChange()");
	}
	
}
