/*
 * Banner page holder: createView makes one center-cropped ImageView, and UpdateUI loads the page's
 * URL into it through the shared ImageLoader, which must be initialized first.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：按网址加载图片
 */
public class NetworkImageHolderView implements Holder<String> {

	/**
	 * Set by createView; UpdateUI relies on createView having run first.
	 */
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String data) {
		ImageLoader.getInstance().displayImage(data, imageView);
	}
}
