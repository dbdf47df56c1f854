package com.galdefen.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdefen.core.util.UtilMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpRequest {

	public interface RequestListener {
		void onComplete(JSONObject response);
	}

	public static void execute(JSONObject request, String url, RequestListener listener, Context ctx) {
		execute(request, url, listener, ctx, new HttpSetting(false));
	}

	public static void execute(final JSONObject request, final String url, final RequestListener listener,
			final Context ctx, final HttpSetting setting) {
		if (setting.showDialog) {
			UtilMethod.showProgressDialog(ctx);
		}
		new Thread() {
			@Override
			public void run() {
				JSONObject response = null;
				try {
					HttpURLConnection conn = open(url, setting, "application/json;charset=UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(request.toString().getBytes("UTF-8"));
					os.close();
					response = new JSONObject(read(conn));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject result = response;
				deliver(ctx, setting, new Runnable() {
					@Override
					public void run() {
						listener.onComplete(result);
					}
				});
			}
		}.start();
	}

	static HttpURLConnection open(String url, HttpSetting setting, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(setting.timeout);
		conn.setReadTimeout(setting.timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	static String read(HttpURLConnection conn) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	static void deliver(final Context ctx, final HttpSetting setting, final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (setting.showDialog) {
					UtilMethod.dismissProgressDialog(ctx);
				}
				callback.run();
			}
		});
	}
}
