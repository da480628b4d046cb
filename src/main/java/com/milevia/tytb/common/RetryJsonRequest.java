/*
 * A Volley request that sends an optional JSON body and parses the reply into a JSONObject. It
 * makes a single attempt with a fixed timeout. The reply bytes are decoded with the charset named
 * in the headers, and the cache headers are carried into the result.
 */
package com.milevia.tytb.common;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryJsonRequest extends JsonRequest<JSONObject> {

	public RetryJsonRequest(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		// A null body stays null, so no body is sent rather than the text null.
		super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
		// A 10000 ms timeout, 0 retries and a backoff multiplier of 1: a slow server yields one
		// timeout error instead of repeated posts.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response)); 
		} catch (UnsupportedEncodingException e) {
			// An unknown charset and malformed JSON both reach the error listener as a ParseError,
			// never the success listener.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}



}
