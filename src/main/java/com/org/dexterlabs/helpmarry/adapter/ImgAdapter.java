/*
 * Pages through a list of prepared ImageViews as a carousel and, when clicks are enabled, opens a
 * full-screen image viewer. With more than one image, getCount reports Integer.MAX_VALUE and
 * instantiateItem maps each page to position modulo the image count, so swiping wraps around. With
 * zero or one image, the count is the real size. A click launches ImagePagerActivity with the URL
 * list passed to the constructor.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends PagerAdapter {

	/** 轮播图图片 */
	private List<ImageView> mImageViews;

	Context context;

	int index;

	/**
	 * Static; holds the most recently built adapter's URL list.
	 */
	static ArrayList<String> url;

	public ImgAdapter(List<ImageView> mImageViews, Context context,
			ArrayList<String> url, boolean isCLick) {
		super();
		this.mImageViews = mImageViews;
		this.context = context;
		ImgAdapter.url = url;
		// Each listener captures this instance's list, so a later adapter that replaces the static
		// field does not change what these clicks open.
		final ArrayList<String> ownUrls = url;

		if (isCLick) {
			if (mImageViews != null) {
				int size = mImageViews.size();
				for (int i = 0; i < size; i++) {
					index = i;
					mImageViews.get(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The clicked view's id is sent as the image index, so the
									// ImageViews' ids decide which picture the viewer opens on
									// first.
									imageBrower(v.getId(), ownUrls);
								}
							});
				}
			}
		}
	}

	@Override
	public int getCount() {
		// For example, with 3 images the count is Integer.MAX_VALUE, and page 7 shows image 7 % 3
		// = 1.
		return mImageViews.size() <= 1 ? mImageViews.size()
				: Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Nothing is removed here, so pages stay attached to the pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		if (mImageViews.size() <= 1) {
			// With a single image, each position maps directly to its own view.
			container.addView(mImageViews.get(position));
			return mImageViews.get(position);
		}

		// Adding a view that is still attached to the pager throws. The exception is swallowed,
		// and the view that is already attached is simply returned.
		try {
			
				((ViewPager) container).addView(mImageViews
						.get(position % mImageViews.size()), 0);
			
		} catch (Exception e) {
		}
		return mImageViews.get(position%mImageViews.size());
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls2
	 */

	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
