/*
 * Reports an error message to the API by POST, with the message and an optional NAS ID appended as
 * query parameters; the response and any failure are ignored.
 */
package com.cyrevex.android.communication;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cyrevex.android.bean.StatusMobileResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ErrorRequester extends AbstractRequester<StatusMobileResponse> {
	private String message;
	private String nasId;
	@Override
	protected String getUrl() {
		String url = super.getUrl();
		try {
			// setMessage must be called with a non-null message before sendRequest, because
			// URLEncoder.encode rejects null; the NAS ID is appended as given, and only when it is
			// set.
			url+="&msg="+URLEncoder.encode(message, "UTF-8");
			if(nasId!=null)
				url+="&nasid="+nasId;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	protected Class getResponseType() {
		return StatusMobileResponse.class;
	}

	@Override
	protected String getRequestType() {
	
		return "errorReport";
	}

	@Override
	public void onResponse(StatusMobileResponse response) {
		
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNasId(String nasId) {
		this.nasId = nasId;
	}

	@Override
	protected int getMethod() {
		return Request.Method.POST;
	}
}
