// Stand-in for the POS terminal's device service interface (AIDL) IPhotographCallback; in-process binders only.
package cn.zenvavan.service.photo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPhotographCallback extends IInterface {

	void onResult(int status, String data) throws RemoteException;

	abstract class Stub extends Binder implements IPhotographCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.photo.IPhotographCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPhotographCallback asInterface(IBinder obj) {
			// A binder from another process gives null here, where generated AIDL code would
			// return a Proxy.
			return obj == null ? null : (IPhotographCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
