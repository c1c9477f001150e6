/*
 * Stand-in for the RongCloud IM kit's ConversationListFragment (io.rong.imkit.fragment): a
 * support Fragment, built in code, listing the connected user's conversations of the types that
 * its uri's query names, each with its title (from the app's user / group info) and the summary of
 * its last message (from the app's message templates). A click goes to the app's
 * ConversationListBehaviorListener and, unless that consumes it, opens the conversation.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements Runnable {
	private final List<UIConversation> items = new ArrayList<UIConversation>();
	private BaseAdapter adapter;
	private Uri uri;

	public void setUri(Uri uri) {
		this.uri = uri;
		if (adapter != null)
			run();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				UIConversation conversation = items.get(position);
				CharSequence summary = RongIM.getInstance().getContentSummary(conversation.getMessageContent());
				// Each row in this stub is a bare TextView holding only title and summary, while
				// the kit's own rows also show a portrait, time and unread count.
				TextView view = new TextView(getActivity());
				view.setPadding(24, 24, 24, 24);
				view.setText(TextUtils.concat(conversation.getUIConversationTitle(), "\n", summary == null ? "" : summary));
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation conversation = items.get(position);
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				if (listener == null || !listener.onConversationClick(getActivity(), view, conversation))
					RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
							conversation.getConversationTargetId(), conversation.getUIConversationTitle());
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				return listener != null && listener.onConversationLongClick(getActivity(), view, items.get(position));
			}
		});
		RongIMClient.addObserver(this);
		run();
		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.removeObserver(this);
		adapter = null;
	}

	/** Reloads the list from the client. */
	@Override
	public void run() {
		items.clear();
		for (Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList()) {
			// Only whether a type's query parameter is present counts in this stub; the kit also
			// reads its value, "true" or "false", as whether that type's conversations collapse
			// into one aggregated row, and this stub ignores that value.
			if (uri != null && uri.getQueryParameter(conversation.getConversationType().getName()) == null)
				continue;
			List<Message> messages = RongIM.getInstance().getRongIMClient()
					.getHistoryMessages(conversation.getConversationType(), conversation.getTargetId());
			items.add(new UIConversation(conversation, title(conversation),
					messages.get(messages.size() - 1).getContent()));
		}
		adapter.notifyDataSetChanged();
	}

	private String title(Conversation conversation) {
		if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
			UserInfo info = RongIM.getInstance().findUserInfo(conversation.getTargetId());
			return info == null ? conversation.getTargetId() : info.getName();
		}
		Group group = RongIM.getInstance().findGroupInfo(conversation.getTargetId());
		return group == null ? conversation.getTargetId() : group.getName();
	}
}
