package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback;

/**
 * @ClassName: ContactsContains
 * @Description: 获取上传联系人和群聊后返回的信息
 */
public interface ContactsContains {

    /**
     * Receives the raw, non-empty response body on the main thread.
     */
    void Contacts(String parm);
}
