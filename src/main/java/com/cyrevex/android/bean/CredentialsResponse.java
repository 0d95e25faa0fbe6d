/*
 * Gson target wrapping Credentials; the field starts filled, so a fresh, unsaved instance is
 * usable.
 */
package com.cyrevex.android.bean;

public class CredentialsResponse {
	// Empty until the server sends credentials, so its version is null and differs from any status.
	private Credentials credentials = new Credentials();

	public Credentials getCredentials() {
		return credentials;
	}
}
