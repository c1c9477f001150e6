/*
 * Stand-in for the RongCloud IM SDK's MessageContent (io.rong.imlib.model): the Parcelable base of
 * every message body; encode() gives its JSON bytes.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

	public abstract byte[] encode();
}
