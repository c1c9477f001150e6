/*
 * Stand-in for the RongCloud IM kit's entry point (io.rong.imkit.RongIM), over the in-process
 * RongIMClient: connection, sending, the app's listeners and user / group info providers, its
 * message templates and input plugins.
 * - The app's Application calls init(Context) (makes RongContext) and registerMessageTemplate for
 *   each of its IContainerItemProvider.MessageProvider classes, before RongListener.init.
 * - startPrivateChat / startGroupChat start an ACTION_VIEW Intent on
 *   rong://<package>/conversation/<type>?targetId=..&title=.. , which the app's manifest routes to
 *   its ConversationActivity.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
	private static final RongIM instance = new RongIM();
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static LocationProvider locationProvider;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;
	private static GroupInfoProvider groupInfoProvider;
	private static boolean cacheGroupInfo;
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private final Map<String, Group> groupInfoCache = new HashMap<String, Group>();
	private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
	private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

	public static void init(Context context) {
		RongContext.init(context);
	}

	/** Registers a message template for the message type its @ProviderTag names. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		instance.templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
		cacheGroupInfo = isCacheGroupInfo;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		refreshUserInfoCache(userInfo);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public void refreshGroupInfoCache(Group group) {
		groupInfoCache.put(group.getId(), group);
	}

	public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return getRongIMClient().getCurrentConnectionStatus();
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void disconnect() {
		getRongIMClient().disconnect();
	}

	/**
	 * Here this only disconnects, the same as disconnect(). In the RongCloud kit, logout also ends
	 * push delivery for the user, while disconnect keeps it.
	 */
	public void logout() {
		getRongIMClient().disconnect();
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startGroupChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
		getRongIMClient().sendMessage(type, targetId, content, pushContent, pushData, callback, resultCallback);
	}

	public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
		getRongIMClient().clearMessages(type, targetId, callback);
	}

	public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
		getRongIMClient().getConversation(type, targetId, callback);
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		getRongIMClient().getConversationNotificationStatus(type, targetId, callback);
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
			RongIMClient.ResultCallback<Boolean> callback) {
		getRongIMClient().setConversationToTop(type, targetId, top, callback);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		getRongIMClient().setConversationNotificationStatus(type, targetId, status, callback);
	}

	public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	// What the stand-in's conversation screens and plugins read.

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}

	public IContainerItemProvider.MessageProvider<?> getMessageTemplate(MessageContent content) {
		return templates.get(content.getClass());
	}

	/** The row summary of a message: its template's, else its text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CharSequence getContentSummary(MessageContent content) {
		IContainerItemProvider.MessageProvider template = getMessageTemplate(content);
		if (template != null)
			return template.getContentSummary(content);
		if (content instanceof TextMessage)
			return ((TextMessage) content).getContent();
		if (content instanceof LocationMessage)
			return "[位置] " + ((LocationMessage) content).getPoi();
		return "";
	}

	public UserInfo findUserInfo(String userId) {
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && cacheUserInfo)
				userInfoCache.put(userId, info);
		}
		return info;
	}

	public Group findGroupInfo(String groupId) {
		Group group = groupInfoCache.get(groupId);
		if (group == null && groupInfoProvider != null) {
			group = groupInfoProvider.getGroupInfo(groupId);
			if (group != null && cacheGroupInfo)
				groupInfoCache.put(groupId, group);
		}
		return group;
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String message);
		}
	}
}
