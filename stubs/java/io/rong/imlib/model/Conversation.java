/*
 * Stand-in for the RongCloud IM SDK's Conversation (io.rong.imlib.model): a conversation of the
 * connected user with a user or a group, its pinned flag, and the type and notification enums.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
	private final ConversationType conversationType;
	private final String targetId;
	private boolean top;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public enum ConversationType {
		PRIVATE, DISCUSSION, GROUP, SYSTEM;

		/** The lower-case name used in rong:// uris. */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}
}
