/*
 * Holds one contact record as plain mutable fields, each with a getter and setter and no other
 * logic. Nothing checks or converts a value on the way in or out. The fields are package-private,
 * so other classes in this package can read or write them without the accessors.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

public class ContactBean {
	String _id;
	String PERNR;
	String NACHN;
	String STLTX;
	String ORGEH;
	String ORGTX;
	/**
	 * Kept as a String, unlike syncTime, so any ordering or comparison of photo update times is
	 * left to the caller.
	 */
	String photoUpdateTime;
	String photoURL;
	String remark;
	/**
	 * A primitive long, so it reads 0 until setSyncTime is called, never null.
	 */
	long syncTime;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getPERNR() {
		return PERNR;
	}

	public void setPERNR(String pERNR) {
		PERNR = pERNR;
	}

	public String getSTLTX() {
		return STLTX;
	}

	public void setSTLTX(String sTLTX) {
		STLTX = sTLTX;
	}

	public String getORGTX() {
		return ORGTX;
	}

	public void setORGTX(String oRGTX) {
		ORGTX = oRGTX;
	}

	public String getORGEH() {
		return ORGEH;
	}

	public void setORGEH(String oRGEH) {
		ORGEH = oRGEH;
	}

	public String getNACHN() {
		return NACHN;
	}

	public void setNACHN(String nACHN) {
		NACHN = nACHN;
	}

	public long getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	public String getPhotoUpdateTime() {
		return photoUpdateTime;
	}

	public void setPhotoUpdateTime(String photoUpdateTime) {
		this.photoUpdateTime = photoUpdateTime;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
