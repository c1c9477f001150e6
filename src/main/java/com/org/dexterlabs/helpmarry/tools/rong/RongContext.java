/*
 * Process-wide holder, reached through a static instance, for an application Context and the last
 * RongIM location callback. init replaces the instance with one bound to the given context.
 * getInstance creates an instance with no context if none exists yet, so call init first. Calling
 * init later discards that earlier instance along with any callback it held.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.content.Context;
import android.content.SharedPreferences;

import io.rong.imkit.RongIM;

public class RongContext {
    private static RongContext mDemoContext;
    private SharedPreferences mPreferences;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    public Context mContext;

    /**
     * 获取RongContext实例
     */
    public static RongContext getInstance() {
        if (mDemoContext == null) {
            mDemoContext = new RongContext();
        }

        return mDemoContext;
    }

    public RongContext() {

    }

    /**
     * Application的初始化
     */
    public static void init(Context context) {
        mDemoContext = new RongContext(context);
    }

    private RongContext(Context context) {
        mContext = context;
        mDemoContext = this;
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
        this.mLastLocationCallback = callback;
    }



}
