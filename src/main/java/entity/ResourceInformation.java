/*
 * Serializable holder for one resource listing: ids, owner name and icon, label text, fan count,
 * price and progress strings, a review score, and several integer flags and scores. It has no
 * logic, and each accessor reads or writes one field. Some fields start with defaults, so an
 * object read before any setter runs gives empty strings and an account id of -1.
 */
package entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ResourceInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int resourceId;
	private int productCategoryId;
	/**
	 * Starts as an empty string, so getUname is not null unless setUname is given null.
	 */
	private String uname="";
	/**
	 * -1 until set, which differs from the 0 that the other int fields start with.
	 */
	private int accountId=-1;
	// 是否收藏
	private int isCollection; 
	//正在寻找网红的标签，多个则用,分开
	private String resourceLabel="";
	//网红粉丝
	private int resourceFans;
	/**
	 * Prices and completePercent are kept as text; nothing here parses or checks them.
	 */
	private String resourcePrice;
	/**
	 * Defaults to 0 like the other plain int fields, so an unset status reads the same as a status
	 * of 0.
	 */
	private int checkStatus;
	private String description;
	private String completePercent;
	private String forwardprice;
	private String directprice;
	/**
	 * Empty by default, like uname and resourceLabel.
	 */
	private String iconurl="";
	
	// 芝麻信用等级
	private int zhimaScore;
	
	// 是否已经芝麻认证
	private int isZhiMa;
	
	/**
	 * Null until set; BigDecimal keeps the score in exact decimal form.
	 */
	private BigDecimal evaluateScore; // 评分
	
	private int zhimaAnthTime; // 芝麻过期时间
	
	public int getIsZhiMa() {
		return isZhiMa;
	}

	public void setIsZhiMa(int isZhiMa) {
		this.isZhiMa = isZhiMa;
	}

	public int getZhimaScore() {
		return zhimaScore;
	}

	public void setZhimaScore(int zhimaScore) {
		this.zhimaScore = zhimaScore;
	}
	
	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(int productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public int getResourceFans() {
		return resourceFans;
	}

	public void setResourceFans(int resourceFans) {
		this.resourceFans = resourceFans;
	}

	public String getResourceLabel() {
		return resourceLabel;
	}

	public void setResourceLabel(String resourceLabel) {
		this.resourceLabel = resourceLabel;
	}

	public String getResourcePrice() {
		return resourcePrice;
	}

	public void setResourcePrice(String resourcePrice) {
		this.resourcePrice = resourcePrice;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompletePercent() {
		return completePercent;
	}

	public void setCompletePercent(String completePercent) {
		this.completePercent = completePercent;
	}

	public String getForwardprice() {
		return forwardprice;
	}

	public void setForwardprice(String forwardprice) {
		this.forwardprice = forwardprice;
	}

	public String getDirectprice() {
		return directprice;
	}

	public void setDirectprice(String directprice) {
		this.directprice = directprice;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public BigDecimal getEvaluateScore() {
		return evaluateScore;
	}

	public void setEvaluateScore(BigDecimal evaluateScore) {
		this.evaluateScore = evaluateScore;
	}

	public int getZhimaAnthTime() {
		return zhimaAnthTime;
	}

	public void setZhimaAnthTime(int zhimaAnthTime) {
		this.zhimaAnthTime = zhimaAnthTime;
	}
	
	
	
}
