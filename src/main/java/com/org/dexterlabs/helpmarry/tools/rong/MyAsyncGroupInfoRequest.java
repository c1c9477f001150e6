/*
 * Fetches a chat group's name from the server with Volley and delivers it as a RongIM Group.
 * getGroupInfo builds a GET URL from the room id, the access token, the URL-encoded Rong token and
 * the user id, then sends it. The reply arrives later in StrListener, which parses it with Gson,
 * stores the resulting Group in the shared group field and hands it to the registered
 * GroupInfoListener. Because the reply is asynchronous, getGroupInfo can return only a Group
 * stored by an earlier reply for the same id. If the server answers with status 1 and the message
 * "invalid token", an automatic login is started instead.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import io.rong.imlib.model.Group;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyAsyncGroupInfoRequest {

    Group group ;
    GroupInfoListener groupInfoListener;
    static Response.Listener lstener ;
    VolleyAccess voll ;
    Context context ;
    Application application ;
    private static MyAsyncGroupInfoRequest myAsyncGroupInfoRequest ;

    /**
     * Lazily creates one shared instance. On later calls the context and application arguments are
     * ignored.
     */
    public static MyAsyncGroupInfoRequest newInstance(Context context,Application application){
        if (myAsyncGroupInfoRequest == null){
            myAsyncGroupInfoRequest = new MyAsyncGroupInfoRequest(context,application);
        }
        return myAsyncGroupInfoRequest ;
    }

    public MyAsyncGroupInfoRequest(Context context,Application application){
        this.application = application ;
        this.context = context ;
    }

    String id ;

    public Group getGroupInfo(String id){
        // Each call builds a new VolleyAccess, and every request is tagged "groupinfo_tag".
        voll = new VolleyAccess(context,application);
        String rongyunToken = "";
        try {
            rongyunToken = URLEncoder.encode(Util.getRongToken(context),"UTF-8") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        voll.loadGetStr("https://api.example/help/api/chat/chatroom/queryChatInfo.php?roomId="+id+"&access_token="+Util.getToken(context)+"&rongyunToken="+rongyunToken+"&user_id="+Util.getUserID(context),"groupinfo_tag",new StrListener());
        Log.i("message","group info--->https://api.example/help/api/chat/chatroom/queryChatInfo.php?roomId="+id+"&user_id="+Util.getUserID(context));
        Group cached = getGroup();
        // The first call for an id returns null. A match appears only after a reply for that same
        // id has been stored.
        return cached != null && id != null && id.equals(cached.getId()) ? cached : null;
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    };


    private class StrListener implements Response.Listener<String>{

        @Override
        public void onResponse(String response) {
            Log.i("message","group info--->"+response);
            Gson gson = new Gson();
            try {
                JsonObject js = gson.fromJson(response,JsonObject.class);
                if (js != null){
                    int status = js.getStatus();
                    // On status 0, a Group is built from the room id and name, with no portrait
                    // URI. Status values other than 0 and 1 are ignored.
                    if (status == 0){
                        String  groupName =js.getGroupName();
                        group = new Group(js.getRoomId(),groupName, null);
                        if (groupInfoListener != null){
                            groupInfoListener.onResult(group);
                        }
                    }else if (status == 1){
                        if (js.getMessage() != null&& js.getMessage().equals("invalid token")) {
                            //弹出自动登录操作
                            AutoLogon autoLogon = new AutoLogon();
                            // The handler and the request tag are passed to AutoLogon so it can
                            // run the automatic login.
                            autoLogon.autoLogin(context, application, handler, "groupinfo_tag");
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged: the group field and the listener are left
                // untouched.
                e.printStackTrace();
            }
        }
    }


    private Group getGroup(){
        return group;
    }

    public interface  GroupInfoListener{
        void onResult(Group group);
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. It is called for every
     * successful reply, whichever id was requested.
     */
    public void  setGroupInfoListener(GroupInfoListener groupInfoListener){
        this.groupInfoListener = groupInfoListener;
    }

}
