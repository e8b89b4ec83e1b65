/*
 * A serializable message with no fields of its own; its fixed serialVersionUID means the class
 * decides its stream id, not a computed hash.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.output;

import java.io.Serializable;

/**
 * One message of a MessageHistoryVO; serializable so that the history is.
 */
public class MsgResultVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
