/*
 * Feeds a list of MerrayCircle items to a list view, one recycled row per item. Each row shows a
 * header image, a name, a labelled time, a per-character countdown and a join button. The
 * constructor reads the screen width once, and getView uses it to size each newly inflated header
 * frame. getView stores the found views in a ViewHolder tag, then rebinds the row's data on every
 * call, including recycled rows. Join-button clicks go to whatever ButtonClicKCallBack is set at
 * click time, so the callback may be set before or after the list is shown.
 */
package com.org.dexterlabs.helpmarry.adapter.merrayCircle;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.MerrayCircle;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerrayCircleAdapter extends BaseAdapter {

    private ArrayList<MerrayCircle> arrayList;
    private Context context;
    private Application application;
    /**
     * Holds the holder of whichever row getView is currently binding; each call overwrites it, so
     * it only means something inside one getView call.
     */
    private ViewHolder viewholder;
    private LayoutInflater layoutInflater;
    private ButtonClicKCallBack buttonClicKCallBack;

    public MerrayCircleAdapter(ArrayList<MerrayCircle> arrayList, Context context, Application application) {
        this.arrayList = arrayList;
        this.context = context;
        this.application = application;
        layoutInflater = LayoutInflater.from(context);
        // Screen width in pixels is read once here, and rows inflated later keep using this value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers must read items from the list they passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private int width;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_merray_circle_layout, parent, false);
            viewholder.but_join = (Button) convertView.findViewById(R.id.but_join);
            viewholder.fl_header = (FrameLayout) convertView.findViewById(R.id.fl_header);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_countdown_hint = (TextView) convertView.findViewById(R.id.tv_countdown_hint);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.img_heder = (ImageView)convertView.findViewById(R.id.img_header);
            TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(application);
            textTypeFaceUtil.setTypeFace(viewholder.tv_countdown_hint);
            textTypeFaceUtil.setTypeFace(viewholder.tv_name);
            textTypeFaceUtil.setTypeFace(viewholder.tv_time);
            textTypeFaceUtil.setTypeFace(viewholder.but_join);
            ViewGroup.LayoutParams layoutParams = viewholder.fl_header.getLayoutParams();
            // Header height follows screen width at a ratio just under 2:1 and is set once per
            // inflated row. For a 1080-pixel-wide screen, 1080 / 2.01 = 537.3, truncated to 537.
            layoutParams.height = (int) (width / 2.01);
            viewholder.fl_header.setLayoutParams(layoutParams);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        if (arrayList != null) {
            final MerrayCircle merrayCircle = arrayList.get(position);
            if (merrayCircle != null) {
                viewholder.tv_time.setText("婚期时间："+merrayCircle.getTime());
                viewholder.tv_name.setText(merrayCircle.getName());
                String countdown = merrayCircle.getCountdown();
                viewholder.lin_countdown = (LinearLayout) convertView.findViewById(R.id.lin_countdown);
                // Clears boxes left by whichever item this recycled row showed before; without it
                // the new countdown would be appended after the old one.
                viewholder.lin_countdown.removeAllViews();
                if (!TextUtils.isEmpty(countdown)) {
                    int length = countdown.length();
                    final TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(application);
                    // Each character becomes its own white, centred, boxed TextView, so a
                    // countdown of "128" yields three boxes "1", "2" and "8". Only boxes after the
                    // first get a 5-pixel left margin, which spaces them apart.
                    for (int i = 0; i < length; i++) {
                        //动态TextView
                        TextView textView = new TextView(context);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(12);
                        textView.setPadding(5, 5, 5, 5);
                        textView.setText("" + countdown.charAt(i));
                        //除第一个TextView外 都设置个margin left=5
                        if (i >= 1) {
                            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearLayoutParams.setMargins(5, 0, 0, 0);
                            textView.setLayoutParams(linearLayoutParams);
                        }
                        textView.setBackground(context.getResources().getDrawable(R.drawable.tv_countdown_background));
                        textTypeFaceUtil.setTypeFace(textView);
                        viewholder.lin_countdown.addView(textView);
                    }
                }
                //设置图片
                ImageLoader.getInstance().displayImage(merrayCircle.getImg(),viewholder.img_heder);

                // A new listener is set on every bind, so a recycled button reports this row's
                // item and not the one it showed before.
                viewholder.but_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so clicks made before a callback is set are
                        // ignored.
                        if (buttonClicKCallBack != null) {
                            buttonClicKCallBack.callBack(merrayCircle);
                        }
                    }
                });
            }
        }


        return convertView;
    }

    class ViewHolder {
        LinearLayout lin_countdown;
        FrameLayout fl_header;
        TextView tv_name;
        TextView tv_countdown_hint;
        TextView tv_time;
        Button but_join;
        ImageView img_heder;
    }

    /**
     * Implemented by the host to learn which circle's join button was pressed.
     */
    public interface ButtonClicKCallBack {
        public void callBack(MerrayCircle merrayCircle);
    }

    public ButtonClicKCallBack getButtonClicKCallBack() {
        return buttonClicKCallBack;
    }

    public void setButtonClicKCallBack(ButtonClicKCallBack buttonClicKCallBack) {
        this.buttonClicKCallBack = buttonClicKCallBack;
    }
}
