/*
 * Switches LEDs through the remote "service_leds" service. The constructor binds it when the
 * platform is ready. Before each state change, checkSelf re-fetches the binder if it has died, and
 * calls are skipped with a log line when no service is available.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.leds.ILedlightService;

/**
 * LED 灯光的控制实现
 * 
 */
class LedLightManagerImpl implements LedLightManager {

	private WeiposImpl parent;
	private ILedlightService ledService;

	LedLightManagerImpl(WeiposImpl parent) {
		this.parent = parent;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void init() throws DeviceStatusException {
		IWeiposService wp = parent.getWeiposService();
		try {
			IBinder b = wp.getService("service_leds");
			if (b != null) {
				ledService = ILedlightService.Stub.asInterface(b);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		if (this.ledService != null) {
			IBinder ib = ledService.asBinder();
			if (ib.isBinderAlive() && ib.pingBinder()) {
				return;
			}
		}
		this.ledService = null;
		init();
	}

	@Override
	public void setLedlightState(int colorType, boolean isTurnOn) {
		// Requires a proxy from an earlier bind. Without one, the call only logs and returns, and
		// no rebind is tried.
		if (!parent.checkWeiposService() || ledService == null) {
			Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
			return;
		}

		try {
			checkSelf();
			// Checked again because checkSelf clears ledService when the rebind finds no service.
			if (ledService == null) {
				Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
				return;
			}
			ledService.setLedlightState(colorType, isTurnOn);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
