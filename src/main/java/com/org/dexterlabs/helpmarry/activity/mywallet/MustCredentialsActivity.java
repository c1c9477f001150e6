/*
 * Lets the user supply the front and back images of an identity card, either by taking a photo or
 * by picking one from the gallery, and returns their file paths to the caller. Tapping a card
 * image sets photoType and opens a photo popup. The popup starts either the camera or the gallery
 * picker. onActivityResult uses photoType to decide which preview and which Uri field the returned
 * image fills. goBack turns the stored Uris into paths, sets RESULT_OK and finishes. The title-bar
 * back button, the next button and the hardware back key all lead to goBack.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TakePhotoPopuWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MustCredentialsActivity extends BaseActivity
{
	LinearLayout parent;//父布局
	ImageView imageFront;//身份证正面
	ImageView imgeReverse;
	TakePhotoPopuWindow popu;
	/**
	 * Camera and gallery results arrive at the same onActivityResult, and these codes tell them
	 * apart.
	 */
	private final int CAPTURE_CODE = 0x400;
	private final int IMAGE_CODE = 0x800;
	/**
	 * Kept in a field so that onActivityResult can find the file the camera was asked to write.
	 */
	private File mPhotoFile;
	Uri front_uri;
	Uri reverse_uri;
	/**
	 * Stays 0 until a card is tapped. A result arriving while it is 0 matches neither branch and
	 * is ignored.
	 */
	int photoType;//记录上传的是身份证的正面或者反面的标志（1为正面，2为反面）
	private String saveDir=Environment.getExternalStorageDirectory().getPath()+"/HelpMarryImg/takephone";//要保存的目录
	TextView tv_pageName;//页面名称标签
	TextView tv_right;//标题栏右边的标签
	ImageLoader load;
	String fileName;//文件名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_credentials_layout);
		setImmerseLayout();
		init();//加载控件
	}
	/**
	 * 加载控件
	 */
	private void init()
	{
		load=ImageLoader.getInstance();
		parent=(LinearLayout) findViewById(R.id.lin_parent);
		imageFront=(ImageView) findViewById(R.id.credentials_front);//身份证正面
		imgeReverse=(ImageView) findViewById(R.id.credentials_reverse);
		//根据手机的宽度动态设置ImageView的大小，使其宽高比例为1014：635
		WindowManager wm=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		int width= wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = imageFront.getLayoutParams();
		// The width is reduced by 20, but the height is computed from the full width. With a
		// 1080-pixel display this gives 1060 wide and 1080*635/1014 = 676.3, stored as 676.
		params.width=width-20;
		params.height=(int) ((width*635.0)/1014.0);
		imageFront.setLayoutParams(params);//身份证正面
		// Both image views receive the same LayoutParams instance, so they share one size.
		imgeReverse.setLayoutParams(params);
		tv_pageName=(TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("必传证件");
		tv_right=(TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		setTextType();
	}
	/**
	 * 设置标签字体的大小和样式
	 */
	private void setTextType()
	{
		TextTypeFaceUtil type=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		type.setTypeFace(tv_pageName);
		TextView tv_attention=(TextView) findViewById(R.id.tv_attention);
		type.setTypeFace(tv_attention);
	}
	public void click(View v)
	{
		
		switch (v.getId())
		{
			case R.id.img_back://返回按钮
				goBack();
				break;
			case R.id.credentials_front:
				// The side is recorded before the popup opens so that the later result goes to the
				// right image.
				photoType = 1;
				setTakePhotoPopuwindow();//弹出拍照选择对话框
				break;
			case R.id.credentials_reverse:
				photoType=2;
				setTakePhotoPopuwindow();//弹出拍照选择对话框
				break;
			case R.id.bt_next:
				goBack();//带着选择的证件返回上一个界面
				break;
		}
	}
	
	private void goBack()
	{
		Intent intent = new Intent();
		// Each side's path is added when that side has an image. With neither, an empty intent
		// still returns RESULT_OK.
		if(front_uri!=null)
		{
			intent.putExtra("front_path",Util.getRealFilePath(this, front_uri));
		}
		if(reverse_uri!=null)
		{
			intent.putExtra("reverse_path",Util.getRealFilePath(this, reverse_uri));
		}
		setResult(RESULT_OK, intent);
		SysApplication.getInstance().addDaiKuaiActivity(this);
		finish();
	}
	/**
	 * 设置拍照弹出对话框
	 */
	public void setTakePhotoPopuwindow()
	{
		popu = new TakePhotoPopuWindow(this, clickListener);
		Util.setTakePhotoPopuwindow(popu, parent, this);
	}
	/**
	 * 选择拍照监听器
	 */
	View.OnClickListener clickListener=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.tv_takePhoto://拍照
					// The popup is dismissed in each branch before the camera or gallery is
					// started.
					popu.dismiss();
					takePhoto();
					break;
				case R.id.tv_photos://从相册中选择
					popu.dismiss();
					photoAlbum();
					break;
				case R.id.tv_dismiss://取消弹出的对话框
					popu.dismiss();
					break;

			}
		}
	};
	/**
	 * 拍照，
	 */
	public void takePhoto()
	{
		// The name comes from Util.getThisTime plus ".jpg", and the file object is handed to
		// Util.takePhotos along with CAPTURE_CODE.
		fileName=Util.getThisTime()+".jpg";
		mPhotoFile = new File(saveDir,fileName); //照片的命名
		Util.takePhotos(saveDir, mPhotoFile, this, CAPTURE_CODE);
	}
	/**
	 * 从相册中选择
	 */
	public void photoAlbum()
	{
		Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
		imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(imgIntent, IMAGE_CODE);
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are skipped, so any Uri chosen earlier for either side is
		// kept.
		if(resultCode==RESULT_OK)
		{
			switch (requestCode)
			{
				case CAPTURE_CODE://拍照
					// The camera result is detected by the file existing on disk, not by the
					// returned intent.
					if(mPhotoFile!=null&&mPhotoFile.exists())
					{
						Log.i("message",mPhotoFile.getPath());
						if(photoType==1)
						{
							load.displayImage("file://"+mPhotoFile.getPath(), imageFront,ImageOpterHelper.getImgNoCacheOptions());
							// A file Uri is stored here and later converted to a path by
							// Util.getRealFilePath in goBack.
							front_uri = Uri.fromFile(mPhotoFile);
						}else if(photoType==2)
						{
							load.displayImage("file://"+mPhotoFile.getPath(), imgeReverse,ImageOpterHelper.getImgNoCacheOptions());
							reverse_uri = Uri.fromFile(mPhotoFile);
						}
					}
					break;
				case IMAGE_CODE://从相册中选择
					if(data!=null)
					{
						// The gallery Uri is shown from its string form and stored as the Uri
						// itself.
						String strUri = data.getDataString();
						if(photoType==1)
						{
							front_uri = data.getData();
							load.displayImage(strUri, imageFront,ImageOpterHelper.getImgNoCacheOptions());
						}
						else if(photoType==2)
						{
							load.displayImage(strUri, imgeReverse,ImageOpterHelper.getImgNoCacheOptions());
							reverse_uri = data.getData();
						}
					}
					break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Every key returns false and super.onKeyDown is never called, so the back key only runs
		// goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			goBack();
			return false;
		}
		return false;
	}
}
