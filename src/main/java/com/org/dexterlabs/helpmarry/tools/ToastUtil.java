/*
 * Accepts a message and shows nothing, so calls to setToast have no visible effect.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;

public class ToastUtil {
	
	//不显示任何提示
	public static void setToast(Context context,String msg){
	}
}
