/*
 * Tells the API which NAS the user selected by adding its ID to the URL; the response and errors
 * are ignored.
 */
package com.cyrevex.android.communication;

import com.android.volley.VolleyError;
import com.cyrevex.android.AppController;
import com.cyrevex.android.bean.CredentialsResponse;

public class SetNasMobileRequester extends AbstractRequester<CredentialsResponse> {

	@Override
	public void onResponse(CredentialsResponse response) {

	}
	
	@Override
	protected String getUrl() {
		String url = super.getUrl(); 
		// A NAS must already be selected in app state when the request is built, because its ID is
		// read here.
		url += "&nas=" + AppController.getInstance().getAppState().getSelectedNas().getId();
		return url;
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

	@Override
	protected Class getResponseType() {
		return CredentialsResponse.class;
	}

	@Override
	protected String getRequestType() {
		return "setnasMobile";
	}

}
