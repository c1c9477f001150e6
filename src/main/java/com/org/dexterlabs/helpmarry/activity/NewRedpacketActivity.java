/*
 * Shows a red-packet screen for a room. It reads the room password, sender id, nickname and two
 * status flags from the launching Intent, loads the sender's avatar into the header, and adds a
 * fragment sized to the header once the window first gains focus. Tapping in that fragment either
 * posts a grab request or, if the packet is already over, goes straight to the result fragment. A
 * server reply with status 0 swaps in the result fragment with the price. An invalid-token reply
 * starts automatic login, whose handler message sends the same request again.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.fragment.NewRedpacketgetFragment;
import com.org.dexterlabs.helpmarry.fragment.NewRedpackethowFragment;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class NewRedpacketActivity extends BaseActivity {


    ImageView img_right;
    ImageView  title_background;
    private VolleyAccess voll;
    /**
     * All of these except access_token are filled in init; bonuStatus "1" and releaseStatus 1 each
     * mark the packet as over.
     */
    String user_id, password, sendUser_id, access_token, nick, bonuStatus;
    TextView tv_pageName;
    ImageLoader loader;
    /**
     * allHeight is measured in onWindowFocusChanged before any fragment is created, so both
     * fragments receive the real header height.
     */
    int allHeight, releaseStatus;
    LinearLayout fragment;
    ImageView img_header;


    FragmentManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_redpacket_layout);
        setImmerseLayout();
        init();
    }

    private void init() {
        tv_pageName = (TextView) findViewById(R.id.tv_pageName);
        fragment = (LinearLayout) findViewById(R.id.fragment);
        title_background = (ImageView) findViewById(R.id.title_background);
        img_header = (ImageView) findViewById(R.id.img_header);
        img_right = (ImageView) findViewById(R.id.img_write);
        TextTypeFaceUtil.getViewWidth(title_background);
        TextTypeFaceUtil.getViewWidth(img_header);
        manager = getSupportFragmentManager();
        user_id = Util.getUserID(NewRedpacketActivity.this);
        voll = new VolleyAccess(NewRedpacketActivity.this, getApplication());
        password = getIntent().getStringExtra("password");
        sendUser_id = getIntent().getStringExtra("sendUser_id");
        nick = getIntent().getStringExtra("nick");
        loader = ImageLoader.getInstance();
        loader.displayImage("http://app.example" + Encryption.getAvatar(sendUser_id), img_header, ImageOpterHelper.getHeaderOptions());
        bonuStatus = getIntent().getStringExtra("bonuStatus");
        // releaseStatus falls back to 0 when the extra is absent, so only bonuStatus can then mark
        // the packet as over.
        releaseStatus = getIntent().getIntExtra("releaseStatus", 0);
        setTextType();
    }
    private int isOver() {
        // For example, releaseStatus 0 with bonuStatus "1" gives 1, and 0 with "0" gives 0;
        // bonuStatus must be non-null here.
        return (releaseStatus == 1 || bonuStatus.equals("1")) ? 1 : 0;
    }

    private void setFragment() {
        // isOver is passed once at creation, and the click handler below checks it again, so a tap
        // always follows the current flags.
        NewRedpacketgetFragment getFragment = NewRedpacketgetFragment.newInstance(allHeight, nick, isOver());
        manager.beginTransaction().add(fragment.getId(), getFragment).commit();
        getFragment.setMyOnClickListener(new NewRedpacketgetFragment.myOnClickListener() {

            @Override
            public void onClick(View view) {
                if (isOver() == 0) {
                    getRedpacket();
                } else {
                    // No request was made, so no price is passed to the result fragment.
                    showFragment(null);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img_header.getLayoutParams();
            // The header overlaps the bottom edge of the title background by half its own height;
            // a 300px background and a 120px header give topMargin 240 and allHeight 360.
            params.topMargin = title_background.getHeight() - img_header.getHeight() / 2;
            img_header.setLayoutParams(params);
            allHeight = title_background.getHeight() + img_header.getHeight() / 2;
            // Focus can be regained many times, so this check keeps a second get fragment from
            // being added on top of the first.
            if (manager.findFragmentById(fragment.getId()) == null) {
                setFragment();
            }
        }

    }

    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
    }

    /**
     * 显示拆红包页面
     */
    private void showFragment(String price) {
        FragmentTransaction transaction = manager.beginTransaction();
        // The raw password and nickname go to the result fragment, while only the hashed password
        // is sent to the server.
        final NewRedpackethowFragment howFragment = new NewRedpackethowFragment(allHeight, price, password, nick);
        howFragment.setOnShowingListener(new NewRedpackethowFragment.isShowingListener() {

            @Override
            public void isShowing() {

            }
        });
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

        // replace removes the get fragment, so it cannot be tapped again once the result is
        // showing.
        transaction.replace(fragment.getId(), howFragment);
        transaction.commit();
    }

    private void getRedpacket() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("access_token", Util.getToken(this));
        // The server receives the md5About32 hash of the room password, never the plain text.
        map.put("roomPassword", Encryption.md5About32(password));
        map.put("device", "android");
        // The same tag is cancelled in the listener and passed to AutoLogon, which ties the retry
        // to this request.
        voll.loadPostStr("https://app.example/Hongbao/scene/start.php", "get_redpacket_now_TAG", new getRedpacketListener(), map);
    }
    /**
     * 处理拆红包结果
     *
     * @param result
     */
    private void getRedpacket(String result) {
        try {
            Gson gs = new Gson();
            JsonObject js = gs.fromJson(result, JsonObject.class);
            // Status 1 is an error carrying a message, status 0 is success with a price, and any
            // other status is ignored.
            if (null != js) {
                int status = js.getStatus();
                if (1 == status) {
                    String error = js.getMessage();
                    if (null != error) {
                        // Only the exact message "invalid token" starts re-login; any other
                        // message is shown as a toast, and a null message shows nothing.
                        if (error.equals("invalid token")) {
                            AutoLogon auto = new AutoLogon();
                            auto.autoLogin(NewRedpacketActivity.this, getApplication(), handler,
                                    "get_redpacket_now_TAG");
                        } else
                            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }
                } else if (status == 0)
                    showFragment(js.getPrice());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread, which lets the resent request start from AutoLogon's callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message AutoLogon.AUTOLOGINWHAT sends the request again. All other messages are ignored.
            switch (msg.what) {
                case AutoLogon.AUTOLOGINWHAT:
                    getRedpacket();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the back and write icons; any other view id does nothing.
     */
    public void click(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_write:
                Intent intent = new Intent(NewRedpacketActivity.this, ShowUrlActivity.class);
                intent.putExtra("url", "");
                startActivity(intent);
                break;
        }
    }

    private class getRedpacketListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Queued requests under this tag are cancelled before the reply is parsed.
            voll.cancalQueue("get_redpacket_now_TAG");
            getRedpacket(response);
        }
    }
}
