/*
 * Stand-in for the RongCloud IM kit's ProviderTag (io.rong.imkit.model): names the message type a
 * message template draws and how its rows look (portrait, centred). Read at run time.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	boolean showProgress() default true;

	boolean showPortrait() default true;

	boolean centerInHorizontal() default false;
}
