// Stand-in for the Zalvania beacon SDK (com.zalvania.sdk).
package com.zalvania.sdk;

import com.zalvania.sdk.service.RangingResult;

public interface RangingListener {
	void onBeaconsDiscovered(RangingResult result);
}
