package org.sytavik.wbpalmstar.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host engine's widget data: only the members the plug-ins write. The engine
 * reads them to block plug-ins and windows; older engines have only the String[] forms.
 */
public class WWidgetData {
	public List<String> disablePluginsList = new ArrayList<String>();
	public List<String> disableRootWindowsList = new ArrayList<String>();
	public List<String> disableSonWindowsList = new ArrayList<String>();
	public String[] disablePlugins;
	public String[] disableRootWindows;
	public String[] disableSonWindows;
}
