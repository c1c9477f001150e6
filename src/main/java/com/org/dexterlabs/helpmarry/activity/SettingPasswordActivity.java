/*
 * Lets a signed-in user change their password. The confirm tap reads the three fields and checks
 * the old and new passwords against a 6–16 letters-and-digits rule. It then checks that both new
 * entries match and sends a GET request with the stored user id and token and MD5 digests of the
 * old and new passwords. The response listener acts on the status: 0 saves the new digest and
 * closes the screen; 1 with "invalid token" starts an automatic re-login whose completion message
 * re-sends the request; other status-1 messages are toasted. oldPwd, pwd1 and md5Pwd are fields
 * shared by click, updatePwd and the listener, so a retry reuses the values read at the last tap.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.ErrorMessage;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingPasswordActivity extends BaseActivity
{

    ImageView img_back;
    EditText et_oldPass;   // 原密码
    EditText et_pass; // 新密码
    EditText et_confirmPass; // 确认密码
    TextView tv_pageName;
    TextView tv_right;
    String oldPwd;
    String pwd1;
    String pwd2;

    LinearLayout oldPwdLinear;
    LinearLayout pwd1Linear;
    LinearLayout pwd2Linear;

    String id;
    String token;
    String md5Pwd;

    VolleyAccess voll;
    /**
     * Receives the AUTOLOGINWHAT message passed to AutoLogon after an "invalid token" reply and
     * repeats updatePwd, which re-reads id and token from the "user" preferences rather than
     * reusing the fields.
     */
    Handler hand = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case AutoLogon.AUTOLOGINWHAT:
                    updatePwd();
                    break;
            }
        }
    };
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_layout);
        setImmerseLayout();
        init();
    }
    public void init()
    {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setText("修改密码");
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        et_oldPass = (EditText) findViewById(R.id.et_oldpwd);
        et_pass = (EditText) findViewById(R.id.et_pwd);
        et_confirmPass = (EditText) findViewById(R.id.et_confirmpwd);

        oldPwdLinear = (LinearLayout) findViewById(R.id.liner_oldpwd);
        pwd1Linear = (LinearLayout) findViewById(R.id.liner_pwd);
        pwd2Linear = (LinearLayout) findViewById(R.id.ll_confirmpwd);

        EditTextFocuseUtil edf1 = new EditTextFocuseUtil(this, et_oldPass, et_pass, oldPwdLinear, getResources().getString(R.string.settingpassword_oldpass));
        edf1.edittextDofocuse();
        EditTextFocuseUtil edf2 = new EditTextFocuseUtil(this, et_pass, et_confirmPass, pwd1Linear, getResources().getString(R.string.binding_password));
        edf2.edittextDofocuse();
        EditTextFocuseUtil edf3 = new EditTextFocuseUtil(this, et_confirmPass, et_pass, pwd2Linear, getResources().getString(R.string.binding_confirmpsd));
        edf3.edittextDofocuse();
        setTextType();

    }
    private void setTextType()
    {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(et_confirmPass);
        util.setTypeFace(et_oldPass);
        util.setTypeFace(et_pass);
        Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
        util.setTypeFace(bt_confirm);
    }
    public boolean isPasword(String pwd)
    {

        // Only ASCII letters and digits, 6 to 16 of them: "abc123" passes, while "abc12" (five
        // characters) and "abc 123" (space) fail. The empty string also fails, which passwordError
        // then reports as empty.
        Pattern pa = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher ma = pa.matcher(pwd);
        return ma.matches();
    }
    /**
     * Shows the reason as a red hint inside a red-framed row. The pwd argument is the text read
     * before the field is cleared, so the hint can tell empty input apart from a bad format.
     */
    public void passwordError(String pwd, EditText et_pwd, LinearLayout linear)
    {

        EditTextFocuseUtil.EditTextLoseFocuse(et_pwd);
        // The field is emptied so that the hint text becomes visible.
        et_pwd.setText("");
        linear.setBackgroundResource(R.drawable.inputboxrong);
        if (pwd == null || pwd.equals(""))
        {
            et_pwd.setHint("密码不能为空");
        } else {
            et_pwd.setHint("请输入正确的密码");

        }
        et_pwd.setHintTextColor(getResources().getColor(R.color.redback));


    }

    public void ErrorIsNotSame(EditText et_pwd, LinearLayout linear)
    {
        ErrorMessage.setErrorMessage(et_pwd, "密码不一致", linear, SettingPasswordActivity.this);
    }
    /**
     * Exact, case-sensitive comparison. Only the new password is checked against the pattern, so
     * the confirmation is accepted purely by being equal to it.
     */
    public boolean isTheSame(String pwd, String confirmPwd)
    {
        boolean isTheSame = false;
        if (pwd.equals(confirmPwd))
        {
            isTheSame = true;
        }
        return isTheSame;
    }

    public void click(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_confirm:
                oldPwd = et_oldPass.getText().toString();
                pwd1 = et_pass.getText().toString();
                pwd2 = et_confirmPass.getText().toString();
                // The checks run in the order old password, new password, then match. Only the
                // first failure is reported, so each tap shows at most one error.
                if (isPasword(oldPwd))
                {
                    if (isPasword(pwd1))
                    {
                        if (isTheSame(pwd1, pwd2))
                        {
                            updatePwd();
                        } else
                        {
                            ErrorIsNotSame(et_confirmPass, pwd2Linear);
                        }
                    } else
                    {
                        passwordError(pwd1, et_pass, pwd1Linear);
                    }
                } else
                {
                    passwordError(oldPwd, et_oldPass, oldPwdLinear);
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void updatePwd()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        id = sharedPreferences.getString("id", "");
        token = sharedPreferences.getString("token", "");
        // Kept in a field so that the success branch can write the same digest to preferences.
        md5Pwd = Encryption.md5(pwd1);
        voll = new VolleyAccess(this, getApplication());
        Log.i("message", "set  pwd  url--->https://api.example/help/api/user/xg.php?user_id=" + id);
        // The request is tagged "update_pwd_tag", the same tag the listener passes to cancalQueue
        // when a response arrives.
        voll.loadGetStr("https://api.example/help/api/user/xg.php?user_id=" + id + "&password=" + md5Pwd + "&access_token=" + token + "&oldpass=" + Encryption.md5(oldPwd), "update_pwd_tag", new UpdatePwdStrListener());
    }

    private class UpdatePwdStrListener implements Response.Listener<String>
    {

        @Override
        public void onResponse(String response)
        {
            voll.cancalQueue("update_pwd_tag");
            Gson gson = new Gson();
            Log.i("message", "set pwd response--->" + response);
            try
            {
                // Malformed JSON makes Gson throw, which lands in the catch and shows the failure
                // toast. A null result, or a status other than 0 or 1, does nothing.
                JsonObject json = gson.fromJson(response, JsonObject.class);
                if (json != null)
                {

                    if (json.getStatus() == 1)
                    {
                        // Starts AutoLogon with the handler, whose AUTOLOGINWHAT message calls
                        // updatePwd again using the password fields read at the last tap.
                        if (json.getMessage().equals("invalid token"))
                        {
                            AutoLogon auto = new AutoLogon();
                            auto.autoLogin(SettingPasswordActivity.this, getApplication(), hand, "update_nick_tag");
                        } else
                        {
                            Toast.makeText(SettingPasswordActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else if (json.getStatus() == 0)
                    {
                        Toast.makeText(SettingPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        // 把Preferences 中的密码替换

                        SharedPreferences mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // Preferences hold the MD5 digest under "pwd", not the typed password.
                        editor.putString("pwd", md5Pwd);
                        editor.commit();
                        finish();
                    }
                }
            } catch (Exception e)
            {
                Log.e("message", "set pwd response parse failed", e);
                Toast.makeText(SettingPasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
