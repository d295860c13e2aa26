/*
 * Printer operations built on PrinterBaseImpl, which supplies parent, mIPrintService, checkSelf
 * and sendEventMsg. Each call checks the service through parent, runs checkSelf, then forwards to
 * mIPrintService. Remote failures are reported through sendEventMsg with code 0 and a message
 * rather than thrown. getServiceName returns the key "service_print".
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;

class PrinterImpl extends PrinterBaseImpl implements Printer {

	@Override
	public void printText(String text, FontFamily fontFamily, FontSize fontSize, FontStyle fontStyle, IPrint.Gravity gravity) {
		// Null text is reported as event 0 without contacting the service.
		if (text == null) {
			sendEventMsg(0, "打印内容为空！ ");
		} else {
			if (parent.checkWeiposService()) {
				try {
					checkSelf();
					// Font family, size, style and gravity are sent as enum ordinals, so
					// reordering those enum constants changes the codes the service receives. A
					// null mIPrintService or a null enum falls into the generic catch and is
					// reported.
					mIPrintService.printText(text, fontFamily.ordinal(), fontSize.ordinal(), fontStyle.ordinal(),
							gravity.ordinal());
				} catch (DeadObjectException e) {
					e.printStackTrace();
					sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					sendEventMsg(0, "调用函数printText异常！ " + e.getMessage());
				}
			}
		}
	}

	protected PrinterImpl(WeiposImpl weiposImpl) throws DeviceStatusException {
		super(weiposImpl);
	}

	@Override
	public void goBlackLabel() {
		if (parent.checkWeiposService()) {
			try {
				checkSelf();
				if (mIPrintService == null) {
					return;
				}
				mIPrintService.goBlackLabel();
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数goBlackLabel异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void writeData(byte[] datas, int len) {
		// The return value is not used; the null check on mIPrintService decides whether to write.
		parent.checkWeiposService();
		checkSelf();
		if (mIPrintService != null) {
			try {
				mIPrintService.writeData(datas, len);
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数writeData异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public int readData(byte[] data, int timeOut) {
		// Returns 0 when the service is unavailable or the call fails; otherwise it returns the
		// service's own value.
		int result = 0;
		if (parent.checkWeiposService()) {
			try {
				checkSelf();
				if (mIPrintService == null) {
					return result;
				}
				result = mIPrintService.readData(data, timeOut);
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数readData异常！ " + e.getMessage());
			}
		}
		return result;
	}

	@Override
	String getServiceName() {
		return "service_print";
	}

}
