/*
 * Carries mailbox data for several kinds of record in one serializable object. The groups are a
 * question category (questionType*), a submitted question with its submitter and reply text, a
 * second set of category fields (type*), an answer record (itemA*) and a question item (itemQ* and
 * itemtQ*). Callers fill only the group matching the data they load, and the rest keep Java
 * defaults of 0 or null. All fields are private and reached through plain getter and setter pairs.
 * These store values as given, with no validation and no copying between groups.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

/**
 * Description:邮箱问题
 */
public class MailboxBean implements Serializable{

	/**
	 * Explicit serialization version. Keep it unchanged while stored or transmitted instances must
	 * still be read back.
	 */
	private static final long serialVersionUID = 1L;

	private String questionTypeDate;//问题录入时间
	private String questionTypeName;//问题分类名称
	private int questionTypeStatus;//问题分类状态？
	private int questionTypeId;//分类主键
	/**
	 * Held as an int; this class does not enforce the listed codes.
	 */
	private int questionTypeCode;//问题分类编码-1-校党委-2-直属党支部
	

	
	public int getQuestionTypeId() {
		return questionTypeId;
	}
	public void setQuestionTypeId(int questionTypeId) {
		this.questionTypeId = questionTypeId;
	}
	public int getQuestionTypeCode() {
		return questionTypeCode;
	}
	public void setQuestionTypeCode(int questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}
	public int getQuestionTypeStatus() {
		return questionTypeStatus;
	}
	public void setQuestionTypeStatus(int questionTypeStatus) {
		this.questionTypeStatus = questionTypeStatus;
	}
	public String getQuestionTypeName() {
		return questionTypeName;
	}
	public void setQuestionTypeName(String questionTypeName) {
		this.questionTypeName = questionTypeName;
	}
	public String getQuestionTypeDate() {
		return questionTypeDate;
	}
	public void setQuestionTypeDate(String questionTypeDate) {
		this.questionTypeDate = questionTypeDate;
	}
	/**
	 * Free-text fields for a reported problem and its answer. They are separate from the
	 * itemA/itemQ content fields below, so setting one does not update the other.
	 */
	private String troubleContent;//故障描述
	private String responseContent;//问题回复
	
		
	public String getTroubleContent() {
		return troubleContent;
	}
	public void setTroubleContent(String troubleContent) {
		this.troubleContent = troubleContent;
	}
	public String getResponseContent() {
		return responseContent;
	}
	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}
	/**
	 * typeId and questionId are separate ints, and no link between them is maintained here. Each
	 * caller sets whichever key its data provides.
	 */
	private int typeId; 		//问题主键
	private int questionId; 	//问题分类id
	private String createrIcon; //提交人头像
	private int readCount; 		//已阅读人数
	/**
	 * createrId is a String while itemAedPersonId is an int. Comparing a submitter with a replier
	 * therefore needs a conversion by the caller.
	 */
	private String createrId; 	//提交人ID
	private String createrName; //提交人名称
	private String createDate; 	//提交日期
	private String content; 	//提交内容
	/**
	 * status, itemAStatus, itemQStatus and itemQCheckStatus are Strings, so status checks must
	 * compare them with equals rather than ==.
	 */
	private String status; 		//状态/提交分类
	private String createrTel; 	//提交人号码
	/**
	 * typeCode, typeName, typeDate and typeStatus form a second category set next to the
	 * questionType* fields. The two sets are stored separately and never synchronized.
	 */
	private int typeCode; 
	private String typeName; 
	private String typeDate; 
	private int typeStatus; 
	
	private String itemAContent;//回复内容
	private int itemAId; //回复主键
	private int itemAedId; 		//回复问题ID
	private int itemAedPersonId; //回复用户ID
	private String itemATime;    //回复日期
	private String itemAStatus;  //回复状态
	
	/**
	 * itemQNum and readCount are separate fields, so updating one leaves the other as it was.
	 */
	private int itemQNum; 		//已阅读人数
	private String itemQTypeName; //主题类别
	private String itemQCheckStatus; // 提交状态
	private String itemQContent;//问题描述
	private String itemQCreaterId; //项目点录入者ID
	private String itemQCreaterName; //项目点录入者名称
	private String itemQCreaterPic; //项目点录入者图片
	private String itemQCreateTime;//问题创建时间
	private String itemQUpTime; //问题上报人补录入时间
	private String itemQStatus; //问题状态 0表示已回复
	private String itemQTel; //问题上报人电话
	/**
	 * Bean property names derived from these accessors are itemtQId and itemtQTypeCode, spelled
	 * exactly as the fields. Reflection-based or expression-based lookups must use those
	 * spellings.
	 */
	private int itemtQId; //问题ID
	private int itemtQTypeCode; //问题分类编码
	
	
	public int getItemtQId() {
		return itemtQId;
	}
	public void setItemtQId(int itemtQId) {
		this.itemtQId = itemtQId;
	}
	public int getItemtQTypeCode() {
		return itemtQTypeCode;
	}
	public void setItemtQTypeCode(int itemtQTypeCode) {
		this.itemtQTypeCode = itemtQTypeCode;
	}
	public String getItemQCreaterId() {
		return itemQCreaterId;
	}
	public void setItemQCreaterId(String itemQCreaterId) {
		this.itemQCreaterId = itemQCreaterId;
	}
	public String getItemQCreaterName() {
		return itemQCreaterName;
	}
	public void setItemQCreaterName(String itemQCreaterName) {
		this.itemQCreaterName = itemQCreaterName;
	}
	public String getItemQCreaterPic() {
		return itemQCreaterPic;
	}
	public void setItemQCreaterPic(String itemQCreaterPic) {
		this.itemQCreaterPic = itemQCreaterPic;
	}
	public String getItemQCreateTime() {
		return itemQCreateTime;
	}
	public void setItemQCreateTime(String itemQCreateTime) {
		this.itemQCreateTime = itemQCreateTime;
	}
	public String getItemQContent() {
		return itemQContent;
	}
	public void setItemQContent(String itemQContent) {
		this.itemQContent = itemQContent;
	}
	public String getItemQTel() {
		return itemQTel;
	}
	public void setItemQTel(String itemQTel) {
		this.itemQTel = itemQTel;
	}
	public String getItemQUpTime() {
		return itemQUpTime;
	}
	public void setItemQUpTime(String itemQUpTime) {
		this.itemQUpTime = itemQUpTime;
	}
	public String getItemQStatus() {
		return itemQStatus;
	}
	public void setItemQStatus(String itemQStatus) {
		this.itemQStatus = itemQStatus;
	}
	public String getItemQCheckStatus() {
		return itemQCheckStatus;
	}
	public void setItemQCheckStatus(String itemQCheckStatus) {
		this.itemQCheckStatus = itemQCheckStatus;
	}
	public int getItemQNum() {
		return itemQNum;
	}
	public void setItemQNum(int itemQNum) {
		this.itemQNum = itemQNum;
	}
	public String getItemQTypeName() {
		return itemQTypeName;
	}
	/**
	 * The parameter name differs from the field, but the value is stored into itemQTypeName like
	 * any other setter.
	 */
	public void setItemQTypeName(String itemtQTypeName) {
		this.itemQTypeName = itemtQTypeName;
	}
	public int getItemAId() {
		return itemAId;
	}
	public void setItemAId(int itemAId) {
		this.itemAId = itemAId;
	}
	public int getItemAedId() {
		return itemAedId;
	}
	public void setItemAedId(int itemAedId) {
		this.itemAedId = itemAedId;
	}
	public int getItemAedPersonId() {
		return itemAedPersonId;
	}
	public void setItemAedPersonId(int itemAedPersonId) {
		this.itemAedPersonId = itemAedPersonId;
	}
	public String getItemATime() {
		return itemATime;
	}
	public void setItemATime(String itemATime) {
		this.itemATime = itemATime;
	}
	public String getItemAContent() {
		return itemAContent;
	}
	public void setItemAContent(String itemAContent) {
		this.itemAContent = itemAContent;
	}
	public String getItemAStatus() {
		return itemAStatus;
	}
	public void setItemAStatus(String itemAStatus) {
		this.itemAStatus = itemAStatus;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getCreaterIcon() {
		return createrIcon;
	}
	/**
	 * Stores the icon argument into createrIcon; only the parameter name differs from the
	 * property.
	 */
	public void setCreaterIcon(String icon) {
		this.createrIcon = icon;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public String getCreaterId() {
		return createrId;
	}
	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}
	public String getCreaterName() {
		return createrName;
	}
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreaterTel() {
		return createrTel;
	}
	public void setCreaterTel(String createrTel) {
		this.createrTel = createrTel;
	}
	public int getTypeCode() {
		return typeCode;
	}
	/**
	 * Assigns type_code to typeCode; the underscore name affects only this parameter, not the bean
	 * property.
	 */
	public void setTypeCode(int type_code) {
		this.typeCode = type_code;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeDate() {
		return typeDate;
	}
	public void setTypeDate(String typeDate) {
		this.typeDate = typeDate;
	}
	public int getTypeStatus() {
		return typeStatus;
	}
	public void setTypeStatus(int typeStatus) {
		this.typeStatus = typeStatus;
	}
	
	
}
