/*
 * Turns XG push callbacks into local notifications, broadcasts and a database record; only the
 * "showed" and custom text message callbacks do anything, and the rest are empty. A shown
 * notification sets a flag in the "activities" preferences and broadcasts its content. A text
 * message is parsed with Gson, and when its status is 0 and it has a body, onTextMessage sets the
 * title and content fields, then goTo picks a target by body type. setNotification reads those two
 * fields, so goTo must run after they are set, and some branches overwrite the content just before
 * building the notification.
 */
package com.org.dexterlabs.helpmarry.tools.xg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.Our.HelpDetailActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.InvitationRedPackageGroup;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class CustomPushReceiver extends XGPushBaseReceiver {
	
	/**
	 * Shared across callbacks; each broadcast puts a new "message" extra on the same intent,
	 * replacing the previous value.
	 */
	private Intent intent=new Intent("UPDATE_LISTVIEW");
	private Intent newActivityIntent=new Intent("HAS_NEW_ACTIVITY");
	private Notification updateNotification=null;
	private NotificationManager updateNotificationManager=null;
	/**
	 * Set by onTextMessage and sometimes overwritten in goTo, then read by setNotification; they
	 * persist between messages on the same receiver instance.
	 */
	private String messageTitle;
	private String messageContext;

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context arg0,
			XGPushClickedResult arg1) {
		
		
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		Log.i("message", "onNotifactionShowedResult--------->"
				+ notifiShowedRlt.getContent());
		// The flag is stored as the string "true", not as a boolean, so readers must compare
		// strings.
		SharedPreferences mySharedPreferences=context.getSharedPreferences("activities", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("hasNewrReceiver", "true");
		editor.commit();
		intent.putExtra("message", notifiShowedRlt.getContent());
		context.sendBroadcast(intent);
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1, XGPushRegisterResult arg2) {
		
		
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
//		 接收推送(自定义)消息
        Log.i("message", "onTextMessage----->" + message.getCustomContent());
        String jsonMessage = message.getCustomContent();
        Gson gson = new Gson();
		try {
			// Any exception thrown from here to the dispatch, such as malformed JSON or a null
			// result, lands in the empty catch, so the message is dropped with no notification.
			JsonObject js = gson.fromJson(jsonMessage, JsonObject.class);
			if (js.getStatus() == 0) {
				Body body = js.getBody();
				if (body != null) {
					// The title is always this fixed text; the content starts as the body content
					// and may be replaced in goTo.
					messageTitle = "新人帮帮";
					messageContext = body.getContent();
					goTo(body, context);
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		
		
	}
	
	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * A null type or an unknown type does nothing. "web" opens the body URL with a VIEW intent,
	 * "activity" opens the main page only when activity_type is "app", "comment" opens story
	 * details with the id as "sid", and "help" opens help details. "chatBonus" only saves a record
	 * and shows no notification.
	 */
	private void goTo(Body body, Context context) {
		if (body.getType() != null) {
			if (body.getType().equals("web")) {
				Intent inten = new Intent("android.intent.action.VIEW", Uri.parse(body.getUrl()));
				setNotification(inten, context);
				// The "new activity" broadcast goes out only for the web and app-activity
				// branches, not for comment or help.
				context.sendBroadcast(newActivityIntent);
			} else if ( body.getType().equals("activity")) {
				if (body.getActivity_type() != null && body.getActivity_type().equals("app")) {
					Intent inten = new Intent(context, MainPageActivity.class);
					setNotification(inten, context);
					context.sendBroadcast(newActivityIntent);
				}
			} else if (body.getType().equals("comment")) {
				Intent inten = new Intent(context, StoryDetailsActivity.class);
				messageContext = "你的故事有了新的评论";
				inten.putExtra("sid", body.getId());
				setNotification(inten, context);
			} else if (body.getType().equals("help")) {
				Intent inten = new Intent(context, HelpDetailActivity.class);
				messageContext = "你的帮帮有了新的推荐";
				// Type codes by help_type: plan 1, hotel 2, film 3, travel 4, car 5, fashion 6,
				// product 7. Only the first four add user_id. For example, "film" with id 12 gives
				// id=12, type=3 plus the user id. An unknown or null help_type shows nothing, even
				// though the content was already overwritten.
				if (body.getHelp_type() != null && body.getHelp_type().equals("hotel")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 2);
					inten.putExtra("user_id", Util.getUserID(context));
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("plan")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 1);
					inten.putExtra("user_id", Util.getUserID(context));
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("film")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("user_id", Util.getUserID(context));
					inten.putExtra("type", 3);
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("travel")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 4);
					inten.putExtra("user_id", Util.getUserID(context));
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("product")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 7);
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("fashion")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 6);
					setNotification(inten, context);
				} else if (body.getHelp_type() != null && body.getHelp_type().equals("car")) {
					inten.putExtra("id", body.getId());
					inten.putExtra("type", 5);
					setNotification(inten, context);
				}
			} else if (body.getType().equals("chatBonus")) {
				// Saves the bonus, room and nick from the push into the user's
				// "sendredpackagegroup" store so they can be read later without a notification.
				DBOperator dbOperator = new DBOperator(context, "sendredpackagegroup", DBConfig.SAVE_SDCARD, Util.getUserID(context));
				InvitationRedPackageGroup invitationRedPackageGroup = new InvitationRedPackageGroup();
				invitationRedPackageGroup.setBonusId(body.getBonusId());
				invitationRedPackageGroup.setRoomId(body.getRoomId());
				invitationRedPackageGroup.setNick(body.getNick());
				invitationRedPackageGroup.setRoomNumber(body.getRoomNumber());
				dbOperator.addInvitationRedPackageGroup(invitationRedPackageGroup);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setNotification(Intent inten, Context context) {
		inten.putExtra("isMessage", true);
		// Request code 0 with FLAG_UPDATE_CURRENT means every push reuses one PendingIntent slot
		// and replaces its extras. FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, inten, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context)
		.setSmallIcon(R.drawable.log80)
		.setOngoing(false)
		.setContentText(messageContext)
		.setContentTitle(messageTitle)
		.setAutoCancel(true)
		.setContentIntent(pendingIntent);
		updateNotification=builder.build();
		// Assigning rather than OR-ing replaces any defaults the builder set, so only the default
		// sound is used.
		updateNotification.defaults=Notification.DEFAULT_SOUND;
		if (messageContext != null && messageTitle != null && !messageContext.equals("") && !messageTitle.equals("")) {
			updateNotificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			// The fixed id 1 makes each new notification replace the previous one instead of
			// stacking.
			updateNotificationManager.notify(1, updateNotification);
		}
	}

}
