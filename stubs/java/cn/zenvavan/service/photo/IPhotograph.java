// Stand-in for the POS terminal's device service interface (AIDL) IPhotograph; in-process binders only.
package cn.zenvavan.service.photo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPhotograph extends IInterface {

	void setCallback(IPhotographCallback callback) throws RemoteException;

	void takePicture(boolean isCrop) throws RemoteException;

	void pickImage(boolean isCrop) throws RemoteException;

	abstract class Stub extends Binder implements IPhotograph {
		private static final String DESCRIPTOR = "cn.zenvavan.service.photo.IPhotograph";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPhotograph asInterface(IBinder obj) {
			// In this stub a remote binder yields null, unlike generated AIDL code, which returns
			// a Proxy.
			return obj == null ? null : (IPhotograph) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
