/*
 * Shows a red-packet popup with an amount and a check area that opens an Intent supplied by the
 * caller. The constructor inflates the layout through the Application, finds the views, sets the
 * click listener, and applies the typeface and window settings. setViewInfo then fills the amount
 * and stores the Intent, so call it before the user can tap the check area. Pressing back or
 * releasing a touch outside the content dismisses the popup.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class SystemRedpacketPopuwindow extends PopupWindow {
    /**
     * Used for inflating and for the typeface helper, while context is kept for starting the
     * activity.
     */
    Application  appl;
    Context context;
    LayoutInflater inflater;
    TextView tv_money, tv_check, tv_congratulation;
    RelativeLayout rel_check;
    View.OnClickListener onClickListener;
    /**
     * Stays null until setViewInfo runs; while it is null, a tap on the check area only dismisses
     * the popup.
     */
    Intent intent;
    View.OnClickListener listener;

    public SystemRedpacketPopuwindow(Application appl, Context context) {
        this.appl = appl;
        inflater = LayoutInflater.from(appl);
        this.context = context;
        setPopu();
    }

    public void setViewInfo(String money, String type, Intent intent) {
        tv_money.setText(money);
        // Only the amount comes from the caller; the congratulation and button texts are fixed.
        tv_congratulation.setText("恭喜你\n获得新人帮帮红包");
        tv_check.setText("去钱包查看");
        this.intent=intent;

    }

    private void setPopu() {
        View view = inflater.inflate(R.layout.system_redpacket_popu_layout, null);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_check = (TextView) view.findViewById(R.id.tv_check);
        tv_congratulation = (TextView) view.findViewById(R.id.tv_congratulation);
        rel_check = (RelativeLayout) view.findViewById(R.id.rel_check);
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rel_check:
                            // Starts the activity before dismissing. A missing intent or context
                            // skips the start but still closes the popup.
                            if (intent!=null&&context!=null){
                                context.startActivity(intent);
                            }
                            dismiss();
                            break;
                    }
                }
            };
        }
        rel_check.setOnClickListener(onClickListener);
        setTextType(view);
        setPopuWindowSomthing(view);
    }

    private void setTextType(View v) {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(appl);
        TextView tv_congratulation = (TextView) v.findViewById(R.id.tv_congratulation);
        util.setTypeFace(tv_congratulation);
        util.setTypeFace(tv_check);
    }

    public void setPopuWindowSomthing(final View view) {
        this.setContentView(view);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The content view must be focusable in touch mode to receive key events, which is how the
        // back key reaches the listener below.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
                // Returning false after dismissing lets the back key event go on to default
                // handling.
                return false;
            }
        });
        // Dismiss when the touch is released outside the content
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses when the release y falls outside the content's top-to-bottom range.
                // With top 0 and bottom 400, y 450 or -10 dismisses, while y 400 stays open
                // because the test is strict.
                int height = view.getTop();
                int botton = view.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height||y>botton) {
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the gesture's ACTION_UP
                // coming to this listener.
                return true;
            }
        });
    }


}
