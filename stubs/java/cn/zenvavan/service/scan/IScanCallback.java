// Stand-in for the POS terminal's device service interface (AIDL) IScanCallback; in-process binders only.
package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanCallback extends IInterface {

	void onResult(int what, String text) throws RemoteException;

	abstract class Stub extends Binder implements IScanCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.scan.IScanCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IScanCallback asInterface(IBinder obj) {
			// A binder from another process gives null here; generated AIDL code would wrap it in
			// a Proxy.
			return obj == null ? null : (IScanCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
