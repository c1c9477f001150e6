/*
 * Static factories for Universal Image Loader display options; every call builds a new
 * DisplayImageOptions. All seven decode as RGB_565 and skip the memory cache. They differ only in
 * whether downloads are cached on disk and which drawable, if any, is shown while loading, for an
 * empty URI or on failure.
 */
package com.org.dexterlabs.helpmarry.imageloder;

import android.graphics.Bitmap;

import com.org.dexterlabs.helpmarry.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOpterHelper {

	public static DisplayImageOptions getImgOptions(){
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, so a 1000 by 1000 image
		// takes about 2 MB rather than 4 MB. This variant sets no placeholder drawables at all.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).cacheInMemory(false)
				.build();

		return options;
	}
	public static DisplayImageOptions getLargeStoryImgOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_story_largel_image)
				.showImageForEmptyUri(R.drawable.default_story_largel_image)
				.showImageOnFail(R.drawable.default_story_largel_image)
				.build();

		return options;
	}

	/**
	 * Same settings as getLargeStoryImgOptions and getOrderListImgOptions, so the three produce
	 * equal configurations.
	 */
	public static DisplayImageOptions getHotelImgOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_story_largel_image)
				.showImageForEmptyUri(R.drawable.default_story_largel_image)
				.showImageOnFail(R.drawable.default_story_largel_image)
				.build();

		return options;
	}

	public static DisplayImageOptions getOrderListImgOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_story_largel_image)
				.showImageForEmptyUri(R.drawable.default_story_largel_image)
				.showImageOnFail(R.drawable.default_story_largel_image)
				.build();

		return options;
	}

	/**
	 * With both caches off, each display downloads the image again. getHeaderOptions has the same
	 * settings but keeps a copy on disk.
	 */
	public static DisplayImageOptions getHeaderImgNoCacheOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(false).cacheInMemory(false)
				.showImageOnLoading(R.drawable.img_header_default)
				.showImageForEmptyUri(R.drawable.img_header_default)
				.showImageOnFail(R.drawable.img_header_default)
				.build();

		return options;
	}

	public static DisplayImageOptions getHeaderOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).cacheInMemory(false)
				.showImageOnLoading(R.drawable.img_header_default)
				.showImageForEmptyUri(R.drawable.img_header_default)
				.showImageOnFail(R.drawable.img_header_default)
				.build();

		return options;
	}

	/**
	 * Story placeholder with no caching, the uncached counterpart of getLargeStoryImgOptions.
	 */
	public static DisplayImageOptions getImgNoCacheOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(false).cacheInMemory(false)
				.showImageOnLoading(R.drawable.default_story_largel_image)
				.showImageForEmptyUri(R.drawable.default_story_largel_image)
				.showImageOnFail(R.drawable.default_story_largel_image)
				.build();

		return options;
	}
}
