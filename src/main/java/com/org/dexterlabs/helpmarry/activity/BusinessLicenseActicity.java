/*
 * Static screen titled "营业执照" that hides the right-hand title action, styles the title and next
 * button with the shared typeface, and only reacts to the back arrow.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 营业执照
 */
public class BusinessLicenseActicity extends BaseActivity {
    Button bt_next;
    TextView tv_pageName,tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_license_layout);
        setImmerseLayout();
        init();
    }
    private void init(){
        tv_pageName = (TextView)findViewById(R.id.tv_titlename);
        tv_right = (TextView)findViewById(R.id.tv_titlelogin);
        tv_pageName.setText("营业执照");
        tv_right.setVisibility(View.GONE);
        bt_next = (Button)findViewById(R.id.bt_next);
        // Runs after the lookups above, because it styles tv_pageName and bt_next.
        setTextType();
    }
    private void setTextType(){
        TextTypeFaceUtil textUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        // 设置导航条字体
        textUtil.setTypeFace(tv_pageName);
        // 设置按钮
        textUtil.setTypeFace(bt_next);

    }
    /**
     * bt_next has no case here, so tapping it does nothing on this screen.
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
