package com.org.dexterlabs.helpmarry.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UploadReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mintent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(intent.getStringExtra("filePath"));
        mintent.setDataAndType(uri, "application/vnd.android.package-archive");
        // a receiver context is not an Activity, so a new task is required
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mintent);
    }
}
