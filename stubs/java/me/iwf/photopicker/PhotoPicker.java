/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker): builder()...start(activity) opens the
 * stand-in's PhotoPickerActivity (which the app's manifest must register) for REQUEST_CODE; its
 * result, with RESULT_OK, carries the picked image files' paths as a String ArrayList extra under
 * KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
	public static final int REQUEST_CODE = 233;
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	static final String EXTRA_MAX_COUNT = "MAX_COUNT";
	static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

	public static PhotoPickerBuilder builder() {
		return new PhotoPickerBuilder();
	}

	public static class PhotoPickerBuilder {
		private int photoCount = 9;
		private boolean showCamera = true;

		public PhotoPickerBuilder setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
			return this;
		}

		public PhotoPickerBuilder setShowCamera(boolean showCamera) {
			this.showCamera = showCamera;
			return this;
		}

		/** The stand-in's picker has no preview. */
		public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
			return this;
		}

		public void start(Activity activity) {
			Intent intent = new Intent(activity, PhotoPickerActivity.class);
			intent.putExtra(EXTRA_MAX_COUNT, photoCount);
			intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
	}
}
