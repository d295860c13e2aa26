/*
 * Sends JSON requests to the remote "service_biz" manager and receives server pushes from it.
 * registCallback binds the manager once, as tracked by registered, creates a main-looper handler
 * and registers an IBizPushCallbackImpl for this package. Each request wraps its own
 * ResponseCallback in a new IBizCallbackImp, so replies go back to the caller that sent them.
 * Binder-thread callbacks decode UTF-8 and post what codes 0 (response), 1 (error) or 2 (push) to
 * handleMessage, which calls the app callbacks on the main thread.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IBizCallback;
import cn.zenvavan.service.IBizManager;
import cn.zenvavan.service.IBizPushCallback;
import cn.zenvavan.service.IWeiposService;

import java.io.UnsupportedEncodingException;

/**
 * 数据交互通道
 */
class DataChannelImpl implements Handler.Callback, DataChannel, Initializer {

	/**
	 * Stops a second push-callback registration while the current binding is live. checkSelf
	 * clears it so a new service instance is registered again.
	 */
	private boolean registered = false;
	private Handler handler = null;
	private IBizManager bizManager;
	private OnPushDataListener listener;
	private WeiposImpl parent;

	protected DataChannelImpl(WeiposImpl parent) throws DeviceStatusException {
		this.parent = parent;
		if (parent.checkWeiposService()) {
			registCallback();
		}
	}

	void registCallback() throws DeviceStatusException {
		// Does nothing until the parent is initialised and while already registered, so repeated
		// calls are cheap.
		if (parent.isInit() && registered == false) {
			IWeiposService wp = parent.getWeiposService();
			try {
				IBinder b = wp.getService("service_biz");
				if (b != null) {
					bizManager = IBizManager.Stub.asInterface(b);
					this.handler = new Handler(Looper.getMainLooper(), this);
					bizManager.registePushCallback(parent.getPkgName(), new IBizPushCallbackImpl());
					registered = true;
				} else {
					parent.sendInitErr("不支持此能力！");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				parent.sendInitErr(e.getMessage());
			}
		}
	}

	private void checkSelf() {
		if (bizManager != null) {
			IBinder ib = bizManager.asBinder();
			if (ib.isBinderAlive() && ib.pingBinder()) {
				return;
			}
		}
		// Both fields are reset together, so registCallback binds again and re-registers the push
		// callback with the restarted service.
		bizManager = null;
		registered = false;
		registCallback();
	}

	/**
	 * 注册一个监听器，当收到Server推送的数据后回执此回调
	 */
	@Override
	public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
		listener = onPushDataListener;
	}

	/**
	 * 发送一个请求数据
	 */
	@Override
	public void request(String data_josn, final ResponseCallback responseCallback) {
		try {
			if (data_josn == null || !parent.checkWeiposService()) {
				return;
			}
			checkSelf();
			// A no-op when checkSelf has just bound. It retries when the parent finished
			// initialising only after the first attempt.
			registCallback();
			if (bizManager != null) {
				String othPkgnm = parent.getPkgName();
				// Requests go over the wire as UTF-8 bytes, and replies are decoded with the same
				// charset in IBizCallbackImp.
				byte[] data = data_josn.getBytes("UTF-8");
				bizManager.requestBiz(othPkgnm, data, new IBizCallbackImp(responseCallback));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Local failures such as binding errors call onError right away on the caller's
			// thread. Service replies arrive later on the main thread.
			if (responseCallback != null)
				responseCallback.onError(e.getMessage());
		}
	}

	/**
	 * 生命周期结束销毁此控制器
	 */
	@Override
	public void destory() {
		try {
			if (bizManager != null) {
				bizManager.unRegistePushCallback(parent.getPkgName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Index 0 is the per-request callback and index 1 the decoded reply, as posted by
			// IBizCallbackImp.
			Object[] params = (Object[]) msg.obj;
			if (params != null) {
				ResponseCallback callback = (ResponseCallback) params[0];
				String data = (String) params[1];
				if (callback != null)
					callback.onResponse(data);
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			// 使用后清除对回调的引用
			msg.obj = null;
			break;
		}
		case 1: {
			Object[] params = (Object[]) msg.obj;
			if (params != null) {
				ResponseCallback callback = (ResponseCallback) params[0];
				String err = (String) params[1];
				if (callback != null)
					callback.onError(err);
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			break;
		}
		case 2: {
			// A push carries a String payload directly, not an array. It reaches only the single
			// listener set last.
			String data = (String) msg.obj;
			if (listener != null) {
				listener.onDataReceived(data);
			}
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * One instance is created per request and keeps that request's callback until the service
	 * answers.
	 */
	class IBizCallbackImp extends IBizCallback.Stub {
		DataChannel.ResponseCallback callback;

		IBizCallbackImp(ResponseCallback p) {
			this.callback = p;
		}

		@Override
		public void onFinished(byte[] result) throws RemoteException {
			if (result != null) {
				try {
					// A reply that cannot be decoded becomes an error event for the same callback
					// instead of being lost.
					String data = new String(result, "UTF-8");
					postEvent(0, new Object[] { callback, data });
				} catch (Exception e) {
					e.printStackTrace();
					postError(e.getMessage());
				}
			} else {
				postError("没有返回数据！");
			}
		}

		@Override
		public void onError(String errMsg) throws RemoteException {
			postError(errMsg);
		}

		private void postError(String err) {
			postEvent(1, new Object[] { callback, err });
		}
	}

	/**
	 * Events are dropped while no handler exists, which is the case until the service is found.
	 */
	private void postEvent(int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what);
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	class IBizPushCallbackImpl extends IBizPushCallback.Stub {
		@Override
		public void onReceiveData(byte[] data) throws RemoteException {
			try {
				String result = new String(data, "UTF-8");
				if (handler != null) {
					Message msg = handler.obtainMessage(2);
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
