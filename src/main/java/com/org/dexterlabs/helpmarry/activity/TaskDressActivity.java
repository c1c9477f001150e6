/*
 * Shows the dress-and-ring wedding task on a shared task layout, and keeps its done state for the
 * current user as entry 4 of the local "confiminfo" store. onStart reads that state into the
 * checkbox, and toggling the checkbox writes 1 or 0 back. The labels swap so tv_state shows the
 * current status and the checkbox shows the opposite choice.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.tools.Util;

/**
 * 礼服钻戒任务类
 *
 */
public class TaskDressActivity extends Activity{

    RelativeLayout rl_plan;
    ImageView img;
    TextView tv_moey; // 预算金额
    TextView tv_time; // 事件
    TextView tv_titleName; // 作用
    TextView tv_state; // 已完成
    CheckBox cb_aresdy; // 未完成 多选框
    String user_id;
    /**
     * 0 means not done, and any other value means done.
     */
    int state = 0; // 数据库查询结果的返回值

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the hotel task layout, so init hides its plan row and divider line.
        setContentView(R.layout.task_hotel_layout);
        init();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // 读取数据信息
        findDBAboutState();
        // Must follow findDBAboutState so it sees fresh state. setChecked fires changeListener
        // only when the value changes, which writes the value just read back to the store.
        setViewInfo();
    }

    public void setViewInfo(){
        if(state==0){
            // 从本地数据库查找得到 此任务是否完成
            cb_aresdy.setChecked(false);
        }else{
            cb_aresdy.setChecked(true);
        }
        setReadyOrNot(cb_aresdy.isChecked());
    }

    /**
     * 在数据库中查找信息
     */
    public void findDBAboutState(){
        DBOperator confiOperator = new DBOperator(this, "confiminfo", DBConfig.SAVE_SDCARD, user_id);
        // user_id is set by init in onCreate, which runs before onStart.
        state = confiOperator.quryConfim(4);// 在数据库中查找是否有信息
    }

    /**
     * CheckBox 对应选项的监听事件
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Writes under the "dress" key, 1 when checked and 0 when not.
            DBOperator operator = new DBOperator(TaskDressActivity.this, "confiminfo", DBConfig.SAVE_SDCARD, user_id);
            if(isChecked){
                operator.updateConfim(4, "dress", 1);
            }else{
                operator.updateConfim(4, "dress", 0);
            }
        }
    };// end of change Listener

    /**
     * 初始化组件
     */
    public void init(){

        rl_plan = (RelativeLayout)findViewById(R.id.rl_plan);
        img = (ImageView)findViewById(R.id.img_line);
        img.setVisibility(ImageView.GONE);
        rl_plan.setVisibility(RelativeLayout.GONE);

        tv_titleName = (TextView)findViewById(R.id.task_name);
        tv_time = (TextView)findViewById(R.id.time);
        tv_state = (TextView)findViewById(R.id.tv_already);
        tv_moey = (TextView)findViewById(R.id.budget_money);
        tv_moey.setText("0");
        tv_titleName.setText("礼服钻戒");
        tv_time.setText("婚礼前一个月");

        cb_aresdy = (CheckBox)findViewById(R.id.already);
        cb_aresdy.setOnCheckedChangeListener(changeListener);
        // 获得用户的信息
        user_id = Util.getUserID(this);
    }

    /**
     * 更改相应的完成情况
     * @param cbState
     * */
    public void setReadyOrNot(boolean cbState){
        // When checked, tv_state reads "已完成" and the checkbox offers "未完成". When unchecked, the
        // two labels swap.
        if(cbState){
            cb_aresdy.setText("未完成");
            tv_state.setText("已完成");
        }else{
            cb_aresdy.setText("已完成");
            tv_state.setText("未完成");
        }

    }

    /**
     * 点击响应事件-----
     */
    public void click(View v){
        switch(v.getId()){

            case R.id.img_back:
                finish();
                break;

            // 点击已完成
            case R.id.already:
                // The click arrives after the checkbox has toggled, so isChecked already holds the
                // new value that changeListener stored.
                setReadyOrNot(cb_aresdy.isChecked());
                break;

            default : break;
        }
    }

}// end of TaskDressActivity------
