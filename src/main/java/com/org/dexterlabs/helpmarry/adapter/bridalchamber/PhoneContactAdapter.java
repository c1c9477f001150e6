/*
 * Lists phone contacts under letter headers, and each row's button reflects the contact's
 * registration status. A row shows a header only when it is the first contact whose letters start
 * with that row's character. The three methods that find such a row treat a section as the
 * character code of the first letter. A tap on a row's button passes that row's contact to the
 * ButtonOnClickCallBack registered before binding. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.org.dexterlabs.helpmarry.adapter.bridalchamber;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.PhoneContact;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer{
   private Context context;
   private ViewHolder viewHolder;
   private List<PhoneContact> list;
   private LayoutInflater inflater;
   private Application application;
   public ButtonOnClickCallBack getOnClickCallBack() {
	   return onClickCallBack;
   }

   public void setOnClickCallBack(ButtonOnClickCallBack onClickCallBack) {
	   this.onClickCallBack = onClickCallBack;
   }
   /**
    * Set this before rows are bound: the listener is attached only when the callback is non-null
    * at bind time, so rows bound earlier get no click handler.
    */
   private ButtonOnClickCallBack onClickCallBack;
   /**
    * Receives the contact whose row button was tapped.
    */
   public interface ButtonOnClickCallBack {
        public void onClickCallBack(PhoneContact phoneContact);
   }
   /**
    * The list is held by reference and should already be sorted by letters for headers to group
    * correctly.
    */
   public PhoneContactAdapter(Context context,List<PhoneContact> list,Application application) {
	  this.context=context;
	  this.application=application;
	  this.list=list;
   }

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached; otherwise the holder comes from the recycled
		// view's tag.
		if(convertView==null){
			inflater=LayoutInflater.from(context);
			convertView=inflater.inflate(R.layout.item_phone_contacts, parent, false);
			viewHolder=new ViewHolder();
			viewHolder.button=(Button) convertView.findViewById(R.id.but);
			viewHolder.img_header=(CircleImageView) convertView.findViewById(R.id.frienduri);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tvLetter=(TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		 final PhoneContact phoneContact=list.get(position);
		 if(phoneContact!=null){
			    // show the letter header only on the first item of each section
			    int section = getSectionForPosition(position);
			 	if(position == getPositionForSection(section)){
			 		viewHolder.tvLetter.setVisibility(View.VISIBLE);
			 		viewHolder.tvLetter.setText(phoneContact.getLetters());
			 	}else{
			 		viewHolder.tvLetter.setVisibility(View.GONE);
			 	}
			 	// An empty status leaves the phone text, button and avatar as the recycled view
			 	// last had them. Each status string sets all three.
			 	if(!TextUtils.isEmpty(phoneContact.getSta())){
			 		// Unregistered contact: show the phone number, an SMS button and a local
			 		// placeholder avatar.
			 		if(phoneContact.getSta().equals("未注册")){
			 			viewHolder.tv_phone.setText(phoneContact.getPhone());
			 			viewHolder.button.setText("发送短信");
			 			viewHolder.button.setTextColor(Color.parseColor("#fbaf29"));
			 			viewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.add_frend_but));
			 			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_friend_veryg, viewHolder.img_header);

			 		}else if(phoneContact.getSta().equals("已注册")){
			 			viewHolder.tv_phone.setText("昵称："+phoneContact.getFriend_nick());
			 			
						ImageLoader.getInstance().displayImage(
								"http://avatars.example"+Encryption.getAvatar(phoneContact.getFriend_id()),viewHolder.img_header,ImageOpterHelper.getHeaderImgNoCacheOptions());
			 			viewHolder.button.setText("添加好友");
			 			viewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.add_frend_but));
			 			viewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
			 		}else if(phoneContact.getSta().equals("是好友")){
			 			viewHolder.tv_phone.setText("昵称："+phoneContact.getFriend_nick());	
			 			viewHolder.button.setText("已添加");
			 			viewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
			 			viewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.add_frend_but_hui));
			 			ImageLoader.getInstance().displayImage(
								"http://avatars.example"+Encryption.getAvatar(phoneContact.getFriend_id()),viewHolder.img_header,ImageOpterHelper.getHeaderImgNoCacheOptions());
			 		}
			 	}
			 	viewHolder.tv_name.setText(phoneContact.getName());
			 	
			 	// The listener captures this row's contact and replaces any listener left on a
			 	// recycled button.
			 	if(onClickCallBack!=null){
			 		viewHolder.button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onClickCallBack.onClickCallBack(phoneContact);
						}
					});
			 	}
		 }
		return convertView;
	}
 /**
  * Caches one contact row's avatar, name, phone, header letter and action button.
  */
 class ViewHolder{
	CircleImageView img_header;
	TextView tv_name;
	TextView tv_phone;
	TextView tvLetter;
	Button button;
	
    }

/**
 * Returns no section labels; sections exist only as character codes used by the two methods below.
 */
@Override
public Object[] getSections() {
	return new Object[0];
}

@Override
public int getPositionForSection(int sectionIndex) {
	// A linear scan returns the first row whose uppercased initial equals the section code, or -1
	// if none does. Every contact needs non-empty letters, or charAt(0) throws.
	for (int i = 0; i < getCount(); i++) {
	    String sortStr = list.get(i).getLetters();
	    char firstChar = sortStr.toUpperCase().charAt(0);
	    if (firstChar == sectionIndex) {
		    return i;
		}
	}
	return -1;
}

@Override
public int getSectionForPosition(int position) {
	// The section is the raw character code of the first letter, e.g. "B" gives 66.
	return list.get(position).getLetters().charAt(0);
}
}
