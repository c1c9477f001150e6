/*
 * Stand-in for the RongCloud IM SDK's Message (io.rong.imlib.model): one stored message as its
 * owner sees it (conversation, sender, direction, content).
 */
package io.rong.imlib.model;

/**
 * Unlike the SDK's Message, this stub has no setters or timestamps; its six values are fixed at
 * construction.
 */
public class Message {
	private final int messageId;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String senderUserId;
	private final MessageDirection messageDirection;
	private final MessageContent content;

	public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
			String senderUserId, MessageDirection messageDirection, MessageContent content) {
		this.messageId = messageId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.messageDirection = messageDirection;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public MessageContent getContent() {
		return content;
	}

	public enum MessageDirection {
		SEND, RECEIVE
	}
}
