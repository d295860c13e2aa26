/*
 * Wraps the Baidu LocationClient in a lazily created, process-wide singleton built with the
 * application context. The constructor sets the options and registers one internal listener; each
 * result it receives is screened, turned into a LocationVO and forwarded to the one
 * LocationListener the caller installed with setLocationListener. Callers set the listener, then
 * call startLocation, and stopLocation when done.
 */
package com.wellatra.customertoshop.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.LocationVO;

public class LocationManager {
	private LocationClient client = null;

	private static LocationManager instance;

	/**
	 * Holds a single callback; setting a new one replaces the old, and null makes results be
	 * dropped silently.
	 */
	private LocationListener listener;

	private LocationManager() {
		client = new LocationClient(MCSApplication.getInstance().getApplicationContext());
		initOption();
		client.registerLocationListener(new CustomLocationListener());
	}

	public static LocationManager getInstance(){
		// Double-checked locking, so only the first caller pays for the synchronized block and for
		// creating the client.
		if(null == instance){
			synchronized (LocationManager.class){
				if(null == instance){
					instance = new LocationManager();
				}
			}
		}
		return instance;
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;

	}

	private void initOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Results use Baidu's bd09ll latitude and longitude, not WGS84, so coordinates must be
		// converted before use with other map services.
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for a single fix per start instead of periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(false);
		option.setIsNeedLocationPoiList(false);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		client.setLocOption(option);
	}

	public void startLocation() {
		client.start();
		// The explicit request after start asks the client for a fix straight away.
		client.requestLocation();
		LogUtils.logInfo("====location ===","================================定位start=======================");
	}

	public void stopLocation() {
		client.stop();
		LogUtils.logInfo("====location ===","================================定位stop=======================");
	}
	
	public class CustomLocationListener implements BDLocationListener{
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Exact zero or Double.MIN_VALUE coordinates are treated as "no position"; for example
			// a result with latitude 0.0 is reported as a failure even with a normal location
			// type.
			LocationVO locationVO;
			// Only a result with real, non-default coordinates counts as a successful fix
			if ((null != listener) && (null != location) && (location.getLocType() != BDLocation.TypeServerError)
					&& (location.getLocType() != BDLocation.TypeNetWorkException)
					&& (location.getLocType() != BDLocation.TypeCriteriaException) && (location.getLatitude() != 0.0)
					&& (location.getLongitude() != 0.0) && (location.getLatitude() != Double.MIN_VALUE)
					&& (location.getLongitude() != Double.MIN_VALUE)) {
				LogUtils.logInfo("====location 定位成功===","================laittude===="+location.getLatitude()+"======longitude====="+location.getLongitude());
				locationVO = new LocationVO(location.getLatitude(), location.getLongitude());
				
			} else {
				if (null != location) {
					LogUtils.logInfo("====location 定位失败===","================laittude===="+location.getLatitude()+"======longitude====="+location.getLongitude()+"===="+location.getLocType());
				}
				// On failure the no-argument LocationVO is sent, so the listener gets a callback
				// for every result, whether the fix worked or not.
				locationVO = new LocationVO();
			}
			if (null != listener) {
				listener.onLocationChanged(locationVO);
			}
		}

	}

	/**
	 * Receives either a filled LocationVO or an empty one after a failure, so implementations must
	 * handle both.
	 */
	public interface LocationListener {
		void onLocationChanged(LocationVO locationVO);
	}

}
