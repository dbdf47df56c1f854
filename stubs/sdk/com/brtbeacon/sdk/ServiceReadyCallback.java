// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk).
package com.brtbeacon.sdk;

public interface ServiceReadyCallback {
	void onServiceReady();
}
