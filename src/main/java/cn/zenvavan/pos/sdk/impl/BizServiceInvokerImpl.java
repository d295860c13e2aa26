/*
 * Gives the app a general request/subscribe API on top of the remote "service_biz_invoke" manager.
 * registCallback binds the manager, creates a main-looper Handler and registers EventCallback
 * under the parent's package name. After that, asynchronous replies arrive on binder threads, are
 * packed into Object arrays, and are turned back into OnResponseListener calls in handleMessage on
 * the main thread. request, isSubscribeService and subscribeService each run checkSelf first,
 * which rebinds and registers again if the service died. destory registers a null callback to stop
 * event delivery.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;
import cn.zenvavan.service.bizInvoke.IEventCallback;
import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;

/**
 * 通用服务调用
 */
public class BizServiceInvokerImpl implements Handler.Callback,BizServiceInvoker,Initializer {
    static final String SERVICE_NAME = "service_biz_invoke";
    private WeiposImpl parent;

    /**
     * Message.what codes shared by EventCallback, which sends them, and handleMessage, which reads
     * them.
     */
    private static final int EVENT_RESPONSE = 0;// 调用回调事件
    private static final int EVENT_SUBSCRIBESERVICE = 1;// 订阅服务回调事件
    private IBizServiceInvokeManager mIBizServiceInvokeManager;

    private Handler mHandler;
    private BizServiceInvoker.OnResponseListener mOnResponseListener;

    private EventCallback mEventCallback = new EventCallback();

    protected BizServiceInvokerImpl(WeiposImpl parent) {
    	this.mHandler = null;
    	this.parent = parent;
        if (parent.checkWeiposService()) {
        	registCallback();
        }
    }
    
    private void registCallback(){
    	// Binding also waits for parent.isInit(). A call made before then leaves the manager null,
    	// and later calls try again through checkSelf.
    	if(parent.isInit()){
        	IWeiposService wp = parent.getWeiposService();
    		try {
    			IBinder b = wp.getService(SERVICE_NAME);
    			if (b != null) {
    				this.mIBizServiceInvokeManager = IBizServiceInvokeManager.Stub.asInterface(b);
    				mHandler = new Handler(Looper.getMainLooper(), this);
    				// The callback is keyed by the package name, so destory must pass the same
    				// name to clear it.
    				this.mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), mEventCallback);
    			}
    			else {
    				parent.sendInitErr("不支持此能力！");
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			parent.sendInitErr(e.getMessage());
    		}
        }
    }
    
    /**
     * Rebinds only when the current binder is missing, dead or not answering a ping. The
     * re-registration in registCallback makes sure events from the new service instance reach
     * EventCallback.
     */
    private void checkSelf() {
    	if (this.mIBizServiceInvokeManager != null) {
			IBinder ib = mIBizServiceInvokeManager.asBinder();
			if(ib.isBinderAlive() && ib.pingBinder()) {
				return;
			}
		}
		this.mIBizServiceInvokeManager = null;
		registCallback();
    }
    
    @Override
    public RequestResult request(RequestInvoke request) {
        if (parent.checkWeiposService()) {
        	checkSelf();
        	// checkSelf may leave the manager null when the service cannot be found.
        	if (mIBizServiceInvokeManager != null) {
				try {
					return mIBizServiceInvokeManager.request(request);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            } 
        }
        // Returned when the platform is not ready, the manager is unavailable or the remote call
        // fails. A code of -1 with null fields marks any of these failures.
        return new RequestResult(-1, null, null);
    }

    @Override
    public void setOnResponseListener(OnResponseListener mOnResponseListener) {
        this.mOnResponseListener = mOnResponseListener;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // Messages without a payload are ignored, because both event types need their Object
        // array.
        if (msg == null || msg.obj == null)
            return false;
        switch (msg.what) {
        case EVENT_RESPONSE:
            // The array layout must match EventCallback.onResponse: index 0 is sdCode, 1 is token,
            // 2 is data.
            Object[] ls = (Object[]) msg.obj;
            String sdCode = (String) ls[0];
            String token = (String) ls[1];
            byte[] data = (byte[]) ls[2];
            if (mOnResponseListener != null)
                mOnResponseListener.onResponse(sdCode, token, data);
            break;
        case EVENT_SUBSCRIBESERVICE:
            ls = (Object[]) msg.obj;
            // Index 0 holds the autoboxed success flag and index 1 the error text, as packed in
            // onFinishSubscribeService.
            boolean result = (Boolean) ls[0];
            String err = (String) ls[1];
            if (mOnResponseListener != null) 
                mOnResponseListener.onFinishSubscribeService(result, err);
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void destory() {
        // Passing null as the callback for this package stops further events. Failures are only
        // logged.
        if (this.mIBizServiceInvokeManager != null) {
            try {
                this.mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSubscribeService(String sdCode, String bpId) {
        if (parent.checkWeiposService()) {
        	checkSelf();
        	if (mIBizServiceInvokeManager != null) {
                try {
                    return this.mIBizServiceInvokeManager.isSubscribeService(sdCode,bpId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } 
        }
        // false covers both "not subscribed" and every failure path, so callers cannot tell them
        // apart.
        return false;
    }

    @Override
    public void subscribeService(String sdCode, String bpId) {
        if (parent.checkWeiposService()) {
        	checkSelf();
        	if (mIBizServiceInvokeManager != null) {
        		String pkgName = parent.getPkgName();
        		try {
        			// The subscribe outcome is not returned here. It arrives later through
        			// onFinishSubscribeService.
        			this.mIBizServiceInvokeManager.subscribeService(pkgName,sdCode, bpId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } 
        }
    }

    /**
     * Runs on binder threads. It only posts to mHandler, so listener calls happen on the main
     * looper. Events are lost while mHandler is null.
     */
    class EventCallback extends IEventCallback.Stub {
        @Override
        public void onResponse(String sdCode, String token, byte[] data) throws RemoteException {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(EVENT_RESPONSE);
                msg.obj = (new Object[] { sdCode, token, data });
                mHandler.sendMessage(msg);
            }
        }
        
        @Override
        public void onFinishSubscribeService(boolean success, String errorMessage) throws RemoteException {
        	if (mHandler != null) {
                Message msg = mHandler.obtainMessage(EVENT_SUBSCRIBESERVICE);
                msg.obj = (new Object[] { success, errorMessage });
                mHandler.sendMessage(msg);
            }
        }
    }


}
