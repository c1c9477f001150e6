/*
 * Full-screen image viewer. The URL list from the image_urls extra feeds a ViewPager whose adapter
 * builds one ImageView per page and loads it through Universal Image Loader. A text indicator
 * shows the current page as position/total. Tapping any image closes the viewer, and the pager
 * starts at image_index, which defaults to the first image.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.dexterlabs.helpmarry.R;

import java.util.ArrayList;

/**
 * 图片查看器：全屏翻看image_urls里的图片，从第image_index张开始
 */
public class ImagePagerActivity extends BaseActivity {

	ViewPager pager;
	TextView indicator;
	ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_layout);
		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list so getCount and the indicator never read null; the
		// indicator then reads 1/0.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is the ImageView itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the views of pages the pager has let go; without this the container
				// would keep stale children.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the third page shows 3/N.
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// Set explicitly for the starting page, because no page change is reported when the pager
		// already sits on that index.
		indicator.setText((index + 1) + "/" + urls.size());
	}
}
