/*
 * Collects a total wedding budget and a banquet table count, validates both, and submits them to
 * the budget web service through VolleyAccess. onStart loads the token, user id and any stored
 * total from the "user" preferences. The OK button runs both checks, then addBudget sends an
 * insert or update request whose reply StrListener handles. On an invalid-token reply AutoLogon is
 * called with the handler, which re-reads the token and sends again. A successful reply saves the
 * figures and opens PreparationDetailActivity with them as string extras.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreparationBudgetActivity extends BaseActivity{
	
	EditText edBudget,edTable;
	TextView tvTitle,tvLogin;
	Button butOk;
	ImageView imgBack;
	
	/**
	 * budget and table hold the last validated field text and are reused by addBudget, the handler
	 * retry and the success path.
	 */
	String token,budget,id,table,weddingDay,brideName,groomName;
	/**
	 * Stored total from preferences; zero, the default when none is saved, selects an insert
	 * request instead of an update.
	 */
	int sumBudget ;
	/**
	 * Read from the launching intent and only forwarded to the detail screen.
	 */
	boolean setAfterLogin;
	boolean isRegist;
	
	VolleyAccess voll;
	
	View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_ok:
				isOk();
				break;
			
			case R.id.img_back:
				finish();
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preparation_budget_layout);
		setImmerseLayout();
		isRegist = getIntent().getBooleanExtra("regist", false);
		if (isRegist) {
			SysApplication.getInstance().addActivity(this);
		}
		init();
	}
	/**
	 * Reading here rather than in onCreate reloads the values each time the screen becomes
	 * visible, so after a successful save the next submission sees the stored total and sends an
	 * update.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sharedPreferences = getSharedPreferences("user", 
				MODE_PRIVATE);
		token = sharedPreferences.getString("token", "");
		id = sharedPreferences.getString("id", "");
		sumBudget = sharedPreferences.getInt("sumBudget", 0);
	}
	private void init() {
		
		edBudget = (EditText) findViewById(R.id.et_budget);
		edTable = (EditText) findViewById(R.id.et_table);
		butOk = (Button) findViewById(R.id.but_ok);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvLogin = (TextView) findViewById(R.id.tv_titlelogin);
		tvTitle = (TextView) findViewById(R.id.tv_titlename);
		tvLogin.setVisibility(View.GONE);
		imgBack.setOnClickListener(clicklistener);
		butOk.setOnClickListener(clicklistener);
		tvTitle.setText("结婚预算");
		setAfterLogin = getIntent().getBooleanExtra("setAfterLogin", false);
		setTextType();
	}
private void setTextType() {
	TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
	util.setTypeFace(tvTitle);
	util.setTypeFace(butOk);
	util.setTypeFace(edBudget);
	util.setTypeFace(edTable);
	
	TextView tv1 = (TextView) findViewById(R.id.tv1);
	TextView tv2 = (TextView) findViewById(R.id.tv2);
	util.setTypeFace(tv1);
	util.setTypeFace(tv2);
}
	protected void isOk() {
		
		// budgetIsOk runs first and short-circuits, so when it fails only its toast is shown and
		// the table field is not checked.
		if (budgetIsOk()&&tableIsOk()) {
			addBudget();
		}
	}
	private boolean tableIsOk() {
		boolean isOK = false ;
		table = edTable.getText().toString();
		// Accepts digits only, with at least one non-zero digit: "007" matches, while "0", "00"
		// and "-5" do not.
		Pattern pa = Pattern.compile("^[0-9]*[1-9][0-9]*$");
		Matcher ma = pa.matcher(table);
		if (table == null||table.equals("")) {
			Toast.makeText(this, "请输入可用的婚宴桌数", Toast.LENGTH_LONG).show();
		}else{
			if (ma.matches()) {
				int tableNum;
				// A digit string too long for int, such as "99999999999", matches the pattern but
				// fails parsing; it falls back to 0 and is then rejected.
				try {
					tableNum = Integer.parseInt(table);
				} catch (NumberFormatException e) {
					tableNum = 0;
				}
				if (tableNum<=0) {
					Toast.makeText(this, "桌数需大于0且为整数", Toast.LENGTH_LONG).show();
				}else{
					isOK = true;
				}
			}else{
				Toast.makeText(this, "桌数需大于0且为整数", Toast.LENGTH_LONG).show();
			}
		}
		return isOK;
	}
	private boolean budgetIsOk() {
		boolean isOK = false;
		budget = edBudget.getText().toString();
		Pattern pa = Pattern.compile("^[0-9]*[1-9][0-9]*$");
		Matcher ma = pa.matcher(budget);
		if (budget == null||budget.equals("")) {
			Toast.makeText(this, "请输入可用的总预算", Toast.LENGTH_LONG).show();
		}else{
			if (ma.matches()) {
				int budgetNum;
				try {
					budgetNum = Integer.parseInt(budget);
				} catch (NumberFormatException e) {
					budgetNum = 0;
				}
				// The total must be strictly above 10000: "10000" is rejected and "10001" passes.
				if (budgetNum<=10000) {
					Toast.makeText(this, "总预算需大于10000且为整数", Toast.LENGTH_LONG).show();
				}else{
					isOK = true;
				}
			}else{
				Toast.makeText(this, "总预算需大于10000且为整数", Toast.LENGTH_LONG).show();
			}
		}
		return isOK;
	}
	/**
	 * Builds a new VolleyAccess on every call, including the handler retry, and tags the request
	 * "add_budget_tag" so it can be cancelled by tag.
	 */
	private void addBudget() {
		voll = new VolleyAccess(this, getApplication());
		HashMap<String, String> parmap = new HashMap<String, String>();
		parmap.put("budget", budget);
		parmap.put("table_num", table);
		parmap.put("user_id", id);
		parmap.put("access_token", token);
		// no stored budget yet: insert, otherwise update
		if (sumBudget==0) {
			voll.loadGetStr("https://api.example/help/api/wedding/budget.php"+"?user_id="+id+"&budget="+budget+"&table_num="+table+"&type=insert"+"&access_token="+token+"", 
					"add_budget_tag", new StrListener());
		}else{
			voll.loadGetStr("https://api.example/help/api/wedding/budget.php"+"?user_id="+id+"&budget="+budget+"&table_num="+table+"&type=update"+"&access_token="+token+"", 
					"add_budget_tag", new StrListener());
		}
	}
	
	
	/**
	 * Only AUTOLOGINWHAT is handled; the token is re-read from preferences and addBudget resends
	 * the same budget and table values. Other message codes are ignored.
	 */
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// token refreshed by auto-login: retry with the new token
			case AutoLogon.AUTOLOGINWHAT:
				SharedPreferences sp=getSharedPreferences("user",MODE_PRIVATE);
				token = sp.getString("token", "");
				addBudget();
				break;
			}
		}
	};
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// voll stays null until the first submission.
		if (voll!=null) {
			voll.cancalQueue("add_budget_tag");
		}
	}
	/**
	 * Parses the reply into JsonObject: status 1 is an error and 0 is success; other statuses and
	 * a null parse result do nothing.
	 */
	private class StrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			Gson gson= new Gson();
			// Clears any other pending request under the same tag before the reply is acted on.
			voll.cancalQueue("add_budget_tag");
			try{
				JsonObject jo = gson.fromJson(response, JsonObject.class);
				if (null!=jo) {
					if (jo.getStatus()==1) {
						// Only the exact message "invalid token" starts automatic login, whose
						// result comes back through hand; any other error message is shown as it
						// is.
						if (jo.getMessage().equals("invalid token")) {
							AutoLogon auto=new AutoLogon();
							auto.autoLogin(PreparationBudgetActivity.this,getApplication(), hand,"add_budget_tag");
						}else{
							Toast.makeText(PreparationBudgetActivity.this, jo.getMessage(), Toast.LENGTH_LONG).show();
						}
					}else if(jo.getStatus()==0){
						SharedPreferences mySharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						// budget and table already passed the digit and range checks, so parsing
						// succeeds; the saved sumBudget makes the next submission an update.
						editor.putInt("sumBudget", Integer.parseInt(budget));
						editor.putInt("table", Integer.parseInt(table));
						editor.commit();
						Intent putIntent = new Intent(PreparationBudgetActivity.this,PreparationDetailActivity.class);
						putIntent.putExtra("token", token);
						putIntent.putExtra("id", id);
						// Sent as strings; PreparationDetailActivity parses them with
						// Long.parseLong.
						putIntent.putExtra("sumBudget", budget);
						putIntent.putExtra("tableNum", table);
						putIntent.putExtra("setAfterLogin", setAfterLogin);
						putIntent.putExtra("regist", isRegist);
						startActivity(putIntent);
					}
				}
				
			}catch(Exception ex){
				// Any exception while parsing or handling the reply, such as malformed JSON or a
				// null message, ends in this generic failure toast.
				Toast.makeText(PreparationBudgetActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
			
			
		}
		
	}

}
