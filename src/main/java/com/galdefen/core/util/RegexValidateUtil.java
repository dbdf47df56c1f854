package com.galdefen.core.util;

public class RegexValidateUtil {

	public static boolean checkPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}
}
