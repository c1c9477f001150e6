/*
 * Shows the signed-in user's stories in a pull-to-refresh list and lets the user pick and delete
 * them. onStart loads the first page with a Volley GET, and GetStrListener reads the two pull
 * flags to choose between building a new adapter and handing a page to the Handler, which merges
 * it into list on the main thread. startIndex, list and storyAdapter are shared by the loading,
 * paging and deletion paths. Deletion posts the checked ids, removes the matching rows on success,
 * and retries through AutoLogon when the server reports an invalid token.
 */
package com.org.dexterlabs.helpmarry.activity.story;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.WriteStoryActivity;
import com.org.dexterlabs.helpmarry.adapter.OurStoryAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.NetworkConnectedUtil;
import com.org.dexterlabs.helpmarry.tools.RefreshListViewUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryActivity extends BaseActivity{
    List<Story> list;
    OurStoryAdapter storyAdapter;
    VolleyAccess voll;
    /**
     * Offset sent as start for the next pull-up page. It is set to the first page's size, grows by
     * each pull-up page (20 + 15 gives 35), is reset on pull-down and shrinks by the number of
     * deleted rows.
     */
    int startIndex=0;
    Application appli;
    RefreshListViewUtil<Story> util;
    /**
     * Last page parsed for each pull direction, stored by GetStrListener and read by the Handler;
     * null means the body had no stories.
     */
    List<Story> pullDownList;
    List<Story> pullUpList;
    private static final int PULLUP=1;
    private static final int PULLDOWN=2;
    //是否上拉刷新
    boolean isPullUp;
    //是否下拉刷新
    boolean isPullDown;
    TextView tv_right,titleTv;
    ImageView backImg,writeImg;
    RelativeLayout deleteRl,rl_notcollect;
    PullToRefreshListView storyList;
    String id ,token;
    TextView tv;
    Button delectBut;
    HashMap<Integer,Boolean> map;
    /**
     * Created on the thread that builds the activity, so list and adapter changes queued by
     * GetStrListener run there.
     */
    Handler hand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PULLDOWN:
                    // A null page keeps the current rows; otherwise the fetched page replaces list
                    // wholesale under a fresh adapter.
                    if(pullDownList==null){
                        Toast.makeText(StoryActivity.this, "没有新数据", Toast.LENGTH_LONG).show();
                    }else{
                        list=null;
                        list=(LinkedList<Story>)pullDownList;
                        storyAdapter=null;
                        storyAdapter=new OurStoryAdapter(StoryActivity.this, list,appli,delectBut);
                        storyList.setAdapter(storyAdapter);
                        storyAdapter.notifyDataSetChanged();
                    }
                    // Runs whether or not data arrived, so util is always told the pull-down has
                    // finished.
                    util.pullDownRefresh(pullDownList);
                    util.notifyListView();
                    break;
                case PULLUP:
                    if(pullUpList!=null){
                        int pullSize=pullUpList.size();
                        for(int i=0;i<pullSize;i++){
                            list.add(pullUpList.get(i));
                        }
                        // Keeps at most 40 rows by dropping the oldest from the front. For
                        // example, 35 rows plus a page of 20 gives 55, so 15 are removed;
                        // startIndex is not changed here.
                        if(list.size()>40){
                            // 只保留最近加载的40条，丢掉最先加载的
                            int overflow=list.size()-40;
                            for (int j=0;j<overflow;j++){
                                list.remove(0);
                            }
                        }
                        storyAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(StoryActivity.this, "没有新数据", Toast.LENGTH_LONG).show();
                    }
                    storyAdapter.notifyDataSetChanged();
                    util.pullUpToRefresh(pullUpList);
                    util.notifyListView();
                    break;

                // AutoLogon was handed this Handler and the delete tag, so a message whose obj
                // matches that tag repeats the deletion after re-login.
                case AutoLogon.AUTOLOGINWHAT:
                    if(msg.obj.equals("delete_story_tag")){
                        deleteStory();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_layout);
        setImmerseLayout();
        init();
    }
    @Override
    protected void onStart() {
        // Reloads on every start, so the list is fetched again after returning from another
        // screen.
        super.onStart();
        tv_right.setText("编辑");
        deleteRl.setVisibility(View.GONE);
        titleTv.setText("我们的故事");
       if(NetworkConnectedUtil.isNetworkConnected(this)){
            setNetworkConnectedInfo(true);
            getStory();
        }else{
            setNetworkConnectedInfo(false);
        }
    }
    /**
     * true shows the list and hides the placeholder; false does the reverse and puts a
     * network-error message in the placeholder.
     */
    public void setNetworkConnectedInfo(boolean state){
        if(state){
            storyList.setVisibility(View.VISIBLE);
            rl_notcollect.setVisibility(View.GONE);
        }else{
            storyList.setVisibility(View.GONE);
            rl_notcollect.setVisibility(View.VISIBLE);
            tv.setText("网络连接异常");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(voll!=null){
            voll.cancalQueue("get_our_story_tag");
            voll.cancalQueue("delete_story_tag");
        }
        // Drops queued PULLUP/PULLDOWN/auto-login messages so none reach views after destroy.
        hand.removeCallbacksAndMessages(null);
    }

    private void getStory(){
        // Clearing both flags sends the response to the initial-load branch, which builds a new
        // adapter.
        isPullDown=false;
        isPullUp=false;
       voll.loadGetStr("http://story-service.example/help/api/story/run/story.php?user_id="+id+"&start=0&end=20", "get_our_story_tag", new GetStrListener());
    }
    public void pullDownRequest(){
        // No refresh is sent while list is null, i.e. before a load has produced stories.
        if(list!=null){
         isPullDown=true;
            isPullUp=false;
            voll.loadGetStr("http://story-service.example/help/api/story/run/story.php?user_id="+id+"&start=0&end=20","get_our_story_tag", new GetStrListener());
        }
    }
    public void pullUpRequest(){
        if(list!=null){
            isPullUp=true;
            isPullDown=false;
            // Only the start offset moves; end stays at 20 on every page.
            voll.loadGetStr("http://story-service.example/help/api/story/run/story.php?user_id="+id+"&start="+startIndex+"&end=20","get_our_story_tag", new GetStrListener());
        }
    }

    View.OnClickListener viewLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_titlelogin:
                    // Toggles select mode: entering shows the delete bar, leaving also clears the
                    // adapter's checked ids and row indices so no stale selection survives.
                    if(storyAdapter!=null){
                        if(!storyAdapter.showCheckBox){
                            tv_right.setText("取消");
                            deleteRl.setVisibility(View.VISIBLE);
                            storyAdapter.showCheckBox=true;
                        }else{
                            deleteRl.setVisibility(View.GONE);
                            tv_right.setText("编辑");
                            storyAdapter.checkedList.clear();
                            storyAdapter.indexList.clear();
                            storyAdapter.showCheckBox=false;
                        }
                        storyAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.img_write:
                    Intent it=new Intent(StoryActivity.this,WriteStoryActivity.class);
                    startActivity(it);
                    break;
                case R.id.but_delect:
                   deleteStory();
                    break;
            }
        }
    };
    /**
     * 初始化控件
     */
    private void init(){
        // Views, listeners and the stored id/token from the "user" preferences are set up once
        // here; onStart depends on them.
        appli=getApplication();
        delectBut=(Button)findViewById(R.id.but_delect);
        delectBut.setOnClickListener(viewLisener);
        deleteRl=(RelativeLayout)findViewById(R.id.rl_delete_story);
        rl_notcollect=(RelativeLayout)findViewById(R.id.rl_notcollect);
        tv=(TextView)findViewById(R.id.tv);
        storyList=(PullToRefreshListView)findViewById(R.id.lv_story);
        backImg=(ImageView)findViewById(R.id.img_back);
        writeImg=(ImageView)findViewById(R.id.img_write);
        writeImg.setVisibility(View.GONE);
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        tv_right.setText("编辑");
        tv_right.setOnClickListener(viewLisener);
        titleTv=(TextView)findViewById(R.id.tv_titlename);
        list=new ArrayList<Story>();
        storyList.setOnItemClickListener(itemlistener);
        backImg.setOnClickListener(viewLisener);
        writeImg.setOnClickListener(viewLisener);
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        id = sharedPreferences.getString("id", "");
        voll=new VolleyAccess(StoryActivity.this, getApplication());
        setTextType();
    }
    private void setTextType(){
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_right);
        util.setTypeFace(titleTv);
        util.setTypeFace( delectBut);

    }
    AdapterView.OnItemClickListener itemlistener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent =new Intent(StoryActivity.this,StoryDetailsActivity.class);
            // Subtracts one from the clicked position before indexing list.
            intent.putExtra("sid",list.get(position-1).getId());
            startActivity(intent);
        }
    };
   public void setUpRefreshAndDownRefresh(){
        // Rebuilt after each successful initial load so util wraps the current list and adapter
        // rather than earlier ones.
        util=new RefreshListViewUtil<Story>(this,storyList,list,storyAdapter,true,reListener);
        util.setRefreshListView();
    }
    PullToRefreshBase.OnRefreshListener2<ListView> reListener= new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pullDownRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pullUpRequest();
        }
    };
    private class GetStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            Gson gson=new Gson();
            // Cancels whatever else is queued under the load tag once a response arrives.
            voll.cancalQueue("get_our_story_tag");
            JsonObject js=gson.fromJson(result,JsonObject.class);
            if(js!=null){
                // Status 1 only shows the server's message; status 0 carries a body with the
                // stories.
                if(js.getStatus()==1){
                    Toast.makeText(StoryActivity.this,js.getMessage(),Toast.LENGTH_LONG).show();
                }else if(js.getStatus()==0){
                    Body body=js.getBody();
                    Message msg=new Message();
                    if(isPullUp){
                        pullUpList=null;
                        pullUpList=body.getStory();
                        if(pullUpList!=null){
                            // Pull-up advances the offset by the page size; pull-down at 303
                            // resets it to the size of the fresh first page.
                            startIndex=startIndex+pullUpList.size();
                        }
                        isPullUp=false;
                        msg.what=PULLUP;
                        hand.sendMessage(msg);
                    }else if(isPullDown){
                        pullDownList=null;
                        pullDownList=body.getStory();
                        if(pullDownList!=null){
                            startIndex=pullDownList.size();
                        }
                        isPullDown=false;
                        msg.what=PULLDOWN;
                        hand.sendMessage(msg);
                    }else{
                        // A null story list means the user has none, so the placeholder with its
                        // own text is shown instead of the list.
                        list=body.getStory();
                        if (list!=null) {
                            if(storyList.getVisibility()==View.GONE){

                            }
                            storyList.setVisibility(View.VISIBLE);
                            rl_notcollect.setVisibility(View.GONE);
                            startIndex=list.size();
                            storyAdapter=new OurStoryAdapter(StoryActivity.this,list,appli,delectBut);
                            storyList.setAdapter(storyAdapter);
                            setUpRefreshAndDownRefresh();
                        }else{
                            storyList.setVisibility(View.GONE);
                            rl_notcollect.setVisibility(View.VISIBLE);
                            tv.setText("你还没写故事呢");
                        }
                    }
                }
            }
            // Flags still set here mean neither pull branch ran (null parse or another status), so
            // they are cleared and util is still notified.
            if(isPullUp||isPullDown){
                isPullUp=false;
                isPullDown=false;
                util.notifyListView();
            }
        }
    }
    private void deleteStory(){
        // The delete button is disabled before anything is sent and is enabled again only by
        // DelectListener or StrErrListener.
        if (storyAdapter != null) {
            delectBut.setFocusable(false);
            delectBut.setClickable(false);
            ArrayList<String> delectList = storyAdapter
                    .getCheckedId();
            if (delectList != null && delectList.size() > 0) {
                // Checked ids are sent as one JSON string of the form {"id":[...]} in the story_id
                // form field.
                JSONObject idJsObj = new JSONObject();
                JSONArray jsArray = new JSONArray(delectList);
                try {
                    idJsObj.put("id", jsArray);
                    deleteStoryRequest(idJsObj
                            .toString());
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }
    private void deleteStoryRequest(String json){
        HashMap<String,String> parmap=new HashMap<String, String>();
        // User id and token are read through Util rather than the id/token fields loaded in init.
        parmap.put("user_id", Util.getUserID(this));
        parmap.put("access_token", Util.getToken(this));
        parmap.put("story_id",json);
        Log.i("message","json---->"+json);
        voll.loadPostStr("https://story-service.example/help/api/story/run/storydel.php", "delete_story_tag", new DelectListener(),parmap,new StrErrListener());
    }
    /**
     * 执行删除之后服务器回应的数据
     *
     * @param response 服务器回馈的数据
     */
    private void getResponseMessage(String response) {
        Gson gs = new Gson();
        try {
            Log.i("message","----response----"+response);
        JsonObject js = gs.fromJson(response, JsonObject.class);
        if (js != null) {
            if (js.getStatus() == 1) {
                // Only the exact message "invalid token" starts automatic re-login; any other
                // status-1 message is shown as a toast.
                if (js.getMessage().equals("invalid token")) {
                    AutoLogon auto = new AutoLogon();
                    auto.autoLogin(this, getApplication(), hand,
                            "delete_story_tag");
                } else {
                    Toast.makeText(this, js.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (js.getStatus() == 0) {
                Toast.makeText(this, js.getMessage(), Toast.LENGTH_LONG).show();
                // 从后往前删，前面的下标才不会错位
                Collections.sort(storyAdapter.indexList, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.parseInt(b) - Integer.parseInt(a);
                    }
                });
                 for (int i=0;i<storyAdapter.indexList.size();i++ ){
                    list.remove(Integer.parseInt(storyAdapter.indexList.get(i)));
                }
                // Deleted rows no longer count toward the server offset, so the next pull-up start
                // moves back by the same number.
                startIndex -= storyAdapter.indexList.size();
                storyAdapter.indexList.clear();
                storyAdapter.checkedList.clear();
                // After success the screen leaves select mode exactly as the "取消" toggle does.
                tv_right.setText("编辑");
                storyAdapter.showCheckBox=false;
                deleteRl.setVisibility(View.GONE);

                storyAdapter.notifyDataSetChanged();

            }
        }
    } catch (Exception e) {
            // Any exception while parsing or applying the result is logged and shown as a single
            // failure toast.
            Log.e("message", "delete story response error", e);
            Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
        }
    }
    class DelectListener implements Response.Listener<String>{

        @Override
        public void onResponse(String response) {
            // Re-enables the button before parsing, so a second delete is possible even if
            // handling the response fails.
            delectBut.setFocusable(true);
            delectBut.setClickable(true);
            voll.cancalQueue("delete_story_tag");
            getResponseMessage(response);
        }
    }
    class StrErrListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            // On network or server errors the button is re-enabled and only a short error toast is
            // shown; the list is left unchanged.
            delectBut.setFocusable(true);
            delectBut.setClickable(true);
            voll.cancalQueue("delete_story_tag");
            Toast.makeText(StoryActivity.this, VolleyErrorHelper.getMessage(error, StoryActivity.this), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears both the memory and the disk caches of the shared ImageLoader when the system
        // asks for memory.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
