// Stand-in for the POS terminal's device service interface (AIDL) IPrintCallback; in-process binders only.
package cn.zenvavan.service.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintCallback extends IInterface {

	void onEvent(int what, String info) throws RemoteException;

	abstract class Stub extends Binder implements IPrintCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.print.IPrintCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrintCallback asInterface(IBinder obj) {
			// In this stub a remote binder yields null; generated AIDL code wraps such a binder in
			// a Proxy.
			return obj == null ? null : (IPrintCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
