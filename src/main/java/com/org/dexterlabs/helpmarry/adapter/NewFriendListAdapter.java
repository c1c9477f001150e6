/*
 * Lists incoming friend requests as rows with an avatar, a nickname and an agree button, and
 * reports button taps to a listener. getView fills each row from a Friend and wires the button to
 * the registered OnItemButtonClick, passing the row position and that friend's user id and
 * nickname. The listener field is read at click time, so setOnItemButtonClick can be called before
 * or after rows are bound.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendListAdapter extends BaseAdapter {

	Context context;

	List<Friend> list;

	LayoutInflater inflater;

	/**
	 * A single holder field is reused by every getView call and reassigned before each use.
	 */
	ViewHolder viewHolder;

	ImageLoader loader;
	
	/* 申请的回调接口 */
	OnItemButtonClick mOnItemButtonClick;

	public NewFriendListAdapter(Context context, List<Friend> list) {

		// Stores the application context instead of the caller's context, while the inflater is
		// still built from the given context.
		this.context = context.getApplicationContext();
		this.list = list;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_friend_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mHead = (CircleImageView) convertView.findViewById(R.id.img_header);
			viewHolder.mState = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.agreeBut = (Button) convertView.findViewById(R.id.but_agree);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null Friend skips all binding, so a recycled row keeps the previous friend's name,
		// avatar and button listener.
		final Friend friend = list.get(position);
		
		if(friend != null){
			
			viewHolder.mName.setText(friend.getNick());
			// The avatar address is a fixed host prefix followed by the path that
			// Encryption.getAvatar builds from the user id.
			loader.displayImage("http://server.example" + Encryption.getAvatar(friend.getUserId()), viewHolder.mHead,
					ImageOpterHelper.getHeaderImgNoCacheOptions());
			
			// Captured as final locals so the listener reports this friend's id and name; binding
			// the row again replaces the listener.
			final String uid = friend.getUserId();
			final String name2 = friend.getNick();
			viewHolder.agreeBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// If no listener is registered, the tap is ignored.
					if(mOnItemButtonClick != null){
						mOnItemButtonClick.onButtonClick(position, v,uid,name2);
					}
					
				}
			});
		}
		return convertView;
	}

	static final class ViewHolder {
		/**用户名*/
		TextView mName;
		/**好友申请的状态*/
		TextView mState;
		CircleImageView mHead;
		
		Button agreeBut;
	}
	
	public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick){
		
		this.mOnItemButtonClick = onItemButtonClick;
		
	}
	
	/* ********************************
	 * 功 能: 好友申请的回调接口
	 */
	public interface OnItemButtonClick{
		/**
		 * This adapter ignores the returned boolean.
		 */
		public boolean onButtonClick(int position,View view,String userid,String name);
		
	}

}
