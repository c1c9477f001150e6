/*
 * Pages a list of ImageViews built by the caller and, on a tap, opens ImagePagerActivity with all
 * the image urls and the index of the tapped image.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播：页面由调用者排好（多张时首尾各多一张用来循环），点击打开图片查看器
 */
public class ImgAdapter2 extends PagerAdapter {

	private List<ImageView> mImageViews;
	private Context context;
	private List<String> url;

	public ImgAdapter2(List<ImageView> mImageViews, Context context, List<String> url) {
		this.mImageViews = mImageViews;
		this.context = context;
		this.url = url;
	}

	@Override
	public int getCount() {
		return mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The view is added to the container here and removed in destroyItem, so the pager holds it
	 * only while its page is live; the click listener is set again on each call.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = mImageViews.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 多张时第0页是最后一张的副本
				int size = url.size();
				// With N urls and N+2 views, view p maps to (p-1+N)%N: for N=3, views 0 to 4 give
				// 2, 0, 1, 2, 0, so both copies open the right image. A single view always opens
				// index 0.
				int index = mImageViews.size() > 1 ? (position - 1 + size) % size : 0;
				Intent intent = new Intent(context, ImagePagerActivity.class);
				// The urls are copied into a new ArrayList for the extra, whatever List type the
				// caller passed.
				intent.putExtra("image_urls", new ArrayList<String>(url));
				intent.putExtra("image_index", index);
				context.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}
}
