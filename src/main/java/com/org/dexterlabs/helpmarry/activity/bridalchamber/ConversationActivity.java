package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.InvitationRedPackageGroup;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.widget.RedPackageDialog;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Implements AutoLoginCallBack so AutoLogon can report back here with the tag that was passed to
 * autoLogin.
 */
public class ConversationActivity extends FragmentActivity implements AutoLogon.AutoLoginCallBack {
    /**
     * Filled from the "targetId" query parameter. It is reused when a reconnect succeeds and as
     * roomId for the member list.
     */
    private String mTargetId;
    /**
     * Cached once in onCreate for isReconnect; loginCallBack reads a fresh value from Util
     * instead.
     */
    private String rong_token;
    private Conversation.ConversationType mConversationType;
    private TextView pageName;
    /**
     * Created on first use in getInvitationRedPackage and kept for later requests, so cancalQueue
     * acts on the same instance.
     */
    VolleyAccess voll;

    /**
     * Last room id passed to getInvitationRedPackage, kept so the query can be repeated after an
     * auto-login.
     */
    String groupId;
    private TextView tv_titlelogin;
    private ImageView img_back, img_write;
    private RelativeLayout titleBar;


    /**
     * Title views must be looked up before getIntentDate, because it changes img_write visibility
     * and sets the title text; isReconnect then runs after the fragment already has its URI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        rong_token = Util.getRongToken(getApplicationContext());
        pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_titlelogin = (TextView) findViewById(R.id.tv_titlelogin);
        tv_titlelogin.setVisibility(View.GONE);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_write = (ImageView) findViewById(R.id.img_write);
        img_back.setImageResource(R.drawable.back);
        pageName.setTextColor(getResources().getColor(R.color.white));
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        img_write.setImageResource(R.drawable.group_order);
        Intent intent = getIntent();
        getIntentDate(intent);
        isReconnect(intent);
    }



    /**
     * Back closes the screen; the group icon opens GroupMemberList for the current target.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_write:
                Intent intent = new Intent(ConversationActivity.this, GroupMemberList.class);
                intent.putExtra("roomId", mTargetId);
                startActivity(intent);

                break;
        }
    }

    private void getIntentDate(Intent intent) {

        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
        // Only group and discussion chats show the member-list icon; other types keep the layout's
        // visibility.
        if (mConversationType.getName().equals("group") || mConversationType.getName().equals("discussion")) {
            img_write.setVisibility(View.VISIBLE);
        }


        enterFragment(mConversationType, mTargetId);
        setPageName(intent.getData().getQueryParameter("title"));
    }


    @SuppressLint("NewApi")
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        getInvitationRedPackage(mTargetId);
        // The fragment is declared in the conversation layout under this id, so it exists once
        // setContentView has run.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
    }

    /**
     * Acts only on rong-scheme data. push=true connects straight away with the token. If the
     * client exists but is not CONNECTED, auto-login runs with tag "rong_connect", which ends in
     * loginCallBack's else branch. If there is no RongIM instance or client, it connects directly.
     */
    private void isReconnect(Intent intent) {
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            // 通知过来，需要重连

            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {

                reconnect(rong_token);
            } else {
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
                    // Statuses are compared by numeric value, so any state other than CONNECTED,
                    // such as connecting, also starts an auto-login.
                    if (connectionStatus.getValue() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(ConversationActivity.this, getApplication(), ConversationActivity.this, "rong_connect"); //自动登录
                    }
                } else {
                    reconnect(rong_token);
                }
            }
        }
    }

    /**
     * Connects only when running in the app's main process, found by matching the package name
     * against the current process name; in any other process it does nothing. A successful connect
     * rebinds the fragment, and both failure callbacks leave the screen as it is.
     */
    @SuppressLint("NewApi")
    private void reconnect(String token) {

        if (getApplicationInfo().packageName.equals(ApplicationController.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * An empty or null tag is ignored. The red-package tag repeats the query for groupId, and
     * every other tag reconnects with the current token.
     */
    @Override
    public void loginCallBack(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("group_red_package_detil_list_tag")) {
                getInvitationRedPackage(groupId);
            } else {//连接融云
                reconnect(Util.getRongToken(getApplicationContext()));
                // The fragment is rebound at once and rebound again by reconnect's onSuccess if
                // the connect succeeds.
                enterFragment(mConversationType, mTargetId);

            }
        }
    }

    private void setPageName(String name) {
        pageName.setText(name);
    }

    /**
     * Holds the "targetIds" query parameter of the launching URI.
     */
    private String mTargetIds;


    /**
     * Looks up the record in the per-user "sendredpackagegroup" store on SD card. If there is no
     * record, or its room id is empty or differs from groupid, no request is made. Otherwise it
     * sends a GET to queryBonus with the user id, access token, Rong token, room id and bonus id.
     */
    private void getInvitationRedPackage(String groupid) {
        Log.i("message", "groupid--->" + groupid);
        groupId = groupid;
        DBOperator dbOperator = new DBOperator(ConversationActivity.this, "sendredpackagegroup", DBConfig.SAVE_SDCARD, Util.getUserID(ConversationActivity.this));
        final InvitationRedPackageGroup invitationRedPackageGroup = dbOperator.queryInvitationRedPackageGroupById(groupid);
        if (voll == null) {
            voll = new VolleyAccess(this, getApplication());
        }
        if (invitationRedPackageGroup == null) {


        } else if (!TextUtils.isEmpty(invitationRedPackageGroup.getRoomId()) && invitationRedPackageGroup.getRoomId().equals(groupid)) {
            String url = "https://api.example/help/api/chat/chatroom/queryBonus.php" + "?user_id=" + Util.getUserID(ConversationActivity.this) + "&access_token=" + Util.getToken(ConversationActivity.this)
                    + "&rongyunToken=" + Util.getRongToken(ConversationActivity.this) + "&roomId=" + invitationRedPackageGroup.getRoomId() + "&bonusId=" + invitationRedPackageGroup.getBonusId();
            voll.loadGetStr(url, "group_red_package_detil_list_tag", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("message", "response--->" + response);
                    // Clears any other pending requests under this tag once an answer arrives.
                    voll.cancalQueue("group_red_package_detil_list_tag");
                    Gson gson = new Gson();
                    try {
                        JsonObject js = gson.fromJson(response, JsonObject.class);
                        if (js == null) {
                            return;
                        }
                        int status = js.getStatus();
                        // Status 1 with "invalid token" starts an auto-login under this same tag,
                        // so loginCallBack repeats the query with groupId; other status-1 messages
                        // are dropped.
                        if (status == 1) {
                            if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
                                AutoLogon autoLogon = new AutoLogon();
                                autoLogon.autoLogin(ConversationActivity.this, getApplication(), ConversationActivity.this, "group_red_package_detil_list_tag"); //自动登录
                            }
                        } else if (status == 0) {
                            DBOperator dbOperator = new DBOperator(ConversationActivity.this, "sendredpackagegroup", DBConfig.SAVE_SDCARD, Util.getUserID(ConversationActivity.this));
                            dbOperator.deleteInvitationRedPackageGroup(js.getRoomId());


                            showRedPackageDialog(ConversationActivity.this, js.getRoomId(), js.getBonusId(), js.getPrice(), js.getSendUserName(), js.getSendUserId());
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * The money line is "你获得" + price + "元", so price "5.20" shows 你获得5.20元. The negative button
     * opens RedPackageDetilList with the room, bonus and sender extras and isFromPushReceiver set
     * to true; the positive button only closes the dialog.
     */
    private void showRedPackageDialog(final Context context, final String roomId, final String bonusId, String price, final String hostName, final String hostId) {

        final RedPackageDialog.Builder builder = new RedPackageDialog.Builder(context);
        builder.setMoney("你获得" + price + "元");
        builder.setTitle("洞房红包");

        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(context, RedPackageDetilList.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("bonusId", bonusId);
                intent.putExtra("sendUserName", hostName);
                intent.putExtra("sendUserId", hostId);
                intent.putExtra("isFromPushReceiver", true);
                builder.dismiss();
                context.startActivity(intent);
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                builder.dismiss();

            }

        });
        builder.create().show();
    }


}
