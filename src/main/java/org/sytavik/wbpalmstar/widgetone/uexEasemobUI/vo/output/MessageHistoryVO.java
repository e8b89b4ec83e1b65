/*
 * Serializable holder for one list of message results.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.output;

import java.io.Serializable;
import java.util.List;

public class MessageHistoryVO implements Serializable{
    public List<MsgResultVO> messages;

}
