/*
 * Listener callbacks that carry an unread count, a login-conflict error code, a user-details
 * status and an address-book notice.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback;

/** 
 * @ClassName: ContainsUnread 
 * @Description:获取当前用户未读数量 
 */
public interface ContainsUnread {
	
	void unread(int count);
	
	void conflictLogin(int errorCode);
	
    void cbUserDetails(String status);
    
	void cbIsAddressBook();
	
}
