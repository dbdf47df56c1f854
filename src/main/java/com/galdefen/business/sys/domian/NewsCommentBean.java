/*
 * Holds one comment or like on a news item. The only constructor fills the four display fields,
 * and the remaining fields are set afterwards through setters.
 */
package com.galdefen.business.sys.domian;

//新闻评论Bean
public class NewsCommentBean {
	int comId;//评论ID
	int comType;//评论类别 1-点赞 2-普通评论
	int comUser;//评论者ID
	String comUsername;//评论者名称
	String comText;//评论内容
	String comTime;//评论时间
	String comUserimg ;//评论者头像
	String comStatus;//评论状态
	
	
	
	/**
	 * Arguments come in the order image, name, time, text, which differs from the field order, so
	 * callers must pass them in exactly this sequence. comId, comType and comUser start at 0 and
	 * comStatus at null. Declaring this constructor removes Java's implicit no-argument one, so
	 * every instance is built through it.
	 */
	public NewsCommentBean(String comUserimg, String comUsername, String comTime,
			String comText) {
		super();
		this.comUsername = comUsername;
		this.comText = comText;
		this.comTime = comTime;
		this.comUserimg = comUserimg;
	}
	public int getComId() {
		return comId;
	}
	public void setComId(int comId) {
		this.comId = comId;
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
	public String getComUserimg() {
		return comUserimg;
	}
	public void setComUserimg(String comUserimg) {
		this.comUserimg = comUserimg;
	}
	public String getComStatus() {
		return comStatus;
	}
	public void setComStatus(String comStatus) {
		this.comStatus = comStatus;
	}
	
}
