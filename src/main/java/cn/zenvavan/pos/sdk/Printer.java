/*
 * Declares the receipt printer calls on top of IPrint: aligned text, black-label positioning, and
 * reading bytes back with a timeout.
 */
package cn.zenvavan.pos.sdk;

/**
 * 小票打印机。
 */
public interface Printer extends IPrint {

	void printText(String text, FontFamily fontFamily, FontSize fontSize, FontStyle fontStyle, Gravity gravity);

	void goBlackLabel();

	int readData(byte[] data, int timeOut);
}
