// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk): the beacons one ranging found.
package com.brtbeacon.sdk.service;

import com.brtbeacon.sdk.BRTBeacon;

import java.util.List;

public class RangingResult {
	public final List<BRTBeacon> beacons;

	public RangingResult(List<BRTBeacon> beacons) {
		this.beacons = beacons;
	}
}
