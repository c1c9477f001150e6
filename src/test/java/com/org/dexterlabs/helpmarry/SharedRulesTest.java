/*
 * Checks the text that VolleyErrorHelper gives for an error: a 422 answer yields the message from
 * its body, and a null error yields the generic error string.
 */
package com.org.dexterlabs.helpmarry;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared rules that the jobs rest on: the error texts. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	@Test
	public void serverErrorTextFromA422Body() {
		Context context = RuntimeEnvironment.getApplication();
		// The 422 body carries the message under the error key, and the test expects that text
		// unchanged.
		NetworkResponse response = new NetworkResponse(422, "{\"error\":\"手机号已注册\"}".getBytes(), false, 0, null);
		assertEquals("手机号已注册", VolleyErrorHelper.getMessage(new ServerError(response), context));
		// A null error falls back to the app's generic_error resource.
		assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(null, context));
	}
}
