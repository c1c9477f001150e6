/*
 * Generic base adapter holding a list, an inflater and the shared typeface helper; subclasses
 * supply getView. A null list counts as 0 items, and addAll creates the list before appending and
 * notifying.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public  abstract class ParentAdapter<T> extends BaseAdapter {
	Context context;
	List<T> list;                                     // 泛型可代表任何数据类型
	TextTypeFaceUtil util;
	LayoutInflater inflater;

	public ParentAdapter(Context context, List<T> list,Application appli) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);

		
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position onto the list, e.g. position 7 of 3 items gives item 1, so subclasses
		// reporting a larger count still get items; an empty list makes the modulo throw.
		return list.get(position%list.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	public void addAll(List<T> mList){
		if(list==null){
			this.list=new ArrayList<T>();
		}
		this.list.addAll(mList);
		notifyDataSetChanged();
	}
	
	
	
	
	
	
}
