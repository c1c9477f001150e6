/*
 * Handles the chat library's callbacks for conversation clicks, incoming messages, user and group
 * lookups and connection status, and sets which input extensions each conversation type offers.
 * init creates one instance, and its constructor registers that instance for every callback role.
 * Tapping a red packet message stores its room and bonus IDs in fields, shows a progress dialog
 * and posts a claim request. StrListener reads the JSON reply and shows a result dialog, or starts
 * an auto-login whose handler message re-runs the claim from the stored fields. Incoming contact
 * notifications save friend requests or accepted friends to per-user local tables and send refresh
 * broadcasts.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.activity.LocationMapActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.FriendDetailActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.NewFriendListActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.RedPackageDetilList;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.RedPackage;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageMessage;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageMessageProvider;
import com.org.dexterlabs.helpmarry.tools.rong.message.provider.MyLocationProvider;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.tools.rong.widget.RedPackageDialog;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.LocationMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongListener implements RongIM.ConversationBehaviorListener,
        RongIM.ConversationListBehaviorListener, RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIMClient.ConnectionStatusListener {
    /**
     * Action names passed to BroadcastManager.sendBroadcast from onReceived; UPDATEMAINPAGEICON is
     * sent for every received message, the others only for particular contact notifications.
     */
    public static final String UPDATECONTACTICON = "updatecontacticon";
    public static final String UPDATEFRIEND = "updatefriend";
    public static final String UPDATEREDDOT = "updatereddot";
    public static final String UPDATEMAINPAGEICON = "updatemainpageicon";
    /**
     * Set once by init; within this class it is only read by the null checks in init.
     */
    private static RongListener mRongCloudInstance;
    /**
     * bonusid, roomid, redPackage and messageContext describe the last tapped red packet, shared
     * by onMessageClick, StrListener and the handler retry; a second tap before the reply arrives
     * overwrites them, so the reply is shown against the newer packet.
     */
    String bonusid;
    /**
     * Progress dialog created by getRedpackage; each reply path dismisses it only if it is
     * non-null.
     */
    TransparencyDialog dialog;
    Context messageContext;
    RedPackage redPackage;
    String roomid;
    private Context mContext;
    private Application application;


    /**
     * Registration happens as a side effect of construction, so building a second instance
     * directly would register it in place of the first; init guards against that.
     */
    public RongListener(Context context, Application application) {
        this.mContext = context;
        this.application = application;
        initListener();
    }


    /**
     * The outer null check skips locking after the first call, and the inner check stops two
     * threads that both passed the outer check from creating two instances. Arguments of later
     * calls are ignored.
     */
    public static void init(Context context, Application application) {
        if (mRongCloudInstance == null) {
            synchronized (RongListener.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongListener(context, application);
                }
            }
        }
    }

    /**
     * 初始化 RongCloud.
     */
    private void initListener() {

        // Each setter registers this same object for one role, so every callback below works on
        // the fields of one shared instance.
        RongIM.setConversationBehaviorListener(this);
        //设置接收消息的监听器
        RongIM.setOnReceiveMessageListener(this);
        RongIM.setConversationListBehaviorListener(this);
        //设置连接状态监听器
        RongIM.setConnectionStatusListener(this);
        RongIM.setLocationProvider(new MyLocationProvider());

        //扩展功能自定义
        InputProvider.ExtendProvider[] groupProvider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance()),//地理位置
                new RedPackageMessageProvider(RongContext.getInstance())//红包

        };

        InputProvider.ExtendProvider[] privateProvider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance()),//地理位置
        };

        // The reset replaces the library's default extension set for the given conversation type
        // with the array passed in.
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP, groupProvider);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, groupProvider);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, privateProvider);

    }

    /**
     * When group info is fetched asynchronously, the result is pushed into the library's group
     * cache; a null result or a missing IM instance is skipped.
     */
    private void setAsyncRequestListener() {
        MyAsyncGroupInfoRequest.newInstance(mContext, application).setGroupInfoListener(new MyAsyncGroupInfoRequest.GroupInfoListener() {
            @Override
            public void onResult(Group result) {
                if (result != null) {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().refreshGroupInfoCache(result);
                    }
                }
            }
        });

    }



    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // The detail screen receives a Friend holding only nick and user ID taken from the tapped
        // portrait; returning false leaves the library's own handling in place.
        Intent intent = new Intent(context, FriendDetailActivity.class);
        Friend friend = new Friend();
        friend.setNick(userInfo.getName());
        friend.setUserId(userInfo.getUserId());
        intent.putExtra("FriendDetails", friend);
        context.startActivity(intent);
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        //点击地址的时候跳到地图页面
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, LocationMapActivity.class);
            intent.putExtra("location", message.getContent());
            // NEW_TASK lets the start succeed when the callback's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //点击红包文字的时候跳出红包
        if (message.getContent() instanceof RedPackageMessage) {
            RedPackageMessage redPackageMessage = ((RedPackageMessage) message.getContent());
            // The context and IDs are kept in fields because the reply and the retry after
            // auto-login run later, outside this call.
            messageContext = context;
            redPackage = redPackageMessage.getRedPackage();
            // A red packet message without a payload is ignored with no feedback.
            if (redPackage != null) {
                roomid = redPackage.getRoomid();
                bonusid = redPackage.getBonusId();
                getRedpackage(messageContext, redPackage.getRoomid(), redPackage.getBonusId());
            }
        }

        return false;
    }

    /**
     * Shows a blocking progress dialog, then posts the claim; the reply goes to StrListener, a
     * network failure to StrErrListener.
     */
    private void getRedpackage(final Context context, final String roomid, final String bonusId) {
        dialog = new TransparencyDialog(context);
        dialog.show();

        VolleyAccess mVolleyAccess = new VolleyAccess(context, application);


        HashMap<String, String> map = new HashMap<String, String>();

        // Credentials are read anew on every call, so the retry after auto-login sends the
        // refreshed token.
        map.put("access_token", Util.getToken(context));
        map.put("user_id", Util.getUserID(context));
        map.put("rongyunToken", Util.getRongToken(context));
        map.put("roomId", roomid);
        map.put("bonusId", bonusId);

        // The same tag is handed to AutoLogon when the token is rejected.
        mVolleyAccess.loadPostStr("https://api.example/help/api/chat/chatroom/bonusGo.php", "get_group_redpackage_tag", new StrListener(), map, new StrErrListener());

    }


    /**
     * 通过 id 来提供对应群组相关信息的 Provider.
     *
     * @param id 被调用群组信息的 id.
     * @return Group 群组信息.
     */
    @Override
    public Group getGroupInfo(String id) {

        // Looks the group up in the current user's local group table; an unknown ID yields null,
        // and a found group is passed on with a null portrait.
        DBOperator dbOperator = new DBOperator(mContext, "group_list", DBConfig.SAVE_SDCARD, Util.getUserID(mContext));
        com.org.dexterlabs.helpmarry.model.Group group = dbOperator.queryGroupById(id);
        Group mgroup = null;
        if (group != null)
            mgroup = new Group(group.getGroupId(), group.getGroupName(), null);
        return mgroup;
    }


    /**
     * 连接状态改变时记录日志.
     *
     * @param connectionStatus 网络的状态.
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Status changes are only logged; no reconnection is attempted here.
        Log.i("TAG", "ConnectionStatus--->" + connectionStatus.getMessage() + "------" + connectionStatus.getValue());

    }


    /**
     * i chooses the dialog body: 1 and 2 show s as an error text, 3 shows the amount, so s "5.20"
     * becomes "你抢到5.20元"; any other value sets neither.
     */
    private void showRedPackageDialog(final Context context, final String roomId, final String bonusId, String s, int i) {

        final RedPackageDialog.Builder builder = new RedPackageDialog.Builder(context);
        switch (i) {
            case 1:
                builder.setErrorMessage(s);
                break;
            case 2:
                builder.setErrorMessage(s);
                break;
            case 3:
                builder.setMoney("你抢到" + s + "元");
                break;
        }
        // The title names the sender when a packet is stored, otherwise it falls back to a generic
        // group red packet title.
        if (redPackage != null)
            builder.setTitle(redPackage.getUsername() + "发红包");
        else
            builder.setTitle("群红包");
        // The detail list receives the IDs passed in, while sender name, sender ID, count and
        // total are read from the redPackage field at the moment the button is tapped.
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, RedPackageDetilList.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("bonusId", bonusId);
                intent.putExtra("sendUserName", redPackage.getUsername());
                intent.putExtra("sendUserId", redPackage.getUserid());
                intent.putExtra("bonus_count", redPackage.getBonus_count());
                intent.putExtra("bonus_total", redPackage.getBonus_total());

                builder.dismiss();
                context.startActivity(intent);
            }
        });

        // The positive button only closes the dialog.
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Returning false from these callbacks leaves the library's default behaviour unchanged.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {

        return false;
    }

    /**
     * A "Request" notification opens the new-friend list and returns true to consume the click;
     * "agree" and other operations return false, so the library handles the click as usual.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        boolean return_value = false;
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            if (contactNotificationMessage.getOperation().equals("agree")) {
                if (contactNotificationMessage.getExtra() != null) {
                    try {
                        // A malformed extra only prints a stack trace; the click still falls
                        // through to the default handling.
                        JSONObject extra = new JSONObject(contactNotificationMessage.getExtra());
                        extra.getString("nick");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (contactNotificationMessage.getOperation().equals("Request")) {

                context.startActivity(new Intent(context, NewFriendListActivity.class));
                return_value = true;
            } else {
                Log.i("message", "ContactNotificationMessage---->" + contactNotificationMessage.getExtra());
            }
        }

        return return_value;
    }

    /**
     * 接收消息的监听器，感知到有消息的时候回调
     *
     * @param message 收到的消息
     * @param left 剩余未拉取的消息数
     * @return 是否已处理
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        MessageContent messageContent = message.getContent();


        // Sent before any type check, so the main page is told to refresh for every incoming
        // message.
        BroadcastManager.getInstance(mContext).sendBroadcast(UPDATEMAINPAGEICON);

        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            // A friend request is stored in the request table with the sender's ID; the nick comes
            // from the extra JSON, and when extra is null it is replaced by "", which makes the
            // JSONObject constructor throw, so the nick falls back to the sender's user ID.
            if (contactNotificationMessage.getOperation().equals("Request")) {

                Log.i("message", "---接收消息的监听器--好友邀请-->" + contactNotificationMessage.getExtra() + "<------message------->" + contactNotificationMessage.getMessage());
                // The red-dot broadcast goes out before the request row is written.
                BroadcastManager.getInstance(mContext).sendBroadcast(UPDATEREDDOT);
                DBOperator dbOperator = new DBOperator(mContext, "request_add_friend_info", DBConfig.SAVE_SDCARD, Util.getUserID(mContext));
                Friend friend = new Friend();
                friend.setUserId(contactNotificationMessage.getSourceUserId());
                String jsonStr = contactNotificationMessage.getExtra();
                try {
                    JSONObject jsonExtra = new JSONObject(jsonStr != null ? jsonStr : "");
                    friend.setNick(jsonExtra.getString("nick"));
                } catch (JSONException e) {
                    friend.setNick(contactNotificationMessage.getSourceUserId());
                    e.printStackTrace();
                }
                dbOperator.addRequestFriend(friend);
            } else if (contactNotificationMessage.getOperation().equals("agree")) {
                Log.i("message", "---接收消息的监听器--同意好友邀请-->" + contactNotificationMessage.getExtra() + "<------message------->" + contactNotificationMessage.getMessage());

                DBOperator dbOperator = new DBOperator(mContext, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(mContext));
                Friend friend = new Friend();
                friend.setUserId(contactNotificationMessage.getSourceUserId());
                String jsonStr = contactNotificationMessage.getExtra();
                try {
                    JSONObject jsonExtra = new JSONObject(jsonStr != null ? jsonStr : "");
                    friend.setNick(jsonExtra.getString("nick"));
                } catch (JSONException e) {
                    friend.setNick(contactNotificationMessage.getSourceUserId());
                    e.printStackTrace();
                }
                dbOperator.addFriend(friend);


                // Both broadcasts are sent after addFriend, so receivers that reload the friends
                // table see the new row.
                BroadcastManager.getInstance(mContext).sendBroadcast(UPDATEFRIEND);  //好友会话中的聊天框
                BroadcastManager.getInstance(mContext).sendBroadcast(UPDATECONTACTICON);//主页面中"我的"中的好友图片
            }
        }
        // Always false, whatever the message type.
        return false;
    }


    @Override
    public UserInfo getUserInfo(String userId) {

        // Reads the friends table of the currently logged-in user; a user not stored there yields
        // null.
        DBOperator dbOperator = new DBOperator(mContext, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(mContext));
        Friend friend = dbOperator.queryFriendById(userId);
        if (friend == null)
            return null;

        return new UserInfo(friend.getUserId(), friend.getNick(), Uri.parse(friend.getPortraitUri()));
    }

    /**
     * A network or HTTP failure dismisses the progress dialog and shows the library's error text
     * for the VolleyError.
     */
    private class StrErrListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            if (dialog != null)
                dialog.dismiss();
            Toast.makeText(mContext, VolleyErrorHelper.getMessage(arg0, mContext), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Status 0 means the packet was claimed and its price is shown; status 1 carries a failure
     * whose message picks the reaction.
     */
    private class StrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            Log.i("message", "---->" + response);
            Gson gson = new Gson();
            try {
                JsonObject js = gson.fromJson(response, JsonObject.class);
                int status = js.getStatus();

                if (status == 1) {
                    // For an invalid token the progress dialog stays open while auto-login runs;
                    // the handler dismisses it before retrying.
                    if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(mContext, application, handler, "get_group_redpackage_tag");
                    } else if ("只能抢一个红包".equals(js.getMessage())) {
                        if (dialog != null)
                            dialog.dismiss();
                        showRedPackageDialog(messageContext, roomid, bonusid, js.getMessage(), 1);
                    } else if ("红包已经被抢光了".equals(js.getMessage())) {
                        if (dialog != null)
                            dialog.dismiss();
                        showRedPackageDialog(messageContext, roomid, bonusid, js.getMessage(), 2);
                    } else {
                        Toast.makeText(mContext, js.getMessage(), Toast.LENGTH_SHORT).show();
                        if (dialog != null)
                            dialog.dismiss();
                    }
                } else if (status == 0) {
                    if (dialog != null)
                        dialog.dismiss();
                    // The price string is passed as s with code 3, giving the "你抢到…元" amount text.
                    showRedPackageDialog(messageContext, roomid, bonusid, js.getPrice(), 3);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(mContext, "红包领取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing RongListener, so
     * retries run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 自动登录后重新抢红包
                case AutoLogon.AUTOLOGINWHAT:
                    // getRedpackage creates a new progress dialog, so the one left open during
                    // auto-login is dismissed first.
                    if (dialog != null)
                        dialog.dismiss();
                    // Retries with the fields saved at tap time, so a tap on another packet in
                    // between changes which packet is claimed.
                    getRedpackage(messageContext, roomid, bonusid);
                    break;
                default:
                    break;
            }
        }
    };
}
