/*
 * Shows a pull-to-refresh list of stories, seeded from a local database cache and kept current by
 * HTTP GET requests through VolleyAccess. Every request carries the same tag and a shared
 * GetStrListener. The isPullUp and isPullDown flags, set just before a request, decide whether its
 * parsed stories rebuild the list from the first page, append to it, or replace it. Pull results
 * go to the Handler hand, which updates list and storyAdapter and ends the refresh through
 * RefreshListViewUtil. onCreateView must run init before the refresh setup and the cache load, and
 * onDestroy writes the current list back to the cache.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;
import com.org.dexterlabs.helpmarry.adapter.StoryAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.NetworkConnectedUtil;
import com.org.dexterlabs.helpmarry.tools.RefreshListViewUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.ToastUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 类的功能：Story Fragment
 */
public class HappinessFragment extends Fragment {
    /**
     * Message codes sent to hand: PULLUP appends pullUpList to list, and PULLDOWN replaces list
     * with pullDownList.
     */
    private static final int PULLUP = 1;
    private static final int PULLDOWN = 2;
    public static final String STORY = "story";
    VolleyAccess voll;
    LayoutInflater inflater;
    /**
     * Stories shown by storyAdapter. On first-page and pull-down loads it is replaced rather than
     * cleared, and each replacement comes with a new StoryAdapter.
     */
    LinkedList<Story> list;
    List<Story> pullUpList;
    List<Story> pullDownList;
    private List<Story> curshStoryList;
    RefreshListViewUtil<Story> util;
    View view;
    View listHeaderView;
    /**
     * Offset sent as start by the next pull-up. It counts stories received (the cached count or
     * the first page, plus each pull-up batch), not the stories left after trimming to 40.
     */
    int startIndex = 0;
    int endIndex = 0;

    View headerView;

    StoryAdapter storyAdapter;

    PullToRefreshListView storyList;
    String id, name, pwd, token;

    /**
     * isPullDown and isPullUp are set just before a request and read by GetStrListener when the
     * response arrives; both false means a fresh first-page load.
     */
    boolean isPullDown;

