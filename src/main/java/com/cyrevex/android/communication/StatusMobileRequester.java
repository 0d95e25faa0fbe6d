/*
 * Handles the status call: it stores the response and updates the UI and ad settings from it. When
 * the server's credentials version differs from the stored one, it starts a credentials request.
 */
package com.cyrevex.android.communication;

import com.android.volley.VolleyError;
import com.cyrevex.android.AppController;
import com.cyrevex.android.bean.StatusMobileResponse;

public class StatusMobileRequester extends AbstractRequester<StatusMobileResponse> {
	@Override
	public void onResponse(StatusMobileResponse response) {
		AppController.getInstance().getAppState().setStatusMobileResponse(response);
		// The server's current NAS is only a default; a NAS the user has already selected is kept.
		if(AppController.getInstance().getAppState().getSelectedNas() == null)
			AppController.getInstance().getAppState().setSelectedNas(response.getCurrentNas());
		// The main activity may be absent, so each UI update is guarded.
		if(AppController.getInstance().getMainActivity() != null) {
			AppController.getInstance().getMainActivity().setSendAnalytics(false);
			AppController.getInstance().getMainActivity().updateView();
		}
		AppController.getInstance().setAdsEnabled(response.isAdsEnabled());
		AppController.getInstance().setStartAppConfig(response.getstartapp());
		
		if(AppController.getInstance().getMainActivity() != null)
			AppController.getInstance().getMainActivity().showUpdate(response.isNewVersion());
		
		// compare the version and get new credentials if needed
		if(!AppController.getInstance().getAppState().getStatusMobileResponse().getCredentialsVersion().equals(
				AppController.getInstance().getAppState().getCredentialsResponse().getCredentials().getVersion())) {
			// A credentials response must already be stored; on a version mismatch,
			// CredentialsRequester then stores and applies the new credentials.
			AppController.getInstance().getCredentialsRequester().sendRequest();
		}
		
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
		return "statusMobile";
	}	
}
