package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback;

/**
 * @ClassName: AsynctaskContains
 * @Description: 异步获取用户信息
 */
public interface AsynctaskContains {

    /**
     * Runs on the main thread once fetched user data has been passed to storage.
     */
    void asytask();
}
