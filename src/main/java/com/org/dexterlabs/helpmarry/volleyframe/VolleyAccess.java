/*
 * Wraps Volley string requests and hands each one to the ApplicationController queue under a
 * caller-chosen tag. POST and PUT send the given map as form parameters. Overloads without an
 * error listener attach StrErrListener, which toasts a readable message and cancels every request
 * sharing that tag. Each load call also overwrites the tag field with its own tag.
 */
package com.org.dexterlabs.helpmarry.volleyframe;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class VolleyAccess {

	RequestQueue mSingleQueue;
	private Context context;
	private ApplicationController appli;
	private String tag;
	/**
	 * The Application passed in must be an ApplicationController, or the cast throws
	 * ClassCastException.
	 */
	public VolleyAccess(Context context, Application app) {
		// Keeps the application context rather than the caller's, so the toasts in StrErrListener
		// don't hold on to the passed-in context.
		this.context = context.getApplicationContext();
		appli = (ApplicationController) app;
	}

	/**
	 * Logs the error message and, when a network response exists, its raw body decoded with the
	 * platform default charset.
	 */
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			if (error != null) {
				Log.i("message", "error--->" + error.getMessage());
				if (error.networkResponse != null) {
					Log.i("result", " error " + new String(error.networkResponse.data));
				}
			}
		};
	};

	public void loadPostStr(String url, String tag, Response.Listener<String> strListener, final HashMap<String, String> parmap) {
		// getParams hands the caller's map to Volley as the form-encoded body. Changes to that map
		// before the request is sent show up in what is sent.
		StringRequest re = new StringRequest(Request.Method.POST, url, strListener, new StrErrListener(tag)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return parmap;
			}
		};
		re.setShouldCache(true);
		// This field holds the tag of the most recent load call on this instance; the default error
		// listener cancels by the tag of its own request.
		this.tag = tag;
		appli.addToRequestQueue(re, tag);
	}
	
	/**
	 * With a caller-supplied error listener, failures neither toast nor cancel other requests
	 * under the tag.
	 */
	public void loadPostStr(String url, String tag, Response.Listener<String> strListener, final HashMap<String, String> parmap, Response.ErrorListener errorListener) {
		StringRequest re = new StringRequest(Request.Method.POST, url, strListener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return parmap;
			}
		};
		re.setShouldCache(true);
		this.tag = tag;
		appli.addToRequestQueue(re, tag);
	}

	public void loadPutStr(String url, String tag, Response.Listener<String> strListener, final HashMap<String, String> parmap) {
		StringRequest re=new StringRequest(Request.Method.PUT, url, strListener, new StrErrListener(tag)){
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				return parmap;
			}
		};
		re.setShouldCache(true);
		this.tag = tag;
		appli.addToRequestQueue(re, tag);
	}

	public void loadGetStr(String url, String tag, Response.Listener<String> strListener) {
		// The two-argument-plus-listener constructor makes a GET request.
		StringRequest srReq = new StringRequest(url, strListener, new StrErrListener(tag));
		srReq.setShouldCache(true);
		this.tag = tag;
		appli.addToRequestQueue(srReq, tag);
	}
	
	public void loadGetStr(String url, String tag, Response.Listener<String> strListener, Response.ErrorListener errorListener) {
		StringRequest srReq = new StringRequest(url, strListener, errorListener);
		srReq.setShouldCache(true);
		appli.addToRequestQueue(srReq, tag);
		this.tag = tag;
	}

	/**
	 * Cancels every queued or in-flight request with this tag, including ones from other
	 * VolleyAccess instances that used the same tag.
	 */
	public void cancalQueue(String tag) {
		appli.cancelPendingRequests(tag);
	}

	/**
	 * Shows a readable error toast, then cancels every pending request under the tag of the
	 * failing request.
	 */
	private class StrErrListener implements Response.ErrorListener {

		private final String reqTag;

		StrErrListener(String reqTag) {
			this.reqTag = reqTag;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_LONG).show();
			// So after one failure, sibling requests queued under the same tag are dropped, and
			// their listeners are not called.
			cancalQueue(reqTag);
		}
	}

}
