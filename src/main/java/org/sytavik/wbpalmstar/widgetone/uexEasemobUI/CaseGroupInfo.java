/*
 * Mutable holder for group settings and a member list, which the constructor creates empty so
 * callers can add to it directly.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

import java.util.ArrayList;
import java.util.List;

public class CaseGroupInfo {
	public CaseGroupInfo() {
		listCase = new ArrayList<GroupInputVO>();
	}
	public boolean allowInvite;
	public String maxUsers;
	public String groupname;
	public String description;
	public List<GroupInputVO> listCase;	//这里面存入members值
}
