/*
 * Holds one image folder's name, its ImageItem list and a count field.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

import java.util.List;

/**
 * 图片上层文件夹信息
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
