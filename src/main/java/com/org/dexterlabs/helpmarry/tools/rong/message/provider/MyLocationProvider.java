/*
 * Answers Rong's location request by storing the callback in the app's RongContext before starting
 * LocationMapActivity, so the callback is in place when that screen opens.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message.provider;

import android.content.Context;
import android.content.Intent;

import com.org.dexterlabs.helpmarry.activity.LocationMapActivity;
import com.org.dexterlabs.helpmarry.tools.rong.RongContext;

import io.rong.imkit.RongIM;

public class MyLocationProvider implements  RongIM.LocationProvider
{
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
		Intent intent = new Intent(context, LocationMapActivity.class);
		RongContext.getInstance().setLastLocationCallback(locationCallback);
		// NEW_TASK is required because the given Context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
