/*
 * Forwards a Runnable to View.postOnAnimation, which runs it on the next animation frame and
 * requires API level 16.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 *
 * 这个类的出现完全可以由 SDK的整体增长所替换
 * @see View#postOnAnimation(Runnable)
 */
@TargetApi(16)
public class SDK16
{
    public static void postOnAnimation( View view, Runnable r )
    {
        view.postOnAnimation( r );
    }
}
