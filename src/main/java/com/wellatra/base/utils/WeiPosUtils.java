/*
 * Wraps a lattice receipt printer from the Weipos SDK behind static helpers. init2 starts SDK
 * initialization; when its callback reports success it opens the printer and attaches a listener
 * that shows status messages as toasts, and isInitialized and isWeiPos report the outcome. Until
 * the printer is open, every print helper does nothing. The text helpers pad to a width of 32,
 * counting each Chinese character as two. print feeds six lines, installs a per-job listener that
 * reports to an OnPrintListener, and calls submitPrint on an AsyncTask.
 */
package com.wellatra.base.utils;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

public class WeiPosUtils {

    /**
     * Null until SDK init succeeds; each print helper checks it and silently skips its output
     * while it is null.
     */
    private static LatticePrinter latticePrinter = null;
    /**
     * Written only by the init callbacks: true after onInitOk, false after onError, and false
     * before either has run.
     */
    private static boolean initOk = false;
    private static IPrint.OnEventListener printEventListener;
    /**
     * Holds the last text built by getErrorMessage; it is rewritten on every call and is empty for
     * unmapped event codes.
     */
    private static String statusMessage;

    /**
     * Must run before any print helper. The init callback may fire before or after this method
     * returns, so the listener is attached in two places: onInitOk attaches it if it already
     * exists, and the final check attaches it if the printer was opened first.
     */
    public static void init2(Application mApp) {
        WeiposImpl.as().init(mApp, new Weipos.OnInitListener() {

            @Override
            public void onInitOk() {
                latticePrinter = WeiposImpl.as().openLatticePrinter();
                if (latticePrinter != null && printEventListener != null) {
                    latticePrinter.setOnEventListener(printEventListener);
                }
                initOk = true;
            }

            @Override
            public void onError(String message) {
                initOk = false;
            }
        });

        // Default listener: an event code with no mapped message yields an empty string, so no
        // toast is shown.
        printEventListener = new IPrint.OnEventListener() {

            @Override
            public void onEvent(int what, String in) {
                statusMessage = getErrorMessage(what, in);
                if (!statusMessage.equals("")) {
                    Toast.makeText(mApp, statusMessage, Toast.LENGTH_SHORT).show();
                }

            }
        };

        if (latticePrinter != null) {
            latticePrinter.setOnEventListener(printEventListener);
        }

    }

