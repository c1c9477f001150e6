/*
 * Same rows and binding as OrdorAdapter, under its own type; the constructor only passes its
 * arguments on.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;

import com.org.dexterlabs.helpmarry.model.HelpOrder;

import java.util.List;

/**
 * 服务订单列表，行与商品订单相同
 */
public class OrdorHotelAdapter<T> extends OrdorAdapter<T> {

	public OrdorHotelAdapter(Context context, List<HelpOrder> list, Application application) {
		super(context, list, application);
	}
}
