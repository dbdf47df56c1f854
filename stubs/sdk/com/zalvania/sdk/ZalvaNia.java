// Stand-in for the Zalvania beacon SDK (com.zalvania.sdk): one beacon, as ranging reports it.
package com.zalvania.sdk;

public class ZalvaNia {
	private String uuid;
	private int major;
	private int minor;

	public ZalvaNia(String uuid, int major, int minor) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}

	public String getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
