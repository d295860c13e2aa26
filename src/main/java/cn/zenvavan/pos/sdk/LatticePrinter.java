/*
 * Declares the dot-matrix printer calls on top of IPrint: text with font options, line spacing,
 * text measurement returned as an int array, and an explicit submit step.
 */
package cn.zenvavan.pos.sdk;

/**
 * 针式（点阵）打印机。
 */
public interface LatticePrinter extends IPrint {

	void submitPrint();

	void printText(String text, FontFamily family, FontSize size, FontStyle style);

	void setLineSpacing(double spacing);

	int[] getTextFontSize(String text, FontFamily family, FontSize size, FontStyle style);

	void checkKeyPress();
}
