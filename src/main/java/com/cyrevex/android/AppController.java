/*
 * Process-wide hub for the app. onCreate publishes the singleton and restores saved credentials
 * into AppState before any activity runs, and getInstance returns null until then. Screens
 * register through setMainActivity. Requests go through one lazily built Volley queue that the
 * api.server property may redirect. updateCredentials persists whatever credentials AppState
 * holds, so the next onCreate reads them back.
 */
package com.cyrevex.android;

import android.app.Application;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.cyrevex.android.bean.CredentialsResponse;
import com.cyrevex.android.communication.CredentialsRequester;
import com.google.gson.Gson;

public class AppController extends Application {
	private static final String PREF_CREDENTIALS = "PREF_CREDENTIALS";

	private static AppController instance;

	private AppState appState = new AppState();
	private MainActivity mainActivity;
	private RequestQueue requestQueue;
	private CredentialsRequester credentialsRequester = new CredentialsRequester();
	private boolean adsEnabled;
	private String startAppConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A first start has nothing saved and gets an empty CredentialsResponse whose version is
		// null; otherwise the JSON written by updateCredentials is parsed back from the same key.
		String saved = getSharedPreferences(PREF_CREDENTIALS, MODE_PRIVATE).getString(PREF_CREDENTIALS, null);
		appState.setCredentialsResponse(saved == null ? new CredentialsResponse()
				: new Gson().fromJson(saved, CredentialsResponse.class));
	}

	public static AppController getInstance() {
		return instance;
	}

	public AppState getAppState() {
		return appState;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Wrapped unchecked so callers need no try block.
			throw new RuntimeException(e);
		}
	}

	public String getUserAgent() {
		return WebSettings.getDefaultUserAgent(this);
	}

	/**
	 * When the system property api.server (such as http://127.0.0.1:8080) is set, every request
	 * goes to that scheme, host and port instead of the one in its URL.
	 */
	public <T> void addToRequestQueue(Request<T> request) {
		if (requestQueue == null) {
			final String server = System.getProperty("api.server");
			requestQueue = Volley.newRequestQueue(this, new HurlStack(server == null ? null : new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String url) {
					return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
				}
			}));
		}
		requestQueue.add(request);
	}

	public CredentialsRequester getCredentialsRequester() {
		return credentialsRequester;
	}

	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}

	public void setStartAppConfig(String startAppConfig) {
		this.startAppConfig = startAppConfig;
	}

	/**
	 * Applies the credentials in app state by saving them, so the next start has them too.
	 */
	public void updateCredentials() {
		// apply() writes in the background while AppState already holds the values; onCreate reads
		// this same key and JSON form on the next start.
		getSharedPreferences(PREF_CREDENTIALS, MODE_PRIVATE).edit()
				.putString(PREF_CREDENTIALS, new Gson().toJson(appState.getCredentialsResponse())).apply();
	}
}
