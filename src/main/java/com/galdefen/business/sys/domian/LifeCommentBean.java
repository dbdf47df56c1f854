/*
 * Holds one comment or like on a contact entry, linked to that entry through infoId, as a mutable
 * holder with a getter and setter per field.
 */
package com.galdefen.business.sys.domian;

public class LifeCommentBean {
	/**
	 * These fields are package-private, so classes outside this package reach them only through
	 * the accessors. comType and comStatus are stored without any check against the listed
	 * meanings.
	 */
	int comId;//评论ID
	int infoId;//联系ID
	int comType;//评论类别 1-点赞 2-普通评论
	int comUser;//评论者ID
	String comUsername;//评论者名称
	String comText;//评论内容
	String comTime;//评论时间
	String comStatus;//评论状态 == “”为未删除
	String comUserimg;//评论者头像
	public int getComId() {
		return comId;
	}
	public void setComId(int comId) {
		this.comId = comId;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public int getComType() {
		return comType;
	}
	public void setComType(int comType) {
		this.comType = comType;
	}
	public int getComUser() {
		return comUser;
	}
	public void setComUser(int comUser) {
		this.comUser = comUser;
	}
	public String getComUsername() {
		return comUsername;
	}
	public void setComUsername(String comUsername) {
		this.comUsername = comUsername;
	}
	public String getComText() {
		return comText;
	}
	public void setComText(String comText) {
		this.comText = comText;
	}
	public String getComTime() {
		return comTime;
	}
	public void setComTime(String comTime) {
		this.comTime = comTime;
	}
	public String getComStatus() {
		return comStatus;
	}
	public void setComStatus(String comStatus) {
		this.comStatus = comStatus;
	}
	public String getComUserimg() {
		return comUserimg;
	}
	public void setComUserimg(String comUserimg) {
		this.comUserimg = comUserimg;
	}
	@Override
	public String toString() {
		// Builds a debug string of all nine fields in declaration order. Any String field never
		// set is printed as null.
		return "LifeCommentBean [comId=" + comId + ", infoId=" + infoId
				+ ", comType=" + comType + ", comUser=" + comUser
				+ ", comUsername=" + comUsername + ", comText=" + comText
				+ ", comTime=" + comTime + ", comStatus=" + comStatus
				+ ", comUserimg=" + comUserimg + "]";
	}
	
	
	
	
}
