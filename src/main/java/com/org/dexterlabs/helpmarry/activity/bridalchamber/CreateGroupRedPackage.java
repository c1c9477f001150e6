/*
 * Builds a red-packet screen that works in one of two modes chosen from the launching Intent. In
 * chat mode, where whereFrom is "chat" and targetId is set, it posts an amount and a count for an
 * existing room and returns the server's bonus data to the caller. Otherwise it posts the amount
 * with the invited friends' ids to create a new group, then opens that group chat and sends a
 * welcome text. Two TextWatchers check the inputs and set the flags that setButton reads. An
 * "invalid token" reply starts AutoLogon with the request's tag, and loginCallBack resends the
 * request that matches that tag.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.mywallet.RechargeActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.KeyTool;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageMessageProvider;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AutoLogon.AutoLoginCallBack so that a request refused for an expired token can be
 * resent after the silent re-login finishes.
 */
public class CreateGroupRedPackage extends Activity implements AutoLogon.AutoLoginCallBack {

    RelativeLayout title_bar;
    ImageView img_back;
    TextView tv_pageName;
    TextView tv_right;
    TextView tv_money;
    EditText et_money;
    TextView tv_showMoney;
    TextView tv_overfulfil;
    EditText et_number;
    LinearLayout lin_num;
    /**
     * but_ok and button are both looked up from R.id.button in init, so they are the same view:
     * setButton styles it through but_ok and init relabels it through button.
     */
    Button but_ok;

    Button button;
    VolleyAccess voll;
    TransparencyDialog dialog;
    //从哪里而来
    String whereFrom = "";
    String targetId = "";
    /**
     * Set only by the two watchers and read only by setButton; both start false, so nothing marks
     * the inputs valid until the user types.
     */
    boolean moneyIsOk;
    boolean numIsOK;

