/*
 * Shared base for printer capabilities: it looks up a print service binder by the subclass's
 * service name through WeiposImpl, registers one event callback, and forwards each device event to
 * the listener on the main thread. feed and printQrCode first check that the device service is
 * alive, then call checkSelf to reconnect a dead print service, and return silently if no print
 * service is available. Remote failures are not thrown to callers; they become event code 0 on the
 * same listener path.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.print.IPrintCallback;
import cn.zenvavan.service.print.IPrintService;

/**
 * 打印设备基类：按 getServiceName 取得打印服务，设备事件在主线程交给 OnEventListener。
 */
abstract class PrinterBaseImpl implements IPrint {

	protected WeiposImpl parent;
	protected IPrintService mIPrintService;
	private OnEventListener onEventListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One callback instance is registered with every connected service, including ones reconnected
	 * by checkSelf, so all events reach the same listener; binder calls arrive on a binder thread,
	 * hence the handoff through sendEventMsg.
	 */
	private IPrintCallback.Stub printCallback = new IPrintCallback.Stub() {
		@Override
		public void onEvent(int what, String info) throws RemoteException {
			sendEventMsg(what, info);
		}
	};

	/**
	 * Connects only when the device service is already bound and alive; otherwise mIPrintService
	 * stays null and the first later call made after the service comes up connects through
	 * checkSelf.
	 */
	protected PrinterBaseImpl(WeiposImpl parent) throws DeviceStatusException {
		this.parent = parent;
		if (parent.checkWeiposService()) {
			connectService();
		}
	}

	/**
	 * The name passed to IWeiposService.getService; it selects which print service binder this
	 * object talks to.
	 */
	abstract String getServiceName();

	private void connectService() throws DeviceStatusException {
		IWeiposService wp = parent.getWeiposService();
		try {
			IBinder b = wp.getService(getServiceName());
			if (b != null) {
				mIPrintService = IPrintService.Stub.asInterface(b);
				mIPrintService.setEventCallback(printCallback);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	/**
	 * 打印服务不存在或已死亡时重新获取。
	 */
	protected void checkSelf() throws DeviceStatusException {
		if (mIPrintService != null) {
			IBinder ib = mIPrintService.asBinder();
			// The old proxy is reused only if its binder is alive and answers a ping; otherwise a
			// fresh lookup follows.
			if (ib.isBinderAlive() && ib.pingBinder()) {
				return;
			}
		}
		// Clearing first means a failed reconnect leaves the field null, which feed and
		// printQrCode test right after checkSelf.
		mIPrintService = null;
		connectService();
	}

	/**
	 * Posting to the main looper puts the listener on the UI thread whatever thread reported the
	 * event; the listener field is read when the Runnable runs, so the listener set at that moment
	 * is used.
	 */
	protected void sendEventMsg(final int what, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onEventListener != null) {
					onEventListener.onEvent(what, msg);
				}
			}
		});
	}

	@Override
	public void setOnEventListener(OnEventListener listener) {
		this.onEventListener = listener;
	}

	@Override
	public void feed(int lines) {
		// When the device service is not ready, the call does nothing and sends no event.
		if (!parent.checkWeiposService()) {
			return;
		}
		try {
			checkSelf();
			if (this.mIPrintService == null) {
				return;
			}
			this.mIPrintService.feed(lines);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数feed异常！ " + e.getMessage());
		}
	}

	@Override
	public void printQrCode(String content, int size, Gravity gravity) {
		// A null content is reported as event 0 before any service check.
		if (content == null) {
			sendEventMsg(0, "打印内容为空！ ");
			return;
		} else if (!parent.checkWeiposService()) {
			return;
		}
		try {
			checkSelf();
			if (this.mIPrintService == null) {
				return;
			}
			this.mIPrintService.printQrCode(content, size, gravity.ordinal());
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数printQrCode异常！ " + e.getMessage());
		}
	}
}
