// Stand-in for the POS terminal's device service interface (AIDL) ILedlightService; in-process binders only.
package cn.zenvavan.service.leds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILedlightService extends IInterface {

	void setLedlightState(int colorType, boolean isTurnOn) throws RemoteException;

	abstract class Stub extends Binder implements ILedlightService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.leds.ILedlightService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILedlightService asInterface(IBinder obj) {
			// A binder from another process gives null here, where generated AIDL code would
			// return a Proxy.
			return obj == null ? null : (ILedlightService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