    /**
     * Checks the red-packet count field after each edit and updates numIsOK, the shared warning
     * text and the button.
     */
    TextWatcher numWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            KeyTool.setNum(s,et_number, 4, numWatcher, null);
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                // The count is parsed as a double, and both ends of the range are exclusive: 1 and
                // 9999 pass, while 0 and 10000 turn the field red and show the limit warning.
                double money = Double.valueOf(s.toString());
                if (money > 0.0 && money < 10000) {
                    et_number.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.black));
                    tv_overfulfil.setText("");
                    tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.layoutback));
                    numIsOK = true;
                    setButton();
                } else {
                    et_number.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.redback));
                    tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.redback));
                    tv_overfulfil.setText("红包个数不能超过10000");
                    numIsOK = false;
                    setButton();
                }
            } else {
                // An empty field clears the warning but still marks the count invalid, so in chat
                // mode the button stays disabled until a count is entered.
                et_number.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.black));
                tv_overfulfil.setText("");
                tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.layoutback));
                numIsOK = false;
                setButton();
            }
        }
    };
    /**
     * Checks the amount field after each edit, updates moneyIsOk and the warning, and keeps the
     * large ¥ preview in step with the typed value.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            KeyTool.setNum(s, et_money,4, watcher, null);
            if (s != null && !s.toString().equals("")) {
                double money = Double.valueOf(s.toString());
                // Both bounds are exclusive, so 100000 itself is rejected; 0.01 through 99999.99
                // pass.
                if (money < 100000.00 && money > 0) {
                    et_money.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.black));
                    // The preview is rounded to two places with the default locale, so typing 12.5
                    // shows "¥12.50".
                    tv_showMoney.setText("¥" + String.format("%.2f", money));
                    tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.layoutback));
                    tv_overfulfil.setText("");
                    moneyIsOk = true;
                    setButton();
                } else {
                    et_money.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.redback));
                    tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.redback));
                    tv_overfulfil.setText("红包金额不能超过100000");
                    moneyIsOk = false;
                    setButton();
                }
            } else {
                // Clearing the amount resets the preview to "¥0.00" and colours the warning back.
                // Because the warning view is shared with the count watcher, its text is left as
                // it was.
                et_money.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.black));
                tv_showMoney.setText("¥0.00");
                tv_overfulfil.setTextColor(CreateGroupRedPackage.this.getResources().getColor(R.color.layoutback));
                // The empty branch resets moneyIsOk and the preview and updates the button.
                moneyIsOk = false;
                setButton();
            }
        }
    };
    /**
     * Friends passed in for the create-group mode; createGroupRequest reads only their user ids,
     * and the list may be null.
     */
    ArrayList<Friend> friendArrayList;

    /**
     * Group name sent with the create request and also used as the title when the new group chat
     * is opened.
     */
    String groupName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_red_package);
        init();
    }

    /**
     * Binds the views and attaches the watchers before the Intent extras are read. This means the
     * mode check below, setButton and click all see whereFrom and targetId as they were at
     * start-up.
     */
    private void init() {
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        title_bar.setBackgroundResource(R.color.title_backgroud);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("塞红包");
        lin_num = (LinearLayout) findViewById(R.id.lin_num);
        but_ok = (Button) findViewById(R.id.button);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back);

        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);

        tv_money = (TextView) findViewById(R.id.tv_money);
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.addTextChangedListener(watcher);
        et_number = (EditText) findViewById(R.id.et_num);
        et_number.addTextChangedListener(numWatcher);
        tv_showMoney = (TextView) findViewById(R.id.tv_showMoney);
        tv_overfulfil = (TextView) findViewById(R.id.tv_overfulfil);

        button = (Button) findViewById(R.id.button);
        voll = new VolleyAccess(this,getApplication());

        // All four extras are optional. A missing whereFrom or targetId leaves the screen in
        // create-group mode, because each mode check tests both with TextUtils.isEmpty first.
        Intent intent = getIntent();
        friendArrayList = intent.getParcelableArrayListExtra("friendList");
        groupName = intent.getStringExtra("groupName");
        whereFrom = intent.getStringExtra("whereFrom");
        targetId = intent.getStringExtra("targetId");

        // The same three-part chat-mode test recurs in setButton and click. Chat mode alone shows
        // the count row and asks for both inputs.
        if(!TextUtils.isEmpty(whereFrom) && whereFrom.equals("chat") && !TextUtils.isEmpty(targetId)){
            lin_num.setVisibility(View.VISIBLE);
            button.setText("塞钱");
        }
        // A single progress dialog is shared by both requests. Each request shows it only if it is
        // not already showing, so a resend after re-login does not stack a second one.
        dialog = new TransparencyDialog(this);
        setTextType();
    }

    /**
     * 设置button
     */
    private void setButton(){
        // In chat mode both moneyIsOk and numIsOK must be true. In create-group mode only the
        // amount matters, because no count is sent. Making the button non-clickable also stops
        // taps from reaching click().
        if(!TextUtils.isEmpty(whereFrom) && whereFrom.equals("chat") && !TextUtils.isEmpty(targetId)){
            if(moneyIsOk && numIsOK){
                but_ok.setBackgroundResource(R.drawable.create_group_but_2);
                but_ok.setFocusable(true);
                but_ok.setClickable(true);
            }else{
                but_ok.setBackgroundResource(R.drawable.create_group_but_1);
                but_ok.setFocusable(false);
                but_ok.setClickable(false);
            }
        }else{
            if(moneyIsOk){
                but_ok.setBackgroundResource(R.drawable.create_group_but_2);
                but_ok.setFocusable(true);
                but_ok.setClickable(true);
            }else{
                but_ok.setBackgroundResource(R.drawable.create_group_but_1);
                but_ok.setFocusable(false);
                but_ok.setClickable(false);
            }
        }
    }

    /**
     * Applies the shared typeface to the labels, inputs and title, including three views that are
     * only looked up here.
     */
    private void setTextType() {
        TextTypeFaceUtil faceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        faceUtil.setTypeFace(tv_money);
        faceUtil.setTypeFace(tv_showMoney);
        faceUtil.setTypeFace(et_money);
        faceUtil.setTypeFace(et_number);
        faceUtil.setTypeFace(tv_pageName);
        faceUtil.setTypeFace(button);

        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv_transform = (TextView) findViewById(R.id.tv_transform);
        TextView tv_num = (TextView) findViewById(R.id.tv_num);
        faceUtil.setTypeFace(tv_num);
        faceUtil.setTypeFace(tv_transform);
        faceUtil.setTypeFace(tv3);
    }

    /**
     * Handler shared by the views that route their taps here; it dispatches on the view id.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.button:
                // Sends to the mode fixed in init: a red packet for an existing room, or a new
                // group carrying the red packet.
                if(!TextUtils.isEmpty(whereFrom) && whereFrom.equals("chat") && !TextUtils.isEmpty(targetId)){
                    senRedPackageRequest();
                }else{
                    createGroupRequest();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            // Opens the wallet recharge screen and leaves this one open, so the user can come back
            // and retry.
            case R.id.tv_transform :
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
        }
    }
    /*塞红包直接返回消息数据*/
    private void senRedPackageRequest() {
        // Called both from a click and from loginCallBack. The dialog may still be showing from
        // the first attempt, since an invalid-token reply does not dismiss it.
        if(!dialog.isShowing()){
            dialog.show();
        }
        // The raw field text is sent unchanged, so the server receives exactly what passed the
        // watchers, for example "12.5" and "3". Payment is fixed to the wallet.
        HashMap<String, String> redmap = new HashMap<String, String>();
        redmap.put("user_id", Util.getUserID(this));
        redmap.put("access_token", Util.getToken(this));
        redmap.put("rongyunToken", Util.getRongToken(this));
        redmap.put("bonus_total", et_money.getText().toString());
        redmap.put("bonus_count", et_number.getText().toString());
        redmap.put("roomId", targetId);
        redmap.put("payment", "wallet");

        // Tagged "create_group_redpackage_tag". The same tag is cancelled on response, on error
        // and in onDestroy, and it is passed to AutoLogon so that loginCallBack can tell which
        // request to resend.
        voll.loadPostStr("https://api.example/help/api/chat/chatroom/groupCreateBonus.php", "create_group_redpackage_tag", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getRequestCreateRedPackageMessage(response);
            }
        }, redmap, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure dismisses the dialog, shows Volley's mapped message
                // and cancels both tags, so no pending request from either mode is left queued.
                if(dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(CreateGroupRedPackage.this, VolleyErrorHelper.getMessage(error, CreateGroupRedPackage.this), Toast.LENGTH_LONG).show();
                if (voll != null) {
                    voll.cancalQueue("create_group_tag");
                    voll.cancalQueue("create_group_redpackage_tag");
                }
            }
        });
    }

    /**
     * Parses the reply into the shared JsonObject model. Status 1 is a failure and status 0 is
     * success; a Gson parse error dismisses the dialog and shows a parse-failure toast.
     */
    private void getRequestCreateRedPackageMessage(String response) {
        Log.i("message", "--response-->" + response);
        voll.cancalQueue("create_group_redpackage_tag");
        Gson gs = new Gson();
        try {
            JsonObject object = gs.fromJson(response, JsonObject.class);
            int code = object.getStatus();
            if (code == 1) {  // .获取数据错误,错误编码为1
                // Only the exact message "invalid token" triggers re-login, and the dialog is kept
                // up while it runs. Any other status-1 message is shown to the user and the dialog
                // is closed.
                if (object.getMessage() != null && object.getMessage().equals("invalid token")) {
                    AutoLogon autoLogin = new AutoLogon();
                    autoLogin.autoLogin(this, getApplication(), this, "create_group_redpackage_tag");
                } else {
                    Toast.makeText(this, object.getMessage(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } else if (code == 0) {         // .获取数据正确,错误编码为0
                dialog.dismiss();
                String bonus_count = object.getBonus_count();
                String bonus_total = object.getBonus_total();
                String bonusId = object.getBonusId();
                // On success the bonus count, total, id and room id are placed in the result
                // Intent. setResult then returns them to the activity that started this screen
                // before it finishes, and that activity can build the chat message from them.
                Intent intent = new Intent(this, RedPackageMessageProvider.class);
                intent.putExtra("bonus_count",bonus_count);
                intent.putExtra("bonus_total",bonus_total);
                intent.putExtra("bonusId",bonusId);
                intent.putExtra("roomId",targetId);

                setResult(RESULT_OK,intent);
                finish();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*创建群*/
    private void createGroupRequest() {
        // The friend list is rebuilt from friendArrayList on every call, including a resend after
        // re-login, so the payload is the same each time.
        if(!dialog.isShowing()){
            dialog.show();
        }
        // Entries that are null or have a null or empty user id are skipped. A null list yields an
        // empty id array rather than an error.
        ArrayList<String> idlist = new ArrayList<String>();
        if (friendArrayList != null) {
            for (int i = 0; i < friendArrayList.size(); i++) {
                Friend friend = friendArrayList.get(i);
                if (friend != null) {
                    if (friend.getUserId() != null && !friend.getUserId().equals("")) {
                        idlist.add(friend.getUserId());
                    }
                }
            }
        }

        // Wraps the ids as an object, for example {"id":["12","34"]}. That string goes into the
        // form field tagetUserId, and with no friends it becomes {"id":[]}.
        JSONArray jsonArray = new JSONArray(idlist);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.i("message", "-->" + jsonObject.toString());
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", Util.getUserID(this));
        hashMap.put("access_token", Util.getToken(this));
        hashMap.put("bonus_total", et_money.getText().toString());
        hashMap.put("rongyunToken", Util.getRongToken(this));
        hashMap.put("groupName", groupName);
        hashMap.put("payment", "wallet");
        hashMap.put("tagetUserId", jsonObject.toString());

        // Tagged "create_group_tag". Its error path matches the red-packet request: dismiss the
        // dialog, show the message and cancel both tags.
        voll.loadPostStr("https://api.example/help/api/chat/chatroom/createChatRoom.php", "create_group_tag",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        getRequstCreateGroupMessage(s);
                    }
                },hashMap
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        Toast.makeText(CreateGroupRedPackage.this, VolleyErrorHelper.getMessage(error, CreateGroupRedPackage.this), Toast.LENGTH_LONG).show();
                        if (voll != null) {
                            voll.cancalQueue("create_group_tag");
                            voll.cancalQueue("create_group_redpackage_tag");
                        }
                    }
                });
    }
    /**
     * Room id from the most recent successful create reply; it stays empty until one arrives.
     */
    String groupID = "";

    /**
     * Unlike the red-packet handler, this one checks for a null parse result, so an empty reply
     * body does nothing and leaves the dialog showing.
     */
    private void getRequstCreateGroupMessage(String string) {
        voll.cancalQueue("create_group_tag");
        Log.i("message", "----------->" + string);
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = gson.fromJson(string, JsonObject.class);
            if (jsonObject != null) {
                int code = jsonObject.getStatus();
                if (code == 1) {
                    // Re-login passes this request's own tag, so loginCallBack calls
                    // createGroupRequest again with the same group name and friends.
                    if (jsonObject.getMessage() != null && jsonObject.getMessage().equals("invalid token")) {
                        AutoLogon autoLogin = new AutoLogon();
                        autoLogin.autoLogin(this, getApplication(), this, "create_group_tag");
                    } else {
                        dialog.dismiss();
                        Toast.makeText(this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else if (code == 0) {
                    dialog.dismiss();
                    // Opens the new group conversation and then posts the welcome text into it
                    // before this screen closes. Send success or failure is not reported, because
                    // both callbacks are empty.
                    groupID = jsonObject.getRoomId();
                    RongIM.getInstance().startGroupChat(this, groupID, groupName);
                    sendGroupMessage(groupID);
                    finish();
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginCallBack(String taf) {
        // Called by AutoLogon with the tag that the failed request supplied. A null, empty or
        // unknown tag does nothing, so only the two tags used here cause a resend.
        if(!TextUtils.isEmpty(taf)){
            if(taf.equals("create_group_tag")){
                createGroupRequest();
            }else if(taf.equals("create_group_redpackage_tag")){
                senRedPackageRequest();
            }
        }
    }

    /**
     * Sends a fixed text message to the group conversation with the given room id. The push
     * content and push data are empty strings, and the result is ignored in every callback.
     */
    private void sendGroupMessage(String roomId) {
        TextMessage myTextMessage = TextMessage.obtain("欢迎大家来到我的洞房");
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, roomId, myTextMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(Integer integer) {
            }
        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both tags stops Volley from delivering a late reply to this activity after it
        // is gone. Without this, the handlers could dismiss the dialog or call finish on a
        // destroyed screen.
        if(voll != null){
            voll.cancalQueue("create_group_tag");
            voll.cancalQueue("create_group_redpackage_tag");
        }
    }

}
