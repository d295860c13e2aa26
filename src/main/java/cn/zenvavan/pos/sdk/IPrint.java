/*
 * Declares the printing calls shared by both printer kinds, plus the enums used to pick layout and
 * font.
 */
package cn.zenvavan.pos.sdk;

/**
 * 打印设备的公共部分。枚举以序号传给设备服务。
 */
public interface IPrint {

	void feed(int lines);

	void printQrCode(String content, int size, Gravity gravity);

	void setOnEventListener(OnEventListener listener);

	void writeData(byte[] datas, int len);

	/**
	 * printQrCode sends the ordinal to the print service (LEFT 0, CENTER 1, RIGHT 2), so
	 * reordering these constants changes what the device receives.
	 */
	enum Gravity {
		LEFT, CENTER, RIGHT
	}

	enum FontFamily {
		SONG
	}

	enum FontSize {
		MEDIUM
	}

	enum FontStyle {
		NORMAL, BOLD
	}

	/**
	 * 打印事件：0 未知错误，1 缺纸，2 卡纸，3 打印完成，4 温度过高，6 连接失败，7 忽略。
	 */
	interface OnEventListener {
		void onEvent(int what, String info);
	}
}
