/*
 * Decodes a drawable resource to a full-size Bitmap, or null if it cannot be decoded.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageTools {

	/**
	 * 由资源图片生成Bitmap
	 */
	public static Bitmap CreatImage(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
