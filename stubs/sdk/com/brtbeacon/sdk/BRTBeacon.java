// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk): one beacon, as ranging reports it.
package com.brtbeacon.sdk;

public class BRTBeacon {
	private String uuid;
	private int major;
	private int minor;

	public BRTBeacon(String uuid, int major, int minor) {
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
