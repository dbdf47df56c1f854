/*
 * Holds three string properties and builds a list of them from a JSON array of objects.
 */
package com.galdefen.business.sys.domian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VerifyMsgBean {

	String userName;
	String userId;
	String text3;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	/**
	 * Walks the array in index order and makes one bean per element, reading userName, text3 and
	 * userId. A key missing from an element gives an empty string from optString rather than null,
	 * and an empty array gives an empty list.
	 */
	public static List<VerifyMsgBean> getVerifyListBean(JSONArray jArray) {
		List<VerifyMsgBean> listBean = new ArrayList<VerifyMsgBean>();
		for (int i = 0; i < jArray.length(); i++) {
			VerifyMsgBean bean = new VerifyMsgBean();
			bean.setUserName(jArray.optJSONObject(i).optString("userName"));
			bean.setText3(jArray.optJSONObject(i).optString("text3"));
			bean.setUserId(jArray.optJSONObject(i).optString("userId"));
			listBean.add(bean);
		}
		return listBean;
	}

}
