/*
 * Stand-in for the RongCloud IM kit's InputProvider (io.rong.imkit.widget.provider):
 * ExtendProvider is an input plugin: the conversation screen shows it as a button (title and
 * drawable) whose click calls onPluginClick, with getCurrentConversation() set; the result of its
 * startActivityForResult comes back to its onActivityResult.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class InputProvider {

	public abstract static class ExtendProvider {
		private Fragment fragment;
		private Conversation conversation;

		/** The subclasses keep the RongContext themselves where they need it. */
		public ExtendProvider(RongContext context) {
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		public Conversation getCurrentConversation() {
			return conversation;
		}

		public void startActivityForResult(Intent intent, int requestCode) {
			fragment.startActivityForResult(intent, requestCode);
		}

		/** The conversation screen showing the plugin calls this before onPluginClick. */
		public void bind(Fragment fragment, Conversation conversation) {
			this.fragment = fragment;
			this.conversation = conversation;
		}
	}
}
