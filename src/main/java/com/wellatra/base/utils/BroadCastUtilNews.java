/*
 * Registers and removes broadcast receivers for activities and fragments. Each receiver is kept in
 * the screen's own HashMap from getBroadReceiverMap, keyed by action, so it can later be
 * unregistered by action or all at once. Most receivers go through the app-wide
 * LocalBroadcastManager. The CLOSE_SYSTEM_DIALOGS receiver is registered on the application
 * context as a system broadcast, so it must be unregistered there. The send helpers deliver
 * intents only locally, and callers must unregister through the same map before a screen goes
 * away.
 */
package com.wellatra.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.service.UpdateCheckService;

import java.util.HashMap;

public class BroadCastUtilNews {

	/**
	 * 为Activity注册广播
	 * @param ba
	 * @param action
	 * @param onRisterLiseter
	 */
	public static void registerActivityReceiver(BaseActivity ba, String action,OnRisterLiseter onRisterLiseter){
		// A finishing activity gets no receiver, so nothing is added to a map that is about to be
		// discarded.
		if (ba != null && !ba.isFinishing()) {
			addReceiverToMap(ba.getBroadReceiverMap(), action,onRisterLiseter);
		}
	}

	/**
	 * 为Fragment注册广播
	 * @param bf
	 * @param action
	 * @param onRisterLiseter
	 */
	public static void registerFragmentReceiver(BaseFragment bf, String action,OnRisterLiseter onRisterLiseter){
		// Fragments are only null-checked; their lifecycle state is not examined.
		if (bf != null) {
			addReceiverToMap(bf.getBroadReceiverMap(), action,onRisterLiseter);
		}
	}

