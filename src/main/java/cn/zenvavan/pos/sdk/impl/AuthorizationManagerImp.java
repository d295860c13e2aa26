/*
 * Connects this app to the remote authorization service and passes its results back to the app.
 * The constructor calls init only when the parent reports the platform service ready. init fetches
 * the "service_authorize" binder, wraps it, creates a main-looper Handler and registers
 * mIAuthorizeCallbackImp with the service. After that, results come in on a binder thread through
 * IAuthorizeCallbackImp, are put into a Message, and are delivered by handleMessage on the main
 * thread to the AuthorizeCallback that the app set. Public calls first run checkSelf, which
 * rebinds through init if the service process has died.
 */
package cn.zenvavan.pos.sdk.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.authorize.IAuthorizeCallback;
import cn.zenvavan.service.authorize.IAuthorizeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationManagerImp implements Handler.Callback,AuthorizationManager{
	public static final String TAG = "AuthorizationManagerImp";
	private WeiposImpl parent;
	private Handler mHandler;
	private IAuthorizeService mIAuthorizeService;
	/**
	 * Result-code constants. The code here never compares against them; codes pass through
	 * handleMessage unchanged.
	 */
	public static final int AuthorFail = 0;
	public static final int AuthorSuccess = 1;
	public static final int AuthorException = 2;
	private AuthorizeCallback mAuthorizeCallback;
	
	
	private String SHOW_AUTHORIZE_DIALOG = "weipos.intent.action.authorize_dialog";
	private IAuthorizeCallbackImp mIAuthorizeCallbackImp = new IAuthorizeCallbackImp();
	static final String SERVICE_NAME = "service_authorize";
	/**
	 * 设备未准备好，抛出异常
	 * @throws DeviceStatusException：设备未准备好;
	 */
	protected AuthorizationManagerImp(WeiposImpl parent) throws DeviceStatusException {
		this.parent = parent;
		mHandler = null;
		Log.i(TAG, "create AuthorizationManagerImp");
		if (parent.checkWeiposService()) {
			init();
		}
	}
	
	private void init() {
		Log.i(TAG, "init AuthorizationManagerImp");
		IWeiposService wp = parent.getWeiposService();
		try {
			IBinder b = wp.getService(SERVICE_NAME);
			if (b != null) {
				mIAuthorizeService = IAuthorizeService.Stub.asInterface(b);
				mHandler = null;
				// The handler runs on the main looper, so results reported from binder threads
				// reach the app's callback on the UI thread.
				mHandler = new Handler(Looper.getMainLooper(), this);
				mIAuthorizeService.setAuthorizeCallback(mIAuthorizeCallbackImp);
			}
			else {
				// A missing binder is reported through the parent, and mIAuthorizeService stays
				// null, so later calls return early.
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	/**
	 * Keeps the proxy if its binder is alive and answers a ping. Otherwise it drops the proxy and
	 * runs init again, which also registers the callback again with the new service instance.
	 */
	private void checkSelf() {
		if (this.mIAuthorizeService != null) {
			IBinder ib = mIAuthorizeService.asBinder();
			if(ib.isBinderAlive() && ib.pingBinder()) {
				return;
			}
		}
		this.mIAuthorizeService = null;
		init();
	}
	
	@Override
	public void requestAuthorize(String packageName, String pkg, String authorName) {
		// Rebinding happens only when a proxy was obtained earlier. If init never got one, this
		// call does nothing and the caller is not told.
		if (parent.checkWeiposService() && mIAuthorizeService != null) {
			checkSelf();
			// checkSelf can leave the field null when reconnecting fails.
			if (mIAuthorizeService == null) {
				return;
			}
			try {
				mIAuthorizeService.askAuthorize(packageName, pkg, authorName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// msg.arg1 carries the result code packed by IAuthorizeCallbackImp. If no app callback is
		// set, the result is dropped.
		if (mAuthorizeCallback != null) {
			mAuthorizeCallback.getAuthorizeResult(msg.arg1);
		}
		return false;
	}
	
	class IAuthorizeCallbackImp extends IAuthorizeCallback.Stub {
		@Override
		public void getAuthorizeResult(int resultCode) throws RemoteException {
			// Results that arrive before init has created the handler are dropped.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = resultCode;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void setAuthorizeCallback(AuthorizeCallback callback) {
		mAuthorizeCallback = callback;
	}
	
	
	@Override
	public  void setAuthorizeApplicationList(String pkg, Bitmap bitmap, int size,List<String> list){
		if (parent.checkWeiposService() && mIAuthorizeService != null) {
			checkSelf();
			if (mIAuthorizeService == null) {
				return;
			}
			// The service receives the icon as a single-entry map keyed by the same pkg that is
			// also passed on its own.
			Map<String, Bitmap> map=new HashMap<>();
			map.put(pkg, bitmap);
			try {
				mIAuthorizeService.setAuthorizeApplicationList(pkg, map, size, list);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
