/*
 * Binds a list of red-package receiver records to list rows. Each row shows the formatted creation
 * time, the amount with two decimals and a 元 suffix, and the nickname. It also shows an avatar
 * that ImageLoader fetches asynchronously from a fixed host prefix plus Encryption.getAvatar of
 * the user id. getView reuses recycled rows through a ViewHolder kept in the view's tag, so
 * inflation, view lookup and typeface setup run once per row view. getItem and getItemId return
 * placeholders, so callers must read rows from their own list.
 */
package com.org.dexterlabs.helpmarry.adapter.bridalchamber;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.GetRedPackageUser;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GetRedPackageUserAdapter extends BaseAdapter {
    ArrayList<GetRedPackageUser> list;
    Context context;
    ViewHolder viewHolder;
    LayoutInflater inflater;
    Application application;
    /**
     * Only the application-wide context is kept, never the caller's context itself; the list is
     * held by reference, so changes to it show after the adapter is told to refresh.
     */
    public GetRedPackageUserAdapter(Application application,
			Context context,ArrayList<GetRedPackageUser> list) {
		this.context=context.getApplicationContext();
		this.list=list;
		this.application=application;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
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
	    // A fresh row is inflated and its views cached once; later binds of the same view skip all
	    // of this.
	    if(convertView==null){
	    	inflater=LayoutInflater.from(context);
	    	viewHolder=new ViewHolder();
	    	convertView=inflater.inflate(R.layout.item_get_red_package_user_list, parent,false);
	    	viewHolder.tv_is_max=(TextView) convertView.findViewById(R.id.tv_is_max);
	    	viewHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
	    	viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
	    	viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
	    	viewHolder.img_user_herder=(CircleImageView) convertView.findViewById(R.id.img_user_header);
	    	// Fonts are set only at inflation, and a recycled view keeps them.
	    	TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
	    	util.setTypeFace(viewHolder.tv_time);
	    	util.setTypeFace(viewHolder.tv_name);
	    	util.setTypeFace(viewHolder.tv_money);
	    	util.setTypeFace(viewHolder.tv_is_max);
	    	convertView.setTag(viewHolder);
	    }else{
        viewHolder=(ViewHolder) convertView.getTag();
	    }
	    // A null entry skips binding, so a recycled row keeps whatever the previously bound item
	    // set.
	    final GetRedPackageUser user=list.get(position);
	    if(user!=null){
	    	viewHolder.tv_time.setText(Util.dataFormat(user.getCreated()));
	    	
			// The price arrives as text, and unparsable text falls back to zero: "12.5" shows
			// 12.50元, while "abc" shows 0.00元.
			double money=0;
			try {
				money = Double.parseDouble(user.getPrice());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			viewHolder.tv_money.setText(String.format("%.2f",money)+"元");
	    	viewHolder.tv_name.setText(user.getNick());
	    	// The max marker is hidden for every row.
	    	viewHolder.tv_is_max.setVisibility(View.GONE);
	    	ImageLoader.getInstance().displayImage(
					"http://avatars.example" + Encryption.getAvatar(user.getUser_id()),viewHolder.img_user_herder,ImageOpterHelper.getHeaderImgNoCacheOptions());
	    }
		return convertView;
	}
 /**
  * Caches the row's subviews so findViewById runs only when a view is first inflated.
  */
 class ViewHolder{
	 TextView tv_time;
	 TextView tv_name;
	 TextView tv_money;
	 TextView tv_is_max;
	 CircleImageView img_user_herder;
 }
}
