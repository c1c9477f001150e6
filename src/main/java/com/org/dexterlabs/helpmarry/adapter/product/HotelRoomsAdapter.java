/*
 * Builds a pager of at most two pages, one for banquet halls and one for entertainment rooms, each
 * present only when its count is above zero. Which pages exist and how many there are is fixed in
 * the constructor. Page 0 shows halls if there are any, otherwise rooms; page 1 shows rooms only
 * when both exist. Each page view is built fresh in instantiateItem and serves as its own key,
 * removed again in destroyItem. A tap reports 0 for halls or 1 for rooms through
 * ItemClickCallback, which is looked up when the tap happens.
 */
package com.org.dexterlabs.helpmarry.adapter.product;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HotelRoomsAdapter extends PagerAdapter {
    /**
     * Number of pages, 0 to 2, one for each kind whose count is positive.
     */
    private int count;
    private Context context;
    boolean hasroom,hasHalls;
    private LayoutInflater inflater;
    int halls,room;
    String hallsImg,roomImg;

    ItemClickCallback itemClickCallback;
    TextTypeFaceUtil util;
    /**
     * Example: halls 3 and room 0 gives count 1 with only hasHalls set; halls 0 and room 2 gives
     * count 1 with rooms on page 0; both positive gives 2 pages.
     */
    public HotelRoomsAdapter(Application application, Context context,String hallsImg,String roomImg,int halls,int room) {
        this.context=context;
        Log.i("message","---HotelRoomsAdapter----");
        if(halls>0){
            count++;
            hasHalls=true;
        }
        if(room>0){
            count++;
            hasroom=true;
        }
        this.room=room;
        this.halls=halls;
        this.hallsImg=hallsImg;
        this.roomImg=roomImg;
        util=TextTypeFaceUtil.getTextTypeFaceUtil(application);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key object returned from instantiateItem, so identity is the
        // match.
        return view == o;
    }

    /**
     * The cast requires the root of the page layout to be a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call inflates a new page, and it is added to the pager.
        View view = crateView(container,position);
        ((ViewPager) container).addView(view);
        return view;

    }

    /**
     * Inflates a page, sets its typeface, then fills the label, image and tap handler from the
     * page index and the has flags.
     */
    private View crateView(ViewGroup container, int position) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_hotel_rooms_layout,container,false);
        TextView tv_num= (TextView) view.findViewById(R.id.tv_num);
        SelectableRoundedImageView img_backgroundImg= (SelectableRoundedImageView) view.findViewById(R.id.img_room_background);
        util.setTypeFace(tv_num);
        // With only one kind present the pager never asks for position 1, so page 0 falls back to
        // rooms when there are no halls.
        if(position==0){
           if(hasHalls){
               // Label reads as the number of banquet halls, for example 3 gives a label for 3
               // halls.
               tv_num.setText("宴会厅"+halls +"个");
               ImageLoader.getInstance().displayImage(hallsImg,img_backgroundImg, ImageOpterHelper.getHotelImgOptions());
               view.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                     // The reported value names the content, not the page, so a rooms page at
                     // position 0 reports 1.
                     itemClickCallback.click(0);
                   }
               });
           }else if (hasroom){
               tv_num.setText("娱乐室"+room +"个");
               ImageLoader.getInstance().displayImage(roomImg,img_backgroundImg, ImageOpterHelper.getHotelImgOptions());
               view.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       itemClickCallback.click(1);
                   }
               });
           }
        }else if(position==1){
            if(hasroom){
                tv_num.setText("娱乐室"+room +"个");
                ImageLoader.getInstance().displayImage(roomImg,img_backgroundImg, ImageOpterHelper.getHotelImgOptions());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       itemClickCallback.click(1);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Can be set after the adapter is built, since tap handlers read the field only when a tap
     * happens.
     */
    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public interface   ItemClickCallback{
        void click(int type);
    }
}
