package com.galdefen.core.exception;

public class CustomHttpException extends Exception {

	private int code;

	public CustomHttpException(int code, String message) {
		super(message);
		this.code = code;
	}
}
