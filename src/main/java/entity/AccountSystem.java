/*
 * Serializable holder for one account: a numeric id, a user name and a password, plus optional
 * province, city and industry ids. In Write_Read_Data only id, account and pwd are set, and pwd
 * reads back empty.
 */
package entity;

import java.io.Serializable;

public class AccountSystem implements Serializable {
	/**
	 * A fixed value, so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -1000499695800238391L;
	private int accountId;// id
	private String account;// 用户名
	private String pwd;// 密码
	/**
	 * Boxed Integers, so an unset value is null rather than 0.
	 */
	private Integer proviceid;//省
	private Integer cityId;//市
	private Integer classifyId;//行业
	public Integer getProviceid() {
		return proviceid;
	}
	public void setProviceid(Integer proviceid) {
		this.proviceid = proviceid;
	}
	public Integer getCityId() {
		return cityId;
	}
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}
	public Integer getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(Integer classifyId) {
		this.classifyId = classifyId;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public int getAccountId() {
		return accountId;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	
}
