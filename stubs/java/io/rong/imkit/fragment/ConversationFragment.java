/*
 * Stand-in for the RongCloud IM kit's ConversationFragment (io.rong.imkit.fragment): a support
 * Fragment, built in code, showing the conversation its uri names
 * (rong://<package>/conversation/<type>?targetId=..): the connected user's messages, each drawn by
 * the app's message template for its type (else as text) under the sender's name, the input
 * plugins the app set for the type as buttons, and a text input with a send button. Clicks go to
 * the app's ConversationBehaviorListener first, then to the template.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements Runnable {
	private final List<Message> items = new ArrayList<Message>();
	private Conversation.ConversationType type;
	private String targetId;
	private ListView list;
	private BaseAdapter adapter;
	private LinearLayout plugins;
	private InputProvider.ExtendProvider requester;

	public void setUri(Uri uri) {
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		if (list != null) {
			showPlugins();
			run();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		list = new ListView(context);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return items.get(position).getMessageId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return row(position);
			}
		};
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		plugins = new LinearLayout(context);
		root.addView(plugins);
		LinearLayout input = new LinearLayout(context);
		final EditText edit = new EditText(context);
		input.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString();
				if (type != null && text.trim().length() > 0) {
					RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null, null);
					edit.setText("");
				}
			}
		});
		input.addView(send);
		root.addView(input);
		RongIMClient.addObserver(this);
		showPlugins();
		run();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.removeObserver(this);
		list = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requester != null)
			requester.onActivityResult(requestCode, resultCode, data);
	}

	/** Reloads the messages from the client. */
	@Override
	public void run() {
		items.clear();
		if (type != null)
			items.addAll(RongIM.getInstance().getRongIMClient().getHistoryMessages(type, targetId));
		adapter.notifyDataSetChanged();
		list.setSelection(items.size() - 1);
	}

	private void showPlugins() {
		plugins.removeAllViews();
		if (type == null)
			return;
		for (final InputProvider.ExtendProvider provider : RongIM.getInstance().getInputExtensionProviders(type)) {
			Button button = new Button(getActivity());
			button.setText(provider.obtainPluginTitle(getActivity()));
			button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(getActivity()), null, null);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requester = provider;
					provider.bind(ConversationFragment.this, new Conversation(type, targetId));
					provider.onPluginClick(v);
				}
			});
			plugins.addView(button);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private View row(final int position) {
		final Context context = getActivity();
		final Message message = items.get(position);
		final UIMessage uiMessage = new UIMessage(message);
		final IContainerItemProvider.MessageProvider template = RongIM.getInstance().getMessageTemplate(message.getContent());
		ProviderTag tag = template == null ? null : template.getClass().getAnnotation(ProviderTag.class);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(24, 12, 24, 12);
		if (tag != null && tag.centerInHorizontal())
			row.setGravity(Gravity.CENTER_HORIZONTAL);
		else
			row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.RIGHT : Gravity.LEFT);
		if (tag == null || tag.showPortrait()) {
			final UserInfo info = RongIM.getInstance().findUserInfo(message.getSenderUserId());
			TextView name = new TextView(context);
			name.setText(info == null ? message.getSenderUserId() : info.getName());
			// Only a plain click on the name reaches the listener, so onUserPortraitLongClick is
			// never called in this stub. The kit calls it when the portrait is long-pressed.
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
					if (listener != null && info != null)
						listener.onUserPortraitClick(context, type, info);
				}
			});
			row.addView(name);
		}
		View content;
		if (template != null) {
			content = template.newView(context, row);
			template.bindView(content, position, message.getContent(), uiMessage);
		} else {
			TextView text = new TextView(context);
			text.setText(RongIM.getInstance().getContentSummary(message.getContent()));
			content = text;
		}
		// onMessageLinkClick is never called in this stub, while the kit calls it when a link
		// inside a message is tapped.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if ((listener == null || !listener.onMessageClick(context, v, message)) && template != null)
					template.onItemClick(v, position, message.getContent(), uiMessage);
			}
		});
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if ((listener == null || !listener.onMessageLongClick(context, v, message)) && template != null)
					template.onItemLongClick(v, position, message.getContent(), uiMessage);
				return true;
			}
		});
		row.addView(content);
		return row;
	}
}
