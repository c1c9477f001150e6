/*
 * Shows a red packet record screen that loads no data. It styles the title bar with a white title,
 * the wallet colour, a hidden divider and the back2 icon, then applies the custom typeface to the
 * title, name and amount texts.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

public class MyRedpakectDetailActivity extends BaseActivity {
    TextView tv_pageName,tv_right;
    RelativeLayout titleBar;
    ImageView img_back,img_line;
    CircleImageView img_header;
    TextView tv_name,tv_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_redpacket_detail_layout);
        setImmerseLayout();
        init();
    }
    /**
     * tv_right and img_header are looked up here, but this class sets no content on them, nor on
     * tv_money or tv_name.
     */
    private void init(){
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("红包记录");
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.wallettitle));
        img_line = (ImageView) findViewById(R.id.title_line);
        img_line.setVisibility(View.GONE);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back2);
        img_header = (CircleImageView) findViewById(R.id.img_header);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        setTextType();
    }
    /**
     * Only the title, money and name texts get the helper's typeface here.
     */
    private void setTextType(){
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_money);
        util.setTypeFace(tv_name);
    }
}