    boolean isPullUp;
    HashMap<Integer, Boolean> map;
    int scrollY;
    private DBOperator storyOperator;
    /**
     * Sort type appended to every request URL; it stays empty until a menu option sets topnew,
     * tophot or choice.
     */
    String type = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init creates the views, list and voll that the refresh setup and the
        // cache load use. The user name, id and token are read only after the first request has
        // been issued.
        view = inflater.inflate(R.layout.story_layout, container, false);
        init();
        setUpRefreshAndDownRefresh();
        getCurshStory();
        SharedPreferences userSP = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        name = userSP.getString("nick", "");
        id = userSP.getString("id", "");
        token = userSP.getString("token", "");
        // Shows either the story list or the not-connected layout, judged only by connectivity
        // when the view is created.
        if (NetworkConnectedUtil.isNetworkConnected(getActivity())) {
            this.setNetworkConnectedInfo(true);
        } else {
            this.setNetworkConnectedInfo(false);
        }
        return view;
    }
    private void getCurshStory() {
        // Shows the stories cached in the database and refreshes them with the first page (a full
        // load when the cache is empty). startIndex starts at the cached count, so a pull-up continues after them.
        if(storyOperator != null) {
            curshStoryList = storyOperator.quryAllStory();
            if(curshStoryList == null || curshStoryList.size() == 0) {
                getStory();
            } else {
                list = new LinkedList<>();
                list.addAll(curshStoryList);
                startIndex = list.size();
                storyAdapter = new StoryAdapter(getActivity(), list, getActivity().getApplication());
                storyList.setAdapter(storyAdapter);
                // Runs before pullDownRequest; the pull-down response reaches
                // util.notifyListView() either in the PULLDOWN handler or, on a non-zero status or
                // an exception, at the end of onResponse.
                util.setRefresh();
                pullDownRequest();

            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tagged requests and drops queued PULLUP/PULLDOWN messages, so pending results
        // are not applied after destruction.
        if (voll != null) {
            voll.cancalQueue("get_our_story_tag");
        }
        hand.removeCallbacksAndMessages(null);
        // Replaces the cache with the current list: the rows read at startup are deleted by id,
        // then every story now in list is added. An empty list leaves the cache untouched.
        if(list != null && list.size() != 0) {
            if(curshStoryList != null) {
                int size = curshStoryList.size();
                for(int i = 0; i < size; i++) {
                    storyOperator.deletDBStory(curshStoryList.get(i).getId());
                }
            }
            int size = list.size();
            for(int i = 0; i < size; i++) {
                storyOperator.addDBStory(list.get(i));
            }
        }
    }

    /**
     * 网络恢复是处理
     * @param isCollect true——联网了
     */
    public void setNetworkConnectedInfo(boolean isCollect) {
        if(isCollect) {
            storyList.setVisibility(View.VISIBLE);
            rl_notcollect.setVisibility(View.GONE);
        } else {
            storyList.setVisibility(View.GONE);
            rl_notcollect.setVisibility(View.VISIBLE);
        }
    }
/*********************************************走网络部分*****************************************************/
    /**
     * 发起网络请求
     */
    private void getStory() {
        Log.i("result4", "---getStory--");
        // Clearing both flags sends the response to the branch that replaces list and storyAdapter
        // with the first page; pending requests under the shared tag are cancelled first.
        isPullDown = false;
        isPullUp = false;
        voll.cancalQueue("get_our_story_tag");
        voll.loadGetStr("http://story.api.example/help/api/story/run/story.php?user_id=0&start=0&end=" +
                "10&type="+type, "get_our_story_tag", new GetStrListener());
    }

    /**
     * 下拉刷新
     */
    public void pullDownRequest() {
        // Does nothing while list is null.
        if (list != null) {
            // Requests the same first page as getStory, but here the PULLDOWN handler applies it,
            // and no pending request is cancelled.
            isPullDown = true;
            isPullUp = false;
            Log.i("result4", "---pullDownRequest---" + isPullDown);
            voll.loadGetStr("http://story.api.example/help/api/story/run/story.php?user_id=0&start=0&end=1" +
                    "0&type=" + type, "get_our_story_tag", new GetStrListener());
        }
    }

    /**
     * 上拉刷新
     */
    public void pullUpRequest() {
        if (list != null) {
            // Continues from startIndex. The response adds the batch size to startIndex, and the
            // PULLUP handler appends the stories.
            isPullUp = true;
            isPullDown = false;
            voll.loadGetStr("http://story.api.example/help/api/story/run/story.php?user_id=0&start=" + startIndex + "&end=20&type=" + type, "get_our_story_tag",
                    new GetStrListener());
        }
    }

    /**
     * Shared by all three request kinds. The flags are read when the response arrives, not when
     * the request is sent, so they alone pick the branch.
     */
    private class GetStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String js) {
            Log.i("result4", "---js--" + js);
            voll.cancalQueue("get_our_story_tag");
            Gson gson = new Gson();
            try {
                Log.i("result4", "---puuldownJS---");
                // Any exception from parsing, or from a status-0 reply whose body is null, lands
                // in the catch below, which shows a toast.
                JsonObject jsonObject = gson.fromJson(js, JsonObject.class);
                if (jsonObject != null) {
                    Log.i("result4", "---js--" + jsonObject.getStatus());
                    // Status 1 shows the server's message. Any status other than 0 or 1 does
                    // nothing beyond the flag reset below.
                    if (jsonObject.getStatus() == 1) {
                        ToastUtil.setToast(getActivity(), jsonObject.getMessage());
                    } else if (jsonObject.getStatus() == 0) {

                        Body body = jsonObject.getBody();

                        Message msg = new Message();
                        if (isPullUp) {
                            Log.i("result4", "---isPullUp---");
                            pullUpList = null;
                            pullUpList = body.getStory();
                            if(pullUpList != null) {
                                // Example: with startIndex 10, a batch of 20 stories makes it 30
                                // for the next pull-up.
                                startIndex += pullUpList.size();
                            }
                            isPullUp = false;
                            msg.what = PULLUP;
                            hand.sendMessage(msg);
                        } else if (isPullDown) {

                            Log.i("result4", "---isPullDown---");
                            pullDownList = null;
                            pullDownList = body.getStory();
                            if(pullDownList == null) {
                                // A pull-down restarts paging: startIndex becomes the size of the
                                // new first page, or 0 when the server returned none.
                                startIndex = 0;
                            } else {
                                startIndex = pullDownList.size();
                            }

                            isPullDown = false;
                            msg.what = PULLDOWN;
                            hand.sendMessage(msg);
                        } else {

                            Log.i("result4", "---else---");
                            // body.getStory() is assigned to the LinkedList field, so it returns a
                            // LinkedList, and the cast in PULLDOWN relies on that. A null result
                            // is replaced by an empty list.
                            list = body.getStory();
                            if(list == null) {
                                list = new LinkedList<>();
                                startIndex = 0;
                            } else {
                                startIndex = list.size();
                            }
                            // Built here directly, since this branch sends no message to hand.
                            storyAdapter = new StoryAdapter(getActivity(), list, getActivity().getApplication());
                            storyList.setAdapter(storyAdapter);
                        }
                    }
                }
            } catch (Exception e) {
                ToastUtil.setToast(getActivity(), "网络数据异常");
            }
            // Flags still set here mean a pull response never reached the handler, because of a
            // non-zero status or an exception. They are cleared and the refresh is ended directly;
            // for example, a pull-up answered with status 1 arrives here with isPullUp true.
            if (isPullUp || isPullDown) {
                isPullUp = false;
                isPullDown = false;
                util.notifyListView();
            }
        }

    }

    /**
     * 处理消息
     */
    Handler hand = new Handler() {

        // The Handler is built with no Looper argument, so it runs on the Looper of the thread
        // that constructed the fragment, and all list and adapter changes happen there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PULLUP : {
                    // Covers a pull-up that completes before any adapter exists, for example when
                    // the first load failed.
                    if(storyAdapter == null) {
                        storyAdapter = new StoryAdapter(getActivity(), list, getActivity().getApplication());
                        storyList.setAdapter(storyAdapter);
                    }
                    if(pullUpList != null) {
                        int size = pullUpList.size();
                        for(int i = 0; i < size; i++) {
                            list.add(pullUpList.get(i));
                        }
                        // keep at most 40 items, dropping the oldest ones
                        while(list.size() > 40) {
                            // Example: 30 stories plus a batch of 20 gives 50, so the 10 oldest
                            // are removed from the head of the LinkedList.
                            list.remove(0);
                        }
                        storyAdapter.notifyDataSetChanged();
                    }

                    storyAdapter.notifyDataSetChanged();
                    util.notifyListView();
                }
                break;
                case PULLDOWN:
                    if(pullDownList != null) {
                        // A null pullDownList keeps the current list and adapter; otherwise both
                        // are replaced wholesale, not merged.
                        list = null;
                        list = (LinkedList<Story>) pullDownList;
                        storyAdapter = null;
                        storyAdapter = new StoryAdapter(getActivity(), list,getActivity().getApplication());
                        storyList.setAdapter(storyAdapter);
                        storyAdapter.notifyDataSetChanged();
                    }
                    Log.i("result4","---hand--");
                    util.notifyListView();
                    break;

            }
        }
    };

    /*********************************************点击部分*****************************************************/
    /**
     * 上拉刷新下拉回弹监听
     */
    PullToRefreshBase.OnRefreshListener2<ListView> reListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            pullDownRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            pullUpRequest();
        }
    };

    /**
     * 滑动监听
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 跳转详情事件
     */
    AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one row: position 0 opens nothing, and position 3 opens
            // list.get(2).
            if(position != 0) {
                Intent gotoDetail = new Intent(getActivity(), StoryDetailsActivity.class);
                gotoDetail.putExtra("sid", list.get(position-1).getId());
                startActivity(gotoDetail);
            }

        }
    };

    /****************************************控件部分***************************************************/
    LinearLayout lin_menu;
    View menu_background;
    TextView tv_new_storys, tv_hot_storys, tv_good_storys;
    ImageView img_write;
    private void init() {
        // Cache database read by getCurshStory and rewritten by onDestroy.
        storyOperator = new DBOperator(getActivity(), "storyinfo", DBConfig.SAVE_SDCARD, "");
        title = (RelativeLayout) view.findViewById(R.id.title_bar);
        title.setBackgroundColor(getResources().getColor(R.color.redback));
        rl_notcollect = (RelativeLayout) view.findViewById(R.id.rl_notcollect);
        storyList = (PullToRefreshListView) view.findViewById(R.id.lv_story);
        backImg = (ImageView) view.findViewById(R.id.img_back);
        titlename = (TextView) view.findViewById(R.id.tv_titlename);
        titlename.setTextColor(getResources().getColor(R.color.white));
        // writeImg and img_write look up the same view id. The GONE set here is overridden by the
        // VISIBLE below, so the menu icon shows.
        writeImg = (ImageView) view.findViewById(R.id.img_write);
        writeImg.setVisibility(View.GONE);
        tv_right = (TextView) view.findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        // Gives list a non-null value before setUpRefreshAndDownRefresh hands it to util and
        // before pullDownRequest checks it.
        list = new LinkedList<>();

        img_write = (ImageView) view.findViewById(R.id.img_write);
        img_write.setVisibility(View.VISIBLE);
        img_write.setImageDrawable(getResources().getDrawable(R.drawable.more_story));
        lin_menu = (LinearLayout) view.findViewById(R.id.lin_muen);
        menu_background = view.findViewById(R.id.view_muen_background);
        tv_good_storys = (TextView) view.findViewById(R.id.tv_good_storys);
        tv_hot_storys = (TextView) view.findViewById(R.id.tv_hot_storys);
        tv_new_storys = (TextView) view.findViewById(R.id.tv_new_storys);
        backImg.setVisibility(View.GONE);
        titlename.setText("幸福故事");

        storyList.setOnItemClickListener(itemlistener);
        storyList.setOnScrollListener(scrollListener);
        voll = new VolleyAccess(getActivity(), getActivity().getApplication());

        // This local util is the typeface helper and shadows the RefreshListViewUtil field.
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        util.setTypeFace(titlename);

        img_write.setOnClickListener(onClickListener);
        tv_new_storys.setOnClickListener(onClickListener);
        tv_hot_storys.setOnClickListener(onClickListener);
        tv_good_storys.setOnClickListener(onClickListener);
        menu_background.setOnClickListener(onClickListener);

    }
    /**
     * 设置上拉下拉刷新
     */
    public void setUpRefreshAndDownRefresh() {
        // Called from onCreateView before any adapter exists, so storyAdapter is passed as null
        // and list is still the empty LinkedList from init.
        util = new RefreshListViewUtil<Story>(getActivity().getApplication(), storyList, list, storyAdapter, true, reListener);
        util.setRefreshListView();
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The background and the write icon only toggle the menu. Each sort option stores its
            // type, reloads the first page with getStory, then closes the menu, which is open when
            // the option is tapped.
            switch (v.getId()) {
                case R.id.view_muen_background:
                    showMenu();
                    break;
                case R.id.tv_new_storys:
                    type = "topnew";
                    getStory();
                    showMenu();
                    break;
                case R.id.tv_hot_storys:
                    type = "tophot";
                    getStory();
                    showMenu();
                    break;
                case R.id.tv_good_storys:
                    type = "choice";
                    getStory();
                    showMenu();
                    break;
                case R.id.img_write:
                    showMenu();
                    break;
            }
        }
    };

    /*******************************动画部分*************************************************************/
    /**
     * 菜单动画
     */
    private void showMenu() {
        // Either view being visible counts as open: both then play the out animations and are
        // hidden. Otherwise both are shown with the in animations.
        if (menu_background.getVisibility() == View.VISIBLE || lin_menu.getVisibility() == View.VISIBLE) {
            menu_background.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
            lin_menu.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_menu_out));
            menu_background.setVisibility(View.GONE);
            lin_menu.setVisibility(View.GONE);
        } else {
            menu_background.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
            lin_menu.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_menu_in));
            menu_background.setVisibility(View.VISIBLE);
            lin_menu.setVisibility(View.VISIBLE);
        }
    }
    ImageView backImg, writeImg;
    RelativeLayout rl_notcollect;
    TextView tv_right;
    TextView titlename;
    RelativeLayout title;
}
