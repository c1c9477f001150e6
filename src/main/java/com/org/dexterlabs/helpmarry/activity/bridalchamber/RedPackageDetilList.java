/*
 * Shows the details of one red package: initView reads the sender, room and bonus ids from the
 * launching intent and fills the header, then getRedPackageInfo sends a GET request carrying the
 * user's credentials. The response is parsed with Gson and either fills the list through
 * GetRedPackageUserAdapter or, on an "invalid token" message, starts AutoLogon, whose
 * loginCallBack repeats the request. The isFromPushReceiver flag decides both the endpoint and how
 * the list is built. One request tag is shared by the load, the cancel on each response and the
 * cancel in onDestroy.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.bridalchamber.GetRedPackageUserAdapter;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.GetRedPackageUser;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements AutoLoginCallBack so that AutoLogon can call back here and the query can run again
 * after a fresh login.
 */
public class RedPackageDetilList extends Activity implements AutoLogon.AutoLoginCallBack {

  CircleImageView img_header;
  TextView tv_name;
  TextView tv_info;
  ListView listView;
  VolleyAccess voll;
  TextView tv_pageName;
  TextView tv_right;
  ImageView imageView;
  ImageView img_back;
  RelativeLayout titleBar;
  String boundsId;
  String roomId;
  String sendUserId;
  String sendUserName;
  String bonus_count;
  String bonus_total;
  ArrayList<GetRedPackageUser> userArrayList;
  TransparencyDialog dialog;
  GetRedPackageUserAdapter adapter;
  /**
   * Read from the intent in initView; it must be set before getRedPackageInfo runs, because that
   * method picks its endpoint from it.
   */
  boolean isFromPushReceiver = false;

