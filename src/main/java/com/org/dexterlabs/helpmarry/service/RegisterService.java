/*
 * Started service that registers for XG push under the "phone" extra. It stops itself once
 * registration succeeds or fails, and stops at once when no phone is given.
 */
package com.org.dexterlabs.helpmarry.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class RegisterService extends Service {
    public RegisterService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service without one, and getStringExtra
        // gives null when the extra is absent. TextUtils.isEmpty covers both cases.
        String phone = "";
        if (intent != null)
            phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone))
            registerXG(phone);
        else
            stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 注册信鸽推送
     */
    private void registerXG(String phone) {
        // Both callbacks call stopSelf() without a start id, which stops the service regardless of
        // later start requests.
        XGPushManager.registerPush(this, phone, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.i("message", "------registerXG-----");
                stopSelf();
            }

            @Override
            public void onFail(Object o, int i, String s) {
                stopSelf();
            }
        });
    }
}
