// Stand-in for the POS terminal's device service interface (AIDL) IAuthorizeCallback; in-process binders only.
package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthorizeCallback extends IInterface {

	void getAuthorizeResult(int resultCode) throws RemoteException;

	abstract class Stub extends Binder implements IAuthorizeCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAuthorizeCallback asInterface(IBinder obj) {
			// A binder from another process gives null here, where generated AIDL code would wrap
			// it in a Proxy.
			return obj == null ? null : (IAuthorizeCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
