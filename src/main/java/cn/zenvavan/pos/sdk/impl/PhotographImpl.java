/*
 * Drives the photograph service to take or pick a picture and delivers the image bytes to a
 * listener on the main thread. connectService fetches the service, creates a main-looper Handler
 * and registers one shared callback; takePicture and pickImage reconnect first if the binder has
 * died. On status 1 with a file path, the callback reads the file on the calling binder thread,
 * deletes the file and posts the bytes. Other statuses and failures post a status and text
 * instead, and handleMessage sorts the payload into data or error text by its type.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.photo.IPhotograph;
import cn.zenvavan.service.photo.IPhotographCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

class PhotographImpl implements Handler.Callback,Photograph {
	private IPhotograph photographService;
	private Handler handler = null;
	private OnResultListener resultListener;

	@Override
	public void setResultListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	private IPhotographCallbackImpl callback = new IPhotographCallbackImpl();

	private WeiposImpl weiposImpl;

	protected PhotographImpl(WeiposImpl weiposImpl) throws DeviceStatusException {
		this.weiposImpl = weiposImpl;
		if (weiposImpl.checkWeiposService()) {
			connectService();
		}
	}

	/**
	 * Each successful lookup creates a new handler and registers the callback on the new proxy, so
	 * after a reconnect results are still delivered.
	 */
	private void connectService() throws DeviceStatusException {
		IWeiposService service = weiposImpl.getWeiposService();
		try {
			IBinder binder = service.getService("service_photograph");
			if (binder != null) {
				photographService = IPhotograph.Stub.asInterface(binder);
				handler = null;
				handler = new Handler(Looper.getMainLooper(), this);
				photographService.setCallback(callback);
			} else {
				weiposImpl.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			weiposImpl.sendInitErr(e.getMessage());
		}
	}

	private void ensureConnected() {
		if(photographService != null)
		{
			IBinder binder = photographService.asBinder();
			if(binder.isBinderAlive() && binder.pingBinder())
			{
				return;
			}
		}
		photographService = null;
		connectService();
	}

	@Override
	public boolean handleMessage(Message message) {
		// Without a listener, the result is dropped.
		if (resultListener != null) {
			byte[] data = null;
			String err = null;
			if (message.obj instanceof byte[]) {
				data = (byte[]) message.obj;
			} else if (message.obj instanceof String) {
				err = (String) message.obj;
			}
			// On success the listener receives status 1, the bytes and a null error. Local
			// failures arrive as status 0 with text, and any other status carries the service's
			// string as the error.
			resultListener.onResult(message.arg1, data, err);
		}
		return false;
	}

	@Override
	public void takePicture(boolean isCrop) {
		// A proxy must already exist. If the reconnect fails, the inner null check skips the call
		// and the listener never hears back.
		if (weiposImpl.checkWeiposService() && photographService != null) {
			try {
				ensureConnected();
				if (photographService != null) {
					photographService.takePicture(isCrop);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void pickImage(boolean isCrop) {
		if (weiposImpl.checkWeiposService() && photographService != null) {
			try {
				ensureConnected();
				if (photographService != null) {
					photographService.pickImage(isCrop);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	class IPhotographCallbackImpl extends IPhotographCallback.Stub {

		@Override
		public void onResult(int status, String data) throws RemoteException {
			if (handler != null) {
				Message msg = handler.obtainMessage(0);
				msg.arg1 = status;
				if (status == 1)// 确定
				{
					byte[] receive = null;
					if (data != null) {
						File fn = new File(data);
						if (fn.exists()) {
							// The buffer starts at capacity 0 and grows with each 1024-byte chunk
							// appended.
							ByteArrayBuffer bb = new ByteArrayBuffer(0);
							FileInputStream bis = null;
							try {
								bis = new FileInputStream(fn);
								byte[] buffer = new byte[1024];
								int len;
								while ((len = bis.read(buffer)) > 0) {
									bb.append(buffer, 0, len);
								}

								receive = bb.toByteArray();
								// If reading fails, the listener gets status 0 with an error
								// text.
								msg.obj = receive;
							} catch (Exception e) {
								e.printStackTrace();
								msg.arg1 = 0;
								msg.obj = "照片读取失败！";
							} finally {
								if (bis != null) {
									try {
										bis.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// The file is deleted whether or not reading succeeded, so the
								// image survives only as the bytes in the message.
								fn.delete();
							}
						} else {
							msg.arg1 = 0;
							msg.obj = "照片文件不存在！";
						}
					} else {
						msg.arg1 = 0;
						msg.obj = "照片保存失败！";
					}

				} else {
					// Any status other than 1 forwards the service's string unchanged.
					msg.obj = data;
				}
				handler.sendMessage(msg);
			}
		}

	}

}
