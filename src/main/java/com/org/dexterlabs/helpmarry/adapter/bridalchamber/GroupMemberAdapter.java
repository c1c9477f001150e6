/*
 * Feeds a grid of group members followed by one trailing add-member cell. Member cells show the
 * nickname and an asynchronously loaded avatar, while the extra cell shows a fixed add icon with
 * no name. Avatars are resized to a square of the caller-supplied itemHight when a row view is
 * first inflated. Recycled views are reused through a ViewHolder stored in the view's tag.
 */
package com.org.dexterlabs.helpmarry.adapter.bridalchamber;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Member;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Member> friendArrayList;
    ViewHolder viewHolder;
    Application application;
    /**
     * Side length applied to both avatar width and height, in the units LayoutParams use (pixels).
     */
    int itemHight;
   
	public GroupMemberAdapter(Context context,
			ArrayList<Member> friendArrayList, Application application,int itemHight) {
		this.context=context;
		this.friendArrayList=friendArrayList;
		this.application=application;
		this.itemHight=itemHight;
	}

	@Override
	public int getCount() {
		// one extra cell for the "add member" button
		return friendArrayList==null?0:friendArrayList.size()+1;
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
		// Inflation, font setup and avatar sizing all happen once per new view; recycled views
		// keep them.
		if(convertView==null){
			viewHolder=new ViewHolder();
			inflater=LayoutInflater.from(context);
			convertView=inflater.inflate(R.layout.item_group_member, parent, false);
			viewHolder.img_header=(CircleImageView) convertView.findViewById(R.id.img_header);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
			util.setTypeFace(viewHolder.tv_name);
			// Forces a square avatar, e.g. itemHight 120 gives a 120 by 120 image.
			ViewGroup.LayoutParams params=viewHolder.img_header.getLayoutParams();
			params.width=itemHight;
			params.height=itemHight;
			viewHolder.img_header.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Log.i("message", "----position----->"+position);
		// The index one past the last member is the add cell. With 3 members, positions 0 to 2 are
		// members and position 3 is the add button.
		if(position==friendArrayList.size()){
			viewHolder.img_header.setImageResource(R.drawable.add_group_member);
			viewHolder.tv_name.setVisibility(View.GONE);
		}else{
			// Visibility must be restored here, because a recycled view may come from the add
			// cell, which hid the name.
			viewHolder.tv_name.setVisibility(View.VISIBLE);
			Member friend=friendArrayList.get(position);
			// A null member leaves the recycled cell showing its previous content.
			if(friend!=null){
				viewHolder.tv_name.setText(friend.getNick());
				ImageLoader.getInstance().displayImage(
						"http://avatars.example"+Encryption.getAvatar(friend.getUser_id()),viewHolder.img_header,ImageOpterHelper.getHeaderImgNoCacheOptions());
				Log.i("message", "--------->"+friend.getNick());
			}
		}
		return convertView;
	}
  /**
   * Caches the avatar and name views of one grid cell.
   */
  class ViewHolder{
	  CircleImageView img_header;
	  TextView tv_name;
  }
}
