/*
 * Login data access holding one database handle, fetched at class load.
 */
package com.galdefen.business.sys.dao;

import android.database.sqlite.SQLiteDatabase;

import com.galdefen.core.BaseDBHelper;

/**
 * 登陆
 */
public class LoginDao {

	private static SQLiteDatabase db = BaseDBHelper.getDatabase();

}
