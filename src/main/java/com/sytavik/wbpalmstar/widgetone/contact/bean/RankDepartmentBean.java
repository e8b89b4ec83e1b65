/*
 * Holds five pairs of string fields with matching accessors and renders them as one JSON-style
 * object string through toString. The fields are public, so callers can set them directly instead
 * of through the setters.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

import java.io.Serializable;

public class RankDepartmentBean implements  Serializable {
	public String ZZ_JG1;
	public String ZZ_JG1T;
	public String ZZ_JG2;
	public String ZZ_JG2T;
	public String ZZ_JG3;
	public String ZZ_JG3T;
	public String ZZ_JG4;
	public String ZZ_JG4T;
	public String ZZ_JG5;
	public String ZZ_JG5T;

	public String getZZ_JG1() {
		return ZZ_JG1;
	}

	public void setZZ_JG1(String zZ_JG1) {
		ZZ_JG1 = zZ_JG1;
	}

	public String getZZ_JG1T() {
		return ZZ_JG1T;
	}

	public void setZZ_JG1T(String zZ_JG1T) {
		ZZ_JG1T = zZ_JG1T;
	}

	public String getZZ_JG2() {
		return ZZ_JG2;
	}

	public void setZZ_JG2(String zZ_JG2) {
		ZZ_JG2 = zZ_JG2;
	}

	public String getZZ_JG2T() {
		return ZZ_JG2T;
	}

	public void setZZ_JG2T(String zZ_JG2T) {
		ZZ_JG2T = zZ_JG2T;
	}

	public String getZZ_JG3() {
		return ZZ_JG3;
	}

	public void setZZ_JG3(String zZ_JG3) {
		ZZ_JG3 = zZ_JG3;
	}

	public String getZZ_JG3T() {
		return ZZ_JG3T;
	}

	public void setZZ_JG3T(String zZ_JG3T) {
		ZZ_JG3T = zZ_JG3T;
	}

	public String getZZ_JG4() {
		return ZZ_JG4;
	}

	public void setZZ_JG4(String zZ_JG4) {
		ZZ_JG4 = zZ_JG4;
	}

	public String getZZ_JG4T() {
		return ZZ_JG4T;
	}

	public void setZZ_JG4T(String zZ_JG4T) {
		ZZ_JG4T = zZ_JG4T;
	}

	public String getZZ_JG5() {
		return ZZ_JG5;
	}

	public void setZZ_JG5(String zZ_JG5) {
		ZZ_JG5 = zZ_JG5;
	}

	public String getZZ_JG5T() {
		return ZZ_JG5T;
	}

	public void setZZ_JG5T(String zZ_JG5T) {
		ZZ_JG5T = zZ_JG5T;
	}

	/**
	 * Builds the text by plain concatenation, in a fixed order from the first pair to the fifth.
	 * Every value is put inside quotes as it stands. A field that is null comes out as the four
	 * letters null inside the quotes, so ZZ_JG1 null gives "ZZ_JG1":"null" rather than a JSON
	 * null.
	 */
	@Override
	public String toString() {
		return "{\"ZZ_JG1\":\"" + ZZ_JG1 + "\",\"ZZ_JG1T\":\"" + ZZ_JG1T
				+ "\",\"ZZ_JG2\":\"" + ZZ_JG2 + "\",\"ZZ_JG2T\":\"" + ZZ_JG2T
				+ "\",\"ZZ_JG3\":\"" + ZZ_JG3 + "\",\"ZZ_JG3T\":\"" + ZZ_JG3T
				+ "\",\"ZZ_JG4\":\"" + ZZ_JG4 + "\",\"ZZ_JG4T\":\"" + ZZ_JG4T
				+ "\",\"ZZ_JG5\":\"" + ZZ_JG5 + "\",\"ZZ_JG5T\":\"" + ZZ_JG5T
				+ "\"}";
	}

}