  /**
   * initView has to run first, since it creates voll and dialog and reads the ids that
   * getRedPackageInfo uses.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_red_package_detil_list);
    initView();
    getRedPackageInfo();
  }

  private void initView() {
    tv_pageName = (TextView) findViewById(R.id.tv_titlename);
    tv_right = (TextView) findViewById(R.id.tv_titlelogin);
    tv_right.setVisibility(View.GONE);
    imageView = (ImageView) findViewById(R.id.title_line);
    imageView.setVisibility(View.GONE);
    tv_pageName.setTextColor(getResources().getColor(R.color.white));
    img_back = (ImageView) findViewById(R.id.img_back);
    img_back.setImageResource(R.drawable.back);
    titleBar = (RelativeLayout) findViewById(R.id.title_bar);
    titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
    img_header = (CircleImageView) findViewById(R.id.img_header);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_info = (TextView) findViewById(R.id.tv_info);
    listView = (ListView) findViewById(R.id.list_info);
    voll = new VolleyAccess(this, getApplication());
    dialog = new TransparencyDialog(this);
    Intent intent = getIntent();
    TextTypeFaceUtil util =
        TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
    TextView tv_1 = (TextView) findViewById(R.id.tv_1);
    util.setTypeFace(tv_info);
    util.setTypeFace(tv_1);
    tv_pageName.setText("红包详情");
    boundsId = intent.getStringExtra("bonusId");
    roomId = intent.getStringExtra("roomId");
    sendUserId = intent.getStringExtra("sendUserId");
    sendUserName = intent.getStringExtra("sendUserName");
    bonus_count = intent.getStringExtra("bonus_count");
    bonus_total = intent.getStringExtra("bonus_total");
    isFromPushReceiver = intent.getBooleanExtra("isFromPushReceiver", false);
    // Debug logging of which extras arrived with the intent.
    Log.i("TAG",
        "bonusId:" + intent.getExtras().containsKey("bonusId") + "-" + intent.getExtras().getString("bonusId"));
    Log.i("TAG",
        "roomId:" + intent.getExtras().containsKey("roomId") + "-" + intent.getExtras().getString("roomId"));
    Log.i("TAG", "sendUserName:" + intent.getExtras().containsKey("sendUserName"));
    Log.i("TAG",
        "isFromPushReceiver:" + intent.getBooleanExtra("isFromPushReceiver", false));
    // Example: bonus_total "12.5" shows as "12.50"; an empty or unparsable value falls back to 0.0
    // and shows "0.00". bonus_count is shown as given.
    double double_bonus_total = 0.0;

    if (!TextUtils.isEmpty(bonus_total)) {
      try {
        double_bonus_total = Double.parseDouble(bonus_total);
      } catch (NumberFormatException e) {
        double_bonus_total = 0.0;
        e.printStackTrace();
      }
    }

    tv_info.setText(bonus_count +
        "个红包共" +
        String.format("%.2f", double_bonus_total) +
        "元");
    tv_name.setText(sendUserName);

    // The avatar URL is built from the sender id, so the image is loaded only when an id was
    // passed; the options skip the cache.
    if (!TextUtils.isEmpty(sendUserId)) {
      ImageLoader.getInstance()
          .displayImage(
              "http://api.example" + Encryption.getAvatar(sendUserId),
              img_header, ImageOpterHelper.getHeaderImgNoCacheOptions());
    }
  }

  private void getRedPackageInfo() {
    // The check keeps a second show from stacking when this runs again from loginCallBack.
    if (!dialog.isShowing()) {
      dialog.show();
    }
    String rongToken = "";

    // If encoding fails, rongToken stays empty and the request still goes out.
    try {
      rongToken = URLEncoder.encode(Util.getRongToken(this), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    String url;

    // A launch from a push uses queryBonus.php; any other launch uses queryBonusGo.php.
    if (isFromPushReceiver) {
      url =
          "https://api.example/help/api/chat/chatroom/queryBonus.php";
    } else {
      url =
          "https://api.example/help/api/chat/chatroom/queryBonusGo.php";
    }

    // The tag passed here is the one cancelled when a response arrives and in onDestroy.
    voll.loadGetStr(url +
        "?user_id=" +
        Util.getUserID(this) +
        "&access_token=" +
        Util.getToken(this) +
        "&rongyunToken=" +
        rongToken +
        "&roomId=" +
        roomId +
        "&bonusId=" +
        boundsId, "group_red_package_detil_list_tag",
        new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            getRequestRedPackageDetilListMessage(response);
          }
        });
  }

  /**
   * Handles the reply. Status 0 means success and status 1 means an error message; null JSON
   * becomes -1 and, like any other status, only dismisses the dialog.
   */
  private void getRequestRedPackageDetilListMessage(String response) {
    Log.i("message", "---->" + response);
    Gson gson = new Gson();
    // Cancels the tag as soon as a reply arrives.
    voll.cancalQueue("group_red_package_detil_list_tag");

    try {
      JsonObject js = gson.fromJson(response, JsonObject.class);
      int status = js == null ? -1 : js.getStatus();
      if (status == 1) {
        // On "invalid token" the dialog stays visible, because the request is retried after
        // auto-login. Any other status-1 message is toasted and the dialog is closed.
        if (js.getMessage() != null &&
            js.getMessage().equals("invalid token")) {
          AutoLogon autoLogon = new AutoLogon();
          autoLogon.autoLogin(this, getApplication(), this,
              "group_red_package_detil_list_tag");
        } else {
          Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      } else if (status == 0) {
        if (dialog != null) {
          dialog.dismiss();
        }

        // For a push launch, the response carries only this user's share. It is wrapped in a
        // one-item list built from the stored id and nick, and the header set in initView is
        // overwritten with the sender data from the response.
        if (isFromPushReceiver) {
          // Opened from a push: list only the current user's own share
          GetRedPackageUser getRedPackageUser = new GetRedPackageUser();
          getRedPackageUser.setUser_id(Util.getUserID(this));
          getRedPackageUser.setNick(Util.getUserNick(this));
          getRedPackageUser.setPrice(js.getPrice());
          getRedPackageUser.setCreated(js.getCreated());
          userArrayList = new ArrayList<>();
          userArrayList.add(getRedPackageUser);
          tv_info.setText("共发出" + js.getBonus_total() + "个红包");
          tv_name.setText(js.getSendUserName());

          if (!TextUtils.isEmpty(js.getSendUserId())) {
            ImageLoader.getInstance()
                .displayImage(
                    "http://api.example" +
                        Encryption.getAvatar(js.getSendUserId()), img_header,
                    ImageOpterHelper.getHeaderImgNoCacheOptions());
          }

        } else {
          // For a normal launch, the list of users comes straight from the response and may be
          // null.
          userArrayList = js.getBonusGoInfo();
        }

        // A null list leaves any earlier adapter in place.
        if (userArrayList != null) {
          adapter = new GetRedPackageUserAdapter(getApplication(), this, userArrayList);
          listView.setAdapter(adapter);
        }
      } else if (dialog != null) {
        dialog.dismiss();
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }

  /**
   * The tag is ignored, so every completed auto-login reruns the full query.
   */
  @Override public void loginCallBack(String tag) {
    getRedPackageInfo();
  }

  /**
   * Handles clicks; only the back image acts and finishes the activity, and other ids are ignored.
   */
  public void click(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        finish();
        break;
    }
  }

  /**
   * Cancels the tagged request so no reply is handled after the activity is gone; voll is checked
   * because onCreate may not have finished.
   */
  @Override protected void onDestroy() {
    super.onDestroy();

    if (voll != null) {
      voll.cancalQueue("group_red_package_detil_list_tag");
    }
  }
}
