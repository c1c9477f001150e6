/*
 * Shows the friend requests stored in the local database for the current user and lets the user
 * accept one. Each time the screen starts, the request list is reloaded from the
 * "request_add_friend_info" table and bound to a new adapter. The adapter's button callback
 * records the tapped row's position, user id and name in fields, then agreeRequest posts the
 * acceptance to the server. On success the listener moves the Friend into the friends table,
 * deletes the request locally, refreshes the list, broadcasts updates and sends a contact
 * notification to the requester. A token error starts auto-login, and the handler re-runs
 * agreeRequest from the same fields.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.NewFriendListAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.BroadcastManager;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的好友列表
 */
public class NewFriendListActivity extends Activity {
    RelativeLayout titleBar;
    TextView pageName;
    TextView login;
    ImageView img_back;
    ListView newFriendList;
    VolleyAccess voll;
    NewFriendListAdapter adapter;
    List<Friend> requestList;
    /**
     * Index of the request last tapped; agreeRequest reads it together with uid, so a retry after
     * auto-login resends for the same row.
     */
    int postin;
    String uid, uName;
    ArrayList<Friend> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        initView();
        // Registers this activity with SysApplication, whose exitSystemChatActivity is what both
        // the back arrow and the back key call below.
        SysApplication.getInstance().addSystemChatActivity(this);
    }

    private void initView() {
        pageName = (TextView) findViewById(R.id.tv_titlename);
        this.login = (TextView) findViewById(R.id.tv_titlelogin);
        login.setVisibility(View.GONE);
        pageName.setTextColor(getResources().getColor(R.color.white));
        pageName.setText("新的朋友");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        newFriendList = (ListView) findViewById(R.id.list_new_friend);
        // Created once here and reused by agreeRequest and by both callbacks, which cancel the
        // request tag through it.
        voll = new VolleyAccess(this, getApplication());
    }

    //开始
    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart rebuilds the adapter from the database whenever the screen becomes
        // visible again, so requests stored in the meantime appear.
        getFriendList();
    }

    //获取好友请求列表
    private void getFriendList() {
        // The table name and user id match those used for the deletion in the success listener, so
        // the removal hits the same per-user store.
        DBOperator dbOperator = new DBOperator(this, "request_add_friend_info", DBConfig.SAVE_SDCARD, Util.getUserID(this));
        requestList = dbOperator.queryAllRequestFriend();
        setListView();
    }

    //设置列表
    private void setListView() {
        // A fresh adapter is built on each load, so the adapter field always wraps the current
        // requestList, which the success listener later mutates and then notifies.
        adapter = new NewFriendListAdapter(this, requestList);
        adapter.setOnItemButtonClick(itemButtonClick);
        newFriendList.setAdapter(adapter);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                SysApplication.getInstance().exitSystemChatActivity();
                break;
        }
    }

    // 按键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still goes on to super.onKeyDown afterwards, so the default back handling runs
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SysApplication.getInstance().exitSystemChatActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    //同意按钮的监听
    private NewFriendListAdapter.OnItemButtonClick itemButtonClick = new NewFriendListAdapter.OnItemButtonClick() {
        @Override
        public boolean onButtonClick(int position, final View view, final String ruid, String namne) {
            // The selection is kept in fields, not passed as arguments, so the auto-login retry
            // path can call agreeRequest again without them.
            postin = position;
            uid = ruid;
            uName = namne;
            agreeRequest();
            return false;
        }
    };

    //同意
    private void agreeRequest() {
        // Credentials are read fresh on every call, so a retry after auto-login sends whatever
        // values Util holds at that point.
        String rongtoken = Util.getRongToken(this);
        String token = Util.getToken(this);
        String muid = Util.getUserID(this);
        String url = "https://api.example/help/api/chat/disposeFriendRequest.php";
        String tag = "agree_add_friend_request_tag";
        Log.i("message", "get  contacts  url-->" + url);
        HashMap<String, String> map = new HashMap<>();
        map.put("rongyunToken", rongtoken);
        map.put("accessToken", token);
        map.put("type", "agree");
        map.put("userId", muid);
        map.put("targetUserId", uid);
        // The Friend is taken from requestList now and bound to the listener, so the success path
        // acts on this exact object. Example: tapping the second row sets postin to 1, and
        // requestList.get(1) is the Friend later moved into the friends table.
        voll.loadPostStr(url, tag, new AgreeAddFriendListener(requestList.get(postin), uid), map, new AgreeAddFriendErrorListener());
    }

    //失败的回调
    private class AgreeAddFriendErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Cancels whatever is still queued under this tag before showing the mapped error
            // text.
            voll.cancalQueue("agree_add_friend_request_tag");
            Toast.makeText(NewFriendListActivity.this, VolleyErrorHelper.getMessage(error, NewFriendListActivity.this), Toast.LENGTH_LONG).show();
        }

    }

    //成功的回调
    private class AgreeAddFriendListener implements Response.Listener<String> {
        private final Friend friend;
        private final String targetUid;

        AgreeAddFriendListener(Friend friend, String targetUid) {
            this.friend = friend;
            this.targetUid = targetUid;
        }

        @Override
        public void onResponse(String response) {
            Gson gs = new Gson();
            Log.i("message", "agree add friend response--->" + response);
            try {
                // Gson yields null for an empty body, hence the null check below; malformed JSON
                // throws JsonSyntaxException and is caught at the end.
                JsonObject js = gs.fromJson(response, JsonObject.class);
                // -1 stands in for a missing object so that neither status branch matches.
                int status = js == null ? -1 : js.getStatus();
                if (js == null) {
                    Toast.makeText(NewFriendListActivity.this, "数据解析失败", Toast.LENGTH_LONG).show();
                } else if (status == 0) {
                    // Order matters: the friend is written to the friends table first, then the
                    // request is deleted from the database and the in-memory list, and only then
                    // is the adapter told to redraw.
                    DBOperator dbOperator = new DBOperator(NewFriendListActivity.this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(NewFriendListActivity.this));
                    dbOperator.addFriend(friend);

                    DBOperator requestDbOperator = new DBOperator(NewFriendListActivity.this, "request_add_friend_info", DBConfig.SAVE_SDCARD, Util.getUserID(NewFriendListActivity.this));
                    requestDbOperator.deleteRequestFriend(friend.getUserId());
                    // Removes the first element equal to the captured Friend, which is the very
                    // instance taken from this list in agreeRequest.
                    requestList.remove(friend);
                    adapter.notifyDataSetChanged();

                    BroadcastManager.getInstance(NewFriendListActivity.this).sendBroadcast("updatefriend");
                    Toast.makeText(NewFriendListActivity.this, "添加好友成功", Toast.LENGTH_LONG).show();

                    String muid = Util.getUserID(NewFriendListActivity.this);
                    // An "agree" contact notification sent from this user's id to the requester's
                    // id.
                    ContactNotificationMessage contactNotificationMessage = ContactNotificationMessage.obtain("agree", muid, targetUid, "我接受了添加好友请求");
                    // The extra carries this user's nick and id as a JSON string attached to the
                    // notification.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("nick", Util.getUserNick(NewFriendListActivity.this));
                        jsonObject.put("userId", muid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contactNotificationMessage.setExtra(jsonObject.toString());
                    // Sent in the private conversation with the requester; the two callbacks
                    // passed here have empty bodies, so the send result is not acted on.
                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUid, contactNotificationMessage, "我接受了添加好友请求", "", sendMessageCallback, messageResultCallback);
                    BroadcastManager.getInstance(NewFriendListActivity.this).sendBroadcast("updatecontacticon");
                } else if (status == 1) {
                    String errorStr = js.getMessage();
                    // An "invalid token" message starts auto-login with this request's tag, which
                    // the handler later matches to call agreeRequest again.
                    if (!TextUtils.isEmpty(errorStr) && (errorStr.equals("invalid token") || errorStr.equals(""))) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(NewFriendListActivity.this, getApplication(), handler, "agree_add_friend_request_tag");
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Toast.makeText(NewFriendListActivity.this, "数据解析失败", Toast.LENGTH_LONG).show();
            }
            // Runs after every response, whether it succeeded, failed or did not parse, clearing
            // the tag from the queue.
            voll.cancalQueue("agree_add_friend_request_tag");
        }
    }

    //发消息的回调
    private RongIMClient.SendMessageCallback sendMessageCallback = new RongIMClient.SendImageMessageCallback() {
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

        }

        @Override
        public void onSuccess(Message message) {

        }

        @Override
        public void onProgress(Message message, int i) {

        }

    };

    //发消息的结果回调
    private RongIMClient.ResultCallback<Message> messageResultCallback = new RongIMClient.ResultCallback<Message>() {
        @Override
        public void onSuccess(Message message) {

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    };

    //自动登录后重试
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AutoLogon.AUTOLOGINWHAT:
                    // "get_contacts_tag" reloads the list from the database, while the agree tag
                    // resends the acceptance using the stored postin and uid.
                    if (msg.obj.equals("get_contacts_tag")) {
                        getFriendList();
                    } else if (msg.obj.equals("agree_add_friend_request_tag"))
                        agreeRequest();

                    break;
            }
        }
    };
}
