/*
 * One NAS as Gson reads it from a server reply; any field absent from the JSON stays null.
 */
package com.cyrevex.android.bean;

public class Nas {
	private String id;
	private String name;
	private String city;
	private String country;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}
