/*
 * Runs the balance-withdrawal form: the user enters an amount, bank, card number, ID card and
 * account name, and the confirm button turns on only once all five fields are non-empty. On click,
 * the amount is checked against the balance passed in the "money" intent extra, then posted to the
 * server through a lazily created VolleyAccess under the "balance_withdrawal_tag" tag.
 * getRequestWithdrawDepositMessage reads the reply. Status 0 ends the screen. An "invalid token"
 * reply starts AutoLogon, whose loginCallBack sends the same form again. sumMoney, doubleMoney,
 * voll and dialog are shared between the click handler, the request and the response handlers.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.HashMap;
import java.util.Locale;

/**
 * 提现
 */

public class WithdrawDepositActivity extends Activity implements AutoLogon.AutoLoginCallBack {

    ImageView img_back;
    TextView tv_pageName, tv_right;
    RelativeLayout titleBar;

    EditText ed_money, ed_bank_name, ed_card_num, ed_idCard, ed_name;
    Button but_ok;
    TextView tv_set_all, tv_sum_money;

    /**
     * Created on the first submit and reused after that. The response handlers, the error listener
     * and onDestroy use it to cancel requests under the withdrawal tag.
     */
    VolleyAccess voll;
    /**
     * Created on the first submit and shown while a request runs. On the token-renewal path it
     * stays shown until the repeated request is answered.
     */
    TransparencyDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(R.drawable.back2);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.color.title_backgroud);

        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("余额提现");

        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setText("提现记录");
        tv_right.setTextColor(getResources().getColor(R.color.white));
        but_ok = (Button) findViewById(R.id.but_ok);
        // The button starts with no click listener. textWatcher attaches one only after every
        // field has text.
        but_ok.setClickable(false);


        tv_right.setOnClickListener(onClickListene);
        img_back.setOnClickListener(onClickListene);

        ed_money = (EditText) findViewById(R.id.et_money);
        ed_bank_name = (EditText) findViewById(R.id.tv_bank_name);
        ed_card_num = (EditText) findViewById(R.id.tv_card_num);
        ed_idCard = (EditText) findViewById(R.id.tv_idCard);
        ed_name = (EditText) findViewById(R.id.et_name);
        // One watcher serves all five fields, so an edit in any of them re-checks whether the
        // button is enabled.
        ed_name.addTextChangedListener(textWatcher);
        ed_idCard.addTextChangedListener(textWatcher);
        ed_card_num.addTextChangedListener(textWatcher);
        ed_bank_name.addTextChangedListener(textWatcher);
        ed_money.addTextChangedListener(textWatcher);


        tv_sum_money = (TextView) findViewById(R.id.tv_sum_money);
        tv_set_all = (TextView) findViewById(R.id.tv_set_all);
        tv_set_all.setOnClickListener(onClickListene);

        // The balance arrives as a string. An empty, missing or unparsable value gives 0, and then
        // every positive amount fails the balance check. For example, "12.5" parses to 12.5 and is
        // shown as "12.50".
        String money = getIntent().getStringExtra("money");
        if (!TextUtils.isEmpty(money)) {
            try {
                sumMoney = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                sumMoney = 0;
                e.printStackTrace();
            }
        } else {
            sumMoney =0;
        }
        tv_sum_money.setText(String.format("%.2f", sumMoney));

    }

    /**
     * Called after the amount passes validation in the click handler, and again from loginCallBack
     * after re-login. Field values and doubleMoney are read fresh on each call.
     */
    private void withdrawDeposit() {
        if (voll == null)
            voll = new VolleyAccess(WithdrawDepositActivity.this, getApplication());


        // The dialog is shown whether it was just created or kept from an earlier attempt.
        if (dialog == null) {
            dialog = new TransparencyDialog(WithdrawDepositActivity.this);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", Util.getUserID(this));
        hashMap.put("bank_deposit", ed_bank_name.getText().toString());
        hashMap.put("card_number", ed_card_num.getText().toString());
        // Sent as Java's double-to-string form. For example, 100 becomes "100.0" and 0.5 becomes
        // "0.5".
        hashMap.put("balance", doubleMoney + "");
        hashMap.put("account_name", ed_name.getText().toString());
        hashMap.put("id_card", ed_idCard.getText().toString());
        // The token is read on every call rather than kept here, so a resend after AutoLogon asks
        // Util again.
        hashMap.put("access_token", Util.getToken(this));


        // Success goes to getRequestWithdrawDepositMessage and failure goes to StrErrListener. The
        // tag lets the handlers and onDestroy cancel the request.
        voll.loadPostStr("https://api.example/help/api/wallet/balancewithdrawal.php", "balance_withdrawal_tag", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getRequestWithdrawDepositMessage(response);
            }
        }, hashMap, new StrErrListener());
    }

    private void getRequestWithdrawDepositMessage(String response) {
        // The tagged request is cancelled first, so nothing left under this tag can deliver a
        // second reply.
        voll.cancalQueue("balance_withdrawal_tag");
        Log.i("message", "----------->" + response);
        Gson gson = new Gson();
        try {

            JsonObject obj = gson.fromJson(response, JsonObject.class);
            if (obj != null) {
                int status = obj.getStatus();
                if (status == 1) {//返回 errMsg 表示有错误
                    // Only the exact message "invalid token" starts re-login. AutoLogon gets this
                    // activity as its callback, and the dialog stays up on that path.
                    if (obj.getMessage() != null && obj.getMessage().equals("invalid token")) {
                        AutoLogon autoLogon = new AutoLogon();
                        autoLogon.autoLogin(WithdrawDepositActivity.this, getApplication(), WithdrawDepositActivity.this, "balance_withdrawal_tag");

                    } else {
                        dialog.dismiss();
                        Toast.makeText(WithdrawDepositActivity.this, obj.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else if (status == 0) {

                    dialog.dismiss();
                    Toast.makeText(WithdrawDepositActivity.this, "提现申请成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(WithdrawDepositActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set once in initView. It is the upper limit for a withdrawal.
     */
    double sumMoney;
    /**
     * Holds the amount parsed at the last confirm click, so a resend after re-login posts that
     * same amount.
     */
    double doubleMoney = 0;
    private View.OnClickListener onClickListene = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_ok:
                    String money = ed_money.getText().toString();

                    // If parsing fails, doubleMoney is reset to 0, which the <= 0 check
                    // rejects.
                    try {
                        doubleMoney = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        doubleMoney = 0;
                        e.printStackTrace();
                    }
                    // The balance check runs first. With a balance of 50, "60" is rejected as over
                    // the balance, "0" or "abc" (parsed to 0) fails the positive check, and "50"
                    // is accepted.
                    if (doubleMoney > sumMoney) {
                        Toast.makeText(WithdrawDepositActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                    } else if (doubleMoney <=0) {
                        Toast.makeText(WithdrawDepositActivity.this, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
                    } else {
                        withdrawDeposit();
                    }
                    break;
                case R.id.tv_set_all:
                    // Locale.US keeps a '.' decimal point, which Double.parseDouble accepts.
                    // Setting the text also fires textWatcher, so the amount field counts as
                    // filled.
                    ed_money.setText(String.format(Locale.US, "%.2f", sumMoney));
                    break;
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_titlelogin:

                    startActivity(new Intent(WithdrawDepositActivity.this, WithdrawDepositListActivity.class));
                    break;

            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // This checks only that each field is non-empty. Whether the amount is a number is
            // checked at click time.
            if (!TextUtils.isEmpty(ed_bank_name.getText().toString()) && !TextUtils.isEmpty(ed_card_num.getText().toString()) && !TextUtils.isEmpty(ed_idCard.getText().toString()) && !TextUtils.isEmpty(ed_name.getText().toString()) && !TextUtils.isEmpty(ed_money.getText().toString())) {

                but_ok.setClickable(true);
                // The listener is reattached on every change that leaves all fields filled, which
                // just replaces it with the same instance.
                but_ok.setOnClickListener(onClickListene);
                but_ok.setBackgroundResource(R.drawable.button_preparation_background);
            } else {
                // Disabling changes only clickability and background. A listener attached earlier
                // stays set but does not fire while the button is not clickable.
                but_ok.setClickable(false);
                but_ok.setBackgroundResource(R.drawable.bt_cannottouch);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public void loginCallBack(String tag) {
        withdrawDeposit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending withdrawal request so its reply is not handled after the activity is
        // destroyed.
        if (voll != null) {
            voll.cancalQueue("balance_withdrawal_tag");
        }
    }


    /**
     * Handles network or server errors. It cancels the tag, closes the dialog and shows the
     * message VolleyErrorHelper derives from the error.
     */
    private class StrErrListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            voll.cancalQueue("balance_withdrawal_tag");
            if (dialog != null) {
                dialog.dismiss();
            }

            String error = VolleyErrorHelper.getMessage(arg0, WithdrawDepositActivity.this);
            Toast.makeText(WithdrawDepositActivity.this, error, Toast.LENGTH_LONG).show();
            if (voll != null) {
                voll.cancalQueue("balance_withdrawal_tag");
            }
        }
    }

}
