/*
 * Builds the wedding-circle creation form: name and phone fields, two radio options and a create
 * button under a red title bar whose right-side text is hidden. onCreate sets the layout, then
 * initView looks up every view, styles the title bar and calls setTextType, which applies one
 * shared typeface to the page's text views. The click handler reacts only to the back image,
 * closing the screen.
 */
package com.org.dexterlabs.helpmarry.activity.merrycircle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 婚礼圈
 */

public class CreateMerryCircle extends BaseActivity {

    /**
     * Title-bar views come from the shared title layout; the right-hand text is hidden on this
     * page.
     */
    private RelativeLayout titleBar;
    private ImageView img_back;
    private TextView tv_pageName;
    private TextView tv_right;

    private TextView tv_title;
    private EditText ed_name;
    private EditText ed_phone;
    private RadioButton rb_bird;
    private RadioButton rb_birdRoom;

    private Button bt_create;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_merry_circle);
        initView();
    }

    private void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        rb_bird = (RadioButton) findViewById(R.id.rb_bird);
        rb_birdRoom = (RadioButton) findViewById(R.id.rb_bird_room);

        bt_create = (Button) findViewById(R.id.but_create);


        // Colors are read from resources so the bar background and page title match the app's red
        // theme.
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_right.setVisibility(View.GONE);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back);
        tv_pageName.setText("婚礼圈");

        // Must run after all the lookups above, because it reads the fields they fill; calling it
        // earlier would pass null views.
        setTextType();
    }

    private void setTextType() {
        // The helper is obtained with the application context, so it does not hold on to this
        // activity.
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_title);
        util.setTypeFace(ed_name);
        util.setTypeFace(ed_phone);
        util.setTypeFace(rb_bird);
        util.setTypeFace(rb_birdRoom);
        util.setTypeFace(bt_create);
    }

    /**
     * Only the back image id is handled; any other view id falls through the switch and does
     * nothing.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.img_back:
                this.finish();
                break;
        }
    }
}
