/*
 * Text helpers for views: splitting a string into one-character labels, applying the two typefaces
 * held by the application object, padding a text view around nearby views, and flowing text around
 * an image. setTextRoundImage stores its inputs in instance fields and waits for the image's first
 * pre-draw pass to learn its size. drawImageViewDone and measureText then use those fields to
 * decide how much text fits beside the image in tv1, and the rest goes into tv2. Because that
 * state lives in the shared singleton, a second flow started before the first one draws overwrites
 * it.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;

import java.util.ArrayList;
import java.util.List;

public class TextTypeFaceUtil {

	private   Typeface face;
	private  Typeface face_HYRUNYUANJ;
	private static TextTypeFaceUtil instance = null;
	/**
	 * Adds one TextView per character of num to lin, each with the given background drawable and
	 * colour resource; for example, "520" gives three views. A null num adds nothing.
	 */
	public static void setNumber(Context c,String num,LinearLayout lin,
			int number_round,int textcolor){
		if(num!=null){
			List<String> list=subString(num);
			int  l=list.size();
			// One params object is shared by all the views and gives each a left margin of 10
			// pixels.
			LinearLayout.LayoutParams widght= new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			widght.leftMargin=10;
			for(int i=0;i<l;i++){
				TextView tx = new TextView(c);
				tx.setGravity(Gravity.CENTER);
				tx.setPadding(5, 0, 5, 0);
				tx.setText(list.get(i));
				tx.setTextColor(c.getResources().getColor(textcolor));
				tx.setBackgroundResource(number_round);
				lin.addView(tx, widght);
			}
		}
	}

	/**
	 * Returns null for null input and an empty list for an empty string.
	 */
	public static List<String> subString(String str) {
		List<String> mList=null;
		if(str!=null){
			mList = new ArrayList<String>();  
			for (int j = 0; j < str.length(); j++) {  
				mList.add(str.substring(j,j+1));//将ABC...分割成字符串，再放入mList  
			}
		}
		return mList;
	}
	/**
	 * Lazily created singleton: the first Application passed in is the one kept, and later
	 * arguments are ignored.
	 */
	public static TextTypeFaceUtil getTextTypeFaceUtil(Application appli){
		if(instance==null){
			instance=new TextTypeFaceUtil(appli);
		}
		return instance;
	}

	public TextTypeFaceUtil(Application appli) {
		// The cast requires the Application to be an ApplicationController; the typefaces are read
		// only once, here.
		this.appli= (ApplicationController) appli;
		this.face=this.appli.face;
		this.face_HYRUNYUANJ=this.appli.face_HYRUNYUANJ;
	}

	public void setTypeFace(TextView tv) {
		tv.setTypeface(face);
	}

	public void setTypeFaceAboutHY(TextView tv) {
		tv.setTypeface(face_HYRUNYUANJ);
	}

	/**
	 * Pads tv on the left and right by the widths of the views before and after it. A view not yet
	 * laid out (width 0) is measured unconstrained, so its natural width is used instead.
	 */
	public void setTextViewPadding(TextView tv, View frontView, View behindView) {
		int leftPadding=0;
		int rightPadding=0;
		int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		if (frontView != null) {
			leftPadding = frontView.getWidth();
			if (leftPadding <= 0) {
				frontView.measure(widthMeasureSpec, heightMeasureSpec);
				leftPadding = frontView.getMeasuredWidth();
			}
		}
		if (behindView != null) {
			rightPadding = behindView.getWidth();
			if (rightPadding <= 0) {
				behindView.measure(widthMeasureSpec, heightMeasureSpec);
				rightPadding = behindView.getMeasuredWidth();	 
			}
		}
		tv.setPadding(leftPadding, 0, rightPadding, 0);
		
	}
	/**
	 * Measures v unconstrained and returns the same view, so the caller can read getMeasuredWidth;
	 * null input gives null.
	 */
	public static View getViewWidth(View v){
		View view=null;
		if(v!=null){
			view=v;
			int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		return view;
	}


	public void setTextWindth(View v, int textviewWidth) {
		ViewGroup.LayoutParams lp= v.getLayoutParams();
		lp.width=textviewWidth;
		v.setLayoutParams(lp);
	}

	/**
	 * Must be called before img is drawn, since the work happens in its first pre-draw pass.
	 */
	public void setTextRoundImage(final TextView tv1,final TextView tv2,final ImageView img,
			String text,final int screenWidth,final LinearLayout lin){
		this.text=text;
		this.screenWidth=screenWidth;
		this.lin=lin;
		count=0;
		textTotalWidth=0;
		textWidth=0;
		paint=new Paint();
		imageMeasured=false;
		setTypeFace(tv1);
		setTypeFace(tv2);
		// The text size in pixels serves as the width of one character in all later estimates.
		textWidth = tv1.getTextSize();
		paint.setTextSize(textWidth);
		final ViewTreeObserver vto = img.getViewTreeObserver();
		vto.addOnPreDrawListener(new  ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself so the layout runs once per call; returning true
				// afterwards lets the frame draw.
				img.getViewTreeObserver().removeOnPreDrawListener(this);
				if (imageMeasured == false) {
					imageMeasured = true;
					int imageHeight = img.getMeasuredHeight();
					int imageWidth = img.getMeasuredWidth();
					drawImageViewDone(imageWidth, imageHeight,tv1,tv2);
				}
				return imageMeasured;
			}
		});
	}
	//让文字环绕图片排列：图片旁边放tv1，其余文字放tv2
	private void drawImageViewDone(int imageWidth,int imageHeight,TextView tv1,TextView tv2) {
		int h=tv1.getLineHeight();//一行文字的高度
		// Counts the lines of tv1 that fit beside the image, rounded up: an image 100 px high with
		// 30 px lines gives 4.
		int circleCount = (int) Math.ceil((double) imageHeight / h);
		float frontViewsWidth = screenWidth - imageWidth - tv1.getPaddingLeft() - tv2.getPaddingRight();
		// For example, screen 720, image 200, no padding and text size 40 give 520 / 40 = 13
		// characters per line. count then starts at 4 × 13 = 52 and textTotalWidth at 2080.
		int lineTextCount = (int) (frontViewsWidth / textWidth);//lineTextCount 是 图片旁每行文字的个数
		count = circleCount * lineTextCount;
		textTotalWidth = count * textWidth;
		try {
			measureText();
			tv1.setText(text.substring(0, count));
			// The estimate can overshoot, so characters are dropped one at a time until tv1 wraps
			// into no more than circleCount lines.
			while (tv1.getLineCount() > circleCount) {
				count -= 1;
				tv1.setText(this.text.substring(0, count));
			}
			// Pushes tv2 down by the space the rounded-up lines take beyond the image, for example
			// 4 × 30 − 100 = 20 px.
			tv2.setPadding(0, (circleCount * h)- imageHeight, 0, 0);
			String text2=this.text.substring(count);
			if(text2!=null&&!text2.equals("")){
				tv2.setText(text2);
			}else{
				lin.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// When text is shorter than the computed count, substring throws; all the text then
			// goes into tv1 and lin is hidden.
			lin.setVisibility(View.GONE);
			tv1.setText(this.text);
		}

	}
	/**
	 * Grows count while the measured width of the first count characters falls short of
	 * textTotalWidth by at least one character width. Narrow characters such as digits measure
	 * under the text size, so more of them fit than the first estimate allows. The recursion stops
	 * once the shortfall is under one character.
	 */
	private void measureText() {
		String text1 = text.substring(0, count);
		float front = paint.measureText(text1);
		int addCount = (int) ((textTotalWidth - front) / textWidth);
		if (addCount > 0) {
			count += addCount;
			measureText();
		}
	}


	ApplicationController appli;
	int count;
	Paint paint;
	String text;
	LinearLayout lin;
	boolean imageMeasured;
	float textTotalWidth;
	float textWidth;
	int screenWidth=0;


}
