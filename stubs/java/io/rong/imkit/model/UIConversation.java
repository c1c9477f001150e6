/*
 * Stand-in for the RongCloud IM kit's UIConversation (io.rong.imkit.model): a conversation as the
 * conversation list shows it: type, target, title and last message.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
	private final Conversation conversation;
	private final String title;
	private final MessageContent messageContent;

	public UIConversation(Conversation conversation, String title, MessageContent messageContent) {
		this.conversation = conversation;
		this.title = title;
		this.messageContent = messageContent;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getUIConversationTitle() {
		return title;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}
}
