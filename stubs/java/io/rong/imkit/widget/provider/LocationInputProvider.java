/*
 * Stand-in for the RongCloud IM kit's LocationInputProvider (io.rong.imkit.widget.provider): the
 * location plugin. It hands the app's RongIM.LocationProvider a callback whose onSuccess sends the
 * chosen LocationMessage to the conversation.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {

	public LocationInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "位置";
	}

	@Override
	public void onPluginClick(View view) {
		final Conversation conversation = getCurrentConversation();
		if (RongIM.getLocationProvider() != null) {
			RongIM.getLocationProvider().onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
				@Override
				public void onSuccess(LocationMessage message) {
					RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
							message, null, null, null, null);
				}

				@Override
				public void onFailure(String message) {
				}
			});
		}
	}
}
