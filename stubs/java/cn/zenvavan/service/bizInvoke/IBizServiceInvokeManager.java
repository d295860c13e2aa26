// Stand-in for the POS terminal's device service interface (AIDL) IBizServiceInvokeManager; in-process binders only.
package cn.zenvavan.service.bizInvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizServiceInvokeManager extends IInterface {

	void setEventCallback(String pkg, IEventCallback callback) throws RemoteException;

	RequestResult request(RequestInvoke request) throws RemoteException;

	boolean isSubscribeService(String sdCode, String bpId) throws RemoteException;

	void subscribeService(String pkg, String sdCode, String bpId) throws RemoteException;

	abstract class Stub extends Binder implements IBizServiceInvokeManager {
		private static final String DESCRIPTOR = "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBizServiceInvokeManager asInterface(IBinder obj) {
			// A binder from another process yields null here; generated AIDL code would return a
			// Proxy instead.
			return obj == null ? null : (IBizServiceInvokeManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
