/*
 * Binds a list of Story items to rows showing a title, a half-screen-height banner loaded by URL,
 * an audit-status badge and, when showCheckBox is set, a selection checkbox. Selected story ids
 * live in checkedList and their row positions, as strings, in indexList. Both lists are filled and
 * emptied by the click listener that changeChecked installs. The delete button passed to the
 * constructor is recoloured and made clickable only while checkedList is non-empty. That button
 * state is refreshed on every getView and every checkbox click.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OurStoryAdapter extends BaseAdapter {
	Context context;
	List<Story> list;
	TextTypeFaceUtil util;
	LayoutInflater inflater;
	int width;
	/**
	 * Ids of the stories the user has ticked; each bound row rebuilds its checkbox state from this
	 * list, so the selection survives view recycling.
	 */
	public ArrayList<String> checkedList;
	/**
	 * Positions of ticked rows stored as decimal strings, e.g. row 3 as "3", kept in step with
	 * checkedList by the same click handler.
	 */
	public ArrayList<String> indexList;
	public boolean showCheckBox ; 
	Button button;
    ImageLoader load;
	
	
	public OurStoryAdapter(Context context, List<Story> list ,Application appli,Button button) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once here and used to size every banner.
		width = wm.getDefaultDisplay().getWidth();
		checkedList= new ArrayList<String>();
		indexList = new ArrayList<String>();
		this.button = button;
		util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
	}
	
	public void addAll(List<Story> list){
		if(this.list==null){
			this.list=new ArrayList<Story>();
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

	ViewHolder hoder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.story_item_layout, parent,
					false);
			hoder = new ViewHolder();
			hoder.storyTitle = (TextView) convertView
					.findViewById(R.id.tv_storyTitle);
			util.setTypeFace(hoder.storyTitle);
			hoder.storyitemBackground = (SelectableRoundedImageView) convertView
					.findViewById(R.id.img_story_item_background_large);
			hoder.storyitemBackgroundImg = (SelectableRoundedImageView) convertView.findViewById(R.id.img_story_background_img);
             hoder.auditImg = (ImageView) convertView.findViewById(R.id.img_audit);
             hoder.delect = (CheckBox) convertView.findViewById(R.id.cb_delect);

			android.view.ViewGroup.LayoutParams mLayoutParams = hoder.storyitemBackground
					.getLayoutParams();
			// The banner keeps a 2:1 ratio across the full width, e.g. a 1080-pixel screen gives
			// 1080 by 540; the overlay image gets the same params so it covers the banner exactly.
			mLayoutParams.height = width / 2;
			mLayoutParams.width = width;
			hoder.storyitemBackground.setLayoutParams(mLayoutParams);
			hoder.storyitemBackgroundImg.setLayoutParams(mLayoutParams);

			convertView.setTag(hoder);
		}
		hoder = (ViewHolder) convertView.getTag();

		Story story = list.get(position);
		hoder.storyTitle.setText(story.getTitle());
		// The overlay is reset to the default image on every bind, so a recycled row does not keep
		// the selected-state overlay when checkboxes are hidden.
		hoder.storyitemBackgroundImg.setImageResource(R.drawable.story_back_);
		Paint paint  = hoder.storyTitle.getPaint();
		paint.setFakeBoldText(true);
		
		story.getStatus();
		
		load =ImageLoader.getInstance();
		String sta = story.getSta();
		// "已通过" shows audit2 and "待审核" shows audit1; any other value, including null or empty,
		// shows audit3.
		if(sta!=null&&!sta.equals("")){
		if(sta.equals("已通过")){
			hoder.auditImg.setImageResource(R.drawable.audit2);
		}else if(sta.equals("待审核")){
			hoder.auditImg.setImageResource(R.drawable.audit1);
		}else{
			hoder.auditImg.setImageResource(R.drawable.audit3);
		}
		}else{
			hoder.auditImg.setImageResource(R.drawable.audit3);
		}
		
		load.displayImage("http://backend.example/help/api/story/run/data/"+story.getUrl(), hoder.storyitemBackground,
				ImageOpterHelper.getLargeStoryImgOptions());

		if (showCheckBox) {
			hoder.delect.setVisibility(View.VISIBLE);
			// The checked state comes from checkedList by story id, not from the recycled
			// CheckBox, so a reused view shows this story's own state.
			boolean ischecked = checkedList.contains(story.getId());
			hoder.delect.setChecked(ischecked);
			if(ischecked){
				hoder.storyitemBackgroundImg.setImageResource(R.drawable.bai);
			}else{
				hoder.storyitemBackgroundImg.setImageResource(R.drawable.story_back_);
			}
			// The listener is installed on every bind, replacing the one a recycled CheckBox
			// carried for an earlier row.
			changeChecked(hoder.delect, story.getId(), hoder.storyitemBackgroundImg, position);
		}else{
			hoder.delect.setVisibility(View.GONE);
		}
		// The button state is also recomputed here, so it is right after data changes or after
		// checkboxes are shown, even without a click.
		if(checkedList.size()>0){
			button.setTextColor(context.getResources().getColor(R.color.white));
			button.setClickable(true);
			button.setFocusable(true);
		}else{
			button.setTextColor(context.getResources().getColor(R.color.delect_story_color));
			button.setClickable(false);
			button.setFocusable(false);
		}

		return convertView;
	}
		/**
		 * By the time onClick runs the CheckBox has already toggled itself, so isChecked gives the
		 * new state. Checked adds the id and position string and shows the selected overlay;
		 * unchecked removes them and restores the default overlay. indexList.remove receives a
		 * String, so it removes by value, not by index.
		 */
		private void changeChecked(CompoundButton view, final String sid,final SelectableRoundedImageView backView,final int  index){
			
		view.setOnClickListener(new View.OnClickListener() {
			
			private String id = sid;
			private CompoundButton buttonView = view;
			private String pos = index+"";
			private SelectableRoundedImageView backImg= backView;;
			
			@Override
			public void onClick(View v) {
				if(buttonView.isChecked()){
					checkedList.add(id);
					indexList.add(pos);
					backImg.setImageResource(R.drawable.bai);
				}else{
					checkedList.remove(id);
					indexList.remove(pos);
					backImg.setImageResource(R.drawable.story_back_);
				}
				if(checkedList.size()>0){
					button.setTextColor(context.getResources().getColor(R.color.white));
					button.setClickable(true);
					button.setFocusable(true);
				}else{
					button.setTextColor(context.getResources().getColor(R.color.delect_story_color));
					button.setClickable(false);
					button.setFocusable(false);
				}
			}
		});
			
			
		}
		
		/**
		 * Returns the live list the adapter mutates, not a copy.
		 */
		public ArrayList<String> getCheckedId(){
			return checkedList;
		}
		

	class ViewHolder {
		TextView  storyTitle;
		SelectableRoundedImageView storyitemBackground,storyitemBackgroundImg;
		ImageView auditImg;
		CheckBox delect;
	}
	
	

}
