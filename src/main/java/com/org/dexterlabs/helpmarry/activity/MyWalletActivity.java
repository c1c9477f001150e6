/*
 * Shows the wallet balance and leads to the credit application, recharge and withdrawal screens.
 * The balance is fetched on every onStart, so it refreshes on first display and whenever the user
 * comes back from another screen. The value is shown in tv_balance and kept in wallet for the
 * withdrawal screen. An invalid-token reply starts AutoLogon, and the handler's auto-login message
 * just repeats the balance fetch.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.mywallet.RechargeActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.WithdrawDepositActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

public class MyWalletActivity extends BaseActivity {
    ImageView img_back;
    RelativeLayout titleBar;
    ImageView titleLine;
    TextView tv_balance;
    TextView tv_pageName;
    TextView tv_right;
    TextView tv_bangding;

    TransparencyDialog dialog;
    VolleyAccess voll;

    /**
     * Last balance text from the server, or "0.00" when the server sends an empty value. It stays
     * "" until the first successful response and is passed on as the "money" extra.
     */
    String wallet = "";

    boolean isActivation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layout);
        setImmerseLayout();
        init();
    }
    @Override
    protected void onStart() {
        super.onStart();
        getBalance();
    }

    //    获取余额
    private void getBalance(){
        // The guard avoids calling show a second time when a fetch starts while the dialog is
        // still up, for example the retry after auto-login.
        if(!dialog.isShowing())
            dialog.show();
        voll.loadGetStr("https://server.example/help/api/wallet/balance.php?user_id="+Util.getUserID(this)+"&access_token="+Util.getToken(this),"get_balancetag_tag",new GetBalanceStrListener());
    }
    /**
     * Status 1 with "invalid token" starts auto-login and keeps the dialog up for the retried
     * fetch, and any other status 1 message is shown in a toast. Status 0 reads the body's wallet
     * string, so an empty or null value displays as 0.00.
     */
    private class GetBalanceStrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            Log.i("message","result--->"+result);
            Gson gs = new Gson();
            try{
                JsonObject js = gs.fromJson(result,JsonObject.class);
                int status = js.getStatus();
                if(status == 1){
                    if(js.getMessage() != null && js.getMessage().equals("invalid token")){
                        // token 失效 进行登录
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(MyWalletActivity.this,getApplication(),handler,"create_group_tag");
                    }else{
                        dialog.dismiss();
                        Toast.makeText(MyWalletActivity.this, js.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }else if(status == 0){
                    Body b = js.getBody();
                    if(b != null){
                        wallet = b.getWallet();
                        if(TextUtils.isEmpty(wallet)){
                            wallet = "0.00";
                        }
                        tv_balance.setText(wallet);
                        dialog.dismiss();
                    }
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }
    /**
     * Must run before onStart's getBalance, since that uses dialog and voll. onCreate ensures this
     * by calling init.
     */
    public void init(){
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.wallettitle));
        titleLine = (ImageView) findViewById(R.id.title_line);
        titleLine.setVisibility(View.GONE);

        tv_balance = (TextView) findViewById(R.id.tv_balance);


        img_back = (ImageView) findViewById(R.id.img_back);

        dialog = new TransparencyDialog(this);

        img_back.setImageResource(R.drawable.back2);

        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_pageName.setText("帮帮钱包");
        tv_right.setVisibility(View.GONE);
        tv_bangding = (TextView) findViewById(R.id.tv_bangding);
        voll = new VolleyAccess(this,getApplication());
        setTextType();
    }
    private void setTextType(){
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_bangding);
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_balance);
        TextView tv = (TextView) findViewById(R.id.tv);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        util.setTypeFace(tv2);
        util.setTypeFace(tv1);
        util.setTypeFace(tv);
    }
    public void click(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
                // Picks the credit screen from the XinYongInfo stored locally for the current
                // user. A stored record with isPrepare true opens ApplyProgressActivity, while no
                // record or an unprepared one opens InputGoodsInfoActivity.
                case R.id.rl_walletCard:
                    String uid = Util.getUserID(this);
                    DBOperator operator = new DBOperator(this,"xinyonginfo",DBConfig.SAVE_SDCARD,uid);
                    XinYongInfo info =  operator.quryDBxinYong(uid);
                    if(info != null){
                        if(info.isPrepare()){
                            Intent intent = new Intent(this,ApplyProgressActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(this,InputGoodsInfoActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(this,InputGoodsInfoActivity.class);
                        startActivity(intent);
                    }
                break;
            case R.id.rl_payPass:
                Intent intent1 = new Intent(this,RechargeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_withdraw_deposit:
                Intent intent2 = new Intent(this,WithdrawDepositActivity.class);
                // Sends the balance text as currently held, for example "0.00", or "" if no
                // balance has loaded yet.
                intent2.putExtra("money",wallet);
                startActivity(intent2);
                break;
        }
    }
    /**
     * Auto-login messages ignore obj and only fetch the balance again.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case AutoLogon.AUTOLOGINWHAT:
                    getBalance();//获取余额信息
                    break;
            }
        }
    };
}
