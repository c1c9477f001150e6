/*
 * Binds Story items to feed rows showing the author's oval avatar, nickname, formatted creation
 * time, bold title and a full-width banner. Screen width is read once at construction and fixes
 * the 2:1 banner size for every row. Both images are fetched through the shared ImageLoader
 * instance with options from ImageOpterHelper. Their URLs are built from the story's user id and
 * data path.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends BaseAdapter {
	Context context;
	List<Story> list;
	TextTypeFaceUtil util;
	LayoutInflater inflater;
	int width;
	ImageLoader load;

	public StoryAdapter(Context context, List<Story> list , Application appli) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		width = wm.getDefaultDisplay().getWidth();
		util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
	
	load = ImageLoader.getInstance();
	}
	

	public void addAll(List<Story> list) {
		if (this.list == null) {
			this.list = new ArrayList<Story>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Shared holder field, reassigned on each getView; it only points at the row currently being
	 * bound.
	 */
	ViewHolder hoder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_story_item, null);
			hoder = new ViewHolder();
			hoder.headeImg = (SelectableRoundedImageView) convertView.findViewById(R.id.img_header);
			hoder.storyName = (TextView) convertView.findViewById(R.id.tv_story_name);
			util.setTypeFace(hoder.storyName);
			hoder.data = (TextView) convertView.findViewById(R.id.tv_story_time);
			util.setTypeFace(hoder.data);
			hoder.userName = (TextView) convertView.findViewById(R.id.tv_uname);
			util.setTypeFace(hoder.userName);
			hoder.storyBackground = (SelectableRoundedImageView) convertView.findViewById(R.id.img_story_background);
			hoder.storyBackgroundImg = (SelectableRoundedImageView) convertView.findViewById(R.id.img_story_background_img);

			android.view.ViewGroup.LayoutParams mLayoutParams = hoder.storyBackground.getLayoutParams();
			// The height is half the width, e.g. 720 pixels wide gives 720 by 360; the overlay
			// image gets the same params so both layers match.
			mLayoutParams.height = width / 2;
			mLayoutParams.width = width;
			hoder.storyBackground.setLayoutParams(mLayoutParams);
			hoder.storyBackgroundImg.setLayoutParams(mLayoutParams);
			
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}
		Story story = list.get(position);
		hoder.storyName.setText(story.getTitle());
		TextPaint paint  =hoder.storyName.getPaint();
		paint.setFakeBoldText(true);
		// Set on every bind so the avatar always draws as an oval, whatever state a recycled view
		// had.
		hoder.headeImg.setOval(true);
	
		// The avatar path comes from Encryption.getAvatar for the story's user id and is appended
		// to the backend host.
		load.displayImage("http://backend.example"+Encryption.getAvatar(story.getUser_id()),hoder.headeImg , ImageOpterHelper.getHeaderOptions());
		hoder.userName.setText(story.getNick());
		String storyData = Util.dataFormat(story.getCreated());
		// A missing or empty creation time shows blank text, whatever dataFormat returned for it.
		if(story.getCreated()==null||story.getCreated().equals("")){
			storyData = "";
		}
		hoder.data.setText(storyData);
		
		// The banner URL is the story data path prefix followed by the story's url field.
		load.displayImage("http://backend.example/help/api/story/run/data/"+story.getUrl(), hoder.storyBackground,ImageOpterHelper.getLargeStoryImgOptions());
		return convertView;
	}

	class ViewHolder {
		TextView storyName,data,userName;
		SelectableRoundedImageView headeImg,storyBackground,storyBackgroundImg;
	}


	

}