    /**
     * Does nothing while the printer is closed. onPreExecute runs before doInBackground, so the
     * job listener is in place before submitPrint. That listener replaces the default toast
     * listener and stays installed after the job ends.
     */
    public static void print(final OnPrintListener onPrintListener) {
        if (latticePrinter != null) {
            latticePrinter.feed(6);
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    return submitPrint((Void[]) params);

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    latticePrinter.setOnEventListener(new IPrint.OnEventListener() {
                        @Override
                        public void onEvent(int what, String info) {
                            // Code 3 reports success and 7 is ignored. Any other code reports
                            // failure only if getErrorMessage maps it to text, so an unmapped code
                            // such as 5 is dropped.
                            if (what == 3) {
                                if (onPrintListener != null) {
                                    onPrintListener.onPrintSuccess();
                                }
                            } else if (what != 7) {
                                String failedMsg = getErrorMessage(what, info);
                                if (!TextUtils.isEmpty(failedMsg)) {
                                    if (onPrintListener != null) {
                                        onPrintListener.onPrintFailed(failedMsg);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                protected void onPostExecute(Object result) {
                    // submitPrint returns null and onPrintResult is empty, so nothing happens once
                    // the background call finishes.
                    onPrintResult((String) result);
                }

                protected String submitPrint(Void... params) {
                    latticePrinter.submitPrint();
                    return null;
                }

                protected void onPrintResult(String result) {

                }

            }.execute(new Void[0]);

        }
    }

    public static boolean isInitialized() {
        return initOk;
    }

    public static void printSeparator() {
        printDashedTitle("");
    }

    /**
     * A null title is treated as empty. For a non-empty title, one space is put on each side and
     * hyphens are added around it. Example: "ABC" runs (30-3-0)/2 = 13 passes, giving 13 + 5 + 13
     * = 31 characters. "会员" counts as 4 cells: (30-2-2)/2 = 13 passes, 30 characters.
     */
    public static void printDashedTitle(String title) {
        if (title == null) {
            title = "";
        }
        if (latticePrinter != null) {
            String hyphen = "-";
            int chineseCharNums = StringUtils.countChineseChars(title);
            String tmpText = title;
            if (!title.equals("") && title != null) {
                tmpText = " " + tmpText + " ";// 标题两边留空格
                for (int i = 0; i < (30 - title.length() - chineseCharNums) / 2; i++) { // 中文算2个字符
                    tmpText = hyphen + tmpText + hyphen;
                }
            } else {
                // An empty title runs (32-0)/2 = 16 passes on an empty string and prints 32
                // hyphens.
                for (int i = 0; i < (32 - title.length()) / 2; i++) {
                    tmpText = hyphen + tmpText + hyphen;
                }
            }
            latticePrinter.printText(tmpText + "\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM,
                    LatticePrinter.FontStyle.NORMAL);
        }
    }

    /**
     * Pads leftText with spaces so the pair fills 32 cells. Example: "Total" and "12.00" get
     * 32-5-5 = 22 spaces. A pair longer than 32 cells gets no spaces. Unlike printBoldLeftRight,
     * no newline is appended.
     */
    public static void printLeftRightText(String leftText, String rightText) {
        if (leftText == null) {
            leftText = "";
        }
        if (rightText == null) {
            rightText = "";
        }
        if (latticePrinter != null) {
            String blank = " ";
            String tmpText = leftText;
            int leftChineseCharNums = StringUtils.countChineseChars(leftText);
            int rightChineseCharNums = StringUtils.countChineseChars(rightText);
            for (int i = 0; i < ((32 - leftText.length() - rightText.length() - leftChineseCharNums - rightChineseCharNums)); i++) {
                tmpText = tmpText + blank;
            }
            latticePrinter.printText(tmpText + rightText, LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM,
                    LatticePrinter.FontStyle.NORMAL);
        }
    }

    /**
     * Prefixes (32 - cells)/2 spaces; "Hello" gets (32-5)/2 = 13. Text of 31 cells or more is
     * printed unpadded.
     */
    public static void printCentered(String text) {
        if (text == null) {
            text = "";
        }
        if (latticePrinter != null) {
            String blank = " ";
            String tmpText = text;
            int leftChineseCharNums = StringUtils.countChineseChars(text);
            for (int i = 0; i < ((32 - text.length() - leftChineseCharNums) / 2); i++) {
                tmpText = blank + tmpText;
            }
            latticePrinter.printText(tmpText + "\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM,
                    LatticePrinter.FontStyle.NORMAL);
        }
    }

    /**
     * Same padding as printLeftRightText, but printed in bold and ended with a newline.
     */
    public static void printBoldLeftRight(String leftText, String rightText) {
        if (leftText == null) {
            leftText = "";
        }
        if (rightText == null) {
            rightText = "";
        }
        if (latticePrinter != null) {
            String blank = " ";
            String tmpText = leftText;
            int leftChineseCharNums = StringUtils.countChineseChars(leftText);
            int rightChineseCharNums = StringUtils.countChineseChars(rightText);
            for (int i = 0; i < ((32 - leftText.length() - rightText.length() - leftChineseCharNums - rightChineseCharNums)); i++) {
                tmpText = tmpText + blank;
            }
            latticePrinter.printText(tmpText + rightText + "\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM,
                    LatticePrinter.FontStyle.BOLD);
        }
    }

    /**
     * 增加高度
     */
    public static void feedPaper(int lines) {
        if (latticePrinter != null) {
            latticePrinter.feed(lines);
        }
    }

    /**
     * Null content prints nothing. WROP passes 380 and MATCH passes 760 to printQrCode. A null
     * side prints no code but still feeds one line.
     */
    public static void printQrCode(String content, Size side) {
        if (content != null && latticePrinter != null) {
            if (side == Size.WROP) {
                latticePrinter.printQrCode(content, 380, IPrint.Gravity.CENTER);
            }
            if (side == Size.MATCH) {
                latticePrinter.printQrCode(content, 760, IPrint.Gravity.CENTER);
            }
            latticePrinter.feed(1);
        }
    }

    /**
     * 这仅代表锁上连接打印机的动态失败描述信息，不代表最终交易失败
     */
    private static String getErrorMessage(int what, String info) {
        // Resetting first makes unmapped codes (3, 5, 7 and others) return an empty string instead
        // of an earlier message.
        statusMessage = "";
        switch (what) {
            case 0: // 未知错误
                statusMessage = "打印机未知错误";
                break;
            case 1: // 无纸
                statusMessage = "打印机缺纸";
                break;
            case 2: // 卡纸
                statusMessage = "打印机卡纸";
                break;
            case 4: // 温度过高
                statusMessage = "打印机高温";
                break;
            case 6: // 连接失败
                statusMessage = "连接打印机失败";
                break;
            default:
                break;
        }
        return statusMessage;
    }

    public static enum Size {
        WROP, MATCH
    }

    public static enum Gravity {
        LEFT, // 居左
        CENTER, // 居中
        RIGHT
    }

    /**
     * Callbacks for a print() job. onPrintFailed only ever receives non-empty text, and each
     * matching printer event triggers a call.
     */
    public abstract interface OnPrintListener {

        public abstract void onPrintSuccess();

        public abstract void onPrintFailed(String failedMsg);
    }

    /** 是否在 WeiPos 设备上（打印机 SDK 已初始化成功） */
    public static boolean isWeiPos() {
        return isInitialized();
    }
}
