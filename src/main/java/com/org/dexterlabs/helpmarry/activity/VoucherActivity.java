/*
 * Shows one drawable as a full-screen-width image inside a vertically scrolling view, with its
 * height scaled to keep the aspect ratio. On API level 19 and above, the status and navigation
 * bars are made translucent first. A root linear layout is then set as content, and the scroll
 * view and image are built inside it.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.ImageTools;

public class VoucherActivity extends BaseActivity {

    LinearLayout linearLayout, viewGroup;
    ScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are added before the content view is set.
        setLayout();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(params);
        setContentView(linearLayout);
        // initView adds to linearLayout, so it must run after that field is assigned.
        initView();

    }

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        linearLayout.addView(scrollView, params);
        viewGroup = new LinearLayout(this);
        scrollView.addView(viewGroup, params);

        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The decoded bitmap is used only for its size; the view is given the resource directly.
        Bitmap bitmap = ImageTools.CreatImage(this, R.drawable.ex);
        // Example: a 1000x2000 bitmap on a 720-pixel-wide screen gives a height of 2000*720/1000 =
        // 1440; multiplying first avoids integer truncation.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Height that keeps the image's aspect ratio at full screen width
        params.height = bitmap.getHeight() * screenWidth / bitmap.getWidth();
        img.setImageResource(R.drawable.ex);
        viewGroup.addView(img, params);
    }

    public void setLayout() {
        // Translucent bar flags are only added on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
