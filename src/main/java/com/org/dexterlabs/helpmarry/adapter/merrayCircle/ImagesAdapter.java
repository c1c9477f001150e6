/*
 * Feeds a grid of image URLs: each cell is an inflated layout whose ImageView is filled by the
 * Universal Image Loader singleton.
 */
package com.org.dexterlabs.helpmarry.adapter.merrayCircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.org.dexterlabs.helpmarry.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 说说的图片九宫格
 */
public class ImagesAdapter extends BaseAdapter {
	private ArrayList<String> images;
	private LayoutInflater layoutInflater;

	public ImagesAdapter(Context context, ArrayList<String> images) {
		this.images = images;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are never reached.
		return images != null ? images.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return images.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when none is recycled. The image is requested on every call
		// and the view is looked up by id each time, so a reused cell is always pointed at its new
		// URL.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_images_layout, parent, false);
		}
		ImageLoader.getInstance().displayImage(images.get(position), (ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}
