/*
 * Declares the SDK entry point: init binds to the device service and reports success or an error
 * message through OnInitListener, and each open method returns one hardware or service capability.
 * Capabilities that extend Initializer are released through destory.
 */
package cn.zenvavan.pos.sdk;

import android.content.Context;

/**
 * SDK 入口：初始化设备服务，打开各项能力。
 */
public interface Weipos {

	void init(Context context, OnInitListener listener);

	LatticePrinter openLatticePrinter();

	Printer openPrinter();

	MagneticReader openMagneticReader();

	NFCReader openNFCReader();

	Scanner openScanner();

	Photograph openPhotograph();

	PsamManager openPsamManager();

	LedLightManager openLedLightManager();

	DataChannel openDataChannel();

	BizServiceInvoker openBizServiceInvoker();

	AuthorizationManager openAuthorizationManager();

	interface OnInitListener {
		void onInitOk();

		void onError(String message);
	}
}
