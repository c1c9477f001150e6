/*
 * Binds Package items to rows showing a background image, name, yen price and remaining count.
 * Every getView call, for new and recycled rows alike, re-reads the screen width and resizes the
 * background image to a fixed fraction of it. It then loads the first banner's URL into that
 * image. Views are cached in a ViewHolder stored as the row tag.
 */
package com.org.dexterlabs.helpmarry.adapter.myhelp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Banner;
import com.org.dexterlabs.helpmarry.model.Package;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HelpPackageAdapter extends BaseAdapter{
    Context context;
    ArrayList<Package> list;
    ViewHolder viewHolder;
    LayoutInflater inflater;
    ImageLoader load;
    public HelpPackageAdapter(Context context,ArrayList<Package> list) {
        // Only the application context is kept; getView later uses it to look up the window
        // service.
        this.context = context.getApplicationContext();
        this.list = list;
        inflater = LayoutInflater.from(context);
        load = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list!=null? list.size() :0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = inflater.inflate(R.layout.help_package_item_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.img_background = (SelectableRoundedImageView)convertView.findViewById(R.id.img_package_background);
            viewHolder.tv_packageName = (TextView)convertView.findViewById(R.id.tv_package_name);
            viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.tv_rest_num = (TextView)convertView.findViewById(R.id.tv_rest_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Width is read on every bind, so the size below is reapplied to recycled rows too.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division gives four ninths of the width after subtracting 40 pixels. On a
        // 1080-pixel screen, (1080 - 40) / 9 = 115, times 4 = 460 wide, and 460 * 0.63 = 289.8
        // gives 289 high.
        int temp = (width-(10*4))/9*4;
        int tempY = ((int)(temp*0.63));
        // list is non-null here because getCount returns 0 for a null list, so no row is
        // requested.
        Package pack = list.get(position);
        //设置背景图片
        ViewGroup.LayoutParams layoutParams = viewHolder.img_background.getLayoutParams();
        layoutParams.width = temp;
        layoutParams.height = tempY;
        viewHolder.img_background.setLayoutParams(layoutParams);

        ArrayList<Banner> banners = pack.getBanner();
        //默认图片地址
        String imgUrl ="";
        // Only the first banner is used; with no banners or a null first banner, imgUrl keeps its
        // initial value.
        if(banners!=null&&banners.size()>0){
            Banner banner = banners.get(0);
            if(banner!=null){
                imgUrl =banners.get(0).getUrl();
            }
        }
        load.displayImage(imgUrl,viewHolder.img_background, ImageOpterHelper.getHotelImgOptions());
        Log.i("message","banner img---->http://files.example/help/uploads/"+imgUrl);
        viewHolder.tv_rest_num.setText("仅剩"+pack.getCount()+"套");
        viewHolder.tv_price.setText("¥"+pack.getNow_price());
        viewHolder.tv_packageName.setText(pack.getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_rest_num;
        TextView tv_price;
        SelectableRoundedImageView img_background;
        TextView tv_packageName;
    }

}
