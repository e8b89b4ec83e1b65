/*
 * One serializable record that can describe an organisation unit, a user or a remark, with the int
 * field type telling which. It nests a RankDepartmentBean and a map of KeyWordBean values, so
 * serializing it also writes those objects. Its public fields and paired accessors carry no logic,
 * and nothing keeps related fields such as sex and sex_T in agreement.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

import java.io.Serializable;
import java.util.Map;

public class OrganizeBean implements Serializable {

	/**
	 * Fixed at 1, so serialized forms are accepted as the same version even after fields change,
	 * as long as the change stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These constants are the values meant for type. setType does not check its argument, so any
	 * int can be stored. A new bean has type 0, which equals TYPE_ORGS.
	 */
	public static final int TYPE_ORGS = 0;
	public static final int TYPE_USERS = 1;
	public static final int TYPE_REMARKS = 2;

	public String orgId;
	public String orgName;
	public String company;
	public String orgFZR;
	public String orgFRZName;
	/**
	 * The int fields orgLevel, userCount, sex, photoStatus and numberStatus read 0 until set, so 0
	 * can't be told apart from "never filled in".
	 */
	public int orgLevel;
	public int userCount;
	public String userId;
	public String userName;
	public String STELL;
	public String STLTX;
	/**
	 * sex_T and sex are set separately, so an update to one does not change the other.
	 */
	public String sex_T;
	public int sex;
	public int photoStatus;
	public String photoURL;
	public String photoUpdateTime;
	public String linkmanId;
	public String remark;
	public int type;
	/**
	 * Its name is capitalised like the other upper-case fields and is reached through getNumber
	 * and setNumber.
	 */
	public String Number;
	public int numberStatus;
	public String ORGTX;
	public String ORGEH;
	public String ZZ_RTX;
	public String ZZ_EMAIL;
	public String VORNA;
	public String INITS;
	/**
	 * The boolean flags all start false. Their accessors follow the is/set pattern: setSelect
	 * writes isSelect and setAvailable writes isAvailable.
	 */
	public boolean isSelect;
	public boolean installApp;
	public boolean frequentLinkman;
	public boolean isAvailable;

	/**
	 * RankDepartmentBean is Serializable too, so serializing this bean writes the nested
	 * department object along with it.
	 */
	public RankDepartmentBean rankDepartment;

	public String data;
	/**
	 * Map is an interface, so the bean serializes only if the map set here is itself a
	 * serializable type such as HashMap, and its values are KeyWordBean instances.
	 */
	public Map<String, KeyWordBean> keyWord;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(int orgLevel) {
		this.orgLevel = orgLevel;
	}

	public String getOrgFZR() {
		return orgFZR;
	}

	public void setOrgFZR(String orgFZR) {
		this.orgFZR = orgFZR;
	}

	public String getOrgFRZName() {
		return orgFRZName;
	}

	public void setOrgFRZName(String orgFRZName) {
		this.orgFRZName = orgFRZName;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSTELL() {
		return STELL;
	}

	public void setSTELL(String sTELL) {
		STELL = sTELL;
	}

	public String getSTLTX() {
		return STLTX;
	}

	public void setSTLTX(String sTLTX) {
		STLTX = sTLTX;
	}

	public int getPhotoStatus() {
		return photoStatus;
	}

	public void setPhotoStatus(int photoStatus) {
		this.photoStatus = photoStatus;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getPhotoUpdateTime() {
		return photoUpdateTime;
	}

	public void setPhotoUpdateTime(String photoUpdateTime) {
		this.photoUpdateTime = photoUpdateTime;
	}

	public String getLinkmanId() {
		return linkmanId;
	}

	public void setLinkmanId(String linkmanId) {
		this.linkmanId = linkmanId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSex_T() {
		return sex_T;
	}

	public void setSex_T(String sex_T) {
		this.sex_T = sex_T;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public int getNumberStatus() {
		return numberStatus;
	}

	public void setNumberStatus(int numberStatus) {
		this.numberStatus = numberStatus;
	}

	public String getORGEH() {
		return ORGEH;
	}

	public void setORGEH(String oRGEH) {
		ORGEH = oRGEH;
	}

	public String getORGTX() {
		return ORGTX;
	}

	public void setORGTX(String oRGTX) {
		ORGTX = oRGTX;
	}

	public String getZZ_RTX() {
		return ZZ_RTX;
	}

	public void setZZ_RTX(String zZ_RTX) {
		ZZ_RTX = zZ_RTX;
	}

	public String getZZ_EMAIL() {
		return ZZ_EMAIL;
	}

	public void setZZ_EMAIL(String zZ_EMAIL) {
		ZZ_EMAIL = zZ_EMAIL;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isInstallApp() {
		return installApp;
	}

	public void setInstallApp(boolean installApp) {
		this.installApp = installApp;
	}

	public boolean isFrequentLinkman() {
		return frequentLinkman;
	}

	public void setFrequentLinkman(boolean frequentLinkman) {
		this.frequentLinkman = frequentLinkman;
	}

	public RankDepartmentBean getRankDepartment() {
		return rankDepartment;
	}

	public void setRankDepartment(RankDepartmentBean rankDepartment) {
		this.rankDepartment = rankDepartment;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Map<String, KeyWordBean> getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(Map<String, KeyWordBean> keyWord) {
		this.keyWord = keyWord;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getVORNA() {
		return VORNA;
	}

	public void setVORNA(String vORNA) {
		VORNA = vORNA;
	}

	public String getINITS() {
		return INITS;
	}

	public void setINITS(String iNITS) {
		INITS = iNITS;
	}

}
