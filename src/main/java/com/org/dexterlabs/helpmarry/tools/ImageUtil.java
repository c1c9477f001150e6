/*
 * Decodes in two passes: bounds only, then pixels at a power-of-two sample size.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具：按目标尺寸缩小读入
 */
public class ImageUtil {

	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while both halved sides stay at least the target. Example:
		// 4000x3000 with a target of 800x600 goes to 2, then to 4 (1000x750), and stops before 8
		// because 500 < 800.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
