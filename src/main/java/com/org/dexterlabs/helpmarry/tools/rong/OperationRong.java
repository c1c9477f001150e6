/*
 * Changes two per-conversation settings through the RongIM client: pinning a conversation to the
 * top, and do-not-disturb. Each call is asynchronous, and its outcome is reported with a short
 * success or failure toast on the given context.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话置顶和免打扰
 */
public class OperationRong {

	/**
	 * true pins the conversation and false unpins it. The toast appears later, when the callback
	 * runs, not when this method returns.
	 */
	public static void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean top) {
		RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {
				NToast.shortToast(context, "设置成功");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				NToast.shortToast(context, "设置失败");
			}
		});
	}

	public static void setConverstionNotif(final Context context, Conversation.ConversationType type, String targetId, boolean notDisturb) {
		// notDisturb true maps to DO_NOT_DISTURB and false maps to NOTIFY; the status passed back
		// on success is not used.
		RongIM.getInstance().setConversationNotificationStatus(type, targetId,
				notDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY,
				new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus status) {
						NToast.shortToast(context, "设置成功");
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						NToast.shortToast(context, "设置失败");
					}
				});
	}
}
