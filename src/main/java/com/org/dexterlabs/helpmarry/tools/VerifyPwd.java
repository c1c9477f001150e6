/*
 * Login form checks plus three two-button CustomDialog prompts: account missing, finish wedding
 * preparation info, and not logged in. Each prompt's action button starts the Intent passed in by
 * the caller, and the other button just closes the prompt.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.dexterlabs.helpmarry.widget.CustomDialog;

public class VerifyPwd {

	/**
	 * Checks the username first and reports only that error if it is empty. The password is
	 * checked only when a username is present, so at most one field shows an error, and the result
	 * is true only when both are non-empty.
	 */
	public static boolean pwdIsOk(String passorld, String username,Context c,
			EditText etname, EditText etpass,LinearLayout linUname,LinearLayout linPwd,
			ImageView imguser,ImageView imgpwd) {
		boolean isok=false;
		if(username!=null&&!username.equals("")){
			if(passorld==null||passorld.equals("")){
				ErrorMessage.setLoginErrorMessage(etpass, imgpwd, "密码不能为空", linPwd,c);
			}else{
				isok=true;
			}
		}else{
			ErrorMessage.setLoginErrorMessage(etname, imguser, "账号不能为空", linUname,c);
		}
		return isok;
	}
	
	//账号不存在，弹窗创建
	public static void createDialog(final Context context,final Intent intent){
		
		CustomDialog.Builder build=new CustomDialog.Builder(context);
		build.setMessage("账号不存在");
		// The action sits on the negative button; this handler starts the activity without
		// dismissing the dialog itself.
		build.setNegativeButton("去注册",  //去注册
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(intent);
			}
		});
		build.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		build.create().show(); 
	}
	//完善筹备信息，弹窗
	public static void openWeddingDialog(final Context context,final Intent intent){
		CustomDialog.Builder build=new CustomDialog.Builder(context);
		build.setMessage("完善筹备信息");
		build.setNegativeButton("去完善",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons record isFistShow as false in the "user" preferences, so the prompt
				// counts as seen whichever one is tapped. commit writes synchronously before the
				// dialog closes.
				SharedPreferences mySharedPreferences = context
						.getSharedPreferences("user", Context.MODE_PRIVATE);			
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("isFistShow",false);
				editor.commit();
				// The dialog is dismissed before the next activity starts.
				dialog.dismiss();
				context.startActivity(intent);
			}
		});
		build.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences mySharedPreferences = context
						.getSharedPreferences("user", Context.MODE_PRIVATE);			
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("isFistShow",false);
				editor.commit();
				dialog.dismiss();
			}
		});
		build.create().show(); 
	}
	//登录提示
		public static void loginDialog(final Context context,final Intent intent){
			CustomDialog.Builder build=new CustomDialog.Builder(context);
			build.setMessage("您没有登录");
			build.setNegativeButton("去登录",
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Here the activity starts first and the dialog is dismissed afterwards.
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
			build.setPositiveButton("继续浏览",
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			build.create().show(); 
		}
}
