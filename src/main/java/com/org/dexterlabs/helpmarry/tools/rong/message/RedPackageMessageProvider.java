/*
 * Adds a red-package plugin to the chat input extension panel and sends the resulting message. A
 * click on the plugin opens CreateGroupRedPackage with the current conversation's target id. When
 * that screen returns count, total and id extras, onActivityResult posts a MyRunnable to a private
 * worker thread. The runnable builds a RedPackage carrying the sender's id and nick and sends it
 * as a RedPackageMessage into the current conversation, whose send callbacks take no action.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.CreateGroupRedPackage;
import com.org.dexterlabs.helpmarry.model.RedPackage;
import com.org.dexterlabs.helpmarry.tools.Util;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RedPackageMessageProvider extends InputProvider.ExtendProvider
{
	/**
	 * Started in the constructor; its looper backs mUploadHandler, so sends run one at a time, in
	 * post order, off the UI thread.
	 */
	HandlerThread mWorkThread = new HandlerThread("RongDemo");
	Handler mUploadHandler;
	RongContext context;

	public RedPackageMessageProvider(RongContext context) {
		super(context);
		// The thread has to be started before getLooper, which otherwise returns null instead of
		// waiting for a looper.
		mWorkThread.start();
		mUploadHandler = new Handler(mWorkThread.getLooper());
		this.context = context;
	}

	/**
	 * 设置扩展面板中插件的图标.
	 *
	 * @return Drawable. 
	 */
	@Override
	public Drawable obtainPluginDrawable(Context context)
	{
		return context.getResources().getDrawable(R.drawable.red_package_message_icon);
	}

	/**
	 * 设置扩展面板中插件的标题.
	 *
	 * @return 插件显示的标题。
	 */
	@Override
	public CharSequence obtainPluginTitle(Context context)
	{
		return "红包";
	}

	/**
	 *  点击插件后打开发红包页面.
	 *
	 */
	@Override
	public void onPluginClick(View view)
	{
		Intent intent = new Intent(context, CreateGroupRedPackage.class);
		intent.putExtra("whereFrom", "chat");
		Conversation conversation = getCurrentConversation();
		conversation.getConversationType().getName();
		String targetId = conversation.getTargetId();
		// With an empty target id no screen opens, so no result and no message follow.
		if (!TextUtils.isEmpty(targetId)) {
			intent.putExtra("targetId", targetId);
			// onActivityResult accepts any request code and relies on the extras alone.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, as when the screen closes without setting a result, ends here with nothing
		// sent.
		if (data != null) {
			String bonus_count = data.getStringExtra("bonus_count");
			String bonus_total = data.getStringExtra("bonus_total");
			String bonusId = data.getStringExtra("bonusId");
			String roomid = data.getStringExtra("roomId");
			// roomId is not required; it may be null and is passed on as is.
			if (!TextUtils.isEmpty(bonus_count) && !TextUtils.isEmpty(bonus_total) && !TextUtils.isEmpty(bonusId)) {
				mUploadHandler.post(new MyRunnable(bonus_count, bonus_total, bonusId, roomid));
			}
		}
	}

	class MyRunnable implements Runnable
	{
		String bonus_count;
		String bonus_total;
		String bonusId;
		String roomid;

		public MyRunnable(String bonus_count, String bonus_total, String bonusId, String roomid) {
			this.bonus_count= bonus_count;
			this.bonus_total = bonus_total;
			this.bonusId = bonusId;
			this.roomid = roomid;
		}

		@Override
		public void run()
		{
			// Without a RongIM instance the runnable ends and nothing is sent.
			if (RongIM.getInstance()!=null) {
				RedPackage redPackage = new RedPackage();
				redPackage.setBonus_count(bonus_count);
				redPackage.setBonus_total(bonus_total);
				redPackage.setBonusId(bonusId);
				redPackage.setRoomid(roomid);
				// Sender id and nick come from Util with the stored RongContext.
				redPackage.setUserid(Util.getUserID(context));
				redPackage.setUsername(Util.getUserNick(context));
				// Conversation type and target are read from getCurrentConversation when the
				// runnable runs, not captured at click time.
				RongIM.getInstance().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), new RedPackageMessage(redPackage), "红包消息", "", new MySendMessageCallBack(), new MyResultCallBack());
			}
		}
	}

	/**
	 * Both overrides here and in MyResultCallBack are empty, so send success or failure has no
	 * effect.
	 */
	class MySendMessageCallBack extends RongIMClient.SendMessageCallback {
		@Override
		public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
		}

		@Override
		public void onSuccess(Integer integer) {
		}
	}

	class MyResultCallBack extends RongIMClient.ResultCallback<Message> {
		@Override
		public void onSuccess(Message message) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}

}
