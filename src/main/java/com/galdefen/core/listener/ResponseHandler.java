package com.galdefen.core.listener;

import com.galdefen.core.util.ToastUtils;

public abstract class ResponseHandler {

	public abstract void handleResponse(Object result);

	public void handleException(Exception e) {
		ToastUtils.show(e.getMessage());
	}
}
