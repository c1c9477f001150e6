/*
 * Callback for an ObservableScrollView, receiving its new and old scroll positions.
 */
package com.org.dexterlabs.helpmarry.widget;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);  
}
