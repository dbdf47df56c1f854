/*
 * Holds one row of a teacher's roll-call list as display-ready strings, and turns a JSON array
 * from the server into a list of these rows. saveCallListBean reads each element's keys, joins the
 * course and room into one text, and fills the fields through the setters; toString prints all
 * five fields for logging.
 */
package com.galdefen.business.school.teacher.domian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师点名列表
 * 
 */
public class CallListBean implements Serializable {
	String tv_course_address;//课程与教室
	String tv_class_name;    //班级
	String tv_launch_time; // 发布时间
	String smId;
	String qxNum;
	
	public String getQxNum() {
		return qxNum;
	}

	public void setQxNum(String qxNum) {
		this.qxNum = qxNum;
	}

	public String getTv_course_address() {
		return tv_course_address;
	}

	public void setTv_course_address(String tv_course_address) {
		this.tv_course_address = tv_course_address;
	}

	public String getTv_class_name() {
		return tv_class_name;
	}

	public void setTv_class_name(String tv_class_name) {
		this.tv_class_name = tv_class_name;
	}

	public String getTv_launch_time() {
		return tv_launch_time;
	}

	public void setTv_launch_time(String tv_launch_time) {
		this.tv_launch_time = tv_launch_time;
	}

	public String getSmId() {
		return smId;
	}

	public void setSmId(String smId) {
		this.smId = smId;
	}

	@Override
	public String toString() {
		return "CallListBean [tv_course_address=" + tv_course_address
				+ ", tv_class_name=" + tv_class_name + ", tv_launch_time="
				+ tv_launch_time + ", smId=" + smId + ", qxNum=" + qxNum + "]";
	}

	
	
	
	/**
	 * Returns one bean per array element in array order, and an empty list for an empty array; a
	 * missing key becomes an empty string through optString.
	 */
	public static List<CallListBean> saveCallListBean(JSONArray jArray){
		List<CallListBean> list = new ArrayList<CallListBean>();
		JSONObject jObject = null;
		CallListBean callListBean = null;
		for(int i = 0 ; i<jArray.length() ; i++){
			jObject = jArray.optJSONObject(i);
			callListBean = new CallListBean();
			callListBean.setTv_class_name(jObject.optString("className"));
			// Course and room are joined as course, a space, then the room in parentheses:
			// courseName Math with roomName A101 gives "Math (A101)".
			callListBean.setTv_course_address(jObject.optString("courseName") + " ("+jObject.optString("roomName") + ")");
			callListBean.setTv_launch_time(jObject.optString("rmTime"));
			callListBean.setSmId(jObject.optString("smId"));
			// The JSON key qxNo is stored in qxNum.
			callListBean.setQxNum(jObject.optString("qxNo"));
			list.add(callListBean);
		}
		return list;
	}
	
}
