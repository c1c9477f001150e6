/*
 * Decides login state from the "token" entry in the app's "user" SharedPreferences; a missing or
 * empty token means not logged in. prompt and prompByManpage also open the login dialog through
 * VerifyPwd.loginDialog, with a LoginActivity intent flagged fromDialog. promptNotIntent only
 * reports the state.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.org.dexterlabs.helpmarry.activity.LoginActivity;

/**
 * 提示用户登录的工具类
 *
 */
public class LoginPrompt {
	/**
	 * true 已经登陆否则要跳转到登陆页面
	 */
	public static boolean prompt(Context context,Application appli){
		String token=appli.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
		// The default of "" makes an absent key count as logged out.
		if(token==null||token.equals("")){
			Intent intent=new Intent(context,LoginActivity.class);
			intent.putExtra("fromDialog", true);
			VerifyPwd.loginDialog(context, intent);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * false 没有登陆
	 * 
	 * @param appli
	 * @return
	 */
	public static boolean promptNotIntent(Application appli){
		String token=appli.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
		if(token==null||token.equals("")){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 打开曼谱界面
	 * @param context
	 * @param appli
	 * @return
	 */
	public static boolean prompByManpage(Context context,Application appli){
		// Reading through the context reaches the same "user" preferences, since the name and mode
		// match.
		String token=context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
		if(token==null||token.equals("")){
			Intent intent=new Intent(context,LoginActivity.class);
			// The extra mapagego is what sets this request apart from prompt.
			intent.putExtra("mapagego", true);
			intent.putExtra("fromDialog", true);
			VerifyPwd.loginDialog(context, intent);
			return false;
		}else{
			return true;
		}
	}
}
