// Stand-in for the POS terminal's device service interface (AIDL) IScanService; in-process binders only.
package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanService extends IInterface {

	void scan(int camera, IScanCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IScanService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.scan.IScanService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IScanService asInterface(IBinder obj) {
			// In this stub a remote binder yields null, unlike generated AIDL code, which returns
			// a Proxy.
			return obj == null ? null : (IScanService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