	/**
	 * There is one receiver per action per map. Registering the same action again overwrites the
	 * entry and unregisters the earlier receiver, so only the stored one stays registered.
	 */
	private static void addReceiverToMap(HashMap<String, BroadcastReceiver> map, String action, final OnRisterLiseter onRisterLiseter){
		if (map != null) {
			IntentFilter it = new IntentFilter();
			it.addAction(action);
			BroadcastReceiver mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The filter already limits delivery to this action, and only the no-argument
					// callback runs, so the intent's extras are not passed on.
					if (intent.getAction().equals(action)) {
						onRisterLiseter.onBroadcastReceived();
					}
				}
			};
			BroadcastReceiver old = map.put(action, mReceiver);
			if (old != null) {
				LocalBroadcastManager.getInstance(MCSApplication.getInstance()).unregisterReceiver(old);
			}
			LocalBroadcastManager.getInstance(MCSApplication.getInstance()).registerReceiver(mReceiver, it);
		}
	}

	/**
	 * 注册Activity广播并返回值
	 * @param ba
	 * @param action
	 * @param action1
	 * @param onRisterLiseter
	 */
	public static void registerActivityReceiverForActions(BaseActivity ba, String action, String action1, OnRisterParamLiseter onRisterLiseter){
		if (ba != null && !ba.isFinishing()) {
			addParamReceiverToMap(ba.getBroadReceiverMap(), action, action1, onRisterLiseter);
		}
	}

	/**
	 * 注册Fragment广播并返回值
	 * @param bf
	 * @param action
	 * @param action1
	 */
	public static void registerFragmentReceiverForActions(BaseFragment bf, String action, String action1, OnRisterParamLiseter onRisterLiseter){
		if (bf != null) {
			addParamReceiverToMap(bf.getBroadReceiverMap(), action, action1, onRisterLiseter);
		}
	}

	/**
	 * Both actions share one receiver stored under the first action only, so unregistering by
	 * action1 finds nothing. A null or empty action1 is left out of the filter. As above, a
	 * receiver already stored under action is unregistered.
	 */
	private static void addParamReceiverToMap(HashMap<String, BroadcastReceiver> map, String action, String action1, final OnRisterParamLiseter onRisterLiseter){
		if (map != null) {
			IntentFilter it = new IntentFilter();
			it.addAction(action);
			if (!TextUtils.isEmpty(action1)) {
				it.addAction(action1);
			}
			BroadcastReceiver mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The callback gets the whole intent, so with two actions it must read
					// intent.getAction() to tell them apart, as registerCloseReceivers does.
					if (onRisterLiseter != null) {
						onRisterLiseter.onIntentReceived(intent);
					}
				}
			};
			BroadcastReceiver old = map.put(action, mReceiver);
			if (old != null) {
				LocalBroadcastManager.getInstance(MCSApplication.getInstance()).unregisterReceiver(old);
			}
			LocalBroadcastManager.getInstance(MCSApplication.getInstance()).registerReceiver(mReceiver, it);
		}
	}

	/**
	 * Single-action form: a null action1 leaves only action in the filter.
	 */
	public static void registerActivityParamReceiver(BaseActivity ba, String action, OnRisterParamLiseter onRisterLiseter){
		registerActivityReceiverForActions(ba, action, null, onRisterLiseter);
	}

	public static void registerFragmentParamReceiver(BaseFragment bf, String action, OnRisterParamLiseter onRisterLiseter){
		registerFragmentReceiverForActions(bf, action, null, onRisterLiseter);
	}

	/**
	 * Undoes registerCloseReceivers by removing the local receiver stored under
	 * action_close_activity, which also covered action_handle_net_error, and the system-dialog
	 * receiver.
	 */
	public static void unregisterCloseReceivers(BaseActivity ba) {
		unregisterActivityReceiver(ba, "action_close_activity");
		unregisterSystemDialogReceiver(ba);
	}


	public static void registerCloseReceivers(final BaseActivity ba) {
		// One receiver covers both actions and is stored under action_close_activity. A local
		// broadcast of that action finishes the activity; action_handle_net_error is received but
		// does nothing.
		registerActivityReceiverForActions(ba, "action_close_activity","action_handle_net_error", new OnRisterParamLiseter() {
			@Override
			public void onIntentReceived(Intent intent) {
				if("action_close_activity".equals(intent.getAction())){
					ba.finish();
				}else if("action_handle_net_error".equals(intent.getAction())){
				}
			}
		});
		// Registered separately because CLOSE_SYSTEM_DIALOGS is a system broadcast that
		// LocalBroadcastManager never delivers.
		registerSystemDialogReceiver(ba);
	}

	public static void unregisterActivityReceiver(BaseActivity ba, String action){
		if(ba != null){
			// Lookup by action finds only receivers stored under the first action of a pair; a
			// missing entry makes this call a no-op.
			BroadcastReceiver b = ba.getBroadReceiverMap().get(action);
			if(b != null){
				LocalBroadcastManager.getInstance(MCSApplication.getInstance()).unregisterReceiver(b);
				ba.getBroadReceiverMap().remove(action);
			}
		}
	}
	
	public static void unregisterFragmentReceiver(BaseFragment bf, String action){
		if(bf != null){
			BroadcastReceiver b = bf.getBroadReceiverMap().get(action);
			if(b != null){
				LocalBroadcastManager.getInstance(MCSApplication.getInstance()).unregisterReceiver(b);
				bf.getBroadReceiverMap().remove(action);
			}
		}
	}
	
	public static void unregisterAllReceivers(HashMap<String, BroadcastReceiver> map) {
		if (map != null) {
			// The system-dialog receiver was registered on the application context, so it is
			// removed and unregistered there before the loop hands every remaining receiver to
			// LocalBroadcastManager and the map is cleared.
			BroadcastReceiver sys = map.remove("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			if (sys != null) {
				MCSApplication.getInstance().unregisterReceiver(sys);
			}
			for (BroadcastReceiver temp : map.values()) {
				if (temp != null) {
					LocalBroadcastManager.getInstance(MCSApplication.getInstance()).unregisterReceiver(temp);
				}
			}
			map.clear();
		}
	}

	/**
	 * 发送广播
	 * @param action
     */
	public static void sendLocalBroadcast(String action){
		// The intent carries only the action, so parameter receivers get no extras; use
		// sendLocalIntent to send extras.
		Intent intent = new Intent(action);
		sendLocalIntent(intent);
	}

	public static void sendLocalIntent(final Intent intent){
		// Delivered only to receivers in this process registered through LocalBroadcastManager,
		// not to the system-dialog receiver.
		LocalBroadcastManager.getInstance(MCSApplication.getInstance()).sendBroadcast(intent);
	}

	public static void registerSystemDialogReceiver(BaseActivity ba) {
		if (ba != null) {
			IntentFilter it = new IntentFilter();
			it.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			MCSApplication MCSBaseApplication = MCSApplication.getInstance();
			BroadcastReceiver mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						String reason = intent.getStringExtra("reason");
						// The reason "homekey" marks a home-key press: both flags are set on the
						// application and UpdateCheckService is stopped. Any other reason is
						// ignored.
						if ("homekey".equals(reason)) {
							MCSApplication.getInstance().isClickHomeKeyUpdate = true;
							MCSApplication.getInstance().isClickHomeKeyOnline = true;
							MCSApplication.getInstance().stopService(new Intent(MCSApplication.getInstance(), UpdateCheckService.class));
						}
					}
				}
			};
			// Stored under the action name so that unregisterSystemDialogReceiver and
			// unregisterAllReceivers can find it by that key.
			ba.getBroadReceiverMap().put("android.intent.action.CLOSE_SYSTEM_DIALOGS", mReceiver);
			MCSBaseApplication.registerReceiver(mReceiver, it);
		}
	}

	public static void unregisterSystemDialogReceiver(BaseActivity ba) {
		if (ba != null) {
			// Removal uses the application's unregisterReceiver to match how the receiver was
			// registered, not LocalBroadcastManager.
			BroadcastReceiver b = ba.getBroadReceiverMap().get("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			if (b != null) {
				MCSApplication.getInstance().unregisterReceiver(b);
				ba.getBroadReceiverMap().remove("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			}
		}
	}

	// Names the callers use for the methods above.
	public static void register(BaseActivity ba, String action, OnRisterParamLiseter l) { registerActivityParamReceiver(ba, action, l); }
	/**
	 * These short names forward unchanged; the no-argument OnRisterLiseter form is offered only
	 * for fragments.
	 */
	public static void register(BaseFragment bf, String action, OnRisterParamLiseter l) { registerFragmentParamReceiver(bf, action, l); }
	public static void register(BaseFragment bf, String action, OnRisterLiseter l) { registerFragmentReceiver(bf, action, l); }
	public static void unregister(BaseActivity ba, String action) { unregisterActivityReceiver(ba, action); }
	public static void unregister(BaseFragment bf, String action) { unregisterFragmentReceiver(bf, action); }
	public static void sendBroadcast(String action) { sendLocalBroadcast(action); }

	/**
	 * Callback for receivers that need the intent itself, such as its action or extras.
	 */
	public interface OnRisterParamLiseter {
		void onIntentReceived(Intent intent);
	}


	/**
	 * Callback with no arguments, run only when the intent's action equals the registered one.
	 */
	public interface OnRisterLiseter {
		void onBroadcastReceived();
	}

}
