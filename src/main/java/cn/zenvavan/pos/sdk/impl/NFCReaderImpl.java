/*
 * Gets the NFC service from WeiposImpl and moves card-detection events from the service's binder
 * thread to the main thread. sniffing stores the listener and registers one shared callback. When
 * the service reports a card, the callback posts message 0 carrying the INFCCard. handleMessage,
 * running on the main looper, wraps it in NFCCardImpl and passes it to whichever listener is
 * current at that moment.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.NFCReader;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.nfc.INFCCard;
import cn.zenvavan.service.nfc.INFCService;
import cn.zenvavan.service.nfc.ISniffingCallback;

class NFCReaderImpl implements Handler.Callback,NFCReader {
	private INFCService nfcService;
	private ISniffingCallbackImpl sniffingCallback = new ISniffingCallbackImpl();
	private Handler handler;

	private WeiposImpl weiposImpl;

	/**
	 * The handler and nfcService are created only when checkWeiposService returns true; otherwise
	 * sniffing stores the listener but registers nothing.
	 */
	protected NFCReaderImpl(WeiposImpl weiposImpl) throws DeviceStatusException {
		this.weiposImpl = weiposImpl;
		if (weiposImpl.checkWeiposService()) {
			handler = new Handler(Looper.getMainLooper(), this);
			IWeiposService service = weiposImpl.getWeiposService();
			try {
				IBinder binder = service.getService("service_nfc");
				if (binder != null) {
					nfcService = INFCService.Stub.asInterface(binder);
				} else {
					weiposImpl.sendInitErr("不支持此能力！");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				weiposImpl.sendInitErr(e.getMessage());
			}

		}
	}

	// 拦截处理
	@Override
	public void sniffing(OnSniffingListener listener) {
		// The listener is stored before registering, so a card reported straight after
		// registration still finds it. A later call replaces the earlier listener.
		this.sniffingListener = listener;
		if (nfcService != null) {
			try {
				nfcService.sniffing(sniffingCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// 拦截监听器
	private OnSniffingListener sniffingListener;

	class ISniffingCallbackImpl extends ISniffingCallback.Stub {

		@Override
		public void onCardConnected(INFCCard card) throws RemoteException {
			Message msg = handler.obtainMessage(0);
			msg.obj = card;
			handler.sendMessage(msg);
		}

	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (sniffingListener != null) {
				INFCCard card = (INFCCard) message.obj;
				NFCCard impl = new NFCCardImpl(card);
				sniffingListener.onCardConnected(impl);
			}
			break;
		}
		// Returning false lets Handler's own handleMessage run after this callback.
		return false;
	}


}
