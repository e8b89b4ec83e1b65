/*
 * Plain holder of the start-up report's fields, each kept as the raw string the parser read, with
 * absent keys arriving as empty strings. Flags such as forceUpdate stay text until callers convert
 * them.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.struct;

/**
 * The parsed answer of the start-up report (EMMDataParser.parseStartReportJsonResult).
 */
public class EMMWidgetStatus {
	/** "ok" or "error" */
	public String status;
	/** the reason of an error, or the notes of a new version */
	public String info;
	public String newAppUrl;
	/**
	 * Text flag; Boolean.valueOf reads only "true", in any case, as true.
	 */
	public String forceUpdate;
	public String needConfirm;
	/** "upgrade" (a new package) or "patch" (widget files) */
	public String pkgType;
	/** "000" when the sub-app is closed */
	public String widgetStatus;
	public String closeHints;
	public String eraseData;
	public String pushMes;
	public String appParam;
	/** JSON array of {"name": plug-in} */
	public String widgetPlugins;
	/** comma-separated windows, "root:son" for a son window */
	public String widgetWnds;
	public String reportMethod;
	/** the gray-release (staged roll-out) strategy the new version belongs to */
	public String grayReleaseStrategyId;
}
