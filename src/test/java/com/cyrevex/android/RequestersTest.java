/*
 * Checks the requesters and CommUtil against the local server. The first status fills the selected
 * NAS, hands ad settings to AppController and leads to credentials at version 1, and a later
 * status keeps a user's choice. Saved credentials skip the fetch on the next start, error reports
 * go out by POST, and request URLs carry filled placeholders and a stable app id.
 */
package com.cyrevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.cyrevex.android.bean.Nas;
import com.cyrevex.android.bean.StatusMobileResponse;
import com.cyrevex.android.communication.CommUtil;
import com.cyrevex.android.communication.ErrorRequester;
import com.cyrevex.android.communication.StatusMobileRequester;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TimeZone;

public class RequestersTest extends ApiTest {
	/**
	 * 1 is the server's default credentials version; a fresh start's credentials have a null
	 * version.
	 */
	private static boolean credentialsVersionIsOne() {
		return "1".equals(state().getCredentialsResponse().getCredentials().getVersion());
	}

	@Test
	public void statusKeepsAChosenNasAndHandsOnAdsAndCredentials() throws Exception {
		server.adsEnabled = true;
		server.startapp = "startapp-config";
		start();
		assertEquals("1", state().getSelectedNas().getId());
		// AppController has no getters for these fields, so reflection reads them.
		assertEquals(true, ReflectionHelpers.getField(AppController.getInstance(), "adsEnabled"));
		assertEquals("startapp-config", ReflectionHelpers.getField(AppController.getInstance(), "startAppConfig"));
		assertTrue(waitFor(RequestersTest::credentialsVersionIsOne, 5000));

		// A choice made after the first status must survive the next one; assertSame checks that
		// it is the very same object, not a copy from the reply.
		Nas chosen = state().getStatusMobileResponse().getNasList().get(2);
		state().setSelectedNas(chosen);
		StatusMobileResponse first = state().getStatusMobileResponse();
		new StatusMobileRequester().sendRequest();
		assertTrue(waitFor(() -> state().getStatusMobileResponse() != first, 5000));
		assertSame(chosen, state().getSelectedNas());
	}

	@Test
	public void savedCredentialsSpareTheRequestOnTheNextStart() throws Exception {
		start();
		assertTrue(waitFor(RequestersTest::credentialsVersionIsOne, 5000));
		// A new AppController with the test application as base context replays the next app
		// start: its onCreate replaces the static instance and reloads the credentials from
		// preferences.
		new AppController() {
			{
				attachBaseContext(RuntimeEnvironment.getApplication());
			}
		}.onCreate();
		start();
		// Checked before any new reply is pumped, so version 1 must have come from disk.
		assertTrue(credentialsVersionIsOne());
		// Only the first start's credentials request may appear within 500 ms.
		assertFalse(waitFor(() -> requests("getcredentialsMobile").size() > 1, 500));
	}

	@Test
	public void errorReportPostsTheDecodedMessageAndNasIdOnlyWhenSet() throws Exception {
		start();
		ErrorRequester report = new ErrorRequester();
		// The space and & must survive URL encoding, which the server decodes.
		report.setMessage("no route & retry");
		report.setNasId("2");
		report.sendRequest();
		assertTrue(waitFor(() -> requests("errorReport").size() == 1, 5000));
		// With no NAS id, the nasid parameter is left out rather than sent empty.
		report.setNasId(null);
		report.sendRequest();
		assertTrue(waitFor(() -> requests("errorReport").size() == 2, 5000));
		Map<String, String> first = requests("errorReport").get(0);
		assertEquals("POST", first.get("method"));
		assertEquals("no route & retry", first.get("msg"));
		assertEquals("2", first.get("nasid"));
		assertFalse(requests("errorReport").get(1).containsKey("nasid"));
	}

	@Test
	public void requestUrlFillsEveryPlaceholderWithAStableAppId() throws Exception {
		// Kolkata is UTC+5:30 and the tz parameter is expected as 5, so the half hour is dropped.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		MainActivity activity = start();
		Map<String, String> status = requests("statusMobile").get(0);
		for (String value : status.values())
			assertFalse(value, value.contains("<"));
		assertEquals("5", status.get("tz"));
		assertEquals("Phone", status.get("type"));
		String appid = CommUtil.getAppid(activity);
		String prefs = ReflectionHelpers.getStaticField(CommUtil.class, "PREF_UNIQUE_ID");
		// After the stored id is cleared, getAppid must rebuild the same value the request already
		// sent.
		activity.getSharedPreferences(prefs, 0).edit().clear().commit();
		assertEquals(appid, CommUtil.getAppid(activity));
		assertEquals(appid, status.get("appid"));
	}

	@Test
	public void deviceNameNamesTheManufacturerOnce() {
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Google Pixel");
		assertEquals("Google Pixel", CommUtil.getDeviceName());
		// A model that already starts with the manufacturer is not prefixed again, and a lowercase
		// manufacturer is capitalized.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G991B");
		assertEquals("Samsung SM-G991B", CommUtil.getDeviceName());
	}
}
