package com.sytavik.wbpalmstar.widgetone.contact.bean;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.GroupInputVO;

/**
 * A chat user (username, nickname, avatarURLPath, the names Gson writes, the same as Keys.CHAT):
 * the chat part's GroupInputVO under the contact plug-in's name.
 */
public class ChatUserBean extends GroupInputVO {
}
