/*
 * Runs the app's main tabbed screen, which holds four fragments and switches between them by
 * hiding all four and showing one, with MARK recording which one is current. onCreate starts an
 * update check, registers receivers for the chat-tab badge, sets up the buttons and fragments,
 * and, for a stored user, sets the Rong IM user and loads contacts and chat rooms. Each Volley
 * response is parsed with Gson and written to a local table, replacing that table's rows. An
 * "invalid token" status starts AutoLogon, whose loginCallBack reissues the request named by its
 * tag. setFragment must run before setIntentInfo, click or bridalFragmentIsShowing, because they
 * all index the fragment array.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.BridalChamberFragment;
import com.org.dexterlabs.helpmarry.model.Group;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.UpdateVersion;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.VerifyPwd;
import com.org.dexterlabs.helpmarry.tools.rong.BroadcastManager;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements AutoLoginCallBack so that, after AutoLogon signs in again, loginCallBack can rerun
 * the request whose tag was handed to autoLogin.
 */
public class MainPageActivity extends BaseActivity implements AutoLogon.AutoLoginCallBack {

    /**
     * Fragments in the order help, happiness, my, chat, looked up once in setFragment; every tab
     * switch indexes into this array.
     */
    Fragment[] fragment;
    LinearLayout linear;
    RadioButton img_write;
    RadioGroup rg;
    VolleyAccess voll;
    /**
     * Holds first_show_main_page as it was before this launch's onStart stored "true", so it is
     * empty on the very first launch.
     */
    String mResultStr;

    TextView tv_write;
    // index of the tab currently shown: 0 help, 1 happiness, 2 my, 3 boutique
    int MARK = 0;
    ArrayList<Friend> friendList;
    private MsgReceiver updateListViewReceiver;
    /**
     * Set by MsgReceiver while the chat tab is not shown; setRadioButtionInfo uses it to keep the
     * badge icon on rb_boutique. Opening the chat tab clears it.
     */
    private boolean hasMessage;
    ArrayList<Friend> requestList;
    private RadioButton rb_boutique;
    private RadioButton rb_happiness;
    private RadioButton rb_help;
    private RadioButton rb_my;

    ImageLoader imageLoader;

