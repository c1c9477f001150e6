/*
 * Contract for passing MotionEvents to a detector that reports gestures to an OnGestureListener.
 */
package com.org.dexterlabs.helpmarry.imageexplorer.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
