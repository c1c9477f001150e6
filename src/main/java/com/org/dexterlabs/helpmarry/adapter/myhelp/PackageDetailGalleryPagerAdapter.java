/*
 * Feeds a ViewPager with one card per shop for one of four categories chosen by type: 1 hotels, 2
 * films, 3 travel, 4 plans. The constructor filters the film, travel and plan lists into parallel
 * lists, one holding each shop's first package and one holding the shop itself, so a pager
 * position indexes both lists the same way. Hotels are used without filtering. getCount and
 * crateView both branch on type to pick the same list, and instantiateItem adds each built card to
 * the pager. Tapping a card reports its shop and package details through the ClickCallBack given
 * to setClickCallBack.
 */
package com.org.dexterlabs.helpmarry.adapter.myhelp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.model.TravelPkg;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PackageDetailGalleryPagerAdapter extends PagerAdapter {
    ArrayList<Hotel> hotelArrayList;
    ArrayList<Films> filmsArrayList;
    ArrayList<Travel> travelArrayList;
    ArrayList<Plan> planArrayList;
    Context context;
    /**
     * Selects the category: 1 hotels, 2 films, 3 travel, 4 plans. Any other value gives zero
     * pages.
     */
    int type;
    /**
     * Parallel to filmShops, so index i holds the first package of filmShops.get(i). Both lists
     * stay null when filmsArrayList is null or empty.
     */
    ArrayList<Packages> filmPackages;
    ArrayList<Packages> planPackages;
    ArrayList<TravelPkg> travelPackages;
    /**
     * Read when a card is tapped rather than when it is built, so it may be set after pages
     * already exist.
     */
    ClickCallBack clickCallBack;
    private ArrayList<Films> filmShops;
    private ArrayList<Travel> travelShops;
    private ArrayList<Plan> planShops;

    public PackageDetailGalleryPagerAdapter(Context context, int type, ArrayList<Hotel> hotelArrayList,
                                            ArrayList<Films> filmsArrayList, ArrayList<Travel> travelArrayList,
                                            ArrayList<Plan> planArrayList) {
        this.type = type;
        this.hotelArrayList = hotelArrayList;
        this.travelArrayList = travelArrayList;
        this.filmsArrayList = filmsArrayList;
        this.planArrayList = planArrayList;
        this.context = context;
        // Only shops with a non-null first package are kept, which shifts indexes. Films [A, B
        // with no packages, C] give filmPackages [A's first, C's first] and filmShops [A, C], so
        // page 1 shows C.
        if (filmsArrayList != null && filmsArrayList.size() > 0) {
            int size = filmsArrayList.size();
            filmPackages = new ArrayList<>();
            filmShops = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Films films = filmsArrayList.get(i);
                if (films != null && films.getPackages() != null && films.getPackages().size() > 0) {
                    Packages packages = films.getPackages().get(0);
                    if (packages != null) {
                        filmPackages.add(packages);
                        filmShops.add(films);
                    }
                }
            }
        }
        // Same filtering as the film block, keeping travelPackages and travelShops aligned index
        // for index.
        if (travelArrayList != null && travelArrayList.size() > 0) {
            int size = travelArrayList.size();
            travelPackages = new ArrayList<>();
            travelShops = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Travel travel = travelArrayList.get(i);
                if (travel != null && travel.getPackages() != null && travel.getPackages().size() > 0) {
                    TravelPkg packages = travel.getPackages().get(0);
                    if (packages != null) {
                        travelPackages.add(packages);
                        travelShops.add(travel);
                    }
                }
            }
        }

        // Same filtering for plans, keeping planPackages and planShops aligned.
        if (planArrayList != null && planArrayList.size() > 0) {
            int size = planArrayList.size();
            planPackages = new ArrayList<>();
            planShops = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Plan plan = planArrayList.get(i);
                if (plan != null && plan.getPackages() != null && plan.getPackages().size() > 0) {
                    Packages packages = plan.getPackages().get(0);
                    if (packages != null) {
                        planPackages.add(packages);
                        planShops.add(plan);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Types 2 to 4 count the filtered package lists, so the page count matches what crateView
        // can index. Type 1 counts every hotel, including null entries, which crateView renders
        // with all text hidden.
        int count = 0;
        if (type == 1) {
            if (hotelArrayList == null) {
                count = 0;
            } else {
                count = hotelArrayList.size();
            }
        } else if (type == 2) {
            if (filmPackages == null) {
                count = 0;
            } else {
                count = filmPackages.size();
            }
        } else if (type == 3) {
            if (travelPackages == null) {
                count = 0;
            } else {
                count = travelPackages.size();
            }
        } else if (type == 4) {
            if (planPackages == null) {
                count = 0;
            } else {
                count = planPackages.size();
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the card view itself, because instantiateItem returns the view it
        // added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // crateView inflates without attaching, so the view is added to the pager here exactly
        // once.
        View view = crateView(container, position);
        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * All fields start empty, so data missing for the chosen type hides the matching text view.
     */
    private View crateView(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.help_package_item_layout, container, false);
        TextView tv_shopsName = (TextView) view.findViewById(R.id.tv_package_name);
        TextView tv_packageName = (TextView) view.findViewById(R.id.tv_rest_num);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_price);
        ImageView img_packageImg = (ImageView) view.findViewById(R.id.lift_img);
        SelectableRoundedImageView img_backgroundImg = (SelectableRoundedImageView) view.findViewById(R.id.img_package_background);
        // The side image is always the same drawable; only the background image changes per shop.
        img_packageImg.setImageResource(R.drawable.packages_lift_img);
        String shopName = "";
        String packageName = "";
        String num = "";
        String imgUrl = "";
        String id = "";
        String shopId = "";
        String storeUrl = "";
        String authentication = "";
        String phone = "";
        if (type == 1) {
            if (hotelArrayList != null) {
                Hotel hotel = hotelArrayList.get(position);
                if (hotel != null) {
                    shopName = hotel.getName();
                    storeUrl = hotel.getUrl();
                    authentication = hotel.getAuthentication();
                    phone = hotel.getTel();
                    shopId = hotel.getId();
                    // Hotels were not filtered, so the first package is checked here. Package
                    // name, table count and image are filled only when that package exists.
                    if (hotel.getPackages() != null && hotel.getPackages().size() > 0 && hotel.getPackages().get(0) != null) {
                        packageName = hotel.getPackages().get(0).getName();
                        // Concatenating with "" turns the count into text. As a result num is
                        // non-empty whenever a hotel has a first package, and the capacity line
                        // can appear only for hotels.
                        num = hotel.getMax_table() + "";
                        // Hotel cards use the shop URL as their image path, while the other types
                        // use the package's own URL.
                        imgUrl = storeUrl;
                    }
                }
            }
        } else if (type == 2) {
            // Indexing filmShops with the same position works because the constructor grew
            // filmShops and filmPackages together.
            if (filmPackages != null) {
                Packages packages = filmPackages.get(position);
                if (packages != null && filmShops.get(position) != null) {
                    shopName = filmShops.get(position).getName();
                    shopId = filmShops.get(position).getId();
                    id = packages.getId();
                    packageName = packages.getName();
                    storeUrl = filmShops.get(position).getUrl();
                    authentication = filmShops.get(position).getAuthentication();
                    phone = filmShops.get(position).getTel();
                    imgUrl = packages.getUrl();
                }
            }
        } else if (type == 3) {
            if (travelPackages != null) {
                TravelPkg packages = travelPackages.get(position);
                if (packages != null && travelShops.get(position) != null) {
                    shopName = travelShops.get(position).getName();
                    shopId = travelShops.get(position).getId();
                    packageName = packages.getName();
                    id = packages.getId();
                    storeUrl = travelShops.get(position).getUrl();
                    authentication = travelShops.get(position).getAuthentication();
                    phone = travelShops.get(position).getTel();
                    imgUrl = packages.getUrl();
                }
            }
        } else if (type == 4) {
            if (planPackages != null) {
                Packages packages = planPackages.get(position);
                if (packages != null && planShops.get(position) != null) {
                    shopName = planShops.get(position).getName();
                    shopId = planShops.get(position).getId();
                    packageName = packages.getName();
                    id = packages.getId();
                    storeUrl = planShops.get(position).getUrl();
                    authentication = planShops.get(position).getAuthentication();
                    phone = planShops.get(position).getTel();
                    imgUrl = packages.getUrl();
                }
            }
        }
        if (!TextUtils.isEmpty(num)) {
            tv_num.setText("容纳" + num + "桌");
            tv_num.setTextSize(14);
            tv_num.setVisibility(View.VISIBLE);
        } else {
            tv_num.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shopName)) {
            tv_shopsName.setText(shopName);
            tv_shopsName.setTextSize(16);
            tv_shopsName.setVisibility(View.VISIBLE);
        } else {
            tv_shopsName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(packageName)) {
            tv_packageName.setText(packageName);
            tv_packageName.setTextSize(14);
            tv_packageName.setVisibility(View.VISIBLE);
        } else {
            tv_packageName.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage("http://img.example/help/uploads/" + imgUrl, img_backgroundImg, ImageOpterHelper.getHotelImgOptions());

        // The anonymous listener can only capture effectively final locals, hence these copies.
        final String finalId = id;
        final String finalShopId = shopId;
        final String finalShopName = shopName;
        final String finalStoreUrl = storeUrl;
        final String finalAuthentication = authentication;
        final String finalPhone = phone;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallBack != null) {
                    // shopId goes out as the callback's id and the package id as packageId. For
                    // hotels the package id is always empty.
                    clickCallBack.click(type, finalShopId, finalId, finalShopName, finalStoreUrl, finalAuthentication, finalPhone);
                }
            }
        });

        return view;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Receives the category type, shop id, package id, shop name, store URL, authentication and
     * phone of the tapped card.
     */
    public interface ClickCallBack {
        void click(int type, String id, String packageId, String name, String storeUrl, String authentication, String userPhone);
    }
}
