// Stand-in for the POS terminal's device service interface (AIDL) INFCCard; in-process binders only.
package cn.zenvavan.service.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface INFCCard extends IInterface {

	int getCardType() throws RemoteException;

	byte[] readData(int blockIndex) throws RemoteException;

	void writeData(int blockIndex, byte[] blockData) throws RemoteException;

	abstract class Stub extends Binder implements INFCCard {
		private static final String DESCRIPTOR = "cn.zenvavan.service.nfc.INFCCard";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INFCCard asInterface(IBinder obj) {
			// A binder from another process gives null here, unlike generated AIDL code, which
			// returns a Proxy.
			return obj == null ? null : (INFCCard) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
