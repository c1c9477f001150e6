/*
 * Drives the user's personal page. onCreateView binds the views, sizes the header from the screen,
 * attaches one shared click listener and fills the label and icon lists. onStart then reloads the
 * nickname, id, token and budget from the "user" preferences and loads the avatar. It rebuilds the
 * five wedding tasks from their locally stored confirmation state, sorts them unconfirmed-first
 * and shows the days left until the wedding day. Since onStart runs each time the page starts,
 * values stored in those preferences meanwhile are shown on return.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrder;
import com.org.dexterlabs.helpmarry.activity.Our.MyCollectActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyCouponsActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyHelpPageActivity;
import com.org.dexterlabs.helpmarry.activity.PrepareProgressActivity;
import com.org.dexterlabs.helpmarry.activity.UserInfoSettingActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingActivty;
import com.org.dexterlabs.helpmarry.activity.mywallet.ApplyProgressActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.InputGoodsInfoActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.MyTime;
import com.org.dexterlabs.helpmarry.model.Task;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.BetweenDays;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OurFragment extends Fragment {

    /**
     * Set by rankTask to the number of tasks whose state is not 0.
     */
    int comfirmNum = 0; //确认的数目
    /**
     * Seven start-layout icons, paired by position with the seven labels addList puts in list.
     */
    int[] arr1 = new int[]{R.drawable.reception_hotel, //开始布局的图片资源数组
            R.drawable.wedding_photo, R.drawable.wedding_planner, R.drawable.dress, R.drawable.four,
            R.drawable.wedding_finish, R.drawable.travel};
    /**
     * Six grid icons, paired by position with the six labels addList puts in gList.
     */
    int[] arr2 = new int[]{
            R.drawable.prepare_merry, //GridView的图片资源数组
            R.drawable.appointment, R.drawable.collect, R.drawable.my_help, R.drawable.story, R.drawable.wallet
    };
    List<String> list; //开始布局文字
    List<String> gList;  //GridView文字
    List<Integer> listarr; //开始布局图片的ID集合
    List<Integer> gridarr; //GridView图片ID集合
    RelativeLayout title;
    ImageView img_line;
    ImageView img_right;
    ImageView img_back;
    RelativeLayout rel_header; //个人信息页面的头像
    ImageView img_header;
    ImageView banner;
    Task planTask;
    Task hotelTask;
    Task photoTask;
    Task dressTask;
    Task travelTask;
    private SharedPreferences mySharedPreferences;
    List<Task> taskList;
    TextView tv_pageName;
    TextView tv_right;
    String nick;
    String id;
    String token;
    RelativeLayout rel_appointment;
    RelativeLayout rel_collect;
    RelativeLayout rel_help;
    RelativeLayout rel_prepare;
    RelativeLayout rel_wallet;
    RelativeLayout rel_story;
    RelativeLayout rel_coupons;

    TextView tv_budget;
    TextView tv_time;

    /**
     * One listener is shared by the settings icon, the avatar, the banner and the seven menu rows.
     * It picks the screen to open from the clicked view's id, and an id with no case does nothing.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            String userId;
            switch (v.getId()) {
                case R.id.img_write:
                    goToSetView();
                    break;

                case R.id.img_header:
                    intent = new Intent(getActivity(), UserInfoSettingActivity.class);
                    startActivity(intent);
                    break;

                // The banner's target depends on the user's record in the local "xinyonginfo"
                // database. With no record, or one whose isPrepare is false, the goods-info input
                // screen opens; otherwise the application-progress screen opens.
                case R.id.banner:
                    userId = Util.getUserID(getActivity());
                    DBOperator dbOperator = new DBOperator(getActivity(), "xinyonginfo", DBConfig.SAVE_SDCARD, userId);
                    XinYongInfo info = dbOperator.quryDBxinYong(userId);
                    if (info == null || !info.isPrepare()) {
                        intent = new Intent(getActivity(), InputGoodsInfoActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), ApplyProgressActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.rel_prepare:
                    intent = new Intent(getActivity(), PrepareProgressActivity.class);
                    startActivity(intent);
                    break;

                case R.id.rel_appointment:
                    intent = new Intent(getActivity(), MyOrder.class);
                    startActivity(intent);
                    break;

                case R.id.rel_collect:
                    intent = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(intent);
                    break;

                case R.id.rel_help:
                    intent = new Intent(getActivity(), MyHelpPageActivity.class);
                    startActivity(intent);
                    break;

                case R.id.rel_wallet:
                    intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                    break;

                case R.id.rel_story:
                    intent = new Intent(getActivity(), StoryActivity.class);
                    startActivity(intent);
                    break;


                case R.id.rel_coupons:
                    intent = new Intent(getActivity(), MyCouponsActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Builds the five tasks in the order plan, hotel, photo, dress, travel. Each task's state
     * comes from findDB with the confirmation ids 1, 2, 3, 4 and 7, so ids 5 and 6 are seeded but
     * not read here. Each call replaces taskList and the five task fields.
     */
    public void initTaskInfo() {
        taskList = new ArrayList<Task>();
        planTask = new Task("婚礼策划", "婚前四个月", R.drawable.wedding_planner, findDB(1));
        hotelTask = new Task("喜宴酒店", "婚前三个月", R.drawable.reception_hotel, findDB(2));
        photoTask = new Task("婚纱摄影", "婚前两个月", R.drawable.wedding_photo, findDB(3));
        dressTask = new Task("礼服钻石", "婚前一个月", R.drawable.dress, findDB(4));
        travelTask = new Task("蜜月旅行", "婚后", R.drawable.travel, findDB(7));
        taskList.add(planTask);
        taskList.add(hotelTask);
        taskList.add(photoTask);
        taskList.add(dressTask);
        taskList.add(travelTask);
    }

    /**
     * Stable partition of taskList: tasks with state 0 stay at the front in their order, and all
     * others follow in their order. Example: states plan 1, hotel 0, photo 0, dress 2, travel 0
     * give hotel, photo, travel, plan, dress, with comfirmNum 2. It needs initTaskInfo first,
     * since it reads taskList.
     */
    public void rankTask() {
        List<Task> comfirmList = new ArrayList<Task>();//存放确认的任务
        List<Task> notComfirmList = new ArrayList<Task>();//存放没确认的任务
        int size = taskList.size();
        for (int i = 0; i < size; i++) {
            Task task = taskList.get(i);
            int state = task.getState();
            if (state == 0) {
                notComfirmList.add(task);
            } else {
                comfirmList.add(task);
            }
        }//end for
        // The unconfirmed list itself becomes taskList, and the confirmed tasks are then appended
        // to it.
        taskList = null;
        taskList = notComfirmList;
        comfirmNum = comfirmList.size();
        for (int j = 0; j < comfirmNum; j++) {
            taskList.add(comfirmList.get(j));
        }
    }

    /**
     * Reads the stored state for one confirmation id from the "confiminfo" database opened with
     * the current user id, creating a new DBOperator on each call. A result of -1 is treated as an
     * empty table: ids 1 to 7 are all inserted with state 0 and 0 is returned, so the first run
     * reports the task as unconfirmed. Any other result is returned unchanged.
     */
    public int findDB(int id) {
        DBOperator operator = new DBOperator(getActivity(), "confiminfo", DBConfig.SAVE_SDCARD, Util.getUserID(getActivity()));
        int flag = operator.quryConfim(id);
        //如果本地库没有信息就添加
        if (flag == -1) {
            operator.addDBConfim(1, "plan", 0);
            operator.addDBConfim(2, "hotel", 0);
            operator.addDBConfim(3, "photo", 0);
            operator.addDBConfim(4, "dress", 0);
            operator.addDBConfim(5, "four", 0);
            operator.addDBConfim(6, "comfirm", 0);
            operator.addDBConfim(7, "travel", 0);
            flag = 0;
        }
        return flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // init must run before onStart, which writes into tv_pageName, img_header, tv_budget and
        // tv_time as bound there.
        View view = inflater.inflate(R.layout.our_page_layout, container, false);
        init(view);
        addList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preferences are read here rather than in onCreateView, so every start reflects the
        // current stored values. Missing keys fall back to empty strings.
        mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        nick = mySharedPreferences.getString("nick", "");
        id = mySharedPreferences.getString("id", "");
        token = mySharedPreferences.getString("token", "");
        tv_pageName.setText(nick);

        // The avatar address joins a fixed prefix with what Encryption.getAvatar returns for the
        // stored id. ImageLoader then loads it into the header view using the shared header
        // display options.
        String url = "http://pics.example" + Encryption.getAvatar(id);
        ImageLoader load = ImageLoader.getInstance();
        load.displayImage(url, img_header, ImageOpterHelper.getHeaderOptions());

        // initTaskInfo must come before rankTask, which reorders the list it builds. setDay must
        // come after the preferences are loaded above, because it reads weddingDay from them.
        initTaskInfo();
        rankTask();
        // A missing sumBudget shows as "¥ 0".
        int sumBudget = mySharedPreferences.getInt("sumBudget", 0);
        setDay();
        tv_budget.setText("¥ " + sumBudget);
    }

    public void init(View v) {
        title = (RelativeLayout) v.findViewById(R.id.title_bar);
        img_line = (ImageView) v.findViewById(R.id.title_line);
        // The shared title bar is adapted for this page: its line and back button are hidden, and
        // the right icon shows the settings image and opens settings.
        img_line.setVisibility(View.GONE);
        img_right = (ImageView) v.findViewById(R.id.img_write);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.shez);
        img_right.setOnClickListener(click);
        img_back = (ImageView) v.findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);
        img_header = (ImageView) v.findViewById(R.id.img_header);
        img_header.setOnClickListener(click);
        rel_header = (RelativeLayout) v.findViewById(R.id.rel_header);
        banner = (ImageView) v.findViewById(R.id.banner);
        banner.setOnClickListener(click);
        // Screen size drives the header. Its height is a quarter of the screen height, and the
        // avatar is a square with a side of width / 3.75. For example, a 1080 x 1920 screen gives
        // a 480 px header and a 288 px avatar.
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int hight = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams LayoutParams1 = rel_header.getLayoutParams();
        LayoutParams1.height = hight / 4;
        rel_header.setLayoutParams(LayoutParams1);
        ViewGroup.LayoutParams mLayoutParams = img_header.getLayoutParams();
        mLayoutParams.height = (int) ((float) width / 3.75);
        mLayoutParams.width = (int) ((float) width / 3.75);
        img_header.setLayoutParams(mLayoutParams);


        tv_pageName = (TextView) v.findViewById(R.id.tv_titlename);
        tv_right = (TextView) v.findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);

        rel_appointment = (RelativeLayout) v
                .findViewById(R.id.rel_appointment);
        rel_collect = (RelativeLayout) v.findViewById(R.id.rel_collect);
        rel_help = (RelativeLayout) v.findViewById(R.id.rel_help);
        rel_prepare = (RelativeLayout) v.findViewById(R.id.rel_prepare);
        rel_story = (RelativeLayout) v.findViewById(R.id.rel_story);
        rel_wallet = (RelativeLayout) v.findViewById(R.id.rel_wallet);
        rel_coupons = (RelativeLayout) v.findViewById(R.id.rel_coupons);

        rel_appointment.setOnClickListener(click);
        rel_collect.setOnClickListener(click);
        rel_help.setOnClickListener(click);
        rel_prepare.setOnClickListener(click);
        rel_story.setOnClickListener(click);
        rel_wallet.setOnClickListener(click);
        rel_coupons.setOnClickListener(click);

        tv_budget = (TextView) v.findViewById(R.id.tv_budget);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        setTextType(v);
    }

    /*
    设置文字字体
     */
    private void setTextType(View v) {
        // Applies the shared typeface to the title, budget and day count, and to the eight labels
        // found by id in v.
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_budget);
        util.setTypeFace(tv_time);
        TextView tv1 = (TextView) v.findViewById(R.id.tv_appointment);
        TextView tv2 = (TextView) v.findViewById(R.id.tv_collect);
        TextView tv3 = (TextView) v.findViewById(R.id.tv_my_help);
        TextView tv4 = (TextView) v.findViewById(R.id.tv_prepare);
        TextView tv5 = (TextView) v.findViewById(R.id.tv_wallet);
        TextView tv6 = (TextView) v.findViewById(R.id.tv_story);
        TextView tv7 = (TextView) v.findViewById(R.id.tv1);
        TextView tv8 = (TextView) v.findViewById(R.id.tv2);
        util.setTypeFace(tv6);
        util.setTypeFace(tv5);
        util.setTypeFace(tv4);
        util.setTypeFace(tv3);
        util.setTypeFace(tv2);
        util.setTypeFace(tv1);
        util.setTypeFace(tv8);
        util.setTypeFace(tv7);
    }

    private void goToSetView() {
        Intent intent = new Intent(getActivity(), SettingActivty.class);
        startActivity(intent);

    }

    /**
     * Copies arr1 and arr2 into listarr and gridarr, and fills list and gList with labels in
     * matching order, so label i names icon i.
     */
    public void addList() {
        list = new ArrayList<String>();
        gList = new ArrayList<String>();
        listarr = new ArrayList<Integer>();
        int arrleng = arr1.length;
        for (int i = 0; i < arrleng; i++) {
            listarr.add(arr1[i]);
        }
        gridarr = new ArrayList<Integer>();
        int arrleng2 = arr2.length;
        for (int i = 0; i < arrleng2; i++) {
            gridarr.add(arr2[i]);
        }
        list.add("喜宴酒店");
        list.add("婚纱摄影");
        list.add("婚礼策划");
        list.add("礼服钻戒");
        list.add("四大金刚");
        list.add("礼成");
        list.add("蜜月旅行");
        gList.add("筹备婚礼");
        gList.add("我的预约");
        gList.add("我的收藏");
        gList.add("我的帮帮");
        gList.add("幸福故事");
        gList.add("帮帮钱包");
    }

    /**
     * Shows the number of days from today until the stored weddingDay. Today is formatted as
     * year-MM-dd with month and day zero-padded, so month 3 becomes "03" and day 12 stays "12"; it
     * is then passed with weddingDay to BetweenDays.daysBetween. An empty weddingDay, or a result
     * of 0 or less, shows "0天". Under 365 days only days show, so 200 gives "200天". Otherwise
     * years and the remainder show, so 400 gives "1年 35天".
     */
    private void setDay() {
        MyTime myTime = Util.getThisTime();
        int myYear = myTime.getYear();
        int myMonth = myTime.getMonth();
        myMonth += 1;
        int myDay = myTime.getDay();

        String myStrMonth = "";
        String myStrDay = "";
        if (myMonth < 10) {
            myStrMonth = "0" + myMonth;
        } else {
            myStrMonth = "" + myMonth;
        }
        if (myDay < 10) {
            myStrDay = "0" + myDay;

        } else {
            myStrDay = "" + myDay;
        }

        String myWeddingDay;
        myWeddingDay = mySharedPreferences.getString("weddingDay", "");
        if (myWeddingDay.equals("")) {
            tv_time.setText("0天");
        } else {
            String myStrTime = myYear + "-" + myStrMonth + "-" + myStrDay;
            int myDay2 = BetweenDays.daysBetween(myStrTime, myWeddingDay);
            if (myDay2 > 0) {
                if (myDay2 / 365 < 1) {
                    tv_time.setText(myDay2 % 365 + "天");
                } else {
                    tv_time.setText(myDay2 / 365 + "年 " + myDay2 % 365 + "天");
                }
            } else {
                tv_time.setText("0天");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
