/*
 * Reads the user's stored profile fields through SPUtil under Constants keys. getId falls back to
 * 0, and getPic joins Common.COMMON_PATH_FILE with the stored file name.
 */
package com.galdefen.core.util;

import com.galdefen.core.Common;
import com.galdefen.core.Constants;

public class UserBaseInfo {

	public static int getId() {
		return SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0);
	}

	public static String getNickName() {
		return SPUtil.getString(Constants.SP_BASE_PERSON_NICK);
	}

	public static String getTel() {
		return SPUtil.getString(Constants.SP_BASE_PERSON_MOBILE);
	}

	public static String getPic() {
		return Common.COMMON_PATH_FILE + "/" + SPUtil.getString(Constants.SP_BASE_USER_PIC);
	}
}
