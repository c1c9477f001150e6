/*
 * Lets the user enter the bride's and groom's names and a wedding date, then saves them to the
 * server and opens the budget screen. Tapping the next button runs isok, which checks both names
 * with VerifyName and the date with VerifyDate against today's date. The today's date is captured
 * when the date field is tapped. setNameAndDay then sends a GET request that carries the user id
 * and token read from the "user" preferences in onStart. StrListener handles the reply: on success
 * it stores the values locally and moves on; on "invalid token" it starts AutoLogon, whose result
 * reaches the handler hand, which reloads the token and resends.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.VerifyDate;
import com.org.dexterlabs.helpmarry.tools.VerifyName;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 设置备婚人名字
 */
public class PreparationSetNameActivity extends BaseActivity {
	EditText etBrideName, etGroomName,// 新郎新娘的名字
			etday;// 婚礼日期
	Button butNext;// 下一个
	ImageView imgBack;// 返回
	TextView title, tvLogin;// 标题
	// 新娘名字的线性布局
	LinearLayout llBrideName,
	// 新郎名字
			llGroomName,
			// 婚礼当天
			llDay;
	// 新娘名字
	String brideName,
	// 新郎名字
			groomName,
			// 婚礼日期
			weddingDay,
			token, id;
	VolleyAccess voll;
	// 判断是否注册成功
	boolean isRegist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preparation_name_layout);
		//手机最顶部标题颜色和状态栏一致
		setImmerseLayout();
		// Defaults to false when the extra is absent; the same flag is forwarded to the next
		// screen in StrListener.
		isRegist = getIntent().getBooleanExtra("regist", false);
		// 注册成功，就添加到栈里，方便销毁
		if (isRegist)
			SysApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// Read in onStart rather than onCreate, so values saved while this screen was hidden are
		// picked up when it returns; missing keys become empty strings.
		token = sharedPreferences.getString("token", "");
		id = sharedPreferences.getString("id", "");
	}

	/**
	 * 点击
	 * 
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.but_next:

			if (isok()) {
				setNameAndDay();
			}
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断名字和日期是否合法
	 * 
	 * @return
	 */
	private boolean isok() {
		boolean flag = false;
		bridenameisok(etBrideName, "姓名不能为空", llBrideName);
		bridenameisok(etGroomName, "姓名不能为空", llGroomName);
		brideName = etBrideName.getText().toString();
		groomName = etGroomName.getText().toString();
		weddingDay = etday.getText().toString();
		// The && short-circuits, so the groom's name is checked only when the bride's passes. The
		// date is checked only when both names pass, so at most one of the date or groom-name
		// messages appears.
		if (bridenameisok(etBrideName, "姓名不能为空", llBrideName)
				&& bridenameisok(etGroomName, "姓名不能为空", llGroomName)) {
			if (!dayisok()) {
				Toast.makeText(this, "请输入合理的日期", Toast.LENGTH_LONG).show();
			} else
				flag = true;
		}
		return flag;
	}

	/**
	 * 判断选择的日期是否合理
	 * 
	 * @return
	 */
	private boolean dayisok() {
		boolean flag = false;
		String date = etday.getText().toString();
		if (date != null && !date.equals("")) {
			// Expects a year-month-day text with three dash-separated parts; any other shape
			// leaves flag false.
			String[] datearr = date.split("-");
			if (datearr.length == 3) {
				int year1 = Integer.parseInt(datearr[0]);
				int month1 = Integer.parseInt(datearr[1]);
				int day1 = Integer.parseInt(datearr[2]);
				// Calendar.MONTH is zero-based, so January stored as 0 is passed as 1 to match the
				// one-based month parsed from the text.
				flag = VerifyDate.compareDate(year1, month1, day1, year,
						month + 1, day);
			}
		}
		return flag;

	}

	/**
	 * Filled with today's date each time the date field is tapped; dayisok compares the chosen
	 * date against these values.
	 */
	int year, month, day;

	/**
	 * 给具体日期设置监听事件
	 */
	View.OnClickListener daylistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			// Clears any previous date before the picker dialog opens with today's year, month,
			// day and weekday.
			if (etday.getText() != null && !etday.getText().equals("")) {
				etday.setText(null);
			}
			Util.setDatePickerDialog(PreparationSetNameActivity.this, etday,
					year, month, day, cal.get(Calendar.DAY_OF_WEEK));
		}
	};

	/**
	 * 判断名字是否合法
	 * 
	 * @param ed
	 *            名字输入框
	 * @param s
	 *            提示
	 * @param ll
	 *            名字的线性布局
	 * @return
	 */
	private boolean bridenameisok(EditText ed, String s, LinearLayout ll) {
		boolean flag = false;
		String name = ed.getText().toString();
		if (name != null && !name.equals("")) {
			// flag takes the verifier's result directly. The format message appears only for a
			// non-empty name; an empty name gets the caller's message s instead.
			flag = VerifyName.verifyNickname(name, this) ? true : false;
			if (!flag) {
				Toast.makeText(this, "姓名只能为2-10个中文字符", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		}
		return flag;
	}

	/**
	 * 初始化
	 */
	private void init() {
		etBrideName = (EditText) findViewById(R.id.et_bride);
		etGroomName = (EditText) findViewById(R.id.et_groom);
		etday = (EditText) findViewById(R.id.et_preparation_day);
		butNext = (Button) findViewById(R.id.but_next);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvLogin = (TextView) findViewById(R.id.tv_titlelogin);
		llBrideName = (LinearLayout) findViewById(R.id.ll_bride);
		llGroomName = (LinearLayout) findViewById(R.id.ll_groom);
		llDay = (LinearLayout) findViewById(R.id.ll_preparation_day);
		// The back button and login text are hidden on this screen.
		imgBack.setVisibility(View.GONE);
		tvLogin.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.tv_titlename);
		title.setText("筹备婚礼");
		// Created once here; the same instance sends the save request and cancels its tagged
		// requests in onDestroy and StrListener.
		voll = new VolleyAccess(this, getApplication());
		etday.setOnClickListener(daylistener);
		setTextType();
	}

	/**
	 * 设置文本格式
	 */
	private void setTextType() {
		TextTypeFaceUtil typefactory = TextTypeFaceUtil
				.getTextTypeFaceUtil(this.getApplication());
		typefactory.setTypeFace(butNext);
		typefactory.setTypeFace(etBrideName);
		typefactory.setTypeFace(etGroomName);
		typefactory.setTypeFace(etday);
		typefactory.setTypeFace(title);

		TextView tv1 = (TextView) findViewById(R.id.tv1), tv2 = (TextView) findViewById(R.id.tv2), tv3 = (TextView) findViewById(R.id.tv3);
		typefactory.setTypeFace(tv3);
		typefactory.setTypeFace(tv2);
		typefactory.setTypeFace(tv1);
	}

	/**
	 * 传名字和婚礼日期给服务器
	 */
	private void setNameAndDay() {
		try {
			// Only the names are URL-encoded, e.g. "a b" becomes "a+b"; weddingDay, id and token
			// are appended as they are.
			String wife = URLEncoder.encode(brideName, "UTF-8");
			String husband = URLEncoder.encode(groomName, "UTF-8");
			String url = "https://helpmarry.example/help/api/"
					+ "wedding/wedding.php?wife="
					+ wife
					+ "&husband="
					+ husband
					+ "&day="
					+ weddingDay
					+ "&user_id="
					+ id
					+ "&access_token="
					+ token + "&type=insert";
			// The tag lets onDestroy and the response listener cancel this request.
			voll.loadGetStr(url, "set_name_and_day_tag", new StrListener());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		voll.cancalQueue("log_tag");
		voll.cancalQueue("set_name_and_day_tag");
	}

	private class StrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			// Cancels any other queued requests with the same tag once a reply has arrived.
			voll.cancalQueue("set_name_and_day_tag");
			JsonObject object = null;
			try {
				// A malformed reply leaves object null, so only the failure toast is shown and
				// nothing else happens.
				object = gson.fromJson(result, JsonObject.class);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				Toast.makeText(PreparationSetNameActivity.this, "保存失败，请重试",
						Toast.LENGTH_LONG).show();
			}
			if (object != null) {
				// Status 1 means an error with a message and status 0 means success; any other
				// status is ignored.
				int strstate = object.getStatus();
				if (strstate == 1) {
					// 获取返回的错误信息
					String msg = object.getMessage();
					// An expired token is renewed through AutoLogon, which is given hand and this
					// request's tag so that hand can resubmit.
					if (msg.equals("invalid token")) {
						AutoLogon auto = new AutoLogon();
						auto.autoLogin(PreparationSetNameActivity.this,
								getApplication(), hand,
								"set_name_and_day_tag");
					} else {
						Toast.makeText(PreparationSetNameActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} else if (strstate == 0) {
					// 跳转到下一步
					Intent nextIntent = new Intent(
							PreparationSetNameActivity.this,
							PreparationBudgetActivity.class);
					// Tells the budget screen this step was reached without the after-login path.
					nextIntent.putExtra("setAfterLogin", false);
					SharedPreferences mySharedPreferences = getSharedPreferences(
							"user", MODE_PRIVATE);
					// 实例化SharedPreferences.Editor对象
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					// 用putString的方法保存数据
					editor.putString("wife", brideName);
					editor.putString("husband", groomName);
					// Saved in the same "user" preferences as token and id; commit writes
					// synchronously, so the values are stored before the next screen starts.
					editor.putString("weddingDay", weddingDay);
					// 提交当前数据
					editor.commit();
					// 传递是否为注册流程的标志
					nextIntent.putExtra("regist", isRegist);
					startActivity(nextIntent);
				}
			}
		}
	}

	/**
	 * Resubmits using the names and date kept from the last isok call, without validating them
	 * again; only the token is re-read.
	 */
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AutoLogon.AUTOLOGINWHAT:
				// 重新获取token后再次提交
				SharedPreferences sharedPreferences = getSharedPreferences(
						"user", MODE_PRIVATE);
				token = sharedPreferences.getString("token", "");
				setNameAndDay();
				break;
			default:
				break;
			}
		}
	};
}
