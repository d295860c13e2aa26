// Stand-in for the POS terminal's device service interface (AIDL) IPrintService; in-process binders only.
package cn.zenvavan.service.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintService extends IInterface {

	void setEventCallback(IPrintCallback callback) throws RemoteException;

	void printText(String text, int family, int size, int style, int gravity) throws RemoteException;

	void printQrCode(String content, int size, int gravity) throws RemoteException;

	void feed(int lines) throws RemoteException;

	void goBlackLabel() throws RemoteException;

	void writeData(byte[] data, int len) throws RemoteException;

	int readData(byte[] data, int timeOut) throws RemoteException;

	void submitPrint() throws RemoteException;

	void setLineSpacing(double spacing) throws RemoteException;

	int[] getTextFontSize(String text, int family, int size, int style) throws RemoteException;

	void checkKeyPress() throws RemoteException;

	abstract class Stub extends Binder implements IPrintService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.print.IPrintService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrintService asInterface(IBinder obj) {
			// A binder from another process gives null here, unlike generated AIDL code, which
			// returns a Proxy.
			return obj == null ? null : (IPrintService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
