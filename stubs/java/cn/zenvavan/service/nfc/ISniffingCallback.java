// Stand-in for the POS terminal's device service interface (AIDL) ISniffingCallback; in-process binders only.
package cn.zenvavan.service.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISniffingCallback extends IInterface {

	void onCardConnected(INFCCard card) throws RemoteException;

	abstract class Stub extends Binder implements ISniffingCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.nfc.ISniffingCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISniffingCallback asInterface(IBinder obj) {
			// A binder from another process gives null here; generated AIDL code would wrap it in
			// a Proxy.
			return obj == null ? null : (ISniffingCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
