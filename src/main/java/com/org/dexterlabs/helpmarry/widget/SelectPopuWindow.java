/*
 * Shows a full-width picker popup that slides from the bottom, with a WheelView filled with the
 * caller's strings. The constructor stores the listener and list, then startPopu inflates the
 * layout and wires the OK label and the wheel, and setPopuWindowSomthing applies the window
 * settings. Choices reach the caller only through the listener handed to the wheel.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPopuWindow extends PopupWindow{
    Context context;
    /**
     * This is passed straight to the wheel, so the caller learns of selections from the wheel and
     * not from this class.
     */
    WheelView.OnWheelViewListener listener;
    LayoutInflater inflater;
    List<String> list;
    TextView tv_ok;
    WheelView wheelview;


    public SelectPopuWindow(Context context, WheelView.OnWheelViewListener listener, ArrayList<String> list) {
        this.listener = listener;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        startPopu();
    }


    public void startPopu() {
        View view = inflater.inflate(R.layout.selectpopuwindow_layout, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(clickListener);
        wheelview = (WheelView) view.findViewById(R.id.wheelview);
        wheelview.setOffset(2);
        // The items are set before the starting selection, so index 2 refers to the third string
        // of this list.
        wheelview.setItems(list);
        wheelview.setSeletion(2);
        wheelview.setOnWheelViewListener(listener);
        setPopuWindowSomthing(view);
    }

    public void setPopuWindowSomthing(final View view) {
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // Dismiss when the touch is released above the content
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release y, which the event gives relative to the touched view, with
                // the content's top. With top 120, a release at y 80 dismisses and a release at y
                // 200 keeps the popup open.
                int height = view.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN as well keeps the rest of the gesture coming to
                // this listener, and the ACTION_UP check depends on that.
                return true;
            }
        });
    }

    /**
     * OK only closes the popup and reads no selected value.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


}
