/*
 * Shows either banquet halls or card rooms in a single list, chosen by type: 1 for halls, 2 for
 * card rooms, and any other value gives an empty list. Each cell is a square rounded image sized
 * to half the screen width after a fixed margin, with a name label in the shared typeface. Sizing,
 * typeface and text size are reapplied on every bind, not only at inflation, and images load
 * asynchronously from a fixed uploads base URL plus each record's url path.
 */
package com.org.dexterlabs.helpmarry.adapter.product;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HallAndCardRoomAdapter extends BaseAdapter {
    ArrayList<Hall> hallArrayList;
    ArrayList<CardRoom> cardRoomArrayList;
    LayoutInflater inflater;
    ViewHolder viewHolder;
    Context context;
    /**
     * Selects which of the two lists is shown; it is fixed at construction.
     */
    int type;
    Application application;

    public HallAndCardRoomAdapter(Application application,Context context,ArrayList<Hall> hallArrayList,ArrayList<CardRoom> cardRoomArrayList,int type) {
       this.context=context;
       this.hallArrayList=hallArrayList;
        this.cardRoomArrayList=cardRoomArrayList;
        this.type=type;
        this.application=application;
    }

    @Override
    public int getCount() {
        // Example: type 1 with 5 halls gives 5 cells, type 2 counts card rooms instead, and type 3
        // gives 0 whatever the lists hold.
        return type==1?(hallArrayList==null?0:hallArrayList.size()):(type==2?(cardRoomArrayList==null?0:cardRoomArrayList.size()):0);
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
            inflater = LayoutInflater.from(context);
            convertView=inflater.inflate(R.layout.item_hotel_rooms_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tv_room_name= (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.img_background =(SelectableRoundedImageView) convertView.findViewById(R.id.img_room_background);
            viewHolder.background=convertView.findViewById(R.id.background);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The typeface is applied on every bind, so recycled and fresh cells get it alike.
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(application);
        util.setTypeFace(viewHolder.tv_room_name);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Example: a 1080 px wide display gives 1050, then 525 px per side, so two cells fit
        // across with 30 px left over.
        int width = wm.getDefaultDisplay().getWidth()-30;
        width/=2;

        // The cast requires the image's parent in the row layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)viewHolder.img_background.getLayoutParams();
        params.width=width;
        params.height=width;
        viewHolder.tv_room_name.setTextSize(12);
        viewHolder.img_background.setLayoutParams(params);
        // The background view is given the label's own layout params object, so it takes the
        // label's size and placement rules.
        viewHolder.background.setLayoutParams(viewHolder.tv_room_name.getLayoutParams());

        // The branch matches getCount's choice, so the position is always within the list being
        // read.
        if(type==1&&hallArrayList!=null){
            Hall hall=hallArrayList.get(position);
            viewHolder.tv_room_name.setText(hall.getName());
            ImageLoader.getInstance().displayImage( "http://files.example/help/uploads/"+hall.getUrl(),viewHolder.img_background, ImageOpterHelper.getHotelImgOptions());
        }else if(type==2&&cardRoomArrayList!=null){
            CardRoom cardRoom=cardRoomArrayList.get(position);
            viewHolder.tv_room_name.setText(cardRoom.getName());
            ImageLoader.getInstance().displayImage( "http://files.example/help/uploads/"+cardRoom.getUrl(),viewHolder.img_background, ImageOpterHelper.getHotelImgOptions());
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_room_name;
        SelectableRoundedImageView img_background;
        View background;
    }
}
