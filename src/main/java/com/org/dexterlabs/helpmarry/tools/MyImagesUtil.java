/*
 * Shows a list of image URLs stacked in a LinearLayout at full window width, keeping each image's
 * aspect ratio. loadImages first adds one placeholder ImageView per URL on the calling thread and
 * then runs MyThread on the application's pool. The thread reads only each image's size from the
 * network and sends the index, height and width to the Handler. The Handler sizes the matching
 * child and passes the URL to Universal Image Loader. Child positions are taken to equal list
 * positions, which holds when lin has no earlier children.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 用来加载图片的工具类
 *
 */
public class MyImagesUtil {
	List<String> list;
	ApplicationController appli;
	LinearLayout lin;
	int hight ;
	int width;
	int windowwidth;
	Bitmap bitmap;
	public MyImagesUtil(List<String> list,ApplicationController appli,LinearLayout lin,int windowwidth){
		this.appli=appli;
		this.list=list;
		this.lin=lin;
		this.windowwidth=windowwidth;
	}
	
	public void stop(){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle(); 
		}
	}
	
	public void loadImages(){
		Thread myThread= new MyThread();
		// Placeholders are added before the thread starts, so every index the handler looks up
		// already has a child.
		setImagesInfo();
		appli.pool.execute(myThread);
	}

	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 2:
				int index=(Integer) msg.obj;
				ImageView img=(ImageView)lin.getChildAt(index);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width and height set below
				// replace them.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-1, -2));
				layoutParams.width=windowwidth;
				// This equals outHeight times windowwidth divided by outWidth; an 800x600 image on
				// a 1080 window becomes 810 high.
				layoutParams.height=(int) (msg.arg1*(windowwidth*0.1/(msg.arg2*0.1)));
				img.setLayoutParams(layoutParams);
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(list.get(index), img, ImageOpterHelper.getImgNoCacheOptions());
				break;
			}
		};
	};
	
	/**
	 * 为每张图片添加一个显示默认图片的ImageView
	 */
	private void setImagesInfo(){
		if(list!=null){
			int size=list.size();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-1, -2));
			for (int i = 0; i < size; i++) {
				ImageView img = new ImageView(appli);
				img.setLayoutParams(layoutParams);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageResource(R.drawable.default_story_largel_image);
				lin.addView(img);
			}
		}
	}

	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			BitmapFactory.Options option = new BitmapFactory.Options();
		    // Decoding bounds only returns no bitmap and fills just outWidth and outHeight, so no
		    // pixels are loaded here.
		    option.inJustDecodeBounds = true;
		    if(list!=null){
		    	int size=list.size();
		    	for (int i = 0; i < size; i++) {
		    		if(list!=null){
		    			try {
		    				// Null or empty URLs send no message and keep the placeholder.
		    				if(list.get(i)!=null&&!list.get(i).equals("")){
		    					URL url = new URL(list.get(i));
		    					InputStream is = url.openStream();
		    					bitmap = BitmapFactory.decodeStream(is, null, option);
		    					is.close();
		    					hight=option.outHeight; 
		    					width=option.outWidth;
		    					Message msg = new Message();
		    					msg.obj=i;
		    					msg.what=2;
		    					msg.arg1=option.outHeight;
		    					msg.arg2=option.outWidth;
		    					// The message is handled on the thread that created the Handler,
		    					// which is where the views are changed.
		    					handler.sendMessage(msg);
		    				}
		    			} catch (IOException e) {
		    				e.printStackTrace();
		    			}
		    		}
				}
		    }
		}
			
	}
}
