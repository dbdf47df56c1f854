// Stand-in for the Zalvania beacon SDK (com.zalvania.sdk).
package com.zalvania.sdk;

public interface ServiceReadyCallback {
	void onServiceReady();
}
