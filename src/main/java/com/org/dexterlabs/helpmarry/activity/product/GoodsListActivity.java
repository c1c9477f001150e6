/*
 * Shows the goods passed in through the "goodsList" parcelable extra as a grid. initView sets up
 * the red title bar, reads the list and a type flag, and sizes the cells from the screen width.
 * Tapping a cell opens ProductDetaleActivity with that item's id and the same type.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.product.GoodAdapter;
import com.org.dexterlabs.helpmarry.model.Fashion;

import java.util.ArrayList;

public class GoodsListActivity extends Activity {

    GoodAdapter adapter;
    GridView gridView;
    ArrayList<Fashion> list;

    int type;

    ImageView img_back;
    RelativeLayout titleBar;
    TextView tv_pageName, tv_right;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is looked up in the same list that was handed to the adapter. A null entry
            // opens nothing.
            Fashion fashion = list.get(position);
            if (fashion != null) {
                Intent intent = new Intent(GoodsListActivity.this, ProductDetaleActivity.class);
                intent.putExtra("id", fashion.getId());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initView();
    }

    private void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_pageName.setText("精选商品");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_right.setVisibility(View.GONE);
        img_back.setImageResource(R.drawable.back);

        gridView = (GridView) findViewById(R.id.goods_gridView);
        Intent intent = getIntent();
        // If the extra is absent, list is null.
        list = intent.getParcelableArrayListExtra("goodsList");
        type = intent.getIntExtra("type", 0);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        // The column width is set to the full screen width, while the adapter gets half the width
        // less 30 px of spacing. On a 1080 px screen that is (1080 − 30) / 2 = 525.
        gridView.setColumnWidth(width);

        adapter = new GoodAdapter(getApplication(), this, list, (width - 30) / 2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    public void click(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
        case R.id.img_back:
            // 点击返回
            finish();
            break;

        }
    }
}
