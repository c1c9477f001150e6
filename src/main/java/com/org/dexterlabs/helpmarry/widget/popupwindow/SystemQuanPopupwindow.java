/*
 * Shows a coupon popup with price, condition and merchant text and a link that opens
 * MyCouponsActivity. The constructor inflates the layout, finds the four labels, applies the
 * window settings and the shared typeface, and wires the link. setQuanInfo fills the labels
 * afterwards and can be called again to replace them. Pressing back or releasing a touch outside
 * the content dismisses the popup, while the link starts the activity without closing it.
 */
package com.org.dexterlabs.helpmarry.widget.popupwindow;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Our.MyCouponsActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class SystemQuanPopupwindow extends PopupWindow {

    /**
     * Used only to fetch the typeface helper; context does the inflating, resolves the background
     * colour and starts the activity.
     */
    private Application application;
    private TextView tv_price;
    private TextView tv_condition;
    private TextView tv_merchant;
    private TextView tv_go_to;
    private View view;
    private LayoutInflater layoutInflater;
    private Context context;

    public SystemQuanPopupwindow(Application application, Context context) {
        super(context);
        this.application=application;
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        view=layoutInflater.inflate(R.layout.system_quan_popupwindow_layout,null,false);
        tv_condition= (TextView) view.findViewById(R.id.tv_condition);
        tv_go_to= (TextView) view.findViewById(R.id.tv_go_to);
        tv_merchant= (TextView) view.findViewById(R.id.tv_merchant);
        tv_price= (TextView) view.findViewById(R.id.tv_price);
       setWindow(view);
        setTextType();
        // Built once here and reused on every tap; tapping does not dismiss the popup.
        final Intent intent=new Intent(context, MyCouponsActivity.class);
        tv_go_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each argument that is null or empty clears its label, so text from an earlier call does not
     * linger.
     */
    public void setQuanInfo(String price, String condition, String merchant){
        if (!TextUtils.isEmpty(condition)) {
            tv_condition.setText(condition);
        } else {
            tv_condition.setText("");
        }

        if (!TextUtils.isEmpty(merchant)) {
            // The merchant is wrapped in fixed text, so merchant "A" becomes "限A可用".
            tv_merchant.setText("限" + merchant + "可用");
        } else {
            tv_merchant.setText("");
        }
        if (!TextUtils.isEmpty(price)) {
            tv_price.setText(price);
        } else {
            tv_price.setText("");
        }
    }

    private void setTextType() {
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(application);
        util.setTypeFace(tv_condition);
        util.setTypeFace(tv_go_to);
        util.setTypeFace(tv_merchant);
        util.setTypeFace(tv_price);
    }

    private void setWindow(final View view){
        this.setContentView(view);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw=new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);
        // Makes the content view able to take focus in touch mode, so the key listener below
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
                // Returning false lets the back event go on to default handling after the dismiss.
                return false;
            }
        });
        // Dismiss when the touch is released outside the content
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bounds are the content's top and bottom. With top 0 and bottom 300, a
                // release at y 320 dismisses, while y 300 or y 150 keeps the popup open.
                int height = view.getTop();
                int botton = view.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height||y>botton) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN as well is what makes the later ACTION_UP arrive
                // here.
                return true;
            }
        });
    }
}
