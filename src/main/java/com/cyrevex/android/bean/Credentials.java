/*
 * Gson target holding only the version, which stays null unless the JSON supplied it.
 */
package com.cyrevex.android.bean;

public class Credentials {
	private String version;

	public String getVersion() {
		return version;
	}
}
