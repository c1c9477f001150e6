/*
 * Shows a full-width popup that slides from the bottom, with three labels (photos, take photo,
 * dismiss) that all report to the one click listener the caller supplies. The constructor inflates
 * and wires them through startPopu, and setPopuWindowSomthing applies size, focus, animation and
 * the rule that closes the popup on a touch.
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

public class TakePhotoPopuWindow extends PopupWindow {
    Context context;
    View.OnClickListener click;
    LayoutInflater inflater;
    TextView tv_photos, tv_takePhoto, tv_dismiss;

    public TakePhotoPopuWindow(Context context, View.OnClickListener click) {
        this.click = click;
        this.context = context;
        inflater = LayoutInflater.from(context);
        startPopu();
    }


    public void startPopu() {
        View view = inflater.inflate(R.layout.take_photo_popu_layout, null);
        tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        tv_photos = (TextView) view.findViewById(R.id.tv_photos);
        tv_takePhoto = (TextView) view.findViewById(R.id.tv_takePhoto);
        // All three labels share one listener, so the caller tells them apart by view id; this
        // class does not dismiss on these clicks.
        tv_dismiss.setOnClickListener(click);
        tv_photos.setOnClickListener(click);
        tv_takePhoto.setOnClickListener(click);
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
                // A release whose y is above the content's top, such as y 50 against top 100,
                // dismisses; a release at or below the top is ignored.
                int height = view.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });
    }

}
