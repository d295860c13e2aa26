// Stand-in for the POS terminal's device service interface (AIDL) IPsamService; in-process binders only.
package cn.zenvavan.service.sam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPsamService extends IInterface {

	void connect(String pkg) throws RemoteException;

	void disconnect(String pkg) throws RemoteException;

	SamResult doCommand(byte[] cmd) throws RemoteException;

	abstract class Stub extends Binder implements IPsamService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.sam.IPsamService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPsamService asInterface(IBinder obj) {
			// In this stub a remote binder yields null, where generated AIDL code would return a
			// Proxy.
			return obj == null ? null : (IPsamService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
