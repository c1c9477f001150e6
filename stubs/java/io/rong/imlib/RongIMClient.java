/*
 * Stand-in for the RongCloud IM client library (io.rong.imlib.RongIMClient) and its cloud, kept in
 * the app's process.
 * - Tokens: the backend stand-in calls registerToken(token, userId) when it issues a rongyun_token;
 *   connect() accepts only a registered token (else onTokenIncorrect) and makes its user the
 *   connected one. Tokens live in the JVM's system properties, so the backend stand-in reaches them
 *   from whatever class loader it runs in (Robolectric loads the app in its own).
 * - Messages are kept in memory per user and conversation (type + target). A private message goes
 *   to its target user; a group message goes to the group's members as the backend stand-in holds
 *   them (asked at http://localhost/rong/group/members). The receiver gets it through the
 *   OnReceiveMessageListener at once when connected, else when it next connects (offline messages).
 * - send(senderUserId, ...) is the cloud's entry: the app's sends go through it, and the backend
 *   stand-in or a test may call it to speak as another user.
 * Callbacks and listeners run on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class RongIMClient {
	private static final String TOKEN_PROPERTY = "io.rong.imlib.token.";
	private static final RongIMClient instance = new RongIMClient();
	/** user id -> conversation key -> conversation, most recently active last */
	private static final Map<String, LinkedHashMap<String, Box>> stores = new HashMap<String, LinkedHashMap<String, Box>>();
	/** user id -> messages that arrived while that user was not connected */
	private static final Map<String, List<Message>> offline = new HashMap<String, List<Message>>();
	private static final List<Runnable> observers = new ArrayList<Runnable>();
	private static OnReceiveMessageListener receiveListener;
	private static ConnectionStatusListener connectionStatusListener;
	private static String currentUserId;
	private static int lastMessageId;

	private static class Box {
		final Conversation conversation;
		final List<Message> messages = new ArrayList<Message>();
		Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;

		Box(Conversation conversation) {
			this.conversation = conversation;
		}
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	/** Binds a token to its user: the backend stand-in calls this when it issues a rongyun_token. */
	public static void registerToken(String token, String userId) {
		System.setProperty(TOKEN_PROPERTY + token, userId);
	}

	public static void connect(String token, final ConnectCallback callback) {
		final String userId = token == null ? null : System.getProperty(TOKEN_PROPERTY + token);
		final List<Message> waiting;
		synchronized (RongIMClient.class) {
			if (userId != null)
				currentUserId = userId;
			waiting = userId == null ? null : offline.remove(userId);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (userId == null) {
					callback.onTokenIncorrect();
					return;
				}
				if (connectionStatusListener != null)
					connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				callback.onSuccess(userId);
				for (int i = 0; waiting != null && i < waiting.size(); i++)
					receive(waiting.get(i), waiting.size() - 1 - i);
				changed();
			}
		});
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** Runs observer (on the main thread) whenever stored conversations change: the stand-in's views refresh by it. */
	public static synchronized void addObserver(Runnable observer) {
		observers.add(observer);
	}

	public static synchronized void removeObserver(Runnable observer) {
		observers.remove(observer);
	}

	/** Stores content as sent by senderUserId and hands it to the receiving users. */
	public static synchronized Message send(String senderUserId, Conversation.ConversationType type, String targetId, MessageContent content) {
		Message sent = new Message(++lastMessageId, type, targetId, senderUserId, Message.MessageDirection.SEND, content);
		add(senderUserId, sent);
		if (type == Conversation.ConversationType.PRIVATE) {
			if (!targetId.equals(senderUserId))
				deliver(targetId, new Message(++lastMessageId, type, senderUserId, senderUserId, Message.MessageDirection.RECEIVE, content));
		} else {
			for (String userId : members(targetId))
				if (!userId.equals(senderUserId))
					deliver(userId, new Message(++lastMessageId, type, targetId, senderUserId, Message.MessageDirection.RECEIVE, content));
		}
		post(new Runnable() {
			@Override
			public void run() {
				changed();
			}
		});
		return sent;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return currentUserId == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED
				: ConnectionStatusListener.ConnectionStatus.CONNECTED;
	}

	public void disconnect() {
		synchronized (RongIMClient.class) {
			currentUserId = null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (connectionStatusListener != null)
					connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
				changed();
			}
		});
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
		String userId = currentUserId;
		final Message message = userId == null ? null : send(userId, type, targetId, content);
		post(new Runnable() {
			@Override
			public void run() {
				if (resultCallback != null) {
					if (message == null)
						resultCallback.onError(ErrorCode.NOT_CONNECTED);
					else
						resultCallback.onSuccess(message);
				}
				if (callback instanceof SendImageMessageCallback) {
					SendImageMessageCallback imageCallback = (SendImageMessageCallback) callback;
					if (message == null) {
						imageCallback.onError((Message) null, ErrorCode.NOT_CONNECTED);
					} else {
						imageCallback.onAttached(message);
						imageCallback.onSuccess(message);
					}
				} else if (callback != null) {
					if (message == null)
						callback.onError(-1, ErrorCode.NOT_CONNECTED);
					else
						callback.onSuccess(message.getMessageId());
				}
			}
		});
	}

	/** The connected user's messages of a conversation. */
	public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		if (currentUserId == null)
			return new ArrayList<Message>();
		return new ArrayList<Message>(box(currentUserId, type, targetId).messages);
	}

	/** The connected user's conversations that hold messages, pinned ones first, then the most recent first. */
	public synchronized List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		if (currentUserId == null || !stores.containsKey(currentUserId))
			return list;
		int pinned = 0;
		for (Box box : stores.get(currentUserId).values()) {
			if (box.messages.isEmpty())
				continue;
			if (box.conversation.isTop()) {
				list.add(0, box.conversation);
				pinned++;
			} else {
				list.add(pinned, box.conversation);
			}
		}
		return list;
	}

	public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
		synchronized (RongIMClient.class) {
			if (currentUserId != null)
				box(currentUserId, type, targetId).messages.clear();
		}
		answer(callback, Boolean.TRUE);
	}

	public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
		Box box = find(type, targetId);
		answer(callback, box == null ? null : box.conversation);
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Box box = find(type, targetId);
		answer(callback, box == null ? Conversation.ConversationNotificationStatus.NOTIFY : box.notificationStatus);
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, ResultCallback<Boolean> callback) {
		synchronized (RongIMClient.class) {
			if (currentUserId != null)
				box(currentUserId, type, targetId).conversation.setTop(top);
		}
		answer(callback, Boolean.TRUE);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		synchronized (RongIMClient.class) {
			if (currentUserId != null)
				box(currentUserId, type, targetId).notificationStatus = status;
		}
		answer(callback, status);
	}

	private static synchronized Box find(Conversation.ConversationType type, String targetId) {
		Map<String, Box> store = currentUserId == null ? null : stores.get(currentUserId);
		return store == null ? null : store.get(key(type, targetId));
	}

	private <T> void answer(final ResultCallback<T> callback, final T value) {
		final boolean connected = currentUserId != null;
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					if (connected)
						callback.onSuccess(value);
					else
						callback.onError(ErrorCode.NOT_CONNECTED);
				}
				changed();
			}
		});
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + "/" + targetId;
	}

	private static Box box(String userId, Conversation.ConversationType type, String targetId) {
		LinkedHashMap<String, Box> store = stores.get(userId);
		if (store == null) {
			store = new LinkedHashMap<String, Box>();
			stores.put(userId, store);
		}
		Box box = store.get(key(type, targetId));
		if (box == null) {
			box = new Box(new Conversation(type, targetId));
			store.put(key(type, targetId), box);
		}
		return box;
	}

	/** Adds message to its owner's conversation, which becomes the owner's most recent one. */
	private static void add(String userId, Message message) {
		Box box = box(userId, message.getConversationType(), message.getTargetId());
		box.messages.add(message);
		stores.get(userId).remove(key(message.getConversationType(), message.getTargetId()));
		stores.get(userId).put(key(message.getConversationType(), message.getTargetId()), box);
	}

	/** The members of the group that the backend stand-in holds; none when it doesn't answer. */
	private static List<String> members(String groupId) {
		List<String> members = new ArrayList<String>();
		try (InputStream in = new URL("http://localhost/rong/group/members?groupId=" + URLEncoder.encode(groupId, "UTF-8")).openStream()) {
			JSONArray ids = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("body").getJSONArray("members");
			for (int i = 0; i < ids.length(); i++)
				members.add(ids.getString(i));
		} catch (IOException | JSONException e) {
			// no backend stand-in: nobody to deliver to
		}
		return members;
	}

	private static void deliver(String userId, final Message message) {
		add(userId, message);
		if (userId.equals(currentUserId)) {
			post(new Runnable() {
				@Override
				public void run() {
					receive(message, 0);
				}
			});
		} else {
			if (!offline.containsKey(userId))
				offline.put(userId, new ArrayList<Message>());
			offline.get(userId).add(message);
		}
	}

	private static void receive(Message message, int left) {
		if (receiveListener != null)
			receiveListener.onReceived(message, left);
	}

	private static void changed() {
		List<Runnable> copy;
		synchronized (RongIMClient.class) {
			copy = new ArrayList<Runnable>(observers);
		}
		for (Runnable observer : copy)
			observer.run();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public enum ErrorCode {
		NOT_CONNECTED
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	/** Told of the sent Message itself instead of its id. */
	public abstract static class SendImageMessageCallback extends SendMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onProgress(Message message, int progress);

		public abstract void onSuccess(Message message);

		public abstract void onError(Message message, ErrorCode errorCode);

		@Override
		public void onSuccess(Integer messageId) {
		}

		@Override
		public void onError(Integer messageId, ErrorCode errorCode) {
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED(0, "Connected"), DISCONNECTED(2, "Disconnected");

			private final int value;
			private final String message;

			ConnectionStatus(int value, String message) {
				this.value = value;
				this.message = message;
			}

			public int getValue() {
				return value;
			}

			public String getMessage() {
				return message;
			}
		}
	}
}
