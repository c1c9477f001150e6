/*
 * Displays Rong contact notifications as centered items without portrait or progress. The extra
 * field is parsed as JSON into a Friend. For an "agree" operation, bindView and getContentSummary
 * both build text from the friend's nick. bindView also hides the item when the friend's user id
 * equals the current user's, using the Context that newView stored in the shared context field, so
 * that check applies only after newView has run.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

@ProviderTag(messageContent = ContactNotificationMessage.class, showProgress = false, showPortrait = false, centerInHorizontal = true)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

	class ViewHolder {
		TextView contentTextView;
	}

	@Override
	public void bindView(View v, int position, ContactNotificationMessage content, UIMessage message) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		// With no extra JSON, bindView leaves the reused view's text and visibility as they were.
		if (content != null && !TextUtils.isEmpty(content.getExtra())) {
			Gson gson = new Gson();
			Friend friend = gson.fromJson(content.getExtra(), Friend.class);
			// Only "agree" sets text here; other operations keep whatever text the view already
			// showed.
			if (content.getOperation().equals("agree")){
				viewHolder.contentTextView.setText(friend.getNick() + "已同意你的好友请求");
			}
			// context stays null until newView has run once on this provider.
			if(context != null){
				String userid = Util.getUserID(context);
				// 通知由当前用户自己触发时不显示
				if(!TextUtils.isEmpty(userid) && userid.equals(friend.getUserId())){
					viewHolder.contentTextView.setVisibility(View.GONE);
				} else {
					viewHolder.contentTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public Spannable getContentSummary(ContactNotificationMessage data) {
		SpannableString spannableString = null;
		if (data != null && !TextUtils.isEmpty(data.getExtra())) {
			Gson gson = new Gson();
			Friend friend = gson.fromJson(data.getExtra(), Friend.class);
			if (data.getOperation().equals("agree")){
				spannableString = new SpannableString(friend.getNick() + "已同意你的好友请求");
			}else {
				// Operations other than "agree" fall back to the notification's message text.
				spannableString = new SpannableString(data.getMessage());
			}
		}
		// Null when data or its extra is missing.
		return spannableString;
	}

	@Override
	public void onItemClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
		Log.i("message","---添加好友onItemClick---");
	}

	@Override
	public void onItemLongClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
	}

	Context context;

	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_information_notification_message, null);

		ViewHolder holder = new ViewHolder();
		holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
		holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		view.setTag(holder);
		// Kept for bindView's user id lookup; each newView call replaces it with the latest
		// Context.
		this.context = context;
		return view;
	}

}
