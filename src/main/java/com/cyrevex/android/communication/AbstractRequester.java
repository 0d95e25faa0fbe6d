/*
 * Base for each API call: a subclass names the request type and the response class. sendRequest
 * builds a Gson-parsed Volley request from getMethod and getUrl, registers this object as both the
 * success and the error listener, and queues it through AppController. Subclasses may override
 * getMethod or getUrl to change the verb or add query parameters.
 */
package com.cyrevex.android.communication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyrevex.android.AppController;

public abstract class AbstractRequester<T> implements Response.Listener<T>, Response.ErrorListener {
	public static final String URL = "https://api.service.example/api_v3.php?a=<REQUEST_TYPE>&appid=<APP_ID>&appver=<APP_VER>&model=<MODEL>&signature=<SIGNATURE>&type=<TYPE>&iosver=<OSVER>&client=android&tz=<TZ>&service=<SERVICE>";

	public void sendRequest() {
		GsonRequest<T> request = new GsonRequest<T>(this.getMethod(),
				this.getUrl(), this.getResponseType(), null, this, this);
		// Each attempt times out after ten seconds, using Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		AppController.getInstance().addToRequestQueue(request);

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

	protected int getMethod() {
		return Request.Method.GET;
	}

	protected String getUrl() {
		String url = URL.replace("<REQUEST_TYPE>", getRequestType());
		url = CommUtil.prepareURL(url);
		return url;
	}

	@Override
	public abstract void onResponse(T response);

	protected abstract Class getResponseType();

	protected abstract String getRequestType();
}
