// Stand-in for the POS terminal's device service interface (AIDL) IMagneticService; in-process binders only.
package cn.zenvavan.service.magnetic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMagneticService extends IInterface {

	void connect(String pkg) throws RemoteException;

	void disconnect(String pkg) throws RemoteException;

	byte[] readCard() throws RemoteException;

	abstract class Stub extends Binder implements IMagneticService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.magnetic.IMagneticService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMagneticService asInterface(IBinder obj) {
			// In this stub a remote binder yields null; generated AIDL code wraps such a binder in
			// a Proxy.
			return obj == null ? null : (IMagneticService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
