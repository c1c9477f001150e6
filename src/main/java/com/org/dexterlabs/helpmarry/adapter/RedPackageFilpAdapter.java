/*
 * Feeds a flip-style counter in which each row is a NumberTextView set to a countdown value
 * derived from its position. The row count is one more than the number passed in. Type 1 shows the
 * plain remaining count, and type 2 shows it wrapped to seconds.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.flipview.NumberTextView;

public class RedPackageFilpAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int number;
	int type;
	Context context;
	Application appli;
	
	
	public RedPackageFilpAdapter(Context context,int number ,int type ,Application appli) {
		super();
		this.inflater = LayoutInflater.from(context);
		// One extra row lets the sequence reach zero: with number 5 there are 6 rows showing 5
		// down to 0.
		this.number = number+1;
		this.type = type;
		this.context = context;
		this.appli = appli;
	}


	@Override
	public int getCount() {
		return number;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	Holder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.flip_item, parent, false);
			holder = new Holder();
			holder.tv = (NumberTextView)convertView.findViewById(R.id.num_tv);
			setTextType(holder.tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Any type other than 1 or 2 leaves the number untouched, so a recycled row keeps its
		// earlier value.
		if(type==1){
			holder.tv.setNumber(number-position-1);
		}else if(type==2){
			// Seconds within the minute, e.g. with number 125 the stored count is 126, so position
			// 0 shows 125 % 60 = 5.
			int second = (number-position-1)%60;
			
			holder.tv.setNumber(second);
			Log.i("message", "---adapter second---"+second);
		}
		
		holder.tv.setGravity(Gravity.CENTER);
		return convertView;
	}
	
	
	  class Holder{
		NumberTextView tv;
	}
	  private void setTextType(TextView tv){
			  TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
			  util.setTypeFace(tv);
		  }
	


}
