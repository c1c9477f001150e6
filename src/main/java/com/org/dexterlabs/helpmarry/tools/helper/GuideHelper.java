/*
 * Shows a full-screen translucent overlay that steps through pages of hint images. Callers queue
 * pages with addPage, and show then builds one dialog and swaps its content page by page. Each
 * page is an array of TipData, and each entry is drawn as an image placed by its gravity inside a
 * FrameLayout. Tapping a page advances the shared index current, and after the last page the
 * dialog is dismissed.
 */
package com.org.dexterlabs.helpmarry.tools.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次使用时的引导层：一页一页地显示提示图，点击进入下一页
 */
public class GuideHelper {

	public static class TipData {
		int drawableRes;
		int gravity;
		View[] views;

		public TipData(int drawableRes, int gravity, View... views) {
			this.drawableRes = drawableRes;
			this.gravity = gravity;
			this.views = views;
		}
	}

	private Activity activity;
	private List<TipData[]> pages = new ArrayList<TipData[]>();
	private Dialog dialog;
	private int current;

	public GuideHelper(Activity activity) {
		this.activity = activity;
	}

	public GuideHelper addPage(TipData[] tips) {
		pages.add(tips);
		return this;
	}

	public void show(boolean cancelable) {
		// With no pages queued, no dialog is created at all.
		if (pages.isEmpty()) {
			return;
		}
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 0x99000000 is black at alpha 0x99, about 60 percent, behind the hint images.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		dialog.setCancelable(cancelable);
		// Resetting the index lets the same helper be shown again from the first page.
		current = 0;
		// showPage sets the dialog's content, so it has to run after the dialog exists.
		showPage();
		dialog.show();
	}

	private void showPage() {
		FrameLayout layout = new FrameLayout(activity);
		for (TipData tip : pages.get(current)) {
			ImageView image = new ImageView(activity);
			image.setImageResource(tip.drawableRes);
			layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, tip.gravity));
		}
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three pages, taps move current to 1, then 2, then 3; 3 equals the page
				// count, so the dialog is dismissed.
				current++;
				if (current < pages.size()) {
					showPage();
				} else {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(layout);
	}
}
