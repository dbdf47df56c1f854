/*
 * Shows a paged list of response records for the signed-in student and, while the screen is
 * visible, scans for nearby Bluetooth LE beacons so the list adapter knows which ones are in
 * range. onCreate wires the beacon listener, pull-to-refresh and adapter, then requests page 1.
 * initResponseList posts a request whose reply reaches the handler, which merges that page into
 * lsObj according to the shared pageNo. Each scan result is written to a private file, read back
 * and handed to the adapter. onStart checks Bluetooth and starts scanning, onStop stops it, and
 * leaving the screen empties the file.
 */
package com.galdefen.business.school.student.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.RangingListener;
import com.brtbeacon.sdk.ServiceReadyCallback;
import com.brtbeacon.sdk.service.RangingResult;
import com.galdefen.R;
import com.galdefen.business.school.student.adapter.ResponseListAdapter;
import com.galdefen.business.school.student.dao.ResponseDao;
import com.galdefen.business.school.student.request.ResponseTeacherRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.listener.UniversalListener;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTheTeacherActivity extends BaseActivity implements
		OnClickListener {
	private Context mContext = this;
	private PullToRefreshListView refreshLv;
	private ListView listView;
	private TextView tvTilte, tv_title_prompt;
	private ImageView ivBack, ivMore;
	private ResponseListAdapter adapter;

	String jBeaconName = "";
	/**
	 * Page numbers start at 1; the handler replaces the list when pageNo is 1 and appends for any
	 * higher page.
	 */
	int pageNo = 1;
	int pageSize = 12;
	private List<JSONObject> lsObj = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_student_response_the_teacher);
		tv_title_prompt = (TextView) findViewById(R.id.tv_title_prompt);

		/** 清除存储的响应信息 */
		ResponseDao.updateStatus();

		// Register app in order to use beacon
		BRTBeaconManager.registerApp(this,
				"YOUR_ZALVANIA_APP_KEY");

		beaconManager = new BRTBeaconManager(this);
		// Scan results are handled inside runOnUiThread because the work updates a TextView and
		// the adapter.
		beaconManager.setRangingListener(new RangingListener() {
			@Override
			public void onBeaconsDiscovered(final RangingResult result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// sb collects uuid+major+minor per beacon and sbRoom only major+minor,
						// both comma-separated with no trailing comma; a beacon with major 10 and
						// minor 5, followed by one with minor 6, gives sbRoom "105,106".
						final StringBuilder sb = new StringBuilder();
						StringBuilder sbRoom = new StringBuilder();
						// The list is cleared first so it holds only the latest scan; an empty
						// scan leaves both strings empty and the prompt shows just its label.
						beaconsList.clear();
						beaconsList.addAll(result.beacons);
						if (beaconsList.size() > 0) {
							for (int i = 0; i < beaconsList.size(); i++) {
								BRTBeacon beacon = beaconsList.get(i);
								if (i == beaconsList.size() - 1) {
									sb.append(""
											+ beacon.getUuid()
											+ beacon.getMajor()
											+ beacon.getMinor());
									sbRoom.append(beacon.getMajor()
											+ ""
											+ beacon.getMinor());
								} else {
									sb.append(beacon.getUuid()
											+ ""
											+ beacon.getMajor()
											+ ""
											+ beacon.getMinor() + ",");
									sbRoom.append(beacon.getMajor()
											+ ""
											+ beacon.getMinor() + ",");
								}
							}
						}
						tv_title_prompt.setText("已搜索到的教室："
								+ sbRoom.toString());
						// The scan is written to the file and read straight back, so the adapter's
						// list always reflects what the file now holds.
						save(sb.toString());
						stringBeaconList = UtilMethod
								.strToArrayList(load());
						adapter.setStringBeaconList(stringBeaconList);
						adapter.notifyDataSetChanged();
					}
				});

			}
		});

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		ivMore = (ImageView) findViewById(R.id.iv_more);

		tvTilte.setText("上课签到");

		ivMore.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listView = refreshLv.getRefreshableView();
		refreshLv.setPullLoadEnabled(true);
		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down resets to page 1 so the reply replaces rather than appends.
						pageNo = 1;
						initResponseList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page, which the handler appends.
						pageNo++;
						initResponseList();
					}
				});

		// The adapter's callback reloads from page 1 and discards any later pages already shown.
		adapter = new ResponseListAdapter(this, lsObj,
				new UniversalListener() {
					@Override
					public void callback(String... params) {
						pageNo = 1;
						initResponseList();
					}
				});
		listView.setAdapter(adapter);

		/** 获取响应列表 */
		initResponseList();
	}

	/**
	 * 回应列表
	 */
	public void initResponseList() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "11");
			// The student id comes from shared preferences, falling back to 0 when none is stored.
			biz.put("studentId",
					SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("courseName", "");
			biz.put("teacherName", "");
			biz.put("pageNo", pageNo);
			biz.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives asynchronously as a message to handler.
		ResponseTeacherRequest.getResponseListRequest(biz, handler,
				mContext, new HttpSetting(false));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 carries data; for any other message the list is left as it was and
			// only the refresh indicators are reset.
			switch (msg.what) {
			case 1:
				List<JSONObject> list = new ArrayList<JSONObject>();
				JSONArray array = ((JSONObject) msg.obj)
						.optJSONArray("data");
				// A reply with no "data" array yields an empty page, which on page 1 empties the
				// list.
				if (null != array) {
					for (int i = 0; i < array.length(); i++) {
						list.add(array.optJSONObject(i));
					}
				}

				// With pageSize 12, loading page 2 after page 1 appends up to 12 rows, giving at
				// most 24.
				if (pageNo == 1) {
					lsObj.clear();
					if (null != list) {
						lsObj.addAll(list);
					}
				} else {
					if (null != list) {
						lsObj.addAll(list);
					}
				}
				adapter.notifyDataSetChanged();
				break;

			}
			// Both indicators are completed whichever gesture started the request, so neither
			// stays spinning.
			refreshLv.onPullDownRefreshComplete();
			refreshLv.onPullUpRefreshComplete();
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The stored beacon list is emptied before leaving the screen.
			save("");
			this.finish();
			break;
		case R.id.iv_more:
			Intent intent = new Intent(mContext, SearchCallActivity.class);
			startActivity(intent);
			break;
		}
	}

	private static final String BRIGHT_PROXIMITY_UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";
	/**
	 * A region with no uuid, major or minor set; it is the region ranged in connectToService and
	 * stopped in onStop.
	 */
	private static final BRTRegion ALL_BRIGHT_BEACONS_REGION = new BRTRegion(
			"rid", null, null, null, null);
	private static final BRTRegion BRIGHT_BEACONS_REGION = new BRTRegion("rid",
			BRIGHT_PROXIMITY_UUID, null, null, null);
	/**
	 * Request code that lets onActivityResult recognise the reply to the Bluetooth-enable prompt.
	 */
	private static final int REQUEST_ENABLE_BT = 1234;
	private ArrayList<BRTBeacon> beaconsList = new ArrayList<BRTBeacon>();
	private ArrayList<String> stringBeaconList = new ArrayList<String>();
	private BRTBeaconManager beaconManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// Scanning starts only once the user has turned Bluetooth on; a refusal shows a
			// message and no scan runs.
			if (resultCode == Activity.RESULT_OK) {
				connectToService();
			} else {
				Toast.makeText(this, "设备蓝牙未打开", Toast.LENGTH_LONG).show();
				tv_title_prompt.setText("设备蓝牙未打开");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * MODE_PRIVATE overwrites the file on every call, so it holds only the last string saved;
	 * closing the writer flushes it and closes the stream, and any IOException is only logged.
	 */
	public void save(String inputText) {
		FileOutputStream out = null;
		BufferedWriter writer = null;
		try {
			out = openFileOutput("iBeaconList", Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(out));
			writer.write(inputText);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lines are joined with no separator; a missing file throws FileNotFoundException, an
	 * IOException, so the method returns an empty string.
	 */
	public String load() {
		FileInputStream in = null;
		BufferedReader reader = null;
		StringBuilder sBuilder = new StringBuilder();
		try {
			in = openFileInput("iBeaconList");
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sBuilder.toString();
	}

	@Override
	protected void onDestroy() {
		save("");
		// The beacon service is released along with the activity.
		beaconManager.disconnect();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without BLE the method returns early, so no scan starts, but the response list still
		// loads and refreshes.
		if (!beaconManager.hasBluetoothle()) {
			Toast.makeText(this, "该设备没有BLE,不支持本软件.", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (!beaconManager.isBluetoothEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			connectToService();
		}
	}

	@Override
	protected void onStop() {
		try {
			// Scanning stops whenever the screen is hidden; onStart reconnects and restarts it
			// when the screen returns.
			beaconManager.stopRanging(ALL_BRIGHT_BEACONS_REGION);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		beaconManager.disconnect();

		super.onStop();
	}

	private void connectToService() {
		// startRanging is called from onServiceReady because ranging needs the service connection
		// to be ready.
		beaconManager.connect(new ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					beaconManager
							.startRanging(ALL_BRIGHT_BEACONS_REGION);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
