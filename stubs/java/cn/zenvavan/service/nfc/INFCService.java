// Stand-in for the POS terminal's device service interface (AIDL) INFCService; in-process binders only.
package cn.zenvavan.service.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface INFCService extends IInterface {

	void sniffing(ISniffingCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements INFCService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.nfc.INFCService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INFCService asInterface(IBinder obj) {
			// In this stub a remote binder yields null, where generated AIDL code would return a
			// Proxy.
			return obj == null ? null : (INFCService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