    UpdateVersion update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page_layout);
        // Starts the server update check as soon as the screen is created, before any view is set
        // up.
        update = new UpdateVersion(MainPageActivity.this,
                getApplication(), null);
        update.updateFromServicer();
        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        // MsgReceiver reacts only to this action; it is unregistered in onDestroy.
        intentFilter.addAction("HAS_NEW_ACTIVITY");
        updateListViewReceiver = new MsgReceiver();

        registerReceiver(updateListViewReceiver, intentFilter);

        imageLoader = ImageLoader.getInstance();

        SharedPreferences mySharedPreferences = getSharedPreferences(
                "show_main_page", MODE_PRIVATE);

        // The empty default means no earlier launch has stored the flag.
        mResultStr = mySharedPreferences.getString("first_show_main_page", "");

        // init must come first, because setRadioButtionInfo and setFragment use the buttons it
        // finds.
        init();

        setRadioButtionInfo();
        // With isLog true, exit is called on the shared SysApplication before this activity is
        // added, so this instance is registered only after that call.
        boolean isLog = getIntent().getBooleanExtra("isLog", false);
        if (isLog) {
            SysApplication.getInstance().exit();
        }
        SysApplication.getInstance().addActivity(MainPageActivity.this);

        // Shows the help tab, then applies any message intent, which can switch to the chat tab.
        setFragment();

        // Example: on a first launch the stored value is "" and tv_write is shown; onStart then
        // stores "true", so the next onCreate hides it.
        if (mResultStr.equals("true")) {
            tv_write.setVisibility(View.GONE);
        } else {
            tv_write.setVisibility(View.VISIBLE);
        }

        // Only with a stored user id: the Rong user gets the id, the nickname and an avatar URI
        // made of a fixed base address plus Encryption.getAvatar of the id. Contacts and chat
        // rooms are then fetched.
        if (!TextUtils.isEmpty(Util.getUserID(MainPageActivity.this))) {
            RongIM.getInstance().setCurrentUserInfo(
                    new UserInfo(Util.getUserID(MainPageActivity.this), Util
                            .getUserNick(MainPageActivity.this), Uri
                            .parse("http://helpmarry.example"
                                    + Encryption.getAvatar(Util
                                    .getUserID(MainPageActivity.this)))));

            getFriendList();
            getMyChatRoom();
        }

    }

    /**
     * Looks up the views and creates the Volley helper that every request in this class goes
     * through.
     */
    private void init() {
        rg = (RadioGroup) findViewById(R.id.rg);
        img_write = (RadioButton) this.findViewById(R.id.rb_write);
        linear = (LinearLayout) this.findViewById(R.id.linear);
        tv_write = (TextView) this.findViewById(R.id.tv_write);
        rb_boutique = (RadioButton) this.findViewById(R.id.rb_boutique);
        rb_happiness = (RadioButton) this.findViewById(R.id.rb_happiness);
        rb_help = (RadioButton) this.findViewById(R.id.rb_help);
        rb_my = (RadioButton) this.findViewById(R.id.rb_my);

        voll = new VolleyAccess(MainPageActivity.this, getApplication());

        // Registers the icon-refresh broadcast here, so it is active before any fragment can send
        // it.
        refreshUIListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that setIntentInfo reads the new extras; getIntent would
        // otherwise still return the first intent.
        this.setIntent(intent);
        setIntentInfo();
    }

    /**
     * Time of the last back press that showed the toast. It starts at zero, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms differs from 0 by more than 2000, so the toast shows
            // and mExitTime becomes 10000. A press at 11500 is within 2000, so Rong disconnects,
            // the image memory cache is cleared and the activity finishes. A press at 12500 would
            // show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                getApplication();
                RongIM.getInstance().disconnect();
                imageLoader.clearMemoryCache();
                finish();
            }
            // Back is consumed in both branches, so the default handling never finishes the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the write hint whenever the screen is left, so it shows only during the first
        // visit.
        if (tv_write.getVisibility() == View.VISIBLE) {
            tv_write.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // commit writes the flag synchronously, so the next onCreate will read "true".
        SharedPreferences settings = getSharedPreferences("show_main_page", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("first_show_main_page", "true");
        editor.commit();

        // Also runs on each return to the foreground, so a message intent delivered through
        // onNewIntent opens the chat tab.
        setIntentInfo();
        String rong_token = Util.getRongToken(MainPageActivity.this);

        showOpenWeedingDialog();

        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance()
                .getCurrentConnectionStatus();

        // Connects only when a token exists, is not the placeholder "default", and the client is
        // not already CONNECTED. The statuses are compared by their numeric values.
        if ((!TextUtils.isEmpty(rong_token) && !rong_token.equals("default"))
                && (connectionStatus.getValue() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                .getValue())) {
            connect(rong_token);
        }
        // Also requires a Rong token, unlike onCreate. On a fresh start both methods run, so this
        // can issue the contact and chat-room requests a second time.
        if (!TextUtils.isEmpty(Util.getUserID(MainPageActivity.this))
                && !TextUtils.isEmpty(Util.getRongToken(MainPageActivity.this))) {
            RongIM.getInstance().setCurrentUserInfo(
                    new UserInfo(Util.getUserID(MainPageActivity.this), Util
                            .getUserNick(MainPageActivity.this), Uri
                            .parse("http://helpmarry.example"
                                    + Encryption.getAvatar(Util
                                    .getUserID(MainPageActivity.this)))));
            getFriendList();
            getMyChatRoom();
        }

    }

    /**
     * Puts the badge icon on rb_boutique when a HAS_NEW_ACTIVITY broadcast arrives.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MARK 3 means the chat tab is already shown, so no badge is set and hasMessage stays
            // unchanged.
            if (MARK != 3) {
                hasMessage = true;
                rb_boutique.setCompoundDrawablesWithIntrinsicBounds(
                        null, getResources().getDrawable(R.drawable.xiaox),
                        null, null);
            }
        }
    }


    /**
     * Gives the button its selected top icon (the "2" drawables) and red text. Any id other than
     * the four tabs, rb_write for example, falls to default and is left unchanged.
     */
    private void setRadioButtionIsChecked(RadioButton rb) {
        int color = getResources().getColor(R.color.redback);
        switch (rb.getId()) {
            case R.id.rb_happiness:
                rb.setCompoundDrawablesWithIntrinsicBounds(
                        null, getResources().getDrawable(R.drawable.happiness2),
                        null, null);
                rb.setTextColor(color);
                break;
            case R.id.rb_help:
                rb.setCompoundDrawablesWithIntrinsicBounds(
                        null, getResources().getDrawable(R.drawable.help2),
                        null, null);
                rb.setTextColor(color);
                break;
            case R.id.rb_boutique:
                rb.setCompoundDrawablesWithIntrinsicBounds(
                        null, getResources().getDrawable(R.drawable.boutique2),
                        null, null);
                rb.setTextColor(color);
                break;
            case R.id.rb_my:
                rb.setCompoundDrawablesWithIntrinsicBounds(
                        null, getResources().getDrawable(R.drawable.my2),
                        null, null);
                rb.setTextColor(color);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four tab buttons back to their unselected icons and gray text. rb_boutique keeps
     * the badge icon while hasMessage is true. Callers run this first and then highlight one
     * button, so only one tab looks selected.
     */
    private void setRadioButtionInfo() {
        int color = getResources().getColor(R.color.gray);
        if (!hasMessage) {
            rb_boutique.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.drawable.boutique1),
                    null, null);
        } else {
            rb_boutique.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.drawable.xiaox),
                    null, null);
        }
        rb_boutique.setTextColor(color);
        rb_happiness.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.happiness),
                null, null);
        rb_happiness.setTextColor(color);
        rb_help.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.help),
                null, null);
        rb_my.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.my),
                null, null);
        rb_my.setTextColor(color);
        rb_help.setTextColor(color);
    }

    /**
     * When the intent has isMessage true, switches to the chat tab and clears the badge. Removing
     * the extra makes this happen once per intent instead of on every onStart.
     */
    private void setIntentInfo() {
        if (getIntent().getBooleanExtra("isMessage", false)) {
            setRadioButtionInfo();
            setRadioButtionIsChecked(rb_boutique);
            hasMessage = false;
            // Each tab switch hides all four fragments and then shows the target in a single
            // transaction.
            getSupportFragmentManager().beginTransaction()
                    .hide(fragment[0]).hide(fragment[1]).hide(fragment[2])
                    .hide(fragment[3]).show(fragment[3]).commit();
            MARK = 3;
            getIntent().removeExtra("isMessage");
        }
    }

    /**
     * Reads the visibility of fragment[3], so it is valid only after setFragment has filled the
     * array.
     */
    public boolean bridalFragmentIsShowing() {
        Fragment fragm = fragment[3];
        return fragm.isVisible();
    }

    /**
     * Rebuilds the array from the fragment manager by layout id, then shows help as the starting
     * tab.
     */
    public void setFragment() {
        fragment = new Fragment[4];
        fragment[0] = getSupportFragmentManager().findFragmentById(
                R.id.help_fragment);
        fragment[1] = getSupportFragmentManager().findFragmentById(
                R.id.happiness_fragment);
        fragment[2] = getSupportFragmentManager().findFragmentById(
                R.id.our_fragemnt);
        fragment[3] = getSupportFragmentManager().findFragmentById(
                R.id.chat_fragment);
        getSupportFragmentManager().beginTransaction().hide(fragment[0])
                .hide(fragment[1]).hide(fragment[2]).hide(fragment[3])
                .show(fragment[0]).commit();
        setRadioButtionIsChecked(rb_help);
        setIntentInfo();
    }


    /**
     * Dispatches tab and write clicks by view id. All buttons are reset first, so each branch must
     * highlight a button again.
     */
    public void click(View v) {
        setRadioButtionInfo();
        switch (v.getId()) {
            case R.id.rb_happiness:
                setRadioButtionIsChecked(rb_happiness);
                getSupportFragmentManager().beginTransaction()
                        .hide(fragment[0]).hide(fragment[1]).hide(fragment[2])
                        .hide(fragment[3]).show(fragment[1]).commit();

                MARK = 1;
                break;
            case R.id.rb_help:
                setRadioButtionIsChecked(rb_help);
                getSupportFragmentManager().beginTransaction()
                        .hide(fragment[0]).hide(fragment[1]).hide(fragment[2])
                        .hide(fragment[3]).show(fragment[0]).commit();

                MARK = 0;
                break;
            case R.id.rb_boutique:
                // When prompByManpage returns false, MARK and the shown fragment stay unchanged.
                if (LoginPrompt.prompByManpage(this, getApplication())) {
                    setRadioButtionIsChecked(rb_boutique);
                    hasMessage = false;
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragment[0]).hide(fragment[1])
                            .hide(fragment[2]).hide(fragment[3])
                            .show(fragment[3]).commit();
                    MARK = 3;
                    // The cast requires the chat fragment to be a BridalChamberFragment;
                    // showHelper runs every time this tab opens.
                    BridalChamberFragment bridalChamberFragment = (BridalChamberFragment) fragment[3];
                    bridalChamberFragment.showHelper();
                }
                break;
            case R.id.rb_my:
                // goOnOur does its own login check, and on failure it restores the highlight of
                // the previous tab.
                goOnOur();
                break;

            case R.id.rb_write:
                // The write button is not a tab, so the current tab's highlight, which was cleared
                // by setRadioButtionInfo above, is restored from MARK before the login check.
                setRBSwhichChecked();
                if (LoginPrompt.prompByManpage(this, getApplication())) {
                    Intent intent = new Intent(MainPageActivity.this,
                            WriteStoryActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the button that matches MARK; for example, MARK 2 highlights rb_my. Values
     * outside 0 to 3 highlight nothing.
     */
    private void setRBSwhichChecked() {
        switch (MARK) {
            case 0:
                setRadioButtionIsChecked(rb_help);
                break;
            case 1:
                setRadioButtionIsChecked(rb_happiness);
                break;
            case 2:
                setRadioButtionIsChecked(rb_my);
                break;
            case 3:
                setRadioButtionIsChecked(rb_boutique);
                break;
        }
    }

    /**
     * If the login prompt fails, the previous tab stays shown and its highlight is restored.
     * Otherwise fragment[2] is shown and MARK becomes 2.
     */
    public void goOnOur() {
        if (!LoginPrompt.prompByManpage(this, getApplication())) {
            setRBSwhichChecked();
            return;
        } else {
            setRadioButtionIsChecked(rb_my);
            getSupportFragmentManager().beginTransaction().hide(fragment[0])
                    .hide(fragment[1]).hide(fragment[2]).hide(fragment[3])
                    .show(fragment[2]).commit();
            MARK = 2;
        }

    }

    /**
     * Offers the wedding setup dialog, which leads to PreparationSetNameActivity with
     * setAfterLogin, under these conditions: isFistShow is true (the default when the key is
     * absent), husband, wife and weddingDay are all empty, and a token is stored. For example, a
     * token "abc" with the other three empty opens the dialog.
     */
    private void showOpenWeedingDialog() {
        SharedPreferences mySharedPreferences = this.getSharedPreferences(
                "user", MODE_PRIVATE);
        String husband = mySharedPreferences.getString("husband", "");
        String token = mySharedPreferences.getString("token", "");
        String wife = mySharedPreferences.getString("wife", "");
        String weddingDay = mySharedPreferences.getString("weddingDay", "");
        boolean isFistShow = mySharedPreferences.getBoolean("isFistShow", true);
        if (isFistShow) {
            if (wife.equals("") && weddingDay.equals("")
                    && husband.equals("") && (token != null)
                    && !token.equals("")) {
                Intent intent = new Intent(MainPageActivity.this,
                        PreparationSetNameActivity.class);
                intent.putExtra("setAfterLogin", true);
                VerifyPwd.openWeddingDialog(MainPageActivity.this, intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any contact and chat-room requests still pending, so their listeners do not run
        // after the activity is gone.
        if (voll != null) {
            voll.cancalQueue("get_contacts_tag");
            voll.cancalQueue("group_list_tag");
        }
        // Any exception from unregistering either receiver is printed and ignored, so onDestroy
        // still reaches its log line.
        try {
            unregisterReceiver(updateListViewReceiver);
            BroadcastManager.getInstance(getApplicationContext()).destroy("updatemainpageicon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("message", "-----------mainPageActivity  destory---------");
    }

    /**
     * Connects to Rong only when the current process name equals the package name. On success it
     * reloads contacts and chat rooms; an incorrect token or an error is only logged.
     */
    private void connect(String token) {
        Log.i("TAG", "--ConnectCallback----rong_token--->");
        if (getApplicationInfo().packageName.equals(ApplicationController.getCurProcessName(getApplicationContext()))) {
            Log.i("TAG", "--ConnectCallback----");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.i("TAG", "--onTokenIncorrect");

                }

                @Override
                public void onSuccess(String userid) {
                    Log.i("TAG", "--onSuccess" + userid);
                    getFriendList();
                    getMyChatRoom();

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("TAG", "--onError" + errorCode);
                }
            });
        }

    }

    private void getMyChatRoom() {
        String rongToken = "";
        try {
            // URL-encodes the Rong token because it goes into a query string. UTF-8 is always
            // supported by Java, so the catch does not fire in practice.
            rongToken = URLEncoder.encode(
                    Util.getRongToken(MainPageActivity.this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A GET request with the user id, access token and Rong token as query parameters, tagged
        // group_list_tag for cancelling and for the login retry.
        voll.loadGetStr("https://helpmarry.example/help/api/chat/chatroom/queryChatRoom.php?user_id="
                        + Util.getUserID(MainPageActivity.this) + "&access_token="
                        + Util.getToken(MainPageActivity.this) + "&rongyunToken="
                        + rongToken,
                "group_list_tag",
                new StrListener());

    }


    /**
     * POSTs the Rong token, access token and user id as form fields. Success goes to
     * GetListListener and failure to StrErrorListener.
     */
    private void getFriendList() {
        String rong_token = Util.getRongToken(MainPageActivity.this);
        String token = Util.getToken(this);
        String muid = Util.getUserID(this);
        String url = "https://helpmarry.example/help/api/chat/contacts.php";
        String tag = "get_contacts_tag";
        Log.i("message", "get  contacts  url-->" + url);
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("rongyunToken", rong_token);
        map.put("accessToken", token);
        map.put("userId", muid);

        voll.loadPostStr(url, tag,
                new GetListListener(), map, new StrErrorListener());
    }

    /**
     * Status 0 stores the friend list and the pending friend requests. Status 1 with the message
     * "invalid token" starts AutoLogon for get_contacts_tag. Malformed JSON is only printed.
     */
    private class GetListListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            Gson gs = new Gson();
            voll.cancalQueue("get_contacts_tag");
            try {
                JsonObject js = gs.fromJson(response, JsonObject.class);
                if (js == null) {
                    // empty response body
                } else if (js.getStatus() == 0) {

                    requestList = js.getAddContacts();
                    friendList = js.getContactsFriend();

                    // Each table is rewritten only when its list is present: a missing list keeps
                    // the old rows, and an empty list clears the table.
                    if (friendList != null) {
                        DBOperator dbOperator = new DBOperator(
                                MainPageActivity.this, "friends_list_info",
                                DBConfig.SAVE_SDCARD, Util.getUserID(MainPageActivity.this));
                        // Deleting before adding makes the table mirror the server list instead of
                        // collecting duplicates across refreshes.
                        dbOperator.deleteAllFriend();
                        dbOperator.addFriends(friendList);
                    }

                    if (requestList != null) {
                        DBOperator dbOperator = new DBOperator(
                                MainPageActivity.this, "request_add_friend_info",
                                DBConfig.SAVE_SDCARD, Util.getUserID(MainPageActivity.this));
                        dbOperator.deleteAllRequestFriend();
                        dbOperator.addRequestFriends(requestList);
                    }

                } else if (js.getStatus() == 1) {
                    String errorStr = js.getMessage();
                    if (!TextUtils.isEmpty(errorStr)
                            && (errorStr.equals("invalid token") || errorStr
                            .equals(""))) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(MainPageActivity.this,
                                getApplication(), MainPageActivity.this, "get_contacts_tag");

                    }

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Cancels the tag again after parsing, in every outcome, including a JSON error.
            voll.cancalQueue("get_contacts_tag");

        }

    }

    /**
     * Shows the Volley error as a long toast; only the contacts request uses this listener.
     */
    private class StrErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            voll.cancalQueue("get_contacts_tag");
            Toast.makeText(MainPageActivity.this,
                    VolleyErrorHelper.getMessage(error, MainPageActivity.this),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called by AutoLogon after it signs in again; it reruns the request matching the tag. An
     * empty or unknown tag does nothing.
     */
    @Override
    public void loginCallBack(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("get_contacts_tag")) {
                getFriendList();
            } else if (tag.equals("group_list_tag")) {
                getMyChatRoom();
            }
        }
    }

    /**
     * Handles the chat-room response: status 1 with "invalid token" starts AutoLogon for
     * group_list_tag, and status 0 replaces the stored group table when the list is present.
     */
    private class StrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            Log.i("message", "add friend response-->" + response);
            voll.cancalQueue("group_list_tag");
            Gson gs = new Gson();

            try {
                JsonObject js = gs.fromJson(response, JsonObject.class);
                if (js != null) {
                    if (js.getStatus() == 1) {
                        if (js.getMessage() != null
                                && js.getMessage().equals("invalid token")) {
                            AutoLogon autoLogon = new AutoLogon();
                            autoLogon.autoLogin(MainPageActivity.this,
                                    getApplication(), MainPageActivity.this,
                                    "group_list_tag");
                        }

                    } else if (js.getStatus() == 0) {
                        ArrayList<Group> groupList = js.getChatRoom();
                        if (groupList != null) {
                            DBOperator dbOperator = new DBOperator(
                                    MainPageActivity.this,
                                    "group_list", DBConfig.SAVE_SDCARD,
                                    Util.getUserID(MainPageActivity.this));
                            dbOperator.deleteAllGroup();
                            dbOperator.addGroupList(groupList);
                        }

                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Registers with BroadcastManager under "updatemainpageicon". Any broadcast with a non-empty
     * action updates the icon, and onDestroy removes the registration.
     */
    private void refreshUIListener() {
        BroadcastManager.getInstance(getApplicationContext()).addAction("updatemainpageicon",
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String command = intent.getAction();
                        if (!TextUtils.isEmpty(command)) {
                            updateUI();
                        }
                    }
                });
    }


    /**
     * Sets the boutique3 icon only while rb_boutique is not in the checked state, so a checked
     * button keeps its current icon.
     */
    private void updateUI() {
        if (!rb_boutique.isChecked()) {
            rb_boutique.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.drawable.boutique3), null, null);
        }
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // The four listed levels clear the image memory cache; any other level, such as
        // TRIM_MEMORY_RUNNING_LOW, leaves it alone.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                imageLoader.clearMemoryCache();
                break;

            case TRIM_MEMORY_BACKGROUND:
                imageLoader.clearMemoryCache();
                break;

            case TRIM_MEMORY_MODERATE:
                imageLoader.clearMemoryCache();
                break;

            case TRIM_MEMORY_COMPLETE:
                imageLoader.clearMemoryCache();
                break;
            default:
                break;
        }
    }

}
