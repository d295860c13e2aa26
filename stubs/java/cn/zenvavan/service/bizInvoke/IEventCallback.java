// Stand-in for the POS terminal's device service interface (AIDL) IEventCallback; in-process binders only.
package cn.zenvavan.service.bizInvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEventCallback extends IInterface {

	void onResponse(String sdCode, String token, byte[] data) throws RemoteException;

	void onFinishSubscribeService(boolean success, String errorMessage) throws RemoteException;

	abstract class Stub extends Binder implements IEventCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.bizInvoke.IEventCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IEventCallback asInterface(IBinder obj) {
			// In this stub a remote binder gives null, unlike generated AIDL code, which wraps it
			// in a Proxy.
			return obj == null ? null : (IEventCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
