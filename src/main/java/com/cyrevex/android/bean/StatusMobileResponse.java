/*
 * Gson target for the status reply: the server's current NAS, the NAS list to show, ad settings,
 * an update flag and the credentials version. Booleans missing from the JSON read false.
 */
package com.cyrevex.android.bean;

import java.util.List;

public class StatusMobileResponse {
	private Nas currentNas;
	private List<Nas> nasList;
	private boolean adsEnabled;
	private String startapp;
	private boolean newVersion;
	private String credentialsVersion;

	public Nas getCurrentNas() {
		return currentNas;
	}

	public List<Nas> getNasList() {
		return nasList;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public String getstartapp() {
		return startapp;
	}

	public boolean isNewVersion() {
		return newVersion;
	}

	public String getCredentialsVersion() {
		return credentialsVersion;
	}
}
