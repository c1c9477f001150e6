/*
 * Shows either a hotel's banquet halls or its card rooms, picked by the integer "type" extra (1 or
 * 2) next to a "hotel_id" extra. onCreate binds the views and reads both extras, and onStart sends
 * a Volley GET for the matching list under a tag that onDestroy cancels. The string response is
 * parsed by Gson into JsonObject. Status 1 shows the server message in a toast; status 0 stores
 * the list and posts a Handler message whose what equals type. The handler then builds the counter
 * list, one fragment per item and the ViewPager, and each page change updates the "n/total"
 * counter and the header image from the item at that index.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.FragmentAdapter;
import com.org.dexterlabs.helpmarry.fragment.HallAndCardRoomFragment;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店会场和卡座
 */
public class HallAndCardRoomActivity extends BaseActivity {

    TextView tv_pageName;
    TextView tv_right;
    ImageView img_card;
    TextView tv_pageNum;              //页码数
    ViewPager viewPagerUP;            //顶部的viewpager
    LinearLayout ly_container;        //内容区域
    LinearLayout ly_detail;
    FragmentManager manager;
    /**
     * One intro per item, in list order; only its size is read, by setContentViewInfo, as the
     * total in the counter.
     */
    List<String> contentList;
    List<ImageView> mImageView;
    List<Fragment> fragmentList;
    VolleyAccess voll;
    ArrayList<Hall> hallList;         //会场列表
    ArrayList<CardRoom> roomList;     //卡座列表
    boolean state;
    //我们的type 1:为大厅顾名思义。
    int type;

