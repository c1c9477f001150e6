/*
 * Binds HelpRecommend entries to rows showing a full-width background image, name, address, price
 * and table capacity. The constructor stores the screen width. Each first inflation sizes the
 * image to that width and half as tall, applies the shared typeface helper to the four text views
 * and keeps them in a ViewHolder tag. Each bind builds the image address by prefixing the entry's
 * URL value with a fixed upload base. It also chooses the price and capacity text from the entry's
 * type.
 */
package com.org.dexterlabs.helpmarry.adapter.myhelp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.HelpRecommend;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HelpRecommendAdapter extends BaseAdapter {
    Context context;
    ArrayList<HelpRecommend> helpRecommendArrayList;
    ViewHolder viewHolder;
    LayoutInflater inflater;
    /**
     * Reused for each inflated row's image params; it holds only the last row's params and is not
     * read outside inflation.
     */
    ViewGroup.LayoutParams mLayoutParams;
    Application application;
    public HelpRecommendAdapter(Application application,Context context,ArrayList<HelpRecommend> helpRecommendArrayList){
        // The passed context is used once for the window service; later inflation uses the stored
        // application context.
        this.context = context.getApplicationContext();
        this.application = application;
        this.helpRecommendArrayList = helpRecommendArrayList;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return helpRecommendArrayList!=null ? helpRecommendArrayList.size():0 ;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    int width;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // A new inflater is created each time a new row is inflated, always from the stored
            // application context.
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_help_recommend_list,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tv_address = (TextView)convertView.findViewById(R.id.hotel_where);
            viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.tv_shop_name = (TextView)convertView.findViewById(R.id.tv_hotelName);
            viewHolder.tv_table = (TextView)convertView.findViewById(R.id.hotel_accommodate);
            viewHolder.img_background = (ImageView)convertView.findViewById(R.id.img_background);
            mLayoutParams = viewHolder.img_background.getLayoutParams();
            // The image fills the screen width at half that height; on a 1080-pixel screen that is
            // 1080 by 540.
            mLayoutParams.height = (int)(width*0.5);
            mLayoutParams.width = width;
            viewHolder.img_background.setLayoutParams(mLayoutParams);
            TextTypeFaceUtil utill =  TextTypeFaceUtil.getTextTypeFaceUtil(application);
            utill.setTypeFace(viewHolder.tv_address);
            utill.setTypeFace(viewHolder.tv_price);
            utill.setTypeFace(viewHolder.tv_shop_name);
            utill.setTypeFace(viewHolder.tv_table);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Stays null for a null entry, in which case the row is returned without rebinding.
        HelpRecommend helpRecommend=null;
        if(helpRecommendArrayList!=null){
           helpRecommend =  helpRecommendArrayList.get(position);
        }
        if(helpRecommend!=null){
            Log.i("message","img url--->http://files.example/help/uploads/"+helpRecommend.getUrl());
            // The entry's URL value is appended to a fixed upload base to form the address the
            // image loader fetches.
            ImageLoader.getInstance().displayImage("http://files.example/help/uploads/"+helpRecommend.getUrl(),viewHolder.img_background, ImageOpterHelper.getHotelImgOptions());
            // Type "hotel" shows a per-table price and the table capacity. Any other non-empty
            // type shows a per-set price and an empty capacity text. An empty type
            // shows neither.
            viewHolder.tv_price.setText("");
            // Both texts are cleared first, so a recycled row does not keep the previous entry's
            // price or capacity when this entry's type is empty or not hotel.
            viewHolder.tv_table.setText("");
            if(!TextUtils.isEmpty(helpRecommend.getType())){
                // equals is case-sensitive, so only the exact lowercase "hotel" takes this branch.
                if(helpRecommend.getType().equals("hotel")){
                    viewHolder.tv_price.setText(helpRecommend.getPrice()+"/桌");
                    viewHolder.tv_table.setText("容纳"+helpRecommend.getMax_table()+"桌" );
                }else{
                    viewHolder.tv_price.setText(helpRecommend.getPrice()+"/套");
                }
            }
            viewHolder.tv_address.setText(helpRecommend.getAddress());
            viewHolder.tv_shop_name.setText(helpRecommend.getName());
        }
        return convertView;
    }

    class ViewHolder{
        ImageView  img_background;
        TextView tv_shop_name;
        TextView tv_price;
        TextView tv_address;
        TextView tv_table;
    }
}
