/*
 * Plain in-memory holder, owned by AppController, for the chosen NAS, the last status reply and
 * the credentials; only the credentials survive a restart, through
 * AppController.updateCredentials.
 */
package com.cyrevex.android;

import com.cyrevex.android.bean.CredentialsResponse;
import com.cyrevex.android.bean.Nas;
import com.cyrevex.android.bean.StatusMobileResponse;

public class AppState {
	/**
	 * Null until picked or filled from a status; MainActivity checks for null before drawing it.
	 */
	private Nas selectedNas;
	/**
	 * Null until the first status reply, and MainActivity.updateView reads it without a check.
	 */
	private StatusMobileResponse statusMobileResponse;
	private CredentialsResponse credentialsResponse;

	public Nas getSelectedNas() {
		return selectedNas;
	}

	public void setSelectedNas(Nas selectedNas) {
		this.selectedNas = selectedNas;
	}

	public StatusMobileResponse getStatusMobileResponse() {
		return statusMobileResponse;
	}

	public void setStatusMobileResponse(StatusMobileResponse statusMobileResponse) {
		this.statusMobileResponse = statusMobileResponse;
	}

	public CredentialsResponse getCredentialsResponse() {
		return credentialsResponse;
	}

	public void setCredentialsResponse(CredentialsResponse credentialsResponse) {
		this.credentialsResponse = credentialsResponse;
	}
}
