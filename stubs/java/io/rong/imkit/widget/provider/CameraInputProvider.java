/*
 * Stand-in for the RongCloud IM kit's CameraInputProvider (io.rong.imkit.widget.provider): the
 * camera plugin. It asks the system camera for a picture (ACTION_IMAGE_CAPTURE) and sends the uri
 * the camera returns, as ImageInputProvider does.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends ImageInputProvider {

	public CameraInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "拍照";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
