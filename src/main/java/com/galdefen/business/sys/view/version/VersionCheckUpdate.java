package com.galdefen.business.sys.view.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdefen.business.sys.request.VersionRequest;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.widget.dialog.ConfirmDialog;

import org.json.JSONObject;

/**
 * 版本检查：服务器返回 data{versionCode, versionName, downloadUrl}
 */
public class VersionCheckUpdate {
	public static final int LAUNCHERVERSION = 1;
	public static final int MOREVERSION = 2;

	Context ctx;
	CheckUpdateListener listener;

	public VersionCheckUpdate(Context ctx) {
		this.ctx = ctx;
	}

	public void setOnCheckUpdateListener(CheckUpdateListener listener) {
		this.listener = listener;
	}

	public void startCheckVersion(int clientType, int checkType) {
		VersionRequest.doUpdateVersion(new HttpRequest.RequestListener() {
			@Override
			public void onComplete(JSONObject result) {
				listener.checkOver();
				JSONObject data = result == null ? null : result.optJSONObject("data");
				if (data != null && "1".equals(result.optString("returnCode"))
						&& data.optInt("versionCode") > getVersionCode()) {
					listener.isNeedUpdate(true);
					showUpdateDialog(data);
				} else {
					listener.isNeedUpdate(false);
				}
			}
		}, ctx, new HttpSetting(false));
	}

	int getVersionCode() {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	void showUpdateDialog(final JSONObject data) {
		ConfirmDialog dialog = new ConfirmDialog(ctx, new ConfirmDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("downloadUrl")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				listener.cancleUpdateProess(false);
			}

			@Override
			public void cancelPriority() {
				listener.cancleUpdate();
			}
		});
		dialog.setTitleAndBtns("发现新版本", "立即更新", "以后再说");
		dialog.setPromptContext("新版本 " + data.optString("versionName") + "，是否更新？");
		dialog.setCancelable(false);
		dialog.show();
	}

	public interface CheckUpdateListener {
		void isNeedUpdate(boolean isNeed);

		void checkOver();

		void cancleUpdateProess(boolean isfs);

		void cancleUpdate();
	}
}
