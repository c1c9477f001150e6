/*
 * Settings screen that routes taps to user info, password settings, an update check or logout.
 * Logout clears the "user" SharedPreferences and logs out of RongIM. It then opens LoginActivity
 * with "isOutPut" set to true, closes the registered activities through SysApplication and
 * finishes itself.
 */
package com.org.dexterlabs.helpmarry.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.UserInfoSettingActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.UpdateVersion;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;

public class SettingActivty extends BaseActivity {
    ImageView img_back;
    TextView tv_pageName;
    TextView tv_right;
    Button butExit;
    /**
     * Opened on the same "user" file that registration's auto-login writes the session into.
     */
    SharedPreferences sharedPreferences;
    String token;
    String id;
    String nick;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        setImmerseLayout();
        init();
    }
    public void init(){
        sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
        sharedPreferences.getBoolean("isGetXG",true);
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_pageName=(TextView)findViewById(R.id.tv_titlename);
        tv_pageName.setText("设置");
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        // Hidden here; on the registration screens this same id is the login link.
        tv_right.setVisibility(View.GONE);
        butExit=(Button)findViewById(R.id.bt_output);
        seTtextType();
    }
    private void seTtextType(){
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(butExit);
        // These three labels are looked up here only to set the typeface; no field keeps them.
        TextView tv1 =(TextView)findViewById(R.id.tv1);
        TextView tv2 =(TextView)findViewById(R.id.tv2);
        TextView tv =(TextView)findViewById(R.id.tv);
        util.setTypeFace(tv2);
        util.setTypeFace(tv1);
        util.setTypeFace(tv);
    }
    /**
     * Routes clicks by view id; ids not listed fall through to default and do nothing.
     */
    public void click(View v){
        switch(v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.user_set:
                Intent intent=new Intent(this,UserInfoSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.password_set:
                // Reuses the intent variable declared in the user_set case; Java scopes it to the
                // whole switch block, and each case assigns it before use.
                intent=new Intent(this,SettingPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.updete:
                //更新
                UpdateVersion update=new UpdateVersion(this,getApplication(),"setting");
                update.updateFromServicer();
                break;
            case R.id.bt_output:
                // Called with the account value "*" before the stored user data is erased.
                XGPushManager.registerPush(this,"*");
                //退出
                SharedPreferences.Editor edit=	sharedPreferences.edit();
                //清空文件
                edit.clear();
                // commit writes synchronously, so the preferences are already empty when the login
                // screen starts.
                edit.commit();
                //注销rongyun
                RongIM.getInstance().logout();
                intent=new Intent(this,LoginActivity.class);
                intent.putExtra("isOutPut",true);
                startActivity(intent);
                // exit runs after LoginActivity has been started, and finish closes this screen as
                // well.
                SysApplication.getInstance().exit();
                finish();
                break;
            default:
                break;
        }
    }
}
