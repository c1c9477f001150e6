/*
 * Lets the user supply a front and a back image of a credential and returns their file paths to
 * the caller. Tapping either image view stores the side in photoType and opens a popup offering
 * the camera or the gallery. onActivityResult reads photoType to decide which view shows the new
 * image and which URI field keeps it. goBack is reached from the next button, the back image or
 * the back key, and packs whichever paths exist into the result before finishing.
 */
package com.org.dexterlabs.helpmarry.activity;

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
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TakePhotoPopuWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 必传证件页面
 */
public class MustCredentialsActivity extends BaseActivity{

	ImageView imageFront; // 证件正面
	ImageView imgeReverse; // 证件背面
	Uri front_uri; // 正面图片的uri
	Uri reverse_uri; // 背面的uri
	/**
	 * Stays 0 until an image view is tapped; while it is 0, onActivityResult assigns the result to
	 * neither side.
	 */
	int photoType; // 1 -------正面   2--------反面
	/**
	 * Target file for the camera; onActivityResult reads it back, so it must survive until the
	 * capture result arrives.
	 */
	private File mPhotoFile;
	TakePhotoPopuWindow popu;
	TextView tv_pageName, tv_right;
	private final int CAPTURE_CODE=1024; // 拍照
    private final int IMAGE_CODE = 2048; // 相册
	ImageLoader load;
	LinearLayout parent;
	String photoName; // 照片名字，完整
	 private String saveDir = Environment.getExternalStorageDirectory()
				.getPath()+"/HelpMarryImg/takephone";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_credentials_layout);
		setImmerseLayout();
		init();
		SysApplication.getInstance().addDaiKuaiActivity(this);
	}

	private void init() {
		load = ImageLoader.getInstance();
		parent = (LinearLayout) findViewById(R.id.lin_parent);
		imageFront = ((ImageView) findViewById(R.id.credentials_front));
		imgeReverse = ((ImageView) findViewById(R.id.credentials_reverse));
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = imageFront.getLayoutParams();
        // Both views share this one params object, so they get the same size. The height keeps a
        // 1014:635 ratio of the full screen width, not of width - 20. For example, 1080 gives
        // width 1060 and height 1080*635/1014 = 676.
        params.width = width - 20;
        params.height = (int) (width*635.0/1014.0);
        imageFront.setLayoutParams(params);
        imgeReverse.setLayoutParams(params);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("必传证件");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(MustCredentialsActivity.this.getApplication());
		util.setTypeFace(tv_pageName);
		TextView tv = (TextView) findViewById(R.id.tv_attention);
		util.setTypeFace(tv);
	}
	
	/**
	 * The next button and the back image both return through goBack. Each image view records its
	 * side before the popup opens, because the later result only knows the side through photoType.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			goBack();
			break;
		case R.id.img_back:
			goBack();
			break;
		case R.id.credentials_front:
			photoType = 1;
			setTakePhotoPopuwindow();
			break;
		case R.id.credentials_reverse:
			photoType = 2;
			setTakePhotoPopuwindow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 把正面和背面图片的路径返回给上一页
	 */
	private void goBack() {
		Intent intent = new Intent();
		// Each side's path is added when that side has an image. The result is RESULT_OK in every
		// case.
		if (front_uri != null) {
			// Util.getRealFilePath turns the stored URI into the path string the caller reads.
			intent.putExtra("front_path",
					Util.getRealFilePath(this, front_uri));
		}
		if (reverse_uri != null) {
			intent.putExtra("reverse_path",
					Util.getRealFilePath(this, reverse_uri));
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	

	// 调出选择 拍照 和 打开相册 的 PopoWindow
	public void setTakePhotoPopuwindow() {
		// A new popup is built on every tap and given clickListener, so its buttons call back into
		// this activity.
		popu = new TakePhotoPopuWindow(this,clickListener);
		Util.setTakePhotoPopuwindow(popu, parent, this);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_dismiss:
				popu.dismiss();
				break;
			case R.id.tv_takePhoto:
				popu.dismiss();
				takePhoto();
				break;
			case R.id.tv_photos:
				popu.dismiss();
				photoAlbum();
				break;
			default:
				break;
			}
		}
	};

	// 拍摄
	public void takePhoto() {
		// The name comes from Util.getThisTime, so each capture gets a new file under saveDir
		// rather than overwriting the last one.
		photoName = Util.getThisTime() + ".jpg";
		mPhotoFile = new File(saveDir, photoName);
		Util.takePhotos(saveDir, mPhotoFile, MustCredentialsActivity.this,
				CAPTURE_CODE);
	}

	// 选择相册
	public void photoAlbum() {
		// Gallery picks come back as a content URI in the result intent, not as a file.
		Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
		imgIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(imgIntent, IMAGE_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled capture, leaves both sides as they were.
		if(resultCode == RESULT_OK){
		switch (requestCode) {
		case CAPTURE_CODE: // 拍照
			// Nothing is shown or stored unless the camera actually wrote the file.
			if (mPhotoFile != null && mPhotoFile.exists()) {
				Log.i("message",  mPhotoFile.getPath());
				if (photoType == 1) { // 设置到正面
					String strUri = "file://" + mPhotoFile.getPath();
					load.displayImage(strUri, imageFront,
							ImageOpterHelper.getImgNoCacheOptions());
					front_uri = Uri.fromFile(mPhotoFile); // 图片的路径保存到这个Uri
				} else if (photoType == 2) { // 设置到反面
					String strUri = "file://" + mPhotoFile.getPath();
					load.displayImage(strUri, imgeReverse,
							ImageOpterHelper.getImgNoCacheOptions());
					reverse_uri = Uri.fromFile(mPhotoFile); // 图片的路径保存到这个Uri
				}
			}
			break;
		case IMAGE_CODE: // 相册选择
			if (data != null) {
				// The string form is used for display and the Uri itself is kept, so goBack can
				// resolve it to a path.
				String strUri = data.getDataString();
				if (photoType == 1) { // 设置到正面
					front_uri = data.getData(); // 图片的路径保存到这个Uri
					load.displayImage(strUri, imageFront,
							ImageOpterHelper.getImgNoCacheOptions());
				} else if (photoType == 2) { // 设置到反面
					load.displayImage(strUri, imgeReverse,
							ImageOpterHelper.getImgNoCacheOptions());
					reverse_uri = data.getData(); // 图片的路径保存到这个Uri
				}
			}
			break;
		default:
			break;
		}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through goBack so the caller still receives the paths. false is
		// returned for every key, without calling the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
		goBack();
		}
		return false;
	}
}
