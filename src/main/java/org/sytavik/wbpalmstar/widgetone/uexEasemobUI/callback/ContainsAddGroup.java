package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback;

/**
 * @ClassName: ContainsAddGroup
 * @Description: 增加群组接口回调
 */
public interface ContainsAddGroup {

    /**
     * Signals that an add has finished; it carries no result data.
     */
    void cbAddContactDone();
}
