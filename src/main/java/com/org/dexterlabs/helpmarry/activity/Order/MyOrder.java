/*
 * Shows the user's orders as seven swipeable tabs, one list fragment for each wedding service
 * category, from banquet hotels through wedding supplies. onCreate styles the shared title bar and
 * builds two parallel lists: tab titles and fragments, in matching order. It passes both lists to
 * the page adapter and then binds the TabLayout to the ViewPager. The click method handles the
 * back image by closing the activity.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.order.MyOrderPageAdapter;
import com.org.dexterlabs.helpmarry.fragment.MyOrder.CheeseListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrder extends FragmentActivity {

    TabLayout tabLayout;
    List<String> tittleList;
    List<CheeseListFragment> fragmentList;
    ViewPager viewPager;
    MyOrderPageAdapter<CheeseListFragment> pageAdapter;

    RelativeLayout titleBar;
    TextView tv_pageName, tv_right;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        img_back = (ImageView) findViewById(R.id.img_back);
        // The right-hand title-bar text is hidden, so only the back icon and the "My Orders" title
        // stay visible.
        tv_right.setVisibility(View.GONE);
        tv_pageName.setText("我的订单");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        img_back.setImageResource(R.drawable.back);
        // The first colour is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#757575"), Color.parseColor("#e84c3d"));
        // Index i of this list is meant to label index i of fragmentList, so any category added or
        // reordered here must be changed in both lists.
        tittleList = new ArrayList<>();
        tittleList.add("婚宴酒店");
        tittleList.add("婚纱摄影");
        tittleList.add("蜜月旅行");
        tittleList.add("婚礼公司");
        tittleList.add("婚车租赁");
        tittleList.add("婚纱礼服");
        tittleList.add("婚礼用品");
        fragmentList = new ArrayList<>();


        // Each fragment is created with a distinct argument from 1 to 7, in the same order as the
        // titles above.
        CheeseListFragment hotelFragment = CheeseListFragment.newInstance(1);
        CheeseListFragment filmFragment = CheeseListFragment.newInstance(2);
        CheeseListFragment travelFragment = CheeseListFragment.newInstance(3);
        CheeseListFragment compayFragment = CheeseListFragment.newInstance(4);
        CheeseListFragment carFragment = CheeseListFragment.newInstance(5);
        CheeseListFragment dressFragment = CheeseListFragment.newInstance(6);
        CheeseListFragment goodsFragment = CheeseListFragment.newInstance(7);

        fragmentList.add(hotelFragment);
        fragmentList.add(filmFragment);
        fragmentList.add(travelFragment);
        fragmentList.add(compayFragment);
        fragmentList.add(carFragment);
        fragmentList.add(dressFragment);
        fragmentList.add(goodsFragment);

        // The adapter receives the fragment list and the title list together and serves them as
        // the pager's pages.
        pageAdapter = new MyOrderPageAdapter<CheeseListFragment>(getSupportFragmentManager(), fragmentList, tittleList);
        viewPager.setAdapter(pageAdapter);
        // All three callbacks are empty, so page changes trigger no extra work here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter so the tabs are built from the adapter's pages and stay in step
        // with swipes and tab taps.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Only the back image id is handled; taps on any other view fall through the switch and do
     * nothing.
     */
    public void click(View v) {

        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
        }

    }

}
