/*
 * Keeps a long-lived TCP connection to a push server open from a foreground service, and turns
 * each line it receives into notifications, database rows and listener callbacks. A timer started
 * in onCreate retries connectSocket every five seconds while the socket is not healthy and the
 * network is up. A reader thread, started by onStartCommand or a network change, reads one line
 * per loop pass and posts it to the main-thread handler. analysisMessage then either fires
 * listener events directly or sends an HTTP request whose callback stores the fetched messages.
 * The timer, the reader thread and the network callback share the flags isConnected, isConnecting,
 * isNetWorking and isExit.
 */
package com.hs.wellatra.socket;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hs.wellatra.chatting.ChattingUtil;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MemberMsgDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.OrderMsgDB;
import com.hs.wellatra.database.RecentDB;
import com.hs.wellatra.database.WellatraMsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.json.GetPushMessageJSON;
import com.hs.wellatra.json.GetSocketNewMsgForOpenIdJSON;
import com.hs.wellatra.json.SocketJSON;
import com.hs.wellatra.json.SocketMessageTypeJSON;
import com.hs.wellatra.json.SocketMsgJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.GetPushMessageURL;
import com.hs.wellatra.url.GetSocketNewMsgForOpenIdURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.NetUtil;
import com.hs.wellatra.utils.NotificationUtil;
import com.hs.wellatra.utils.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SingleSocketService extends Service implements Runnable,INotificationReceiver.INotificationHandler{

	private Socket socket;
	private BufferedReader reader;
	private PrintWriter writer;
	private Thread thread;
	private Timer timer;
	/**
	 * Set only by onDestroy; it ends the run loop and makes connectSocket call stopSelf instead of
	 * connecting.
	 */
	private boolean isExit = false;
	private boolean isNetWorking = true;
	/**
	 * Set after the handshake is written, and cleared when a read yields nothing or the network is
	 * reported lost.
	 */
	private boolean isConnected = false;
	/**
	 * True while an attempt is in progress, so the timer does not start an overlapping attempt.
	 */
	private boolean isConnecting = false;
	/**
	 * True while run's loop is active and false once the loop exits.
	 */
	private boolean isRunReading = false;
	private UserCenter userCenter;
    private User user;
	/**
	 * Static, so callers can register without a reference to the service, whose onBind returns
	 * null. Every entry receives each event, in list order.
	 */
	public static List<SocketMsgHandler> list = new ArrayList<SocketMsgHandler>();
    
	public interface SocketMsgHandler {
		public void wellatra_msg(WellatraMessage wellatraMessage);
		public void member_msg(WellatraMessage wellatraMessage);
		public void order_msg(WellatraMessage wellatraMessage);
		public void queue_changed();
		public void off_line();
		public void single_message(Chats item);
	}

	/**
	 * On status 200 it posts one notification for the whole batch, then stamps each message with
	 * the current time, stores it under the user's aid and passes it to every listener. Failures
	 * are ignored.
	 */
	private HttpCallback get_push_wellatra_message_callback = new HttpCallback() {

		@Override
		public void success(String response) {
			LogUtil.d("get_push_wellatra_message_callback response:" + response);
			int status = GetPushMessageJSON.statusCode(response);
			if(status == 200){
				NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_WELLATRA);	
				List<WellatraMessage> msgs = GetPushMessageJSON.list_weimobs(response);
				for(int i=0;i<msgs.size();i++){
					WellatraMessage wellatraMessage = msgs.get(i);
					wellatraMessage.setTimestamp(System.currentTimeMillis());
					new WellatraMsgDB(SingleSocketService.this).addWellatraMsg(user.getAid(), wellatraMessage);
					for(SocketMsgHandler socketMsgHandler : list){
						socketMsgHandler.wellatra_msg(wellatraMessage);
					}
				}
			}
		}
		@Override
		public void failure() {
		}
	};
	
	/**
	 * Same flow as the message callback, except that any stored row with the same order id is
	 * deleted first, so a re-pushed order is replaced by the new copy.
	 */
	private HttpCallback get_push_order_message_callback = new HttpCallback() {

		@Override
		public void success(String response) {
			LogUtil.d("get_push_order_message_callback response:" + response);
			int status = GetPushMessageJSON.statusCode(response);
			if(status == 200){
				NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_ORDER);	
				List<WellatraMessage> msgs = GetPushMessageJSON.list_order(response);
				for(int i=0;i<msgs.size();i++){
					WellatraMessage wellatraMessage = msgs.get(i);
					wellatraMessage.setTimestamp(System.currentTimeMillis());
					new OrderMsgDB(SingleSocketService.this).delete(wellatraMessage.getOrderid());
					new OrderMsgDB(SingleSocketService.this).addOrderMsg(user.getAid(), wellatraMessage);
					for(SocketMsgHandler socketMsgHandler : list){
						socketMsgHandler.order_msg(wellatraMessage);
					}
				}
			}
		}
		@Override
		public void failure() {
		}
	};	
	
	/**
	 * Same flow as the message callback, storing member messages and calling member_msg.
	 */
	private HttpCallback get_push_member_message_callback = new HttpCallback() {

		@Override
		public void success(String response) {
			LogUtil.d("get_push_member_message_callback response:" + response);
			int status = GetPushMessageJSON.statusCode(response);
			if(status == 200){
				NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_MEMBER);	
				List<WellatraMessage> msgs =GetPushMessageJSON.list_members(response);
				for(int i=0;i<msgs.size();i++){
					WellatraMessage wellatraMessage = msgs.get(i);
					wellatraMessage.setTimestamp(System.currentTimeMillis());
					new MemberMsgDB(SingleSocketService.this).addMsg(user.getAid(), wellatraMessage);
					for(SocketMsgHandler socketMsgHandler : list){
						socketMsgHandler.member_msg(wellatraMessage);
					}
				}
			}
		}
		@Override
		public void failure() {
		}
	};	
		
	
	@Override
	public void onCreate() {
		LogUtil.d("[SingleSocketService]->onCreate()");
		//开启前台服务
		Notification note = new Notification(0,null,System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the user from dismissing this icon-less, text-less notification.
        note.flags |= Notification.FLAG_NO_CLEAR;
        // The id must be non-zero for startForeground; stopForeground(true) in onDestroy removes
        // the notification.
        startForeground(42, note);
        
        userCenter = UserCenter.getInstance(this);
        user = userCenter.getUser();
        // stopSelf only requests a stop, so the rest of onCreate still runs; onDestroy later
        // cancels the timer and unregisters.
        if(!userCenter.isLogin()){
			stopSelf();
        }
		// Registers for onNetworkChange; onDestroy removes it again.
		INotificationReceiver.list.add(this);
		isNetWorking = NetUtil.isNetWorking(this);
		timer = new Timer();
		// Runs on the timer's own thread after 1 s and then every 5 s, so blocking connect
		// attempts (up to 3 s each, two per run) never stall the main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(!isSocketNormal() && isNetWorking && !isConnecting && !isConnected)
					connectSocket();
			}
		}, 1000, 5000);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("[SingleSocketService]->onStartCommand()");
		// Each start command starts a new reader thread; the field keeps only the newest, and
		// isSocketNormal checks that one.
		thread = new Thread(this);
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("[SingleSocketService]->onBind()");
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("[SingleSocketService]->onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("[SingleSocketService]->onDestroy()");
		// The run loop sees this after its current sleep or read and exits.
		isExit = true;
		INotificationReceiver.list.remove(this);
		if (timer != null)timer.cancel();
		stopForeground(true);
		super.onDestroy();
	}

	/**
	 * Every condition must hold. For example, once a read returns null and isConnected is cleared,
	 * this returns false and the timer reconnects. A dead reader thread also counts as abnormal.
	 */
	public boolean isSocketNormal() {
		return (isConnected && socket != null && !(socket.isClosed())
				&& (thread != null) && thread.isAlive() && socket.isConnected()
				&& (!socket.isInputShutdown()) && (!socket.isOutputShutdown()));
	}

	/**
	 * Re-reads the user so that changed addresses apply. Pass 0 tries the SLB address; if that
	 * succeeds, isConnected is true, so pass 1 neither swaps the address nor reconnects. Only
	 * after a failure does pass 1 try the direct socket address.
	 */
	public void connectSocket() {
		LogUtil.d("[SingleSocketService]->connectSocket()");
	    user = userCenter.getUser();
		String socketIp = "";
		String socketPort = "";
		for (int i = 0; i < 2; i++) {
			if (i == 0 && !isSocketNormal()) {
				socketIp = user.getSlbSocketIp();
				socketPort = user.getSlbPort();
			}
			if (i == 1 && !isSocketNormal()) {
				socketIp = user.getSocketIp();
				socketPort = user.getPort();
			}
			if (isExit) stopSelf();
			else if (!isSocketNormal() && isNetWorking && !isConnected && !isConnecting) 
				connectSocket(socketIp, socketPort);
		}
	}

	public void connectSocket(String socketIp, String socketPort) {
		LogUtil.d("[SingleSocketService]->connectSocket() ip:" + socketIp);
		// Cleared on both the success and the failure path, so the next timer tick can retry.
		isConnecting = true;
		try {
			socket = new Socket();
			// A non-numeric port makes parseInt throw, which is handled below like any failed
			// connect.
			SocketAddress socAddress = new InetSocketAddress(socketIp,Integer.parseInt(socketPort));
			// Waits up to 3000 ms for the TCP connect before throwing.
			socket.connect(socAddress, 3000);
			// Both directions use GBK, and new reader and writer objects are built for each
			// attempt.
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "GBK")), true);
			// The handshake is sent right after connecting. The explicit flush is needed because
			// this PrintWriter's auto-flush applies only to println, printf and format, not print.
			writer.print(SocketJSON.generate(user));
			writer.flush();
			isConnected = true;
			LogUtil.d("++++++socket " + "Success" + "+++++");
		} catch (Exception ex) {
			LogUtil.d("++++++socket " + "Exception" + "+++++");
			// Leaves both flags false, so the timer retries in at most five seconds.
			isConnected = false;
			isConnecting = false;
			ex.printStackTrace();
		}
		isConnecting = false;
	}

	@Override
	public void run() {
		try {
			while (!isExit) {
				isRunReading = true;
				Thread.sleep(1000);
				LogUtil.d("Thread.sleep(1000)");
				if (isSocketNormal()) {
					if (reader != null) {
						String content = null;
						try {
							content = reader.readLine();
						} catch (IOException e) {
							// closed here by close_all_connection: the catch below ends this thread
							if (socket.isClosed()) throw e;
							// reset by the server: lost like an ended stream, and this thread reads on
							e.printStackTrace();
						}
						if (content != null) {
							LogUtil.d("socket _readLine_|" + content);
							// A line equal to "2:" is logged but not dispatched.
							if (!content.equals("2:")) {
								// Posting with what = 200 makes analysisMessage and all listener
								// calls run on the handler's thread instead of this reader thread.
								Message message = new Message();
								message.what = 200;
								message.obj = content;
								handler.sendMessage(message);
							}
							continue;
						}
					}
					// no reader, end of stream or a failed read: mark the connection as lost
					LogUtil.d("content = reader.readLine() NULLLLLLLLLLLLLLLLl");
					// Makes isSocketNormal false, so the loop idles and the timer's next tick
					// opens a new connection.
					isConnected = false;
				}
			}

		} catch (Exception e) {
			// An exception that reaches here, such as a read failing after close_all_connection,
			// ends this thread. A new one starts only from onStartCommand or onNetworkChange.
			LogUtil.d("Thread.Exception:");
			e.printStackTrace();
		}
		isRunReading = false;
		LogUtil.d("Thread.over");
	}

	/**
	 * Closing the socket makes a readLine blocked in run throw. An IOException from one close
	 * skips the closes after it.
	 */
	private void close_all_connection(){
		try {
			if(socket != null){
				socket.close();
			}
			if(reader != null){
				reader.close();
			}
			if(writer != null){
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onNetworkChange(int status) {
		// Only -1 is treated as no network; any other status counts as connected and starts
		// another reader thread, stored in thread.
		if (status == -1) {
			close_all_connection();
			isNetWorking = false;
			isConnecting = false;
			isConnected = false;
		} else {
			isNetWorking = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Types WAIT, TRANFER and BROWSE each post their own notification and call queue_changed on
	 * every listener. WELLATRA, ORDER and MEMBER fetch details over HTTP. LOGIN reports offline,
	 * and unknown types are ignored.
	 */
	private void analysisMessage(String response) {
		int type = SocketMessageTypeJSON.parse(response);
		switch (type) {
		case SocketMessageTypeJSON.MESSAGE:
			getMessageByOpenId(response);
			break;
		case SocketMessageTypeJSON.WAIT:
			NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_WAIT);		
			for (SocketMsgHandler socketMsgHandler : list) {
				LogUtil.d("--------------queue_changed-------------------");
				socketMsgHandler.queue_changed();
			}
			break;
		case SocketMessageTypeJSON.TRANFER:
			NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_TRANSFER);	
			for (SocketMsgHandler socketMsgHandler : list) {
				LogUtil.d("--------------queue_changed-------------------");
				socketMsgHandler.queue_changed();
			}
			break;
		case SocketMessageTypeJSON.BROWSE:
			NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_BROWSE);		
			for (SocketMsgHandler socketMsgHandler : list) {
				LogUtil.d("--------------queue_changed-------------------");
				socketMsgHandler.queue_changed();
			}
			break;
			
		case SocketMessageTypeJSON.WELLATRA:			
			// The third argument selects the category, and the matching callback stores and
			// dispatches whatever the server returns.
			String request_wellatra_url = GetPushMessageURL.generate(user.getAid(), user.getId(), "Wellatra");
			HttpRequest.get(request_wellatra_url, get_push_wellatra_message_callback);
			break;		
		case SocketMessageTypeJSON.ORDER:			
			String request_order_url = GetPushMessageURL.generate(user.getAid(), user.getId(), "Order");
			HttpRequest.get(request_order_url, get_push_order_message_callback);
			break;			
		case SocketMessageTypeJSON.MEMBER:
			String request_member_url = GetPushMessageURL.generate(user.getAid(), user.getId(), "Member");
			HttpRequest.get(request_member_url, get_push_member_message_callback);
			break;			
			
        // A LOGIN message is reported to the user and to every listener as going offline.
        case SocketMessageTypeJSON.LOGIN:
        	NotificationUtil.notice(SingleSocketService.this, NotificationUtil.TYPE_NEW_OFFLINE);		
            for(SocketMsgHandler socketMsgHandler : list){
            	LogUtil.d("--------------TYPE_NEW_OFFLINE-------------------");
            	socketMsgHandler.off_line();
            }
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * All open ids in one socket message are fetched with a single request under the user's aid.
	 */
	private void getMessageByOpenId(String response) {
		final List<String> openIds=SocketMsgJSON.getOpenId(response);
		String url=GetSocketNewMsgForOpenIdURL.generate(String.valueOf(user.getAid()), openIds);
		HttpRequest.get(url, getMessageByOpenIdCallback);
	}
	
	/**
	 * For each chat, the callback stamps the time, stores and announces the chat, refreshes the
	 * recent entry of a known locked customer, and may send an auto-reply. Chats are handled in
	 * list order.
	 */
	private HttpCallback getMessageByOpenIdCallback=new HttpCallback() {
		@Override
		public void success(String msg_response) {
			LogUtil.d("socket httpResponse:" + msg_response);
			final List<Chats>msgList=GetSocketNewMsgForOpenIdJSON.getChats(user,msg_response);
			if(msgList.size()>0){
				for(int i=0;i<msgList.size();i++){
					final Chats chatsItem=msgList.get(i);
					chatsItem.setEvent(String.valueOf(System.currentTimeMillis()));
					// For voice, storing and announcing wait until the player has measured the
					// audio's duration. A voice chat with empty content is never stored, but it
					// still goes through the locked-customer and auto-reply steps below.
					if(chatsItem.getMsgtype().equals("voice")){
						if(!Util.isEmpty(chatsItem.getContent())) {
							MediaPlayer mediaPlayer = new MediaPlayer();
							final Handler handler = new Handler() {
								public void handleMessage(Message msg) {
									// The duration in milliseconds arrives as msg.what and is cut
									// to whole seconds by integer division, so 4500 becomes "4".
									// That value is kept in picUrl.
									int duration=msg.what;
									String sound_leng=(duration/1000)+"";
									chatsItem.setPicUrl(sound_leng);
									MsgDB msgDB = new MsgDB(getApplicationContext());
									msgDB.add(chatsItem);
									NotificationUtil.notice_single_message(SingleSocketService.this, chatsItem.getMsgtype(), chatsItem.getContent());
									for(int i=0;i<list.size();i++){
										list.get(i).single_message(chatsItem);
									}
								}
							};
							try {
								mediaPlayer.setDataSource(chatsItem.getContent());
								mediaPlayer.prepareAsync();
								mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer arg0) {
										int duration= arg0.getDuration();
										// The player is only used to measure the duration, so it
										// is released as soon as that value is read.
										arg0.release();
										arg0 = null;
										handler.sendEmptyMessage(duration);
									}
								});
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}else{
						MsgDB msgDB = new MsgDB(getApplicationContext());
						msgDB.add(chatsItem);
						// Non-voice chats are stored and sent to listeners at once, in the same
						// order as the response.
						NotificationUtil.notice_single_message(SingleSocketService.this, msgList.get(i).getMsgtype(), msgList.get(i).getContent());
						for(int j=0;j<list.size();j++){
							list.get(j).single_message(msgList.get(i));
						}
					}
					String openid=chatsItem.getOpenid();
					LogUtil.d("++++++++++++++++openid:"+openid);
					LockCustomersDB lockCustomersDB=new LockCustomersDB(getApplicationContext());
					// The lookup uses both aid and open id, and only customers found here get the
					// recent-list update and the auto-reply.
					final LockCustomer lockCustomer=lockCustomersDB.getItemByOpenId(user.getAid(),openid);
					if (lockCustomer!=null) {
						lockCustomer.setTimestamp(System.currentTimeMillis());
						RecentDB recentDB=new RecentDB(getApplicationContext());
						recentDB.add(lockCustomer);
					}
					// The user is re-read so that an online status changed since connecting is
					// used.
					user = userCenter.getUser();
					LogUtil.d("========================="+"自动回复"+"==========================="+user.getOnlinetype());
					// An online type of 2 with a known customer triggers a reply. An empty leave
					// text falls back to a fixed text.
					if (user.getOnlinetype()==2 && lockCustomer!=null) {
						LogUtil.d("========================="+"getOnlinetype 2"+"===========================");
						String auto_text=user.getSet_leave_autotext();
						if(Util.isEmpty(auto_text))auto_text="离开状态";
						LogUtil.d("========================="+"自动回复auto_text"+"==========================="+auto_text);
						// Builds an outgoing text chat from the current user to the locked
						// customer. It sets io_type 2 and readflag 200, and fills the unused
						// fields with empty strings before sending.
						final Chats chatsItem_auto = new Chats();
						chatsItem_auto.setMsgtype("text");
						chatsItem_auto.setIo_type(2);
						chatsItem_auto.setContent(auto_text);
						chatsItem_auto.setNews_title("");
						chatsItem_auto.setNews_description("");
						chatsItem_auto.setNews_image("");
						chatsItem_auto.setFormat("");
						chatsItem_auto.setStream("");
						chatsItem_auto.setCustomerServiceId(user.getId());
						chatsItem_auto.setCustomerServiceName(user.getName());
						chatsItem_auto.setCustomerServiceHeadUrl(user.getHeadUrl());
						chatsItem_auto.setAid(user.getAid());
						chatsItem_auto.setFansheadurl(lockCustomer.getHeadimageurl());
						chatsItem_auto.setOpenid(lockCustomer.getOpenid());
						chatsItem_auto.setPicUrl("");
						chatsItem_auto.setBigPicUrl("");
						chatsItem_auto.setLoca_x("");
						chatsItem_auto.setLoca_y("");
						chatsItem_auto.setScale("");
						chatsItem_auto.setLabel("");
						chatsItem_auto.setReplyuserid(lockCustomer.getId());
						chatsItem_auto.setReplyyuername(lockCustomer.getNickname());
						chatsItem_auto.setReadflag(200);
						ChattingUtil.sendMsg(SingleSocketService.this, chatsItem_auto, null);
						LogUtil.d("========================="+"自动回复=sendMsg"+"===========================");
					}
				}
			}
		}
		@Override
		public void failure() {
		}
	};	
	
	/**
	 * Created as a field, so it is bound to the main thread's looper. Only what = 200 is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String response = msg.obj.toString();
				analysisMessage(response);
			}
		}
	};
	
}
