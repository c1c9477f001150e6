/*
 * Collects a red packet password on a dialog-style screen and sends its hash, with the user id and
 * token, to the room-entry endpoint. The confirm button checks the input, queues the POST and
 * closes the screen, and sendPassworsListener later hands the reply to getResult. On status 0 the
 * reply opens NewRedpacketActivity with the sender's data and the typed password. On an invalid
 * token it starts AutoLogon with handler, whose callback resends using the stored password.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.HashMap;

public class RedPasswordActivity extends BaseActivity {
	EditText et;
	TextView tv_contact;
	TextView tv_sure;
	LinearLayout linearLayout1;
	RelativeLayout parent;
	VolleyAccess voll;
/**
 * Plain text from the last confirm. sendPassword hashes it on every send, including the resend
 * after re-login, while getResult forwards it unhashed.
 */
String password;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bridalchamber_password_populayout);
		
		init();

	
	}

	private void init() {
		voll=new VolleyAccess(this, getApplication());
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		parent = (RelativeLayout) findViewById(R.id.parent);
		Util.setOutsidToucherable(parent,linearLayout1, this);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null return means the field was empty, so nothing is sent and the screen stays
				// open.
				password=getRedPassword();
				if(password!=null){
					sendPassword(); 
			     // finish runs right after the request is queued and does not wait for the reply.
			     finish();
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
	
			}
		});
		et = (EditText) findViewById(R.id.et);
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_contact);
		util.setTypeFace(tv_sure);
		util.setTypeFace(et);
	}

	/**
	 * 获得红包口令
	 */
	public String getRedPassword() {
		String text = et.getText().toString();
		// An empty field shows a toast and returns null to the click listener.
		if (text == null || text.equals("")) {
			Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			Log.i("result4","------password--------");
		}
		return text;
	}
private void sendPassword(){
	HashMap<String,String> map=new HashMap<String, String>();
	map.put("user_id", Util.getUserID(this));
	map.put("access_token", Util.getToken(this));
	// The password goes out as the result of Encryption.md5About32, not as typed.
	map.put("roomPassword", Encryption.md5About32(password));
	String url="https://api.example/Hongbao/scene/enterRoom.php";
	Log.i("result4","---password---"+url);
	// The same tag is cancelled in the listener and passed to AutoLogon, which ties the re-login
	// back to this request.
	voll.loadPostStr(url, "send_password_about_redpacket_TAG", new sendPassworsListener(), map);
}


	
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so its messages run on that thread's looper.
     */
    Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    	
    		switch(msg.what){
    	
    		// This handler is given to AutoLogon after an invalid token. Receiving AutoLogon.AUTOLOGINWHAT sends
    		// the password again.
    		case AutoLogon.AUTOLOGINWHAT:		
    			sendPassword();
    			break;
    		}
    	}
    };

	private class sendPassworsListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Cancels by the tag that sendPassword used before the reply is parsed.
			voll.cancalQueue("send_password_about_redpacket_TAG");
			getResult(response);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			// Back slides the screen out to the bottom, while confirm slides it out to the top;
			// afterwards the key event still goes to super.
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getResult(String result){
		try {
			Gson gson=new Gson();
			JsonObject jsonObject=gson.fromJson(result, JsonObject.class);
	// Status 1 carries an error message, and "invalid token" starts a re-login instead of a toast.
	// Status 0 forwards the sender data and the password. Other statuses do nothing. A reply that
	// fails to parse shows a toast from the catch.
	if(jsonObject!=null){
		int stasus=jsonObject.getStatus();
		if(stasus==1){
			String error=jsonObject.getMessage();
			if(error!=null){
				if(error.equals("invalid token")){
					AutoLogon auto = new AutoLogon();
					auto.autoLogin(this, getApplication(), handler,
							"send_password_about_redpacket_TAG");
					
				}else{
					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(stasus==0){
			Log.i("result4","----ps---"+result);
			String sendUser_id=jsonObject.getUser_id();
			String nick=jsonObject.getNick();
			String bonuStatus=jsonObject.getBonuStatus();
			int releaseStatus=jsonObject.getReleaseStatus();
			// releaseStatus is put as an int extra, while bonuStatus, sendUser_id and nick are
			// strings, so the receiving activity must read each one with the matching type.
			Intent intent=new Intent(this, NewRedpacketActivity.class);
			intent.putExtra("bonuStatus", bonuStatus);
			intent.putExtra("releaseStatus", releaseStatus);
			intent.putExtra("sendUser_id", sendUser_id);
			intent.putExtra("nick", nick);
			intent.putExtra("password", password);
			startActivity(intent);
		}
	}
		} catch (Exception e) {
			Log.e("result4", "---password reply parse failed---", e);
			Toast.makeText(getApplication(), "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}

}
