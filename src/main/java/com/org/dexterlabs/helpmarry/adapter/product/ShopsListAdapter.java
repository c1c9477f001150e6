/*
 * Binds a list of wedding-service shops to rows of a ListView, one shop per row. The constructor
 * fixes the item type through pageType, and getView picks the matching branch to cast each element
 * and fill the row. Each branch loads the shop picture by appending the item's url to a fixed
 * upload base and passing it to the shared image loader. Each branch also writes name, address and
 * a price range, and shows a verified badge only when the item's authentication value is "0". Rows
 * are recycled through a ViewHolder kept as the row's tag, so each branch resets every view whose
 * visibility it changes.
 */
package com.org.dexterlabs.helpmarry.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺列表
 *
 * @param <T> 店铺类型（由 pageType 决定）
 */
public class ShopsListAdapter<T> extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater when a new row has to be inflated.
     */
    Context context;
    /**
     * Kept by reference, so changes the caller makes to this list are what getCount and getView
     * see; every element must be of the class that pageType selects.
     */
    List<T> hotelList;

    /**
     * Overwritten on each getView call, so it only points at the holder of the row being bound
     * during that call.
     */
    ViewHolder viewHolder;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    /**
     * 1 is Hotel, 2 Films, 3 Travel, 4 Plan, 5 Car, and 6 or 7 MarrayDressShop.
     */
    int pageType;//页面

    public ShopsListAdapter(Context context, List<T> mhotelList, int mpageType) {
        this.context = context;
        this.hotelList = mhotelList;
        this.pageType = mpageType;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return hotelList == null ? 0 : hotelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read the row's object from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row pays for inflation and the six findViewById lookups; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_shop_list_layout, parent, false);
            viewHolder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_table_num = (TextView) convertView.findViewById(R.id.tv_table_num);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.img_authentication= (ImageView)convertView.findViewById(R.id.authentication);
            // Stores the holder on the row so the else branch can recover it when the view comes
            // back for reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (pageType == 1) {
            // The cast throws ClassCastException if the list holds a type other than the one
            // pageType names.
            Hotel hotel = (Hotel) hotelList.get(position);

            // A null element leaves the row as inflated or as it was last bound.
            if (hotel != null) {
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + hotel.getUrl());
                imageLoader = ImageLoader.getInstance();
                // The image loader fetches the picture and sets it into img_shop on its own
                // schedule, so the row can be returned before the image arrives.
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + hotel.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(hotel.getName());
                // If the layout gives this TextView marquee ellipsizing, the selected state is
                // what lets a long name scroll.
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(hotel.getAddress());
                // Example: min 3000 and max 5000 give "¥ 3000-5000/桌", a price per table.
                viewHolder.tv_price.setText("¥ " + hotel.getMin_price() + "-" + hotel.getMax_price() + "/桌");
                // Set visible again here because a recycled row may have had it hidden.
                viewHolder.tv_table_num.setVisibility(View.VISIBLE);
                viewHolder.tv_table_num.setText("最多容纳" + hotel.getMax_table() + "桌");

                // Hidden first so a recycled row never keeps a badge from an earlier shop.
                // Example: "0" shows the badge, while null, "", "1" or any other value leaves it
                // hidden.
                viewHolder.img_authentication.setVisibility(View.GONE);
                if(hotel.getAuthentication() != null){
                    if(!hotel.getAuthentication().equals("")){
                        if(hotel.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (pageType == 2) {
            // Same binding as the hotel branch, but priced per set ("/套") and without the
            // table-capacity line.
            Films films = (Films) hotelList.get(position);
            if (films != null) {
                imageLoader = ImageLoader.getInstance();
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + films.getUrl());
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + films.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(films.getName());
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(films.getAddress());
                viewHolder.tv_price.setText("¥ " + films.getMin_price() + "-" + films.getMax_price() + "/套");
                // Hidden because only hotels carry a table count.
                viewHolder.tv_table_num.setVisibility(View.GONE);

                viewHolder.img_authentication.setVisibility(View.GONE);
                if(films.getAuthentication() != null){
                    if(!films.getAuthentication().equals("")){
                        if(films.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (pageType == 3) {
            // Same layout and badge rule as the Films branch, using Travel items.
            Travel travel = (Travel) hotelList.get(position);
            if (travel != null) {
                imageLoader = ImageLoader.getInstance();
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + travel.getUrl());
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + travel.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(travel.getName());
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(travel.getAddress());
                viewHolder.tv_price.setText("¥ " + travel.getMin_price() + "-" + travel.getMax_price() + "/套");
                viewHolder.tv_table_num.setVisibility(View.GONE);

                viewHolder.img_authentication.setVisibility(View.GONE);
                if(travel.getAuthentication() != null){
                    if(!travel.getAuthentication().equals("")){
                        if(travel.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (pageType == 4) {
            // Same layout and badge rule as the Films branch, using Plan items.
            Plan plan = (Plan) hotelList.get(position);
            if (plan != null) {
                imageLoader = ImageLoader.getInstance();
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + plan.getUrl());
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + plan.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(plan.getName());
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(plan.getAddress());
                viewHolder.tv_price.setText("¥ " + plan.getMin_price() + "-" + plan.getMax_price() + "/套");
                viewHolder.tv_table_num.setVisibility(View.GONE);

                viewHolder.img_authentication.setVisibility(View.GONE);
                if(plan.getAuthentication() != null){
                    if(!plan.getAuthentication().equals("")){
                        if(plan.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (pageType == 5) {
            // Same layout and badge rule as the Films branch, using Car items.
            Car car = (Car) hotelList.get(position);
            if (car != null) {
                imageLoader = ImageLoader.getInstance();
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + car.getUrl());
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + car.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(car.getName());
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(car.getAddress());
                viewHolder.tv_price.setText("¥ " + car.getMin_price() + "-" + car.getMax_price() + "/套");
                viewHolder.tv_table_num.setVisibility(View.GONE);

                viewHolder.img_authentication.setVisibility(View.GONE);
                if(car.getAuthentication() != null){
                    if(!car.getAuthentication().equals("")){
                        if(car.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else if (pageType == 6 || pageType == 7) {
            // Both page types 6 and 7 bind MarrayDressShop items; this is the only branch that
            // handles a missing min or max price.
            MarrayDressShop dressShop = (MarrayDressShop) hotelList.get(position);
            if (dressShop != null) {
                imageLoader = ImageLoader.getInstance();
                Log.i("message","img url--->" + "http://shop-images.example/help/uploads/" + dressShop.getUrl());
                imageLoader.displayImage("http://shop-images.example/help/uploads/" + dressShop.getUrl(), viewHolder.img_shop, ImageOpterHelper.getOrderListImgOptions());
                viewHolder.tv_shop_name.setText(dressShop.getName());
                viewHolder.tv_shop_name.setSelected(true);
                viewHolder.tv_address.setText(dressShop.getAddress());

                // Example: min "800" with max empty gives "¥ 800/套"; min empty with max "1200"
                // gives "¥ 1200/套"; both empty clears the text; both present give "¥ 800-1200/套".
                if(TextUtils.isEmpty(dressShop.getMin_price()) && TextUtils.isEmpty(dressShop.getMax_price())){
                    viewHolder.tv_price.setText("");
                }else if(!TextUtils.isEmpty(dressShop.getMin_price()) && TextUtils.isEmpty(dressShop.getMax_price())){
                    viewHolder.tv_price.setText("¥ " + dressShop.getMin_price() + "/套");
                }else if(TextUtils.isEmpty(dressShop.getMin_price()) && !TextUtils.isEmpty(dressShop.getMax_price())){
                    viewHolder.tv_price.setText("¥ " + dressShop.getMax_price() + "/套");
                }else{
                    viewHolder.tv_price.setText("¥ " + dressShop.getMin_price() + "-" + dressShop.getMax_price() + "/套");
                }

                viewHolder.tv_table_num.setVisibility(View.GONE);

                viewHolder.img_authentication.setVisibility(View.GONE);
                if(dressShop.getAuthentication() != null){
                    if(!dressShop.getAuthentication().equals("")){
                        if(dressShop.getAuthentication().equals("0")){
                            viewHolder.img_authentication.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_authentication.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // For a pageType outside 1 to 7 no branch runs, and the row is returned as inflated or as
        // last bound.
        return convertView;
    }

    /**
     * Holds the child views of one row so that binding a recycled row needs no new lookups.
     */
    class ViewHolder {
        ImageView img_shop;
        ImageView img_authentication;
        TextView tv_shop_name;
        TextView tv_price;
        TextView tv_table_num;
        TextView tv_address;
    }
}
