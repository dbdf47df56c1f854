// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk): a device whose radio "hears" the beacons a run puts in BRTBeaconManager.nearby.
package com.brtbeacon.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.brtbeacon.sdk.service.RangingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth presence and state come from the platform. Starting to range reports, on the main
 * thread, the beacons of nearby that lie in the region.
 */
public class BRTBeaconManager {
	public static final List<BRTBeacon> nearby = new ArrayList<BRTBeacon>();
	private static String appKey;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private RangingListener rangingListener;
	private boolean connected;

	public static void registerApp(Context context, String key) {
		appKey = key;
	}

	public BRTBeaconManager(Context context) {
		this.context = context;
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public boolean hasBluetoothle() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public void connect(final ServiceReadyCallback callback) {
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callback.onServiceReady();
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void startRanging(final BRTRegion region) throws RemoteException {
		if (appKey == null || !connected) {
			throw new RemoteException("beacon service not ready");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<BRTBeacon> found = new ArrayList<BRTBeacon>();
				for (BRTBeacon beacon : nearby) {
					if (region.contains(beacon)) {
						found.add(beacon);
					}
				}
				if (rangingListener != null) {
					rangingListener.onBeaconsDiscovered(new RangingResult(found));
				}
			}
		});
	}

	public void stopRanging(BRTRegion region) throws RemoteException {
		handler.removeCallbacksAndMessages(null);
	}
}
