/*
 * Limits EditText input by a weighted length, where ASCII characters count half and others count
 * one, and shows the remaining allowance. setNum is meant to run from a TextWatcher. It detaches
 * that watcher while it trims, so its own deletions do not re-enter it, and then reattaches it and
 * refreshes the counter.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制字符的工具类
 *
 */
public class KeyTool {

	/**
	 *设置不可以获得焦点
	 * @param et
	 */
	public static void setOtherEditTextIsNotFocusable(EditText et){
		et.setFocusable(false);
	}

	/**
	 * 设置可以获得焦点
	 * @param et
	 */
	public static void setOtherEditTextIsFocusable(EditText et){
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
	}


	/**
	 * 1.输入的内容必须是中文或者英文字符中间的一种
	 * 	一个中文算两个字符
	 * @param MAX 最大的数量
	 * @param et    
	 * @param s
	 */
	public static void setNum(Editable s,EditText et,int MAX,TextWatcher watcher,TextView tv){
		int editStart = et.getSelectionStart();
		int editEnd = et.getSelectionEnd();

		et.removeTextChangedListener(watcher);

		// Deletes the character before the cursor until the length fits. With MAX 2, "你好a" weighs
		// 2.5, which rounds to 3, so the "a" is removed.
		while(calculateLength(s.toString()) > MAX) {
			s.delete(editStart-1, editEnd);
			editStart--;
			editEnd--;
		}
		et.setSelection(editStart);

		et.addTextChangedListener(watcher);
		if(tv!=null){
			
			setLeftCount(MAX, tv, et);
		}
	}

	public static long calculateLength(CharSequence c) {
		double len = 0;
		int length=c.length();
		for (int i = 0; i < length; i++) {
			int tmp = c.charAt(i);
			// Codes 1 to 126 weigh half; for example, "abc" is 1.5, which rounds to 2.
			if (tmp > 0 && tmp < 0x7f) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	public static void setLeftCount(int MAX,TextView tv,EditText et) {
		// With MAX 10 and a weight of 3 typed, this shows "7/10".
		tv.setText(String.valueOf(MAX - getInputCount(et))+"/"+MAX);    
	}

	private static long getInputCount(EditText et) {
		return KeyTool.calculateLength(et.getText().toString());
	}
}
