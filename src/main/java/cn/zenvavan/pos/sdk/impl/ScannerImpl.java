/*
 * Starts scans through the scan service and hands each result to a listener on the main thread.
 * scan stores the listener, reconnects if the binder has died, and passes the camera argument with
 * one shared callback. The callback copies the result code and text into message 0, and the
 * main-looper handler then calls the listener with them.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.scan.IScanCallback;
import cn.zenvavan.service.scan.IScanService;

class ScannerImpl implements Handler.Callback, Scanner {
	private IScanService scanService;
	private Handler handler = null;
	private OnResultListener resultListener;
	private IScanCallbackImpl scanCallback = new IScanCallbackImpl();

	private WeiposImpl weiposImpl;

	protected ScannerImpl(WeiposImpl weiposImpl) throws DeviceStatusException {
		this.weiposImpl = weiposImpl;
		if (weiposImpl.checkWeiposService()) {
			connectService();
		}
	}

	/**
	 * The handler is created only on a successful lookup; until then the callback drops results
	 * because handler is null.
	 */
	private void connectService() {
		IWeiposService service = weiposImpl.getWeiposService();
		try {
			IBinder binder = service.getService("service_scan");
			if (binder != null) {
				scanService = IScanService.Stub.asInterface(binder);
				handler = null;
				handler = new Handler(Looper.getMainLooper(), this);
			} else {
				weiposImpl.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			weiposImpl.sendInitErr(e.getMessage());
		}
	}

	private void ensureConnected() {
		if (scanService != null) {
			IBinder binder = scanService.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				return;
			}
		}
		scanService = null;
		connectService();
	}

	@Override
	public void scan(int camers, OnResultListener resultListener) {
		// The listener is replaced even when no scan starts, and a late result from an earlier
		// scan goes to the newest listener.
		this.resultListener = resultListener;
		try {
			if (weiposImpl.checkWeiposService() && scanService != null) {
				ensureConnected();
				if (scanService != null) {
					scanService.scan(camers, scanCallback);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		if (resultListener != null) {
			// obj is always the String the callback set, possibly null.
			resultListener.onResult(message.arg1, (String) message.obj);
		}
		return false;
	}

	class IScanCallbackImpl extends IScanCallback.Stub {

		@Override
		public void onResult(int what, String text) throws RemoteException {
			// Runs on the binder thread, so the values are copied into a message and handled on
			// the main looper.
			if (handler != null) {
				Message msg = handler.obtainMessage(0);
				msg.arg1 = what;
				msg.obj = text;
				handler.sendMessage(msg);
			}

		}

	}

}
