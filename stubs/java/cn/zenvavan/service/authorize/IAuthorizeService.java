// Stand-in for the POS terminal's device service interface (AIDL) IAuthorizeService; in-process binders only.
package cn.zenvavan.service.authorize;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import java.util.Map;

public interface IAuthorizeService extends IInterface {

	void setAuthorizeCallback(IAuthorizeCallback callback) throws RemoteException;

	void askAuthorize(String packageName, String pkg, String authorName) throws RemoteException;

	void setAuthorizeApplicationList(String pkg, Map<String, Bitmap> icons, int size, List<String> list) throws RemoteException;

	abstract class Stub extends Binder implements IAuthorizeService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAuthorizeService asInterface(IBinder obj) {
			// In this stub a remote binder yields null, whereas generated AIDL code returns a
			// Proxy for it.
			return obj == null ? null : (IAuthorizeService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
