/*
 * Maps a Volley error to a user-facing string from app resources. Checks run in order: timeout,
 * then server problems (ServerError or AuthFailureError), then network problems (NetworkError or
 * NoConnectionError); anything else gets the generic message. For server problems, the response
 * status decides whether the server's own text is shown.
 */
package com.org.dexterlabs.helpmarry.volleyframe;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.org.dexterlabs.helpmarry.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

public class VolleyErrorHelper {
	public static String getMessage(Object error, Context context){
		if (error instanceof TimeoutError){ 
			return context.getResources().getString(R.string.generic_server_down);
		}
		else if (isServerProblem(error)){
			return handleServerError(error, context);
		}
		else if (isNetworkProblem(error)){
			return context.getResources().getString(R.string.no_internet);
		}
		return context.getResources().getString(R.string.generic_error);
	}
	private static boolean isNetworkProblem(Object error){
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}
	private static boolean isServerProblem(Object error){
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	/**
	 * Codes 404, 422 and 401 try to read the body as a JSON object of strings. For example, 401
	 * with {"error":"Bad token"} returns "Bad token". Without an "error" key, or when parsing
	 * fails, it returns the Volley message, which may be null. Other codes give the server-down
	 * text, and a missing response gives the generic text.
	 */
	private static String handleServerError(Object err, Context context){
		// Only reached after isServerProblem, so err is a ServerError or AuthFailureError, and
		// both are VolleyErrors.
		VolleyError error = (VolleyError) err;
		NetworkResponse response = error.networkResponse;
		String s = "";
		if (response != null) {
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					Gson gson = new Gson();
					// The body is decoded with the platform default charset. An empty body makes
					// Gson return null, which the null check covers.
					Map<String, String> result = gson.fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
					}.getType());
	
					// Use the server's "error" field when present
					if (result != null && result.containsKey("error")){
						s = result.get("error");
					}
					else{
						s = error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					s = error.getMessage();
				}
				
				break;

			default:
				s = context.getResources().getString(R.string.generic_server_down);
				break;
			}

		} else {
			return context.getResources().getString(R.string.generic_error);
		}
		return s;
	}
}
