/*
 * Process-wide entry point obtained through as(): init binds the device service found by the
 * ACTION_WEIPOS_SERVICE intent, and the ServiceConnection stores the binder and reports onInitOk,
 * or errors through onError. The init flag and weiposService are the shared state that capability
 * objects consult through checkWeiposService and getWeiposService before remote calls. Each open
 * method builds a new capability object around this instance, and errors from binding and from
 * capability lookup reach the same listener through sendInitErr.
 */
package cn.zenvavan.pos.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.NFCReader;
import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;

/**
 * SDK 入口（单例）：绑定设备服务，成功后回调 onInitOk，各能力由 open* 创建。
 */
public class WeiposImpl implements Weipos {

	/** 设备服务响应的绑定动作。 */
	public static final String ACTION_WEIPOS_SERVICE = "cn.zenvavan.service.IWeiposService";
	/**
	 * Created lazily by as(); the synchronized accessor keeps two threads from creating separate
	 * instances.
	 */
	private static WeiposImpl instance;

	private Context context;
	private OnInitListener initListener;
	private IWeiposService weiposService;
	/**
	 * True only between a successful onServiceConnected and the next disconnect or re-init;
	 * checkWeiposService requires it.
	 */
	private boolean init = false;
	/**
	 * Records whether bindService accepted the request, so the next init can unbind the previous
	 * connection before binding again.
	 */
	private boolean bound = false;

	public static synchronized WeiposImpl as() {
		if (instance == null) {
			instance = new WeiposImpl();
		}
		return instance;
	}

	/**
	 * One connection object is reused across re-inits, which lets unbindService in init release
	 * the earlier binding; Android delivers these callbacks on the main thread.
	 */
	private final ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			weiposService = IWeiposService.Stub.asInterface(binder);
			// A null binder yields a null proxy, which is reported as an error while init stays
			// false.
			if (weiposService == null) {
				sendInitErr("设备服务不可用！");
				return;
			}
			init = true;
			if (initListener != null) {
				initListener.onInitOk();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the cached state is cleared and the binding is kept, so the system may
			// reconnect later and call onServiceConnected, and so onInitOk, again.
			weiposService = null;
			init = false;
		}
	};

	/**
	 * 每次调用都重新绑定设备服务；结果经 listener 回调。
	 */
	@Override
	public void init(Context context, OnInitListener listener) {
		// A repeat init first releases the old binding using the previously stored context, before
		// that context is replaced.
		if (bound) {
			this.context.unbindService(connection);
			bound = false;
		}
		// The application context outlives any Activity, so this singleton does not hold a
		// finished screen.
		this.context = context.getApplicationContext();
		this.initListener = listener;
		this.weiposService = null;
		this.init = false;
		Intent intent = new Intent(ACTION_WEIPOS_SERVICE);
		// If no installed package answers the action, the error goes to the new listener and bound
		// stays false.
		ResolveInfo info = this.context.getPackageManager().resolveService(intent, 0);
		if (info == null || info.serviceInfo == null) {
			sendInitErr("未找到设备服务！");
			return;
		}
		// An explicit component is set because recent Android releases reject implicit intents in
		// bindService.
		intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
		// True means only that binding is under way; success is signalled later through
		// onServiceConnected, failure here through sendInitErr.
		bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			sendInitErr("绑定设备服务失败！");
		}
	}

	boolean isInit() {
		return init;
	}

	/**
	 * 设备服务已绑定且存活。
	 */
	boolean checkWeiposService() {
		if (!init || weiposService == null) {
			return false;
		}
		IBinder ib = weiposService.asBinder();
		return ib.isBinderAlive() && ib.pingBinder();
	}

	/**
	 * Unlike checkWeiposService, this tests only for null, not liveness; PrinterBaseImpl calls
	 * checkWeiposService first.
	 */
	IWeiposService getWeiposService() throws DeviceStatusException {
		if (weiposService == null) {
			throw new DeviceStatusException("设备服务未绑定！");
		}
		return weiposService;
	}

	/**
	 * Null before the first init.
	 */
	String getPkgName() {
		return context == null ? null : context.getPackageName();
	}

	/**
	 * The log line is written even when no listener is set; the empty-string concatenation turns a
	 * null message into the text null.
	 */
	void sendInitErr(String message) {
		Log.e("Weipos_SDK", "" + message);
		if (initListener != null) {
			initListener.onError(message);
		}
	}

	/**
	 * Each open method builds a fresh capability object on every call; nothing is cached here.
	 */
	@Override
	public LatticePrinter openLatticePrinter() {
		return new LatticePrinterImpl(this);
	}

	@Override
	public Printer openPrinter() {
		return new PrinterImpl(this);
	}

	@Override
	public MagneticReader openMagneticReader() {
		return new MagneticReaderImpl(this);
	}

	@Override
	public NFCReader openNFCReader() {
		return new NFCReaderImpl(this);
	}

	@Override
	public Scanner openScanner() {
		return new ScannerImpl(this);
	}

	@Override
	public Photograph openPhotograph() {
		return new PhotographImpl(this);
	}

	@Override
	public PsamManager openPsamManager() {
		return new PsamManagerImpl(this);
	}

	@Override
	public LedLightManager openLedLightManager() {
		return new LedLightManagerImpl(this);
	}

	@Override
	public DataChannel openDataChannel() {
		return new DataChannelImpl(this);
	}

	@Override
	public BizServiceInvoker openBizServiceInvoker() {
		return new BizServiceInvokerImpl(this);
	}

	@Override
	public AuthorizationManager openAuthorizationManager() {
		return new AuthorizationManagerImp(this);
	}
}
