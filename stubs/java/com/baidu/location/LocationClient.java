/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): start() or
 * requestLocation() reports one location, a fixed point (Beijing, 39.9087 N 116.3975 E), to the
 * registered listeners on the main thread; listeners registered right after the call still get
 * it, as the app registers them. After stop() no location is reported until start().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final double LATITUDE = 39.9087;
	private static final double LONGITUDE = 116.3975;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean reporting;
	private boolean stopped;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		stopped = false;
		report();
	}

	public void requestLocation() {
		report();
	}

	public void stop() {
		stopped = true;
	}

	private void report() {
		if (reporting)
			return;
		reporting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				reporting = false;
				if (stopped)
					return;
				BDLocation location = new BDLocation(LATITUDE, LONGITUDE);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
		});
	}
}
