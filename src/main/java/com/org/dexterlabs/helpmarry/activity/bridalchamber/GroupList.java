/*
 * Lists the chat rooms the current user belongs to and opens a RongIM group chat for the one
 * tapped. onCreate builds the views and the VolleyAccess before getMyChatRoom sends a GET under
 * the tag "group_list_tag". The response is parsed into a JsonObject: status 0 fills the list from
 * getChatRoom, status 1 with "invalid token" runs AutoLogon so loginCallBack repeats the request,
 * and any other status-1 message is shown as a toast.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.bridalchamber.GroupListAdapter;
import com.org.dexterlabs.helpmarry.model.Group;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 我的群列表
 *
 */
public class GroupList extends Activity implements AutoLogon.AutoLoginCallBack {

    SearchView searchView;
    ListView listView;
    /**
     * Rooms from the last successful response; null until then, and the item listener reads
     * positions from it.
     */
    ArrayList<Group> groupList;
    GroupListAdapter adapter;
    VolleyAccess voll;
    ImageView img_back;
    TextView tv_pageName,tv_right;
    RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        initView();
        getMyChatRoom();
    }

    private void initView() {
        img_back=(ImageView) findViewById(R.id.img_back);
        tv_pageName=(TextView) findViewById(R.id.tv_titlename);
        tv_right=(TextView) findViewById(R.id.tv_titlelogin);
        img_back.setImageResource(R.drawable.back);
        tv_right.setVisibility(View.GONE);
        tv_pageName.setText("我的群");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        listView = (ListView) findViewById(R.id.list_group);
        // Has to exist before getMyChatRoom runs, which is why onCreate calls initView first.
        voll = new VolleyAccess(this, getApplication());
        // itemClickListener is a field initialised at construction, so it is already set here
        // although it is declared further down.
        listView.setOnItemClickListener(itemClickListener);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("查找");
    }

    private void getMyChatRoom() {
        // Falls back to the empty string if UTF-8 encoding throws, so the request is still sent;
        // encoding keeps characters such as '+' or '=' intact in the query string.
        String rongToken = "";
        try {
            rongToken = URLEncoder.encode(Util.getRongToken(this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        voll.loadGetStr("https://server.example/help/api/chat/chatroom/queryChatRoom.php?user_id=" + Util.getUserID(this) + "&access_token=" + Util.getToken(this) + "&rongyunToken=" + rongToken, "group_list_tag", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getRequestMyChatRoomMessage(response);
            }
        });
    }

    private void getRequestMyChatRoomMessage(String response) {
        // The tag is cleared before parsing so the finished request is not kept queued, whatever
        // the parse outcome.
        voll.cancalQueue("group_list_tag");
        Gson gs = new Gson();
        try {
            JsonObject js = gs.fromJson(response, JsonObject.class);
            if (js != null) {
                if (js.getStatus() == 1) {
                    if(js.getMessage() != null && js.getMessage().equals("invalid token")){
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(this, getApplication(), this, "group_list_tag");
                    }else{
                        Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else if(js.getStatus() == 0){
                    // A null room list leaves any earlier adapter in place.
                    groupList = js.getChatRoom();
                    if (groupList != null) {
                        // A new adapter is built for each response, so a retry after auto-login
                        // replaces the rows rather than appending to them.
                        adapter = new GroupListAdapter(getApplication(), this, groupList);
                        listView.setAdapter(adapter);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginCallBack(String tag) {
        // Repeats the fetch; getMyChatRoom reads the tokens from Util again, so a token renewed by
        // AutoLogon is the one sent.
        getMyChatRoom();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(groupList != null){
                // position indexes groupList directly, which lines up because the adapter was
                // built from this same list.
                Group group = groupList.get(position);
                // Opens the group conversation by id and name, then closes this list.
                RongIM.getInstance().startGroupChat(GroupList.this, group.getGroupId(), group.getGroupName());
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending list request so its listener is not delivered after the page is gone.
        if(voll != null){
            voll.cancalQueue("group_list_tag");
        }
    }
}