    /**
     * Appended as-is as the id query parameter of both request URLs.
     */
    String hotel_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hall_and_card_layout);
        setImmerseLayout();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(type==1){
            getHallRequest();
        }else if(type==2){
            getCardRoomRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voll.cancalQueue("get_hall_list_tag");
        voll.cancalQueue("get_cardRoom_list_tag");
    }

    /**
     * 初始化事件
     */
    public void init() {
        //标题栏的设置
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);

        img_card = (ImageView) findViewById(R.id.img_hall);
        img_card.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //中间内容区域
        tv_pageNum = (TextView) findViewById(R.id.tv_pageNum);
        viewPagerUP = (ViewPager) findViewById(R.id.viewPager);
        ly_container = (LinearLayout) findViewById(R.id.ly_container);
        //其他初始化区域
        manager = getSupportFragmentManager();
        Intent getintent=getIntent();
        // Falls back to 0 when the extra is missing, which matches neither branch in onStart,
        // getRequestMessage or onPageSelected.
        type=getintent.getIntExtra("type",0);
        hotel_id=getintent.getStringExtra("hotel_id");
        voll=new VolleyAccess(this,getApplication());
        setTextType();
    }

    /**
     * 设置字体
     */
    private void setTextType(){
        TextTypeFaceUtil typeFaceUtil= TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        typeFaceUtil.setTypeFace(tv_pageName);
        typeFaceUtil.setTypeFace(tv_pageNum);
    }

    /**
     * 设置大厅的基本信息
     **/
    public void setViewInfoAboutHall() {
        tv_pageName.setText("宴会厅");
        //设置图片地址
        if(hallList!=null && !hallList.isEmpty()){
            ImageLoader.getInstance().displayImage("http://app-server.example/help/uploads/"+hallList.get(0).getUrl(),img_card);
        }
        addContentList();
        addFragmentList();
        setViewPagerUpInfo();
        // Starts the counter at the first page, e.g. three halls give "1/3".
        setContentViewInfo(0);
    }

    /**
     *  设置卡座的基本信息
     **/
    public void setViewInfoAboutCardRoom(){
        tv_pageName.setText("娱乐室");
        //设置图片地址
        if(roomList!=null && !roomList.isEmpty()){
            ImageLoader.getInstance().displayImage("http://app-server.example/help/uploads/"+roomList.get(0).getUrl(),img_card);
        }
        addContentListByRoom();
        addFragmentListByroom();
        setViewPagerUpInfo();
        setContentViewInfo(0);
    }

    /**
     * 设置上面viewPager的基本信息
     **/
    public void setViewPagerUpInfo() {
        FragmentAdapter adapter = new FragmentAdapter(manager, fragmentList);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPagerUP.setOffscreenPageLimit(3); // 设置缓存界面数量的方法
        viewPagerUP.setPageMargin(10); // 设置页面之间的间隔
        // Touches on the content area are handed to the pager, so a swipe there also turns the
        // page.
        ly_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPagerUP.dispatchTouchEvent(event);
            }
        });
        viewPagerUP.setAdapter(adapter);
        viewPagerUP.setCurrentItem(0); // 设置第一个fragment界面为显示界面(这里是从0开始计数)
        viewPagerUP.setOnPageChangeListener(pageChangeListener2);
    }

    /**
     * 设置内容区域的基本信息
     * @param currentPageNum
     */
    public void setContentViewInfo(int currentPageNum) {
        if (contentList != null) {
            // The int addition runs before string concatenation, so page index 0 with 4 items
            // gives "1/4", not "01/4".
            tv_pageNum.setText(currentPageNum + 1 + "/" + contentList.size());
        }
    }

    /**
     * 获得要传过来的tag
     */
    public void addContentList() {
        // Always replaced, even when hallList is null, which gives an empty list and a total of 0.
        contentList = new ArrayList<>();
        if(hallList!=null){
            int size=hallList.size();
            for(int i=0;i<size;i++){
                contentList.add(hallList.get(i).getIntro());
            }
        }
    }

    /**
     * 获得要传过来的tag
     */
    public void addContentListByRoom(){
        // Unlike the hall version, contentList is replaced only when roomList is non-null;
        // otherwise the earlier list stays.
        if(roomList!=null){
            contentList = new ArrayList<>();
            int size=roomList.size();
            for(int i=0;i<size;i++){
                contentList.add(roomList.get(i).getIntro());
            }
        }
    }

    /**
     * 获得大厅集合
     */
    public void addFragmentList() {
        fragmentList = new ArrayList<>();
        ArrayList<String> idList=new ArrayList<String>();
        ArrayList<String> introList=new ArrayList<String>();
        ArrayList<String> nameList=new ArrayList<String>();
        ArrayList<String> hotelIdList=new ArrayList<String>();
        // Each fragment gets its own name and id plus the full parallel lists of ids, intros,
        // names and hotel ids, all in the same index order as hallList, and the current type.
        if(hallList!=null){
            int size=hallList.size();
            for(int i=0;i<size;i++){
                idList.add(hallList.get(i).getId());
                introList.add(hallList.get(i).getIntro());
                nameList.add(hallList.get(i).getName());
                hotelIdList.add(hallList.get(i).getHotel_id());
            }
            for (int i = 0; i < size; i++) {
                HallAndCardRoomFragment fragment = HallAndCardRoomFragment.newInstance(hallList.get(i).getName(),hallList.get(i).getId(),idList,introList,nameList,hotelIdList,type);
                fragmentList.add(fragment);
            }
        }
    }

    /**
     * 获得卡座的fragment集合
     */
    public void addFragmentListByroom(){
        // When roomList is null, fragmentList keeps whatever it held before, and
        // setViewPagerUpInfo reuses it.
        if(roomList!=null){
            fragmentList=new ArrayList<>();
            ArrayList<String> idList=new ArrayList<String>();
            ArrayList<String> introList=new ArrayList<String>();
            ArrayList<String> nameList=new ArrayList<String>();
            ArrayList<String> hotelIdList=new ArrayList<String>();
            fragmentList=new ArrayList<>();
            int size=roomList.size();
            for(int i=0;i<size;i++){
                idList.add(roomList.get(i).getId());
                introList.add(roomList.get(i).getIntro());
                nameList.add(roomList.get(i).getName());
                hotelIdList.add(roomList.get(i).getHotel_id());
            }
            for (int i = 0; i < size; i++) {
                HallAndCardRoomFragment fragment = HallAndCardRoomFragment.newInstance(roomList.get(i).getName(),roomList.get(i).getId(),idList,introList,nameList,hotelIdList,type);
                fragmentList.add(fragment);
            }
        }
    }

    /**
     * 点击事件
     */
    public void click(View v) {
        // Only the back image is handled here; it closes the activity.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 定义getViewPager的监听方法
     **/
    ViewPager.OnPageChangeListener pageChangeListener2 = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the selected page index; fragments were built in list order, so it indexes
            // hallList or roomList directly.
            setContentViewInfo(arg0);
            if(type==1){
                ImageLoader.getInstance().displayImage("http://app-server.example/help/uploads/"+hallList.get(arg0).getUrl(),img_card);
            }else if(type==2){
                ImageLoader.getInstance().displayImage("http://app-server.example/help/uploads/"+roomList.get(arg0).getUrl(),img_card);
            }
        }
    };

    /**
     * 请求大厅列表
     */
    private void getHallRequest() {
        String urlHall="http://app-server.example/help/api/hotel/hall.php?id="+hotel_id;
        voll.loadGetStr(urlHall, "get_hall_list_tag", new StrListener());
    }

    /**
     * 请求卡座列表
     */
    private void getCardRoomRequest() {
        String urlRoom="http://app-server.example/help/api/hotel/cardroom.php?id="+hotel_id;
        voll.loadGetStr(urlRoom, "get_cardRoom_list_tag", new StrListener());
    }

    /**
     * 处理请求后的数据
     * @param result
     */
    private void getRequestMessage(String result) {
        // Malformed JSON is caught and turned into null, so such a response is ignored without a
        // toast.
        Gson gson=new Gson();
        JsonObject forum;
        try {
            forum=gson.fromJson(result, JsonObject.class);
        } catch (JsonParseException e) {
            forum=null;
        }
        if(forum!=null){
            // Status 1 is shown to the user as the server's message; statuses other than 0 and 1
            // are ignored.
            if(forum.getStatus()==1){
                Toast.makeText(HallAndCardRoomActivity.this,forum.getMessage(),Toast.LENGTH_LONG).show();
            }else if(forum.getStatus()==0){
                Message msg = new Message();
                // The message's what is set to the type, so the handler runs the setup that
                // matches the list just stored.
                if(type==1){
                    hallList=forum.getBody().getHall();
                    msg.what = 1;
                    hand.sendMessage(msg);
                }else if(type==2){
                    roomList=forum.getBody().getRooms();
                    msg.what=2;
                    hand.sendMessage(msg);
                }
            }
        }
    }

    Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Builds the screen from the list that getRequestMessage stored just before posting
            // this message.
            switch (msg.what) {
                case 1:
                    setViewInfoAboutHall();
                    break;
                case 2:
                    setViewInfoAboutCardRoom();
                    break;
            }
        }

    };

    /**
     * One listener class serves both requests; the choice between halls and rooms is made later
     * from type in getRequestMessage.
     */
    private class StrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            getRequestMessage(response);
        }
    }
}
