/*
 * Plain data holder naming the widget a request is for; EMMHttpClient reads m_appId for its
 * headers.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.engine;

/**
 * The widget an EMM request is made for: the main app (m_wgtType 0) or a sub-app.
 */
public class WWidgetDataPlugin {
	/** 0 for the main app, otherwise a sub-app */
	public int m_wgtType;
	public String m_appId;
	public String m_appkey;
	/** the directory of the widget's files */
	public String m_widgetPath;
}
