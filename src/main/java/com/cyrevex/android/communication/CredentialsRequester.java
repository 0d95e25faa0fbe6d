/*
 * Fetches credentials, stores the result in app state and asks AppController to apply them; errors
 * are ignored.
 */
package com.cyrevex.android.communication;

import com.android.volley.VolleyError;
import com.cyrevex.android.AppController;
import com.cyrevex.android.bean.CredentialsResponse;

public class CredentialsRequester extends AbstractRequester<CredentialsResponse> {

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	protected Class getResponseType() {
		// GsonRequest parses the response body into this class.
		return CredentialsResponse.class;
	}

	@Override
	protected String getRequestType() {
	
		return "getcredentialsMobile";
	}

	@Override
	public void onResponse(CredentialsResponse response) {
		// Stored first, so updateCredentials runs only after the new response is in app state.
		AppController.getInstance().getAppState().setCredentialsResponse(response);
		AppController.getInstance().updateCredentials();

	}

}
