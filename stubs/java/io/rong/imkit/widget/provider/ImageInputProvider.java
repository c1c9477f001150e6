/*
 * Stand-in for the RongCloud IM kit's ImageInputProvider (io.rong.imkit.widget.provider): the
 * picture plugin. It asks the system for an image (ACTION_GET_CONTENT) and, as the stand-in has no
 * image message, sends the picked image's uri as a TextMessage to the conversation.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {

	public ImageInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			Conversation conversation = getCurrentConversation();
			RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
					TextMessage.obtain(data.getData().toString()), null, null, null, null);
		}
	}
}
