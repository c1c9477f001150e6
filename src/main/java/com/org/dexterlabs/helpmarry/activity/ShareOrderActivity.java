/*
 * Screen for writing a share text and attaching pictures shown in a non-scrolling grid. The
 * adapter draws one cell per image URI plus one trailing cell. Tapping that trailing cell opens
 * the system content picker with request code 1. onActivityResult appends the returned URI to the
 * adapter's list and refreshes the grid. That list is the same object as uriList, so both see the
 * added entries. Cells are square and sized from the screen width.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageexplorer.NoScrollGridView;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderActivity extends BaseActivity {
    EditText editText;
    NoScrollGridView gridView;
    ShareOrderGridViewAdapter adapter;
    List<String> uriList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_order_layout);
        setImmerseLayout();
        init();
    }

    private void init() {
        editText = (EditText) findViewById(R.id.et_share_order);
        gridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        uriList = new ArrayList<String>();
        adapter = new ShareOrderGridViewAdapter(this, uriList);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                String uri = data.getDataString();
                // adapter.list is the uriList reference passed to the constructor, so the
                // activity's list grows too. A cancelled pick returns null data and nothing is
                // added.
                adapter.list.add(uri);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class ShareOrderGridViewAdapter extends BaseAdapter {

        private Context context;
        private List<String> list;
        private ImageLoader load;
        ViewHolder hoder;
        LayoutInflater inflater;
        boolean isClick = true;
        boolean isAdd = false;

        private int width;

        public ShareOrderGridViewAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
            this.load = ImageLoader.getInstance();
            this.inflater = LayoutInflater.from(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
        }

        @Override
        public int getCount() {
            // The extra count is the trailing add cell: with two images getCount is 3, and
            // position 2 is the add slot.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh view and holder are built on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.share_order_item, null);

            hoder = new ViewHolder();
            hoder.image = (ImageView) view.findViewById(R.id.gridView_image);

            ViewGroup.LayoutParams mLayoutParams = hoder.image.getLayoutParams();
            // Four cells per row after a 20 px allowance: on a 1080 px wide screen, (1080 - 20) /
            // 4 = 265 px square.
            mLayoutParams.height = (width - 20) / 4;
            mLayoutParams.width = (width - 20) / 4;
            hoder.image.setLayoutParams(mLayoutParams);
            hoder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // When a fifth URI arrives, the last one is removed and the grid refreshes, so the
            // list settles at four. isClick then stays false for the adapter's lifetime, so no
            // cell gets the picker listener again.
            if (list.size() >= 5) {
                isClick = false;
                isAdd = true;
                hoder.image.setClickable(false);
                hoder.image.setFocusable(false);
                list.remove(list.size() - 1);
                this.notifyDataSetChanged();
            } else {
                // Only the trailing cell, at position == list.size(), opens the picker, and only
                // while isClick is still true.
                if (isClick && position == list.size()) {
                    hoder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            /* 开启Pictures画面Type设定为image */
                            // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
                // Image cells load their URI through the shared ImageLoader with the common
                // options from ImageOpterHelper.
                if (position < list.size()) {
                    load.displayImage(list.get(position), hoder.image, ImageOpterHelper.getImgOptions());
                } else if (position == list.size() && list.size() < 4) {

                }
            }
            return view;
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
