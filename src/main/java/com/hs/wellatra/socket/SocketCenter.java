/*
 * Starts and stops SingleSocketService through intents from a single process-wide instance, so
 * callers need no reference to the service.
 */
package com.hs.wellatra.socket;

import android.content.Context;
import android.content.Intent;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;

import java.net.Socket;

public class SocketCenter implements INotificationReceiver.INotificationHandler{
	private Context context;
	private static SocketCenter socketCenter;
	
	private Socket socket;
	private UserCenter userCenter;
    private User user;
    
    private SocketCenter(Context context){
    	this.context = context;
        userCenter = UserCenter.getInstance(context);
        user = userCenter.getUser();
    }
    
    /**
     * Created lazily on the first call; the context given then is kept, and later context
     * arguments are ignored.
     */
    public static SocketCenter getInstance(Context context) {
        if (socketCenter == null) {
        	socketCenter = new SocketCenter(context);
        }
        return socketCenter;
    }

    
	public void startSocket() {
		LogUtil.d("!!!!!!!   start Socket  !!!!!!!!");
		Intent startSocketIntent = new Intent(context,SingleSocketService.class);
		context.startService(startSocketIntent);
	}

	public void stopSocket() {
		LogUtil.d("!!!!!!!   stop Socket  !!!!!!!!");
		Intent stopSocketIntent = new Intent(context,SingleSocketService.class);
		context.stopService(stopSocketIntent);
	}

	/**
	 * Network changes need no handling here.
	 */
	@Override
	public void onNetworkChange(int status) {
	}
    
    
}
