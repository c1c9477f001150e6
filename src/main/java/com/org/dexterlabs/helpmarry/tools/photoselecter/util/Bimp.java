/*
 * Keeps selected images in two static lists that any code in the process can read and change.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

import java.util.ArrayList;

/**
 * 选中的图片：插图和封面
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> titleTempSelectBitmap = new ArrayList<ImageItem>();
}
