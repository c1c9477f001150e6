/*
 * Tells whether a name is two to ten characters long, with every character in the CJK ideograph
 * range U+4E00 to U+9FA5.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyName {

	//验证姓名：2-10个中文字符
	public static boolean verifyNickname(String name, Context context) {
		Pattern p=Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}$");
		Matcher m=p.matcher(name);
		return m.matches();
	}
}
