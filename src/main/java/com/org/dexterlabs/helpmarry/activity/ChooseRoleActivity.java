/*
 * Lets a new user pick one of two roles before registering. Each button stores the choice as the
 * boolean "isOpenWedding" in the private "user" preferences and opens RegisterSetPhoneActivity
 * with the same value in the "choose" extra. The "id", "token" and "from" extras are kept from the
 * launching Intent. StrListener parses a status reply and, on success, passes id and token on to
 * PreparationSetNameActivity.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetPhoneActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

public class ChooseRoleActivity extends BaseActivity {
    Button butTrue;
    Button butFalse;
    VolleyAccess voll;
    /**
     * Filled from the launching Intent in init; each is null if the caller left that extra out.
     */
    String id, token, fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_choose_layout);
        setImmerseLayout();
        // Registers this screen with SysApplication's shared instance before the views are set up.
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        butTrue = (Button) findViewById(R.id.but_true);
        butFalse = (Button) findViewById(R.id.but_false);
        voll = new VolleyAccess(this, getApplication());
        Intent getIntent = getIntent();
        id = getIntent.getStringExtra("id");
        token = getIntent.getStringExtra("token");
        fromWhere = getIntent.getStringExtra("from");

        TextTypeFaceUtil textUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        textUtil.setTypeFace(butFalse);
        textUtil.setTypeFace(butTrue);
    }

    public void click(View view) {
        // The intent and editor are created before the switch, so a click on any other id builds
        // them but does nothing.
        Intent intentto = new Intent(this, RegisterSetPhoneActivity.class);
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        switch (view.getId()) {
            case R.id.but_true:
                editor.putBoolean("isOpenWedding",true);
                // commit writes synchronously, so the choice is stored before the next screen is
                // started.
                editor.commit();
                intentto.putExtra("choose",true);
                startActivity(intentto);
                break;
            case R.id.but_false:
                editor.putBoolean("isOpenWedding",false);
                editor.commit();
                intentto.putExtra("choose",false);
                startActivity(intentto);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a reply into JsonObject; there is no try block, so malformed JSON throws out of
     * onResponse.
     */
    private class StrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            Gson gs = new Gson();
            JsonObject js = gs.fromJson(response, JsonObject.class);
            if (js != null) {
                int status = js.getStatus();
                // Status 1 shows the server message as a long toast, status 0 opens
                // PreparationSetNameActivity, and any other status is ignored.
                if (status == 1) {
                    Toast.makeText(ChooseRoleActivity.this, js.getMessage(), Toast.LENGTH_LONG).show();
                } else if (status == 0) {
                    Intent intent = new Intent(ChooseRoleActivity.this, PreparationSetNameActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("token", token);
                    startActivity(intent);
                }
            }
        }
    }
}
