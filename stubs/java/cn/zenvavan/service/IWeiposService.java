// Stand-in for the POS terminal's device service interface (AIDL) IWeiposService; in-process binders only.
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWeiposService extends IInterface {

	IBinder getService(String name) throws RemoteException;

	abstract class Stub extends Binder implements IWeiposService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IWeiposService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from another process gives null, unlike generated AIDL code, which wraps it in
		 * a proxy.
		 */
		public static IWeiposService asInterface(IBinder obj) {
			return obj == null ? null : (IWeiposService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
