// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk): a region; a null uuid, major or minor matches any.
package com.brtbeacon.sdk;

public class BRTRegion {
	private String identifier;
	private String uuid;
	private Integer major;
	private Integer minor;

	public BRTRegion(String identifier, String uuid, Integer major, Integer minor, String macAddress) {
		this.identifier = identifier;
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}

	boolean contains(BRTBeacon beacon) {
		return (uuid == null || uuid.equalsIgnoreCase(beacon.getUuid()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}
}
