// Stand-in for the POS terminal's device service interface (AIDL) IBizManager; in-process binders only.
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizManager extends IInterface {

	void registePushCallback(String pkg, IBizPushCallback callback) throws RemoteException;

	void unRegistePushCallback(String pkg) throws RemoteException;

	void requestBiz(String pkg, byte[] data, IBizCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IBizManager {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from another process gives null, where generated AIDL code would wrap it in a
		 * proxy.
		 */
		public static IBizManager asInterface(IBinder obj) {
			return obj == null ? null : (IBizManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
