/*
 * Animates an ImageView's height from a start value to an end value over 700 ms. Each frame it
 * also raises the image alpha from 180 toward 250 and fades a companion LinearLayout in from fully
 * transparent. The heights come from the display width, scaled against a 720-pixel reference. The
 * view's layout params, captured in the constructor, are changed in place and then relaid out.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewExpandAnimation extends Animation {

    private ImageView view ;

    int mStart = 0 ;
    int mEnd =0 ;
    Context context ;
    ViewGroup.LayoutParams mViewLayoutParams;
    LinearLayout userInfoLayout ;

    public ViewExpandAnimation(ImageView view, Context context, LinearLayout userInfoLayout){
        this.view = view;
        this.context = context;
        this.userInfoLayout = userInfoLayout ;
        setAnimation(700);
        Log.i("动画", "*****************");
    }

    private void setAnimation(int duration) {
        setDuration(duration);
        mViewLayoutParams = view.getLayoutParams();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        //第一步到第二步的高度
        if (width < 720){
            // Narrow screens scale both heights by width/720 using integer division. For example,
            // a width of 480 gives mEnd = 480*583/720 = 388 and mStart = 220.
            mEnd = width*583/720;
            mStart = width*330/720;
        }else {
            mEnd = 583;
            mStart = 330;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The last frame sets the height to exactly mEnd, so truncation in the interpolated sum
        // cannot leave it short. The alphas keep their last in-between values.
        if (interpolatedTime < 1f) {
            Log.i("动画","interpolatedTime---->"+interpolatedTime);
            view.setImageAlpha((int)(70*interpolatedTime)+180);
            userInfoLayout.setAlpha(interpolatedTime);
            mViewLayoutParams.height = mStart + (int) ((mEnd - mStart) * interpolatedTime);
            view.requestLayout();
        } else {
            mViewLayoutParams.height = mEnd;
            view.requestLayout();
        }
    }
}
