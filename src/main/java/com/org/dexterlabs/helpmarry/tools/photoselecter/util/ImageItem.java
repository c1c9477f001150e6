/*
 * Wraps one selected image as a Bitmap, which is exposed only through a getter.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片
 */
public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
}
