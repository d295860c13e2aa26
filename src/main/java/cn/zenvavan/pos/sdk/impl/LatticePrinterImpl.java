/*
 * Gives lattice (dot-matrix) printer commands that forward to the remote print service held by
 * PrinterBaseImpl. Each command checks the parent service, calls checkSelf to rebind if needed,
 * then calls mIPrintService. Remote failures are reported as event 0 through sendEventMsg with a
 * message. DeadObjectException gets its own "try later" text.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;

/**
 * 针孔打印设备
 * 
 */
class LatticePrinterImpl extends PrinterBaseImpl implements LatticePrinter {

	protected LatticePrinterImpl(WeiposImpl parent) throws DeviceStatusException {
		super(parent);
	}

	/**
	 * 打印缓存中内容。
	 */
	@Override
	public void submitPrint() {
		if (!parent.checkWeiposService()) {
			return;
		}
		try {
			checkSelf();
			if (this.mIPrintService == null) {
				return;
			}
			this.mIPrintService.submitPrint();
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数submitPrint异常！ " + e.getMessage());
		}
	}

	/**
	 * 打印文字。
	 * 
	 * @param text
	 *            文字。
	 * @param family
	 *            字体。
	 * @param size
	 *            文字大小。
	 * @param style
	 *            文字样式。
	 */
	@Override
	public void printText(String text, FontFamily family, FontSize size, FontStyle style) {
		if (text == null) {
			sendEventMsg(0, "打印内容为空！ ");
			return;
		} else if (!parent.checkWeiposService()) {
			return;
		}
		try {
			checkSelf();
			// Enum constants are sent as ordinal(), so the declaration order of FontFamily,
			// FontSize and FontStyle must match the codes the service expects. If the service is
			// still null after checkSelf, the resulting exception is caught below and reported as
			// event 0.
			this.mIPrintService.printText(text, family.ordinal(), size.ordinal(), style.ordinal(), 0);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数printText异常！ " + e.getMessage());
		}
	}

	@Override
	String getServiceName() {
		// This printer type's service key, returned from the hook the base class declares.
		return "service_lattice_print";
	}

	/**
	 * 设置行间距。
	 * 
	 * @param spacing
	 *            行间距。
	 */
	@Override
	public void setLineSpacing(double spacing) {
		if (!parent.checkWeiposService()) {
			return;
		}
		try {
			checkSelf();
			if (this.mIPrintService == null) {
				return;
			}
			this.mIPrintService.setLineSpacing(spacing);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数setLineSpacing异常！ " + e.getMessage());
		}
	}

	/**
	 * 获取打印文字字符大小。
	 */
	@Override
	public int[] getTextFontSize(String text, FontFamily family, FontSize size, FontStyle style) {
		// Returns null for null text, an unready platform, an unavailable service or a remote
		// failure. Otherwise it returns the service's array as is.
		int[] is = null;
		if (text == null) {
			sendEventMsg(0, "内容为空！ ");
			return null;
		} else if (!parent.checkWeiposService()) {
			return null;
		}
		try {
			checkSelf();
			if (this.mIPrintService == null) {
				return null;
			}
			is = this.mIPrintService.getTextFontSize(text, family.ordinal(), size.ordinal(), style.ordinal());
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(0, "调用函数setLineSpacing异常！ " + e.getMessage());
		}
		return is;
	}

	/**
	 * 获取按钮状态。
	 */
	@Override
	public void checkKeyPress() {
		if (parent.checkWeiposService()) {
			checkSelf();
			try {
				// Failures here are only logged. No error event is sent.
				this.mIPrintService.checkKeyPress();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 写入数据。
	 */
	@Override
	public void writeData(byte[] datas, int len) {
		parent.checkWeiposService();
		checkSelf();
		if (this.mIPrintService != null) {
			try {
				// len is passed with the array, so the service can be given fewer bytes than datas
				// holds.
				this.mIPrintService.writeData(datas, len);
			} catch (DeadObjectException e1) {
				e1.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e1.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数writeData异常！ " + e.getMessage());
			}
		}
	}

}
