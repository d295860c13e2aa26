// Stand-in for the POS terminal's device service interface (AIDL) IBizCallback; in-process binders only.
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizCallback extends IInterface {

	void onFinished(byte[] result) throws RemoteException;

	void onError(String errMsg) throws RemoteException;

	abstract class Stub extends Binder implements IBizCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder gives null here; generated AIDL code returns a proxy instead.
		 */
		public static IBizCallback asInterface(IBinder obj) {
			return obj == null ? null : (IBizCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
