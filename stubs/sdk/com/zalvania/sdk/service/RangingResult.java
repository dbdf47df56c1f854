// Stand-in for the Zalvania beacon SDK (com.zalvania.sdk): the beacons one ranging found.
package com.zalvania.sdk.service;

import com.zalvania.sdk.ZalvaNia;

import java.util.List;

public class RangingResult {
	public final List<ZalvaNia> beacons;

	public RangingResult(List<ZalvaNia> beacons) {
		this.beacons = beacons;
	}
}
