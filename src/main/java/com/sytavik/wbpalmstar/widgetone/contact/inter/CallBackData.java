/*
 * Interface for receivers of a selection type, network message text, a close signal, and chat data
 * with a state code.
 */
package com.sytavik.wbpalmstar.widgetone.contact.inter;

/**
 * 回调接口
 */
public interface CallBackData {

	public static final String CB_CHAT_BACK = "uexAddressBook.cbChatDataBack";
	public static final String CB_CLOSE_PLUGIN = "uexAddressBook.cbClosePlugin";


	public void onSelectMsg(int type);

	public void onNetWorkMsg(String msg);

	public void onClosePlugin();

	public void onChatDataBack(int state, String data);

}
