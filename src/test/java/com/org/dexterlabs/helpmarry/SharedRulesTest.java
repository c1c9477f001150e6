package com.org.dexterlabs.helpmarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared rules that the jobs rest on: input checks, hashing, error texts, the envelope. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	@Test
	public void phoneAndTelephoneChecks() {
		assertTrue(Util.verifyMobilephone("13812345678"));
		assertFalse(Util.verifyMobilephone("1381234567"));
		assertFalse(Util.verifyMobilephone("23812345678"));
		assertTrue(Util.verifyTelephone("010-88886666"));
		assertFalse(Util.verifyTelephone("88-12"));
	}

	@Test
	public void idCardCheck() throws Exception {
		assertEquals("", Util.IDCardValidate("11010519491231002X"));
		assertNotEquals("", Util.IDCardValidate("110105194912310021"));
		assertNotEquals("", Util.IDCardValidate("1101051949"));
	}

	@Test(expected = java.text.ParseException.class)
	public void idCardWithImpossibleBirthdayThrows() throws Exception {
		Util.IDCardValidate("110105194913310021");
	}

	@Test
	public void md5OfKnownString() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.md5About32("abc"));
		assertEquals("3cd24fb0d6963f7d", Encryption.md5("abc"));
	}

	@Test
	public void serverErrorTextFromA422Body() {
		Context context = RuntimeEnvironment.getApplication();
		NetworkResponse response = new NetworkResponse(422, "{\"error\":\"手机号已注册\"}".getBytes(), false, 0, null);
		assertEquals("手机号已注册", VolleyErrorHelper.getMessage(new ServerError(response), context));
		assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(null, context));
	}

	@Test
	public void refusedAnswerParses() {
		JsonObject json = new Gson().fromJson("{\"status\":1,\"message\":\"invalid token\",\"body\":{}}", JsonObject.class);
		assertEquals(1, json.getStatus());
		assertEquals("invalid token", json.getMessage());
	}
}
