/*
 * Shows product records as cells with a square image, a title and the current price. The width
 * given at construction sets both sides of the image when a cell is first inflated, and the shared
 * typeface is applied at the same time. Images load asynchronously through Universal Image Loader
 * from a fixed uploads base URL plus each record's url path.
 */
package com.org.dexterlabs.helpmarry.adapter.product;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodAdapter extends BaseAdapter {
    ArrayList<Fashion> fashionArrayList;
    LayoutInflater inflater;
    ViewHolder viewHolder;
    Context context;
    Application application;
    /**
     * Pixel size used for both width and height of each cell's image.
     */
    int width;

    public GoodAdapter(Application application,Context context,ArrayList<Fashion> fashionArrayList,int width) {
        this.context=context;
        this.fashionArrayList=fashionArrayList;
        this.application=application;
        this.width=width;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for a position.
        return fashionArrayList==null?0:fashionArrayList.size();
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
        if (convertView == null) {
            // A new inflater is obtained each time a fresh cell is inflated; recycled cells skip
            // this block.
            inflater = LayoutInflater.from(context);
            convertView=inflater.inflate(R.layout.item_good_adapter,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.img_good= (ImageView) convertView.findViewById(R.id.img_good);
            viewHolder.tv_good_name= (TextView) convertView.findViewById(R.id.tv_good_name);
            viewHolder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            // Square sizing is done only at inflation because a recycled cell keeps the layout
            // params it already has; for example, width 300 gives a 300 by 300 image.
            ViewGroup.LayoutParams params=viewHolder.img_good.getLayoutParams();
            params.height=width;
            params.width=width;
            viewHolder.img_good.setLayoutParams(params);
            // The typeface is likewise set once per inflated cell, as recycled text views keep it.
            TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(application);
            util.setTypeFace(viewHolder.tv_good_name);
            util.setTypeFace(viewHolder.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Fashion accessory= fashionArrayList.get(position);
        // A null record skips binding, leaving the view with whatever it showed before.
        if(accessory!=null){
            viewHolder.tv_price.setText(accessory.getNow_price());
            viewHolder.tv_good_name.setText(accessory.getTitle());
            // The load runs asynchronously and needs the ImageLoader singleton to be configured
            // before the first call; the image url is the uploads base plus the record's url path.
            ImageLoader.getInstance().displayImage("http://files.example/help/uploads/"+accessory.getUrl(),viewHolder.img_good, ImageOpterHelper.getHotelImgOptions());
            Log.i("message","img url--->"+"http://files.example/help/uploads/"+accessory.getUrl());
        }
        return convertView;
    }

    class ViewHolder{
        ImageView img_good;
        TextView tv_good_name,tv_price;
    }
}
