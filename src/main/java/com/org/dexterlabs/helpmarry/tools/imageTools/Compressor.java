/*
 * Shrinks an image file to fit a maximum width and height, then writes it as a JPEG at quality 80
 * into a destination directory; the default directory is images under the app cache. The Builder
 * sets the limits and the path on one instance before handing it out, and compressToFile reads
 * them. The work has two stages: a decode with a power-of-two sample size that keeps both sides at
 * or above the limits, then an exact scale to fit.
 */
package com.org.dexterlabs.helpmarry.tools.imageTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩小到最大宽高之内，存为JPEG到目标目录
 */
public class Compressor {
	private float maxWidth = 720.0F;
	private float maxHeight = 960.0F;
	private String destinationDirectoryPath;

	private Compressor(Context context) {
		destinationDirectoryPath = context.getCacheDir().getPath() + "/images/";
	}

	/**
	 * 压缩图片，返回压缩后的文件；图片读不出或写不下时返回null
	 */
	public File compressToFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading pixels; the check
		// below returns null when they are not positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		options.inSampleSize = 1;
		// The sample size doubles while one more halving still leaves both sides at or above the
		// limits. For 4000x3000 with limits 720x960, size 1 gives 2000x1500, which passes, so the
		// size becomes 2. Size 2 gives 3000/4=750, below 960, so the loop stops at 2.
		while (width / (options.inSampleSize * 2) >= maxWidth && height / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}
		// The scale is capped at 1, so small images are never enlarged, and max(1, ...) keeps each
		// side at least one pixel. Continuing the example, the 2000x1500 decode gives min(0.36,
		// 0.64)=0.36, so the output is 720x540.
		float scale = Math.min(1.0F, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		File dir = new File(destinationDirectoryPath);
		dir.mkdirs();
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The output name is the source name minus its last extension, so a.png becomes a.jpg and
		// .hidden becomes .hidden.jpg. An existing file with that name is overwritten.
		File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		} catch (IOException e) {
			return null;
		}
		return out;
	}

	public static class Builder {
		private final Compressor compressor;

		public Builder(Context context) {
			compressor = new Compressor(context);
		}

		public Builder setMaxWidth(float maxWidth) {
			compressor.maxWidth = maxWidth;
			return this;
		}

		public Builder setMaxHeight(float maxHeight) {
			compressor.maxHeight = maxHeight;
			return this;
		}

		public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
			compressor.destinationDirectoryPath = destinationDirectoryPath;
			return this;
		}

		public Compressor build() {
			return compressor;
		}
	}
}
