/*
 * Turns app events into status-bar notifications that follow the signed-in user's settings from
 * UserCenter. notice and notice_single_message feed notice_base, which picks the text and whether
 * sound is wanted for each event type. It then calls one of the two noti_without_intent overloads,
 * which build the Notification, add vibration and sound, and post it. Both overloads post under
 * the same id, so a newer notification replaces the previous one instead of stacking.
 * showAlwayNotification and cancelAlwayNotification manage a separate ongoing notification under
 * NOTIFICATION_ALWAYS_ID.
 */
package com.hs.wellatra.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;

public class NotificationUtil {

	/**
	 * Id shared by the show and cancel methods, so cancel removes just the ongoing notification.
	 */
	public static final int NOTIFICATION_ALWAYS_ID = 876;
	
	/**
	 * Event codes handled by notice_base; any other value posts nothing.
	 */
	public static final int TYPE_NEW_MESSAGE  = 1;
	public static final int TYPE_NEW_DIALOG   = 2;
	
	public static final int TYPE_NEW_OFFLINE  = 5;//在其他地方登陆
	
	public static final int TYPE_NEW_WAIT     = 31;//新的等待客户
	public static final int TYPE_NEW_TRANSFER = 32;//新的转接客户
	public static final int TYPE_NEW_BROWSE   = 33;//新的浏览客户
	
	public static final int TYPE_NEW_WELLATRA   = 41;//微盟消息
	public static final int TYPE_NEW_ORDER    = 42;//订单消息
	public static final int TYPE_NEW_MEMBER   = 43;//会员消息
	
	/**
	 * Plays the caller's raw resource id as the sound when isVoice is set. notice_base uses this
	 * overload for the wait and transfer events.
	 */
	public static void noti_without_intent(Context context, String message, boolean isVoice, int music_id){
		UserCenter instance = UserCenter.getInstance(context);
		User user = instance.getUser();
		// A zero push setting suppresses the notification entirely, sound and vibration included.
		if(user.getSet_msg_push() != 0){
			
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.app_icon, message, System.currentTimeMillis());
			
			//判断是否震动
			if(user.getSet_msg_zd()==1){
				 notification.defaults |= Notification.DEFAULT_VIBRATE;
				 // Vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
				 long[] vibrates = {0,
						 100,
						 200,
						 300};
				 notification.vibrate = vibrates;
			 }
			
			// Auto-cancel removes the entry once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			//是否播放提示音
			if(isVoice){
				notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + music_id);
			}
			
