/*
 * Shows the user's withdrawal records. onCreate builds the views, attaches an adapter to an empty
 * list, creates the dialog and VolleyAccess, then immediately posts the user id and token under
 * the "withdraw_deposit_list_tag" tag. On status 0 the response handler appends the returned
 * records to the list the adapter reads and refreshes it. An "invalid token" reply starts
 * AutoLogon, which calls loginCallBack to fetch again.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.mywallet.WithdrawDepositListAdapter;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.WithdrawDepositRecord;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录
 */

public class WithdrawDepositListActivity extends Activity implements AutoLogon.AutoLoginCallBack {

    ImageView img_back;
    TextView tv_pageName, tv_right;
    RelativeLayout titleBar;

    ListView listView;
    /**
     * The adapter holds this same instance. Change it only through this field, then call
     * notifyDataSetChanged.
     */
    ArrayList<WithdrawDepositRecord> list;
    WithdrawDepositListAdapter adpter;
    TransparencyDialog dialog;
    VolleyAccess voll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_list_layout);
        initView();
        // Must run after initView, because it uses the dialog and voll created there.
        withdrawDepositList();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back2);
        img_back.setOnClickListener(onClickListener);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.color.title_backgroud);

        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("提现记录");

        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        listView = (ListView) findViewById(R.id.list_withdrawDeposit);


        list = new ArrayList<>();
        adpter = new WithdrawDepositListAdapter(this, list);

        listView.setAdapter(adpter);
        // Both are created here, not lazily as on the withdrawal form, so withdrawDepositList uses
        // them with no null check.
        dialog = new TransparencyDialog(this);
        voll = new VolleyAccess(WithdrawDepositListActivity.this, getApplication());
    }

    /**
     * Called from onCreate and again from loginCallBack after re-login.
     */
    private void withdrawDepositList() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", Util.getUserID(this));
        hashMap.put("access_token", Util.getToken(this));


        voll.loadPostStr("https://api.example/help/api/wallet/balanceRecord.php", "withdraw_deposit_list_tag", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getRequestWithdrawDepositListMessage(response);
            }
        }, hashMap, new StrErrListener());
    }

    private void getRequestWithdrawDepositListMessage(String response) {

        voll.cancalQueue("withdraw_deposit_list_tag");
        Log.i("message", "----------->" + response);
        Gson gson = new Gson();
        try {
            JsonObject obj = gson.fromJson(response, JsonObject.class);
            if (obj != null) {
                int status = obj.getStatus();
                if (status == 1) {//返回 errMsg 表示有错误
                    // Only the exact message "invalid token" starts re-login. The dialog stays
                    // shown until the repeated request is answered.
                    if (obj.getMessage() != null && obj.getMessage().equals("invalid token")) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(WithdrawDepositListActivity.this, getApplication(), WithdrawDepositListActivity.this, "create_group_tag");

                    } else {
                        dialog.dismiss();
                        Toast.makeText(WithdrawDepositListActivity.this, obj.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else if (status == 0) {
                    Log.i("message", "--------");
                    // Records are appended to whatever the list already holds, not swapped in.
                    list.addAll(obj.getRecords());
                    adpter.notifyDataSetChanged();
                    dialog.dismiss();

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(WithdrawDepositListActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles network or server errors. It closes the dialog, shows the helper's message, then
     * cancels the tagged request.
     */
    private class StrErrListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {

            if (dialog != null) {
                dialog.dismiss();
            }

            String error = VolleyErrorHelper.getMessage(arg0, WithdrawDepositListActivity.this);
            Toast.makeText(WithdrawDepositListActivity.this, error, Toast.LENGTH_LONG).show();
            if (voll != null) {
                voll.cancalQueue("withdraw_deposit_list_tag");
            }
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    };
    String groupID = "";

    @Override
    public void loginCallBack(String tag) {
        withdrawDepositList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending list request and closes a visible dialog, so neither outlives this
        // activity.
        if (voll != null) {
            voll.cancalQueue("withdraw_deposit_list_tag");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
