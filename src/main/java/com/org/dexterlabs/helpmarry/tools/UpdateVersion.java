/*
 * Checks the server for a newer app version and offers to download it. updateFromServicer reads
 * the installed version name, creates the Volley helper and sends a tagged GET request. The
 * listener parses the reply with Gson; when status is 0 and the two version strings differ, it
 * shows a dialog whose update button starts UpdateService with the download URL and file name.
 * Only when from is "setting" are "already latest" and failure reported as toasts; other callers
 * stay silent.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.service.UpdateService;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.UpdateVersionsDialog;

import java.io.File;

public class UpdateVersion {
	private Context context;//上下文
	private Application appContext;
	/**
	 * Static, so the values are shared by all instances and outlive them; the dialog reads
	 * whatever was stored last.
	 */
	private static String version=null;//本地版本号
	private static String newVersion=null;//服务器版本号
	private static String  apkName=null;
	private  VolleyAccess voll;
	private String from;
	public UpdateVersion(Context context,Application appContext,String from) {
		super();
		this.context = context;
		this.appContext=appContext;
		this.from=from;
	}
	//请求服务器版本信息
	private void getHotelListRequest() {
			// voll must already exist, which updateFromServicer ensures by creating it just before
			// this call.
			voll.loadGetStr(
					"https://updates.example/help/api/update/ve.php",//网络连接（后台接口）
					"VERSIONADDRESS_tag",//标签
					new getVersionsrListener());//监听事件
	}
	/**
	 * 连接后台更新版本
	 */
	public void updateFromServicer(){
		version=collectPackageeInfo();
		voll=new VolleyAccess(this.context, appContext);
		getHotelListRequest();
	}

	//VolleyAccess监听类--连接服务器获取版本信息
	private class getVersionsrListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();   //生成gson对象
			// The tag used when sending is cancelled here, which also drops any other pending
			// request under the same tag.
			voll.cancalQueue("VERSIONADDRESS_tag");//根据标签取消此数据请求
			try {
				JsonObject listVersion = gson.fromJson(response, JsonObject.class);
				if(listVersion.getStatus()==0){
					Body vers=listVersion.getBody();
					newVersion=vers.getVersion();//服务器的版本号
					apkName=vers.getName();//下载下来的apk的名称
					if(version!=null&&newVersion!=null){
						// This is plain string inequality, so any difference, including a lower
						// server version, shows the dialog.
						if(!version.equals(newVersion)){//比较本地和服务器的版本信息，判断是否需要更新
							showDialog(context);
						}else{
							if(from!=null&&from.equals("setting")){
								Toast.makeText(context,"当前为最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(from!=null&&from.equals("setting")){
					Toast.makeText(context,"检查更新失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}



	public String collectPackageeInfo(){  // 获取当前安装包的版本名
		// Returns an empty string if the package lookup fails; that empty string differs from any
		// non-empty server version, so the dialog would show.
		String versionNamel="";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				versionNamel = pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionNamel;
	}

	private void showDialog(final Context context){//自定义Dialog，点击“更新”调用更新方法
		UpdateVersionsDialog.Builder b=new UpdateVersionsDialog.Builder(context);
		b.setMessage("当前版本："+version+"，"+"发现新版本："+newVersion+"，"
				+ "是否更新？");
		//设置”更新“按钮
		b.setNegativeButton("更新",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent updateIntent =new Intent(context, UpdateService.class);
				// The download URL is the server's files folder plus the apk name taken from the
				// reply.
				String url="https://updates.example/help/files/"+apkName;
				updateIntent.putExtra("url", url);
				updateIntent.putExtra("apkName", apkName);
				context.startService(updateIntent);//启动Service
				arg0.dismiss();
			}
		});
		//设置”取消“按钮
		b.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		b.create().show();
	}
	//安装apk方法
	void update() {
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new
						File(Environment
						.getExternalStorageDirectory(),
						"helpMarry.apk")),
						"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	//进度条
	ProgressDialog pBar;
}
