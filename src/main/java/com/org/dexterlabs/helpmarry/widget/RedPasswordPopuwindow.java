/*
 * A popup window for typing the password of a red-packet room. The constructor builds the window
 * at once: it inflates the layout, attaches the caller's click listener to the confirm view, sets
 * fonts and configures the window. The caller reads the typed value through getRedPassword. The
 * popup closes on the back key or on a touch released outside its content bounds.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 进入红包房间需要输入的密码对话框
 *
 */

public class RedPasswordPopuwindow extends PopupWindow {
    Application appli;
    LayoutInflater inflater;
    View.OnClickListener listener;
    EditText et_input;
    TextView commit;

    /**
     * The Application context is used both for inflating and for the empty-password toast. The
     * listener must be assigned before setPopu, because setPopu attaches it to the confirm view.
     */
    public RedPasswordPopuwindow(Application appli, View.OnClickListener listener) {
        super();
        this.appli = appli;
        this.listener = listener;
        this.inflater = LayoutInflater.from(appli);
        setPopu();
    }

    /**
     * An empty field gives a toast and a null return, so callers have to check for null before
     * using the password.
     */
    public String getRedPassword() {
        String password = et_input.getText().toString();
        if (password == null || password.equals("")) {
            Toast.makeText(appli, "密码不能为空", Toast.LENGTH_SHORT).show();
            password = null;
        }
        return password;
    }

    private void setPopu() {
        // Inflating with a null root drops the layout's own root size; the window size is set
        // later to WRAP_CONTENT.
        View v = inflater.inflate(R.layout.bridalchamber_password_populayout, null);
        et_input = (EditText) v.findViewById(R.id.et);
        commit=(TextView)v.findViewById(R.id.tv_sure);
        commit.setOnClickListener(listener);
        setTextType(v);
        setPopuWindowSomthing(v);
    }
    private void setTextType(View v){
        TextTypeFaceUtil tp=TextTypeFaceUtil.getTextTypeFaceUtil(appli);
        TextView tv_contact=(TextView)v.findViewById(R.id.tv_contact);
        tp.setTypeFace(tv_contact);
        tp.setTypeFace(commit);
        tp.setTypeFace(et_input);
    }

    public void setPopuWindowSomthing(View view) {
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take input and lets key events reach the content view.
        setFocusable(true);
        // Without touch-mode focus, the key listener below would not receive the back key.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
                // Returning false leaves the key event unconsumed, after dismissing on back.
                return false;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, a y above the view's top or below its bottom dismisses the popup.
                // For example, with a top of 0 and a bottom of 300, a release at y 350 closes it.
                int height = view.getTop();
                int y = (int) event.getY();
                int downY = view.getBottom();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > downY) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view.
                return true;
            }
        });
    }
}
