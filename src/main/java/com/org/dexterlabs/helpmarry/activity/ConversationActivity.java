package com.org.dexterlabs.helpmarry.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.org.dexterlabs.helpmarry.activity.bridalchamber.GroupMemberList;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.RedPackageDetilList;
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
 * 会话界面。
 */
public class ConversationActivity extends FragmentActivity {

    private TextView pageName;//活动名称
    private TextView tv_titlelogin;
    private ImageView img_back;
    private ImageView img_write;
    private String mTargetId; // 目标 Id
    private String mTargetIds; // 该会话包含的人员 Id
    private Conversation.ConversationType mConversationType; // 会话类型
    /**
     * Created lazily by getInvitationRedPackage and reused for every later lookup.
     */
    VolleyAccess voll;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);


        // 登录验证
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
        // Runs before the connection check, so the fragment gets its URI even when the client is
        // already connected and isReconnect does nothing.
        getIntentDate(intent);
        isReconnect(intent);

    }


    /**
     * The write icon opens the member list and passes the current conversation target id as
     * roomId.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_write:
                Intent i =new Intent(this, GroupMemberList.class);
                i.putExtra("roomId",mTargetId);
                startActivity(i);
                break;
        }
    }

    /**
     * The last path segment is upper-cased to match an enum constant, e.g.
     * ".../conversation/group" gives GROUP; targetId and the title query parameter are also read
     * from the same URI.
     */
    private void getIntentDate(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
     if(   mConversationType.getName().equals("group")|| mConversationType.getName().equals("discussion")){
         img_write.setVisibility(View.VISIBLE);
     }
        enterFragment(mConversationType, mTargetId);
        setPageName(intent.getData().getQueryParameter("title"));
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     */
    @SuppressLint("NewApi")
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        // The red-packet lookup runs every time the fragment is entered, including after a
        // successful reconnect or auto-login.
        getInvitationRedPackage(mTargetId);
        // The fragment is declared in the layout under R.id.conversation, so it is found by id
        // rather than added by a transaction.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }


    /**
     * Receives AutoLogon results with what AUTOLOGINWHAT; msg.obj is the tag passed to autoLogin.
     * The red-packet tag retries the lookup with the stored groupId. Any other tag, such as
     * "rong_connect", reconnects with a freshly read token and re-enters the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AutoLogon.AUTOLOGINWHAT:
                    if (msg.obj.equals("group_red_package_detil_list_tag")) {
                        getInvitationRedPackage(groupId);
                    } else {
                        reconnect(Util.getRongToken(getApplicationContext()));
                        enterFragment(mConversationType, mTargetId);
                    }

            }
        }

    };

    /**
     * Read once in onCreate; the handler reads the token from Util again instead of using this
     * value.
     */
    private String rong_token;

    /**
     * Acts only on rong-scheme URIs. Push launches always reconnect, and so does a missing RongIM
     * client. A client that exists but is not CONNECTED triggers auto-login tagged "rong_connect".
     * An already connected client needs nothing.
     */
    private void isReconnect(Intent intent) {

        //push
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            //通过intent.getData().getQueryParameter("push") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                reconnect(rong_token);
            } else {
                if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                    reconnect(rong_token);
                } else {
                    RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
                    // Statuses are compared by their integer values.
                    if (connectionStatus.getValue() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
                        //重登陆
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(this, this.getApplication(), handler, "rong_connect");
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void reconnect(String token) {
        // Connects only when the current process name equals the package name, so other processes
        // of the app never call RongIM.connect.
        if (getApplicationInfo().packageName.equals(ApplicationController.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    // Loads the conversation again once the connection is up.
                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

            });
        }
    }

    private void setPageName(String string) {
        pageName.setText(string);
    }
    /**
     * Stores the id in groupId so a retry after auto-login can repeat the lookup. It reads the
     * per-user local record and sends a request only when a record exists and its room id equals
     * the given id.
     */
    private void getInvitationRedPackage(String groupid) {
Log.i("message","groupid--->"+groupid);
        groupId=groupid;
        DBOperator dbOperator =new DBOperator(this, "sendredpackagegroup", DBConfig.SAVE_SDCARD, Util.getUserID(this));
        InvitationRedPackageGroup invitationRedPackageGroup= dbOperator.queryInvitationRedPackageGroupById(groupid);
           if(voll==null){
               voll =new VolleyAccess(this,getApplication());
           }
           if(invitationRedPackageGroup!=null&&!TextUtils.isEmpty(invitationRedPackageGroup.getRoomId())&&invitationRedPackageGroup.getRoomId().equals(groupid)){
            // The query string carries the user id, access token, Rong token, room id and the
            // record's bonus id.
            String url= "https://api.example/help/api/chat/chatroom/queryBonus.php"+"?user_id="+Util.getUserID(this)+"&access_token="+Util.getToken(this)+"&rongyunToken="+Util.getRongToken(this)+"&roomId="+invitationRedPackageGroup.getRoomId()+"&bonusId="+invitationRedPackageGroup.getBonusId();
               // The same tag is later passed to AutoLogon so the handler can tell a lookup retry
               // apart from a reconnect.
               voll.loadGetStr(url,"group_red_package_detil_list_tag",new StrListener ());
           }
    }
    String groupId;

    /**
     * A null parse result is ignored and malformed JSON is caught and printed. Status 1 acts only
     * on an "invalid token" message, by auto-logging-in. Status 0 means the packet was granted.
     */
    private class StrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            Log.i("message","response--->"+response);
            Gson gson = new Gson();
            try {
                JsonObject js = gson.fromJson(response, JsonObject.class);
                if (js == null) {
                    return;
                }
                int status = js.getStatus();
                if (status == 1) {
                    if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(ConversationActivity.this, ConversationActivity.this.getApplication(), handler, "group_red_package_detil_list_tag");
                    }
                } else if (status == 0) {
                    DBOperator dbOperator = new DBOperator(ConversationActivity.this, "sendredpackagegroup", DBConfig.SAVE_SDCARD, Util.getUserID(ConversationActivity.this));
                    // The record is deleted before the dialog is shown, so reopening the
                    // conversation will not query the same packet again.
                    dbOperator.deleteInvitationRedPackageGroup(js.getRoomId());
                    showRedPackageDialog(ConversationActivity.this, js.getRoomId(), js.getBonusId(), js.getPrice(), js.getSendUserName(), js.getSendUserId());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The amount is shown as "你获得" + price + "元", e.g. price "5.20" gives "你获得5.20元". The negative
     * button opens the detail list with room, bonus and sender extras and isFromPushReceiver true;
     * the positive button only dismisses.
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
