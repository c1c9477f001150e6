/*
 * Checks a phone number string against a mobile number pattern using a regular expression.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.AlertDialog;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyPhone {

	//验证手机号
	public static boolean isPhone(Context context, String phoneNum) {
		// The whole string must be 11 digits: a 1, then 3, 5, 8 or 7, then nine more. A null
		// number throws from matcher.
		Pattern p=Pattern.compile("[1][3587]\\d{9}");
		Matcher m=p.matcher(phoneNum);
		return m.matches();
	}

	private static void createDialog(Context context){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setCustomTitle(null);
		builder.setMessage("");
	}
}
