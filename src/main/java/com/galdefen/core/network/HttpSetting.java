package com.galdefen.core.network;

public class HttpSetting {

	int timeout = 20000;

	boolean showDialog;

	public HttpSetting(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public HttpSetting(int timeout, boolean showDialog) {
		this.timeout = timeout;
		this.showDialog = showDialog;
	}
}
