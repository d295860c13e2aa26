// Stand-in for the POS terminal's device service interface (AIDL) IBizPushCallback; in-process binders only.
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizPushCallback extends IInterface {

	void onReceiveData(byte[] data) throws RemoteException;

	abstract class Stub extends Binder implements IBizPushCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizPushCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder yields null; generated AIDL asInterface returns a proxy.
		 */
		public static IBizPushCallback asInterface(IBinder obj) {
			return obj == null ? null : (IBizPushCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
