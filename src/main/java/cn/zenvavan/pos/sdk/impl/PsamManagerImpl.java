/*
 * Connects to the PSAM service, registering this package on connect and unregistering it in
 * destory, and forwards raw command bytes through doCommand. doCommand reconnects first if the
 * binder has died. It returns the service's SamResult, or null when the service is missing, the
 * command is null, or the call throws.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sam.IPsamService;
import cn.zenvavan.service.sam.SamResult;

class PsamManagerImpl implements Initializer, PsamManager {
	private IPsamService psamService;

	private WeiposImpl weiposImpl;

	PsamManagerImpl(WeiposImpl weiposImpl) throws DeviceStatusException {
		this.weiposImpl = weiposImpl;
		if (weiposImpl.checkWeiposService()) {
			connectService();
		}
	}

	/**
	 * A missing binder or a RemoteException is reported through sendInitErr, leaving psamService
	 * as it was.
	 */
	private void connectService() {
		IWeiposService service = weiposImpl.getWeiposService();
		try {
			IBinder binder = service.getService("service_psam");
			if (binder != null) {
				psamService = IPsamService.Stub.asInterface(binder);
				psamService.connect(weiposImpl.getPkgName());
			} else {
				weiposImpl.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			weiposImpl.sendInitErr(e.getMessage());
		}
	}

	private void ensureConnected() {
		if (psamService != null) {
			IBinder binder = psamService.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				return;
			}
		}
		psamService = null;
		connectService();
	}

	@Override
	public void destory() {
		// psamService stays set after disconnecting, so later doCommand calls still reach the
		// proxy.
		if (weiposImpl.checkWeiposService() && psamService != null) {
			try {
				psamService.disconnect(weiposImpl.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public SamResult doCommand(byte[] cmd) {
		if (weiposImpl.checkWeiposService() && psamService != null) {
			if (cmd != null) {
				try {
					// If the reconnect leaves psamService null, the resulting exception is caught
					// and doCommand returns null.
					ensureConnected();
					return psamService.doCommand(cmd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
