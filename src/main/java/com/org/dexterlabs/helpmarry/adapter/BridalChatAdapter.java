/*
 * Binds ChatInfo items to chat rows that show an avatar, user name, time and message text. The
 * shared ImageLoader is fetched once in the constructor, and getView uses it to load each avatar
 * with the no-cache header options. A Houdler holds each row's views, so recycled rows skip the
 * view lookups and the typeface setup.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.ChatInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BridalChatAdapter<T> extends ParentAdapter<T> {

	ImageLoader loader;
	public BridalChatAdapter(Context context, List<T> list, Application appli) {

		super(context, list, appli);
		loader = ImageLoader.getInstance();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Houdler houdler ;
		if (convertView == null) {
			houdler = new Houdler();
			convertView = inflater.inflate(R.layout.chat_list_item_layout, null);
			houdler.img_header = (ImageView) convertView.findViewById(R.id.img_header);
			houdler.tv_content =(TextView) convertView.findViewById(R.id.tv_content);
			houdler.tv_name = (TextView) convertView.findViewById(R.id.tv_userName);
			houdler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			setTextType(houdler);
			convertView.setTag(houdler);
		} else {
			// A recycled row already carries the holder it was given when it was inflated.
			houdler = (com.org.dexterlabs.helpmarry.adapter.BridalChatAdapter<T>.Houdler) convertView.getTag();
		}
		
		// List items must be ChatInfo, or this cast fails.
		ChatInfo ht =(ChatInfo) list.get(position);
		// Every bind sets the avatar and all three texts, which overwrites whatever a recycled row
		// showed before.
		loader.displayImage(ht.getHeader_url(), houdler.img_header,
				ImageOpterHelper.getHeaderImgNoCacheOptions());
		houdler.tv_name.setText(ht.getName());
		houdler.tv_time.setText(ht.getTime());
		houdler.tv_content.setText(ht.getContent());
		return convertView;
	}

	/**
	 * Applies the app typeface once per inflated row rather than on every bind.
	 */
	private void setTextType(com.org.dexterlabs.helpmarry.adapter.BridalChatAdapter<T>.Houdler houdler) {
		util.setTypeFace(houdler.tv_content);
		util.setTypeFace(houdler.tv_name);
		util.setTypeFace(houdler.tv_time);
	}

	class Houdler {
		TextView tv_name, tv_time, tv_content;
		ImageView img_header;
	}

}