			// Tapping opens WellatraMainGroupActivity. NEW_TASK is needed because the context may
			// not be an activity, and CLEAR_TOP drops any activities above an existing instance.
			Intent intent=new Intent(context, WellatraMainGroupActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every post share one PendingIntent,
			// which is updated in place.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, context.getResources().getString(R.string.weimobxiaoxi), message, pendingIntent);
	        // The app_name string id doubles as the notification id, so each post from either
	        // overload replaces the last one.
	        notificationManager.notify(R.string.app_name, notification); 
			
		}
	}
	
	/**
	 * Takes the alert sound from the user's set_msg_sy_type instead of a sound id from the caller.
	 */
	public static void noti_without_intent(Context context, String message, boolean isVoice){
		UserCenter instance = UserCenter.getInstance(context);
		User user = instance.getUser();
		if(user.getSet_msg_push() != 0){
			
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.app_icon, message, System.currentTimeMillis());
			
			//判断是否震动
			if(user.getSet_msg_zd()==1){
				 notification.defaults |= Notification.DEFAULT_VIBRATE;
				 long[] vibrates = {0,
						 100,
						 200,
						 300};
				 notification.vibrate = vibrates;
			 }
			
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			//选择警报音
			if(isVoice){
				// Any type other than 1 to 3 leaves the sound unset, so the notification is silent
				// even when isVoice is true. The numbers are raw/sytype_1 to 3, pinned in values/public.xml.
				switch(user.getSet_msg_sy_type()){
					case 1:
						notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034114");
						break;
					case 2:
						notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034115");
						break;
					case 3:
						notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034116");
						break;
				}
			}
			
			Intent intent=new Intent(context, WellatraMainGroupActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, context.getResources().getString(R.string.weimobxiaoxi), message, pendingIntent);
	        notificationManager.notify(R.string.app_name, notification); 
		}
	}
	
	/**
	 * The incoming message is used only for TYPE_NEW_MESSAGE. The other branches overwrite it, and
	 * TYPE_NEW_DIALOG blanks it. The sound flag comes from a per-event user setting, except for
	 * the wait, Wellatra, order, member and offline events, which always ask for sound.
	 */
	public static void notice_base(Context context, int type, String message){
		
		UserCenter instance = UserCenter.getInstance(context);
		User user = instance.getUser();
		switch(type){
		case TYPE_NEW_MESSAGE:
			if(user.getSet_msg_sy_1() == 0){
				noti_without_intent(context, message, false);
			}else{
				noti_without_intent(context, message, true);
			}
			break;
		case TYPE_NEW_DIALOG:
			message = "";
			if(user.getSet_msg_sy_3() == 0){
				noti_without_intent(context, message, false);
			}else{
				noti_without_intent(context, message, true);
			}
			break;
		//等待
		case TYPE_NEW_WAIT:
			message = "新客户加入[等待中]列表";
			noti_without_intent(context, message, true, R.raw.wait);
			break;
		case TYPE_NEW_TRANSFER:
			message = "新客户加入[转接中]列表";
			if(user.getSet_msg_sy_4() == 0){
				noti_without_intent(context, message, false, R.raw.transfer);
			}else{
				noti_without_intent(context, message, true, R.raw.transfer);
			}
			break;
		case TYPE_NEW_BROWSE:
			message = "新客户加入[浏览中]列表";
			if(user.getSet_msg_sy_2() == 0){
				noti_without_intent(context, message, false);
			}else{
				noti_without_intent(context, message, true);
			}
			break;
		//微盟消息 ，通知栏一定要提示
		case TYPE_NEW_WELLATRA:
			message = "收到新的微盟消息";
			noti_without_intent(context, message, true);
			break;
		case TYPE_NEW_ORDER:
			message = "收到新的订单消息";
			noti_without_intent(context, message, true);
			break;
		case TYPE_NEW_MEMBER:
			message = "收到新的会员消息";
			noti_without_intent(context, message, true);
			break;
		case TYPE_NEW_OFFLINE:
			message = "该账号当前在异地登陆";
			noti_without_intent(context, message, true);
			break;
		}
	}
	
	/**
	 * Builds the text for one incoming message from its type; a type not listed here leaves an
	 * empty string. The content itself is shown only for text messages, and only when
	 * set_msg_detail is non-zero.
	 */
	public static void notice_single_message(Context context, String message_type, String message_content){
		UserCenter instance = UserCenter.getInstance(context);
		User user = instance.getUser();
		String reponse_text = "";
		if(message_type.equals("text")){
			reponse_text = "新的消息：" + message_content;
			if(user.getSet_msg_detail() == 0){
				reponse_text = "收到文本消息";
			}
		}
		if(message_type.equals("image")) reponse_text = "收到图片消息";
		if(message_type.equals("faceimg")) reponse_text = "收到表情消息";
		if(message_type.equals("voice")) reponse_text = "收到语音消息";
		if(message_type.equals("news")) reponse_text = "收到图文消息";
		
		notice_base(context, TYPE_NEW_MESSAGE, reponse_text);
	}
	
	/**
	 * Passes null text. Every type except TYPE_NEW_MESSAGE supplies its own, so TYPE_NEW_MESSAGE
	 * on this path posts with null text.
	 */
	public static void notice(Context context, int type){
		notice_base(context, type, null);	
	}
	
	/**
	 * Posts an ongoing notification the user cannot swipe away. It ignores the push setting and
	 * stays until cancelAlwayNotification is called.
	 */
	public static void showAlwayNotification(Context context){
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon_small, context.getResources().getString(R.string.wellatra), System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent intent=new Intent(context, WellatraMainGroupActivity.class);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, context.getResources().getString(R.string.wellatra), context.getResources().getString(R.string.wellatra_notification_info), pendingIntent);
		mNotificationManager.notify(NOTIFICATION_ALWAYS_ID, notification);
	}
	
	public static void cancelAlwayNotification(Context context){
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ALWAYS_ID);
	}
	
}
