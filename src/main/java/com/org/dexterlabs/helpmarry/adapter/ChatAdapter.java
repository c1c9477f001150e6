/*
 * Binds ChatInfo messages to left-side chat rows with a name, a time, text and a wide picture. The
 * constructor reads the screen width once. Each newly inflated row sizes its picture to the full
 * width at a fixed aspect ratio. getView then fills in the texts and loads the picture from a
 * fixed upload path joined with the item's header_url value. Recycled rows reuse their holder and
 * keep the size set when they were inflated.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.ChatInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 婚介公司推送的消息*/
@SuppressLint("InflateParams")
public class ChatAdapter<T> extends ParentAdapter<T> {

	ImageLoader loader;
	/**
	 * Screen width in pixels, read once at construction; it is not read again afterwards.
	 */
	int width;
	/**
	 * Holds the layout params of the most recently inflated picture; each new row overwrites it.
	 */
	ViewGroup.LayoutParams mLayoutParams;
	public ChatAdapter(Context context, List<T> list, Application appli) {
		super(context, list, appli);

		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);  
		width = wm.getDefaultDisplay().getWidth();  
		
	}

	private void setTextType(ViewHoulder houlder) {
		util.setTypeFace(houlder.content);
		util.setTypeFace(houlder.name);
		util.setTypeFace(houlder.time);
		util.setTypeFace(houlder.touch);

	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHoulder houlder;
		if (view == null) {
			houlder = new ViewHoulder();
			view = inflater.inflate(R.layout.chat_item_left_layout, null);
			houlder.content = (TextView) view.findViewById(R.id.tv_content);
			houlder.img = (ImageView) view.findViewById(R.id.img);
			mLayoutParams = houlder.img.getLayoutParams();
			// Height is width / 1.84, truncated to an int. For example, a 1080-pixel screen gives
			// 1080 / 1.84 ≈ 586.96, so the height is 586 pixels.
			mLayoutParams.height = (int) (width / 1.84);
			mLayoutParams.width = width;
			houlder.img.setLayoutParams(mLayoutParams);
			houlder.name = (TextView) view.findViewById(R.id.name);
			houlder.time = (TextView) view.findViewById(R.id.tv_sendTime);
			houlder.touch = (TextView) view.findViewById(R.id.tv_touch);
			setTextType(houlder);
			view.setTag(houlder);
		} else {
			houlder = (ViewHoulder) view.getTag();
		}

		ChatInfo info = (ChatInfo) list.get(position);
		houlder.time.setText(info.getTime());
		houlder.name.setText(info.getName());
		houlder.content.setText(info.getContent());
		// header_url is appended to a fixed upload prefix, so it must be a relative file name. A
		// null value turns into the text "null" inside the address.
		String str = info.getHeader_url();
		// getInstance returns the shared loader, so fetching it on every bind creates no new
		// loader.
		loader = ImageLoader.getInstance();
		loader.displayImage("http://server.example/help/uploads/" + str,
				houlder.img, ImageOpterHelper.getHotelImgOptions());
		return view;
	}

	class ViewHoulder {
		/** 时间*/
		TextView time;
		/** 名字*/
		TextView name;
		/** 内容*/
		TextView content;
		/** 点评*/
		TextView touch;
		/** 网络图片*/
		ImageView img;
	}
}
