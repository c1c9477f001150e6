/*
 * Keeps ParentAdapter's list handling, with a getView that returns null for every position and
 * inflates no layout.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyOrderAdapter<T> extends ParentAdapter<T> {

	public MyOrderAdapter(Context context, List<T> list, Application appli) {
		super(context, list, appli);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return null;
	}

}
