/*
 * Holds the plugin's global settings as static fields with their defaults, and KEY gives the
 * option name each setting is read under. DataUtils reads type, maxSelectCount and username from
 * here.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

public class InitData {

	public static class KEY {
		public static final String KEY_INIT_SEARCH_COUNT = "cacheCount";

		public static final String KEY_INIT_SELECT_COUNT = "maxSelectCount";

		public static final String KEY_INIT_IS_EDIT = "type";

		public static final String KEY_INIT_WINDOW_SIZE = "size";

		public static final String KEY_INIT_WINDOW_SIZE_X = "x";

		public static final String KEY_INIT_WINDOW_SIZE_Y = "y";

		public static final String KEY_INIT_WINDOW_SIZE_WIDTH = "width";

		public static final String KEY_INIT_WINDOW_SIZE_HEIGHT = "height";

		public static final String KEY_INIT_PAGE_SIZE = "pageSize";

		public static final String KEY_INIT_ADD_USER = "isAddUser";

		public static final String KEY_INIT_SELECT_ANIM = "selectAnim";

		public static final String KEY_INIT_SINGLE_ADD_USER = "singleChat";

		public static final String KEY_INIT_CHAT_BACK = "isChatBack";

		public static final String KEY_INIT_EXIT_PRPMPT = "ExitPrompt";

		public static final String KEY_INIT_SHOW_BACK = "isShowBack";
	}

	public static int cacheCount = 10;

	/**
	 * isSelectOut limits mode 0 to maxSelectCount and mode 2 to exactly one selection; other
	 * values set no limit.
	 */
	public static int type;// 0 多选（受最大勾选数量限制） 2 单选

	/**
	 * A value of 0 makes isSelectOut fall back to 200.
	 */
	public static int maxSelectCount = 200; // 最大勾选数量

	public static int x;

	public static int y;

	public static int width;

	public static int height;

	public static int pageSize = 20;

	public static boolean isAddUser = false; // 是否允许添加人员

	public static boolean selectAnim = false; // 选择动画

	public static boolean singleChat = false;

	public static int isChatBack = 0;

	public static int ExitPrompt = 0; // 退出插件提示

	/**
	 * DataUtils.getList trims this value and pads it with "0" when it is shorter than 8
	 * characters, so it must be set before that call.
	 */
	public static String username;

	public static String path;

	public static boolean isShowBack = true; // 是否显示返回按钮
}
