/*
 * Builds the user's help screen as seven tabs, laid out like MyCollectActivity but filled with
 * MyHelpPageFragment instances. onCreate styles the title bar, pairs each title with the fragment
 * at the same index, gives both lists to a MyOrderPageAdapter on the ViewPager, and then links the
 * TabLayout to the pager. click only handles the back image.
 */
package com.org.dexterlabs.helpmarry.activity.Our;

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
import com.org.dexterlabs.helpmarry.fragment.our.MyHelpPageFragment;

import java.util.ArrayList;
import java.util.List;

public class MyHelpPageActivity extends FragmentActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    List<String> tittleList;
    List<MyHelpPageFragment> fragmentList;
    MyOrderPageAdapter<MyHelpPageFragment> pageAdapter;

    RelativeLayout titleBar;
    TextView tv_pageName;
    TextView tv_right;
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the order screen, so the ids looked up below must exist in
        // activity_my_order.
        setContentView(R.layout.activity_my_order);
        tabLayout=(TabLayout)findViewById(R.id.tabs);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        titleBar=(RelativeLayout)findViewById(R.id.title_bar);
        tv_pageName=(TextView)findViewById(R.id.tv_titlename);
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        img_back=(ImageView)findViewById(R.id.img_back);
        // The right-hand title text is hidden because this screen has no action there.
        tv_right.setVisibility(View.GONE);
        tv_pageName.setText("我的帮帮");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        img_back.setImageResource(R.drawable.back);
        tabLayout.setTabTextColors(Color.parseColor("#757575"), Color.parseColor("#e84c3d"));

        // Each title labels the fragment added at the same position further down, so adding,
        // removing or reordering a tab means changing both lists together.
        tittleList=new ArrayList<>();
        tittleList.add("婚宴酒店");
        tittleList.add("婚纱摄影");
        tittleList.add("蜜月旅行");
        tittleList.add("婚礼公司");
        tittleList.add("婚车租赁");
        tittleList.add("婚纱礼服");
        tittleList.add("婚礼用品");

        fragmentList=new ArrayList<>();
        // The value given to newInstance is not the tab index: the first three tabs take 2, 3 and
        // 4, and the fourth takes 1. Each value must stay with its fragment.
        MyHelpPageFragment hotelFragment=MyHelpPageFragment.newInstance(2);
        MyHelpPageFragment filmFragment=MyHelpPageFragment.newInstance(3);
        MyHelpPageFragment travelFragment=MyHelpPageFragment.newInstance(4);
        MyHelpPageFragment compayFragment=MyHelpPageFragment.newInstance(1);
        MyHelpPageFragment carFragment=MyHelpPageFragment.newInstance(5);
        MyHelpPageFragment dressFragment=MyHelpPageFragment.newInstance(6);
        MyHelpPageFragment goodsFragment=MyHelpPageFragment.newInstance(7);
        fragmentList.add(hotelFragment);
        fragmentList.add(filmFragment);
        fragmentList.add(travelFragment);
        fragmentList.add(compayFragment);
        fragmentList.add(carFragment);
        fragmentList.add(dressFragment);
        fragmentList.add(goodsFragment);
        // The adapter gets the fragment list and the title list together, so the two should stay
        // the same length.
        pageAdapter=new MyOrderPageAdapter<MyHelpPageFragment>(getSupportFragmentManager(),fragmentList,tittleList);
        viewPager.setAdapter(pageAdapter);
        // This comes after setAdapter so the tabs are built from an adapter the pager already has.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void click(View v){
        // A click from any view other than the back image falls through the switch and has no
        // effect.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
