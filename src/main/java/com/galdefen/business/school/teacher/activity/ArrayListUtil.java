/*
 * Wraps a list of strings and tells whether it holds a given string with case ignored; the
 * one-argument constructor keeps the caller's list itself, not a copy.
 */
package com.galdefen.business.school.teacher.activity;

import java.util.ArrayList;

public class ArrayListUtil {

	private ArrayList<String> beaconList;

	public ArrayListUtil() {
		beaconList = new ArrayList<String>();
	}

	public ArrayListUtil(ArrayList<String> list) {
		beaconList = list;
	}

	public boolean containsIgnoreCase(String str) {
		boolean ret = false;
		for (int j = 0; j < beaconList.size(); j++) {
			if (beaconList.get(j).equalsIgnoreCase(str)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

}
