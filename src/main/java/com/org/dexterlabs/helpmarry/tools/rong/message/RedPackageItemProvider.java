/*
 * Renders red-package messages inside a Rong chat list. newView inflates the item layout and
 * stores a ViewHolder as the view's tag. bindView runs for each shown message, reads that tag back
 * and picks one of two backgrounds by message direction. getContentSummary supplies fixed summary
 * text, and taps only log.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.org.dexterlabs.helpmarry.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * The annotation ties this provider to RedPackageMessage, so the framework routes only that
 * content type here.
 */
@ProviderTag(messageContent = RedPackageMessage.class)
public class RedPackageItemProvider extends IContainerItemProvider.MessageProvider<RedPackageMessage>
{

	class ViewHolder
	{
		LinearLayout lin_red_package_message;
	}

	@Override
	public void bindView(View v, int position, RedPackageMessage content, UIMessage message)
	{
		 // The tag is the holder stored by newView, so a reused view skips the findViewById
		 // lookup.
		 ViewHolder holder = (ViewHolder) v.getTag();
		// Sent messages get the first background; any other direction gets the second.
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.lin_red_package_message.setBackgroundResource(R.drawable.red_package_message_1);
		} else {
			holder.lin_red_package_message.setBackgroundResource(R.drawable.red_package_message_2);
		}
	}

	@Override
	public Spannable getContentSummary(RedPackageMessage data)
	{
		return new SpannableString("红包消息");
	}

	@Override
	public void onItemClick(View view, int position, RedPackageMessage content, UIMessage message)
	{
		Log.i("message", "------red package message click-----");
	}

	@Override
	public void onItemLongClick(View view, int position, RedPackageMessage content, UIMessage message)
	{

	}

	@Override
	public View newView(Context context, ViewGroup group)
	{
		// A null parent means layout params from the XML root are not applied at inflate time.
		View view = LayoutInflater.from(context).inflate(R.layout.item_red_package_messag, null);
		ViewHolder holder = new ViewHolder();
		holder.lin_red_package_message = (LinearLayout) view.findViewById(R.id.lin_red_package_message);
		view.setTag(holder);
		return view;
	}
}
