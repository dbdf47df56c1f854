/*
 * Carries one activity record as a flat, serializable data holder. Activity details, the current
 * user's sign-up and sign-in state, the like and comment counts, and the fields of a single
 * comment on the activity all sit on the same object. Every instance field is public, so callers
 * can read or write it directly or through its getter and setter, and both paths see the same
 * value. No method validates or converts anything: status and type codes are stored exactly as
 * given. Fields that are never set keep Java defaults, 0 for int and null for String.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

// 活动bean
public class ActBean implements Serializable {
	/**
	 * Fixed version id for Java serialization. Changing it makes streams written with the old
	 * value fail to deserialize into this class.
	 */
	public static final long serialVersionUID = -1139328183820247416L;

	public int activityMobileImport;// 是否允许手机端导入(1是 0否)

	public int getActivityMobileImport() {
		return activityMobileImport;
	}

	public void setActivityMobileImport(int activityMobileImport) {
		this.activityMobileImport = activityMobileImport;
	}

	public int actJoinByMolibeNum;// 手机绑定数

	public int getActJoinByMolibeNum() {
		return actJoinByMolibeNum;
	}

	public void setActJoinByMolibeNum(int actJoinByMolibeNum) {
		this.actJoinByMolibeNum = actJoinByMolibeNum;
	}

	/**
	 * Both values are plain ints. Nothing here ties actDayTip to actisNeedSign, so a caller
	 * setting one must keep the other consistent itself.
	 */
	public int actisNeedSign;// 是否需要签到
	public int actDayTip;// 提前几天提醒，如果不需要，为0

	public int getActisNeedSign() {
		return actisNeedSign;
	}

	public void setActisNeedSign(int actisNeedSign) {
		this.actisNeedSign = actisNeedSign;
	}

	public int getActDayTip() {
		return actDayTip;
	}

	public void setActDayTip(int actDayTip) {
		this.actDayTip = actDayTip;
	}

	/**
	 * Returns actisjoin, the same field that isActisjoin returns. The two readers share one value,
	 * and setActisjoin is the only setter method for it.
	 */
	public int getActisjoin() {
		return actisjoin;
	}

	public int actID; // 活动编号
	public String actName; // 活动名称
	public String actContent; // 活动内容
	public String actImage; // 活动海报
	public String actCreater; // 活动创建人
	/**
	 * Times and dates are kept as Strings, so comparing start, end, publish and sign-up deadline
	 * is left to callers, who must parse them in the source's format.
	 */
	public String actBeTime; // 开始时间
	public String actAdd; // 活动地址
	public String actUpTime; // 发布时间
	public String actOrg; // 发起组织
	public String actEndTime; // 活动结束时间
	public String actInEnd; // 截止报名时间
	public int actisjoin; // 是否报名--1-未报名 2-已报名
	public int actjoinNum; // 报名人数
	public int actCurrStatus;// 签到状态 // 1-未签到
						// 2-已签到
	public int actStatus; // 活动状态--1-未开始 2--已开始 3-已过期
	/**
	 * Like the comment count below, this is a stored number that the class never increments.
	 * Whoever loads the record supplies it.
	 */
	public int actZan;// 活动点赞数

	/**
	 * 活动评论实体类属性
	 */
	public int actRemark; // 活动评论数

	/**
	 * actRemark holds a comment count, while the actRemark* fields that follow describe one
	 * individual comment. The two are independent, and nothing keeps the count in step with them.
	 */
	public int getActRemark() {
		return actRemark;
	}

	public void setActRemark(int actRemark) {
		this.actRemark = actRemark;
	}

	public int getActRemarkId() {
		return actRemarkId;
	}

	public void setActRemarkId(int actRemarkId) {
		this.actRemarkId = actRemarkId;
	}

	public String getActRemarkContent() {
		return actRemarkContent;
	}

	public void setActRemarkContent(String actRemarkContent) {
		this.actRemarkContent = actRemarkContent;
	}

	public int getActRemarkCreaterId() {
		return actRemarkCreaterId;
	}

	public void setActRemarkCreaterId(int actRemarkCreaterId) {
		this.actRemarkCreaterId = actRemarkCreaterId;
	}

	public String getActRemarkCreaterPic() {
		return actRemarkCreaterPic;
	}

	public void setActRemarkCreaterPic(String actRemarkCreaterPic) {
		this.actRemarkCreaterPic = actRemarkCreaterPic;
	}

	public int actRemarkId;// 活动评论ID
	public String actRemarkContent; // 活动评论内容
	public int actRemarkCreaterId; // 活动评论的评论者用户ID
	public String actRemarkCreaterPic; // 活动评论的评论者用户头像
	/**
	 * Stored as given; nothing in this class restricts the value to the listed codes.
	 */
	public int actRemarkType;// 活动评论组类型 1-点赞活动评论-123 2-普通活动评论 3-留言板活动评论

	public int getActRemarkType() {
		return actRemarkType;
	}

	public void setActRemarkType(int actRemarkType) {
		this.actRemarkType = actRemarkType;
	}

	/**
	 * 点赞组评论属性
	 * 
	 * */
	public String actRemarkTime; // 评论时间
	public int actRemarkStatus;// 删除状态
	public String actRemarkPic; // 头像地址
	public String actRemarkCreaterUnit;// 创建者单位--活动所属单位
	public String actRemarkCreaterName; // 创建者姓名--对应评论是谁评的

	public String getActRemarkTime() {
		return actRemarkTime;
	}

	public void setActRemarkTime(String actRemarkTime) {
		this.actRemarkTime = actRemarkTime;
	}

	public int getActRemarkStatus() {
		return actRemarkStatus;
	}

	public void setActRemarkStatus(int actRemarkStatus) {
		this.actRemarkStatus = actRemarkStatus;
	}

	public String getActRemarkPic() {
		return actRemarkPic;
	}

	public void setActRemarkPic(String actRemarkPic) {
		this.actRemarkPic = actRemarkPic;
	}

	public String getActRemarkCreaterUnit() {
		return actRemarkCreaterUnit;
	}

	public void setActRemarkCreaterUnit(String actRemarkCreaterUnit) {
		this.actRemarkCreaterUnit = actRemarkCreaterUnit;
	}

	public String getActRemarkCreaterName() {
		return actRemarkCreaterName;
	}

	public void setActRemarkCreaterName(String actRemarkCreaterName) {
		this.actRemarkCreaterName = actRemarkCreaterName;
	}

	public int getActID() {
		return actID;
	}

	public void setActID(int actID) {
		this.actID = actID;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActContent() {
		return actContent;
	}

	public void setActContent(String actContent) {
		this.actContent = actContent;
	}

	public String getActImage() {
		return actImage;
	}

	public void setActImage(String actImage) {
		this.actImage = actImage;
	}

	public String getActCreater() {
		return actCreater;
	}

	public void setActCreater(String actCreater) {
		this.actCreater = actCreater;
	}

	public String getActBeTime() {
		return actBeTime;
	}

	public void setActBeTime(String actBeTime) {
		this.actBeTime = actBeTime;
	}

	public String getActAdd() {
		return actAdd;
	}

	public void setActAdd(String actAdd) {
		this.actAdd = actAdd;
	}

	public String getActUpTime() {
		return actUpTime;
	}

	public void setActUpTime(String actUpTime) {
		this.actUpTime = actUpTime;
	}

	public String getActOrg() {
		return actOrg;
	}

	public void setActOrg(String actOrg) {
		this.actOrg = actOrg;
	}

	public String getActEndTime() {
		return actEndTime;
	}

	public void setActEndTime(String actEndTime) {
		this.actEndTime = actEndTime;
	}

	public String getActInEnd() {
		return actInEnd;
	}

	public void setActInEnd(String actInEnd) {
		this.actInEnd = actInEnd;
	}

	/**
	 * Returns the int code, not a boolean, even though the name starts with is. It reads the same
	 * field as getActisjoin.
	 */
	public int isActisjoin() {
		return actisjoin;
	}

	public void setActisjoin(int actisjoin) {
		this.actisjoin = actisjoin;
	}

	public int getActjoinNum() {
		return actjoinNum;
	}

	public void setActjoinNum(int actjoinNum) {
		this.actjoinNum = actjoinNum;
	}

	public int getActCurrStatus() {
		return actCurrStatus;
	}

	public void setActCurrStatus(int actCurrStatus) {
		this.actCurrStatus = actCurrStatus;
	}

	public int getActStatus() {
		return actStatus;
	}

	public void setActStatus(int actStatus) {
		this.actStatus = actStatus;
	}

	public int getActZan() {
		return actZan;
	}

	public void setActZan(int actZan) {
		this.actZan = actZan;
	}

}
