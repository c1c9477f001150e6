/*
 * Stand-in for the ConvenientBanner library's banner (com.bigkoo.convenientbanner): a FrameLayout
 * holding a ViewPager with one page per item (each made by the app's Holder), a row of page dots
 * (setPageIndicator: {unselected, selected} drawables) at the bottom, automatic turning to the
 * next page every startTurning(ms) until stopTurning(), a page-scroll duration, and page clicks
 * reported by position.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Touches don't pause the automatic turning in this stub; the library stops turning while the
 * banner is pressed and resumes it on release.
 */
public class ConvenientBanner<T> extends FrameLayout {
	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<T> data = new ArrayList<T>();
	private int[] indicatorIds;
	private OnItemClickListener onItemClickListener;
	private long turningTime;
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// From the last page the modulo sends the pager back to page 0, so the smooth scroll
			// runs backwards across every page; the library's looping pager instead moves forward
			// to the first page as if it came next.
			if (data.size() > 1)
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
			handler.postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> creator, final List<T> data) {
		this.data = data;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				Holder<T> holder = creator.createHolder();
				View view = holder.createView(getContext());
				holder.UpdateUI(getContext(), position, data.get(position));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null)
							onItemClickListener.onItemClick(position);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		buildIndicator();
		return this;
	}

	public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
		this.indicatorIds = indicatorIds;
		buildIndicator();
		return this;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** Sets how long one page turn takes, in ms, through the ViewPager's scroller. */
	public void setScrollDuration(final int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	public void startTurning(long turningTime) {
		this.turningTime = turningTime;
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, turningTime);
	}

	public void stopTurning() {
		handler.removeCallbacks(turn);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		if (indicatorIds == null)
			return;
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 10);
			indicator.addView(dot);
		}
		showIndicator(viewPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		for (int i = 0; indicatorIds != null && i < indicator.getChildCount(); i++)
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
	}
}
