/*
 * Holds the string constants shared by the contact module: the database file name, the table and
 * column names ContactHelper joins into its schema, parameter names for request bodies, broadcast
 * action strings, and field names for organization, rank and chat data. Every value is a literal
 * and nothing is computed. Several nested classes repeat the same literal under different constant
 * names, so a database column and a field read elsewhere line up only while those literals stay
 * equal.
 */
package com.sytavik.wbpalmstar.widgetone.contact.db;

public class Keys {
    /*数据库名称*/
    public static final String DB_NAME = "gartalix_contact.db";
    public static final String USERNAME = "username";
    /*表名称*/
    public final static class TABLE {
        public final static String TABLE_NAME_SERARCH = "cache_historical";
        public final static String TABLE_NAME_ORG = "userorg_table";
        public final static String TABLE_NAME_USER = "user_table";
        public final static String TABLE_NAME_FREQUENT = "frequent_table";
        public final static String TABLE_NAME_REMARK = "remark_table";
        public final static String TABLE_NAME_CHAT_GROUP = "chatgroup_table";
        //搜索表字段
        public final static String KEY_HIS_SEARCH_ID = "_id";
        public final static String KEY_HIS_SEARCH_CONTENT = "h_content";
        public final static String KEY_HIS_SEARCH_TIME = "h_time";
        public final static String KEY_HIS_SEARCH_UPDATE = "h_update";
        public final static String KEY_HIS_SEARCH_COUNT = "h_count";

        //搜索表和用户无关的公共字段
        public final static String KEY_TABLE_ID = "id";
        /**
         * Present in five of the six tables, every one except user_table.
         */
        public final static String KEY_TABLE_USER = "user";
        public final static String KEY_TABLE_TYPE = "type";
        public final static String KEY_TABLE_ORG_ID = "orgId";
        public final static String KEY_TABLE_ORG_NAME = "orgName";
        public final static String KEY_TABLE_ORG_LEVEL = "orgLevel";
        public final static String KEY_TABLE_ORG_FZR = "orgFZR";
        /**
         * Same literal as ARCHITECTURE.ORG_FZR_NAME; the two have to stay equal for the column and
         * the matching field name to agree.
         */
        public final static String KEY_TABLE_ORG_FZR_NAME = "orgFRZName";
        public final static String KEY_TABLE_USER_COUNT = "userCount";
        public final static String KEY_TABLE_DATA = "data";
        /**
         * PERNR is a column of user_table, frequent_table and remark_table, and NACHN of the first
         * two; ARCHITECTURE.USER_ID and USER_NAME hold the same literals.
         */
        public final static String KEY_TABLE_USER_ID = "PERNR";
        public final static String KEY_TABLE_USER_NAME = "NACHN";
        public final static String KEY_TABLE_FREQUENT = "frequentLinkman";
        public final static String KEY_TABLE_IMAGE_STATE = "photoStatus";
        public final static String KEY_TABLE_IMAGE_URL = "photoURL";
        public final static String KEY_TABLE_INSTALL_APP = "installApp";
        public final static String KEY_TABLE_REMARK = "remark";
        public final static String KEY_TABLE_GROUP_ID = "groupId";
        public final static String KEY_TABLE_GROUP_NAME = "groupName";
        public final static String KEY_TABLE_CREATE_GROUP_ID = "createUserId";
        public final static String KEY_TABLE_CREATE_GROUP_NAME = "createUserName";

        public final static String KEY_TABLE_IMAGE_UPDATE_TIME = "photoUpdateTime";
        public final static String KEY_TABLE_SEX = "GESCH";
        public final static String KEY_TABLE_SEX_T = "GESCH_T";
        public final static String KEY_TABLE_NUMBER = "ZZ_TEL";
        public final static String KEY_TABLE_NUMBER_STATE = "ZZ_TEL_VIS";
        public final static String KEY_TABLE_RTX = "ZZ_RTX";
        public final static String KEY_TABLE_EMAIL = "ZZ_EMAIL";
        public final static String KEY_TABLE_STELL = "STELL";
        public final static String KEY_TABLE_STLTX = "STLTX";
        public final static String KEY_TABLE_ORGTX = "ORGTX";
        public final static String KEY_TABLE_ORGEH = "ORGEH";
        public final static String KEY_TABLE_DEP_BEAN = "RankDepartmentBean";
        public final static String KEY_TABLE_COMPANY = "ZZ_GST";
    }

    /**
     * ORG_ID and REMARK hold the same literals as the matching TABLE and ARCHITECTURE keys, so the
     * same name is used in a request and in a column.
     */
    public final static class HTTP {
        public final static String USER_ID = "userId";
        public final static String LINK_MAN_ID = "linkmanId";
        public final static String ORG_ID = "orgId";
        public final static String PAGER_NUM = "pageNumber";
        public final static String PAGE_SIZE = "pageSize";
        public final static String KEY_WORD = "keyWord";
        public final static String REMARK = "remark";
    }
    public final static class DATA {
        public final static String DEPARTMENT = "department";
        public final static String ARCHITECTURE = "architecture";
    }
    /**
     * A receiver gets a broadcast only when its filter's action equals the string exactly, so
     * RECEIVER_OPEN_CHAT_STATE starting with the add-user action's text does not make one receiver
     * catch the other.
     */
    public final static class ACTION{
        /**
         * 默认服务中用户登录广播
         */
        public final static String SEND_BROAD_ACTION_DEFAULT = "com.contact.gartalix.default.user";
        /**
         * 跳转到聊天界面广播
         */
        public final static String SEND_BROAD_ACTION_OPEN_CHAT = "com.contact.gartalix.open.chat";
        /**
         * 添加好友广播
         */
        public final static String SEND_BROAD_ACTION_ADD_USER = "com.contact.gartalix.add.user";
        /**
         * emchat创建请求成功后的广播
         */
        public final static String SEND_BROAD_ACTION = "com.contact.gartalix.create.chat";

        /**
         * 删除群组中的成员，接收广播 主页面
         */
        public final static String RECEIVER_OPEN_CHAT_STATE = "com.contact.gartalix.add.user.deletegroup";

    }
    /**
     * Five pairs whose literals equal their constant names, each ZZ_JGn matched by a ZZ_JGnT for n
     * from 1 to 5.
     */
    public final static class RANK {
        public static final String ZZ_JG1 = "ZZ_JG1";
        public static final String ZZ_JG1T = "ZZ_JG1T";
        public static final String ZZ_JG2 = "ZZ_JG2";
        public static final String ZZ_JG2T = "ZZ_JG2T";
        public static final String ZZ_JG3 = "ZZ_JG3";
        public static final String ZZ_JG3T = "ZZ_JG3T";
        public static final String ZZ_JG4 = "ZZ_JG4";
        public static final String ZZ_JG4T = "ZZ_JG4T";
        public static final String ZZ_JG5 = "ZZ_JG5";
        public static final String ZZ_JG5T = "ZZ_JG5T";

    }
    /**
     * Shares literals with the TABLE columns, for example USER_ID and KEY_TABLE_USER_ID are both
     * PERNR and ORG_NAME and KEY_TABLE_ORG_NAME are both orgName, so a value read under one key
     * fits the column of the same name; USER_LINKMAN_ID, INITS and VORNA have no column in
     * ContactHelper's tables.
     */
    public final static class ARCHITECTURE {
        public static final String ORG_ID = "orgId";
        public static final String ORG_NAME = "orgName";
        public static final String ORG_LEVEL = "orgLevel";
        public static final String ORG_FZR = "orgFZR";
        public static final String ORG_FZR_NAME = "orgFRZName";
        public static final String USER_COUNT = "userCount";

        public static final String USER_ID = "PERNR";
        public static final String USER_LINKMAN_ID = "linkmanId";
        public static final String INITS = "INITS";
        public static final String USER_NAME = "NACHN";
        public static final String VORNA = "VORNA";
        public static final String COMPANY = "ZZ_GST";
        public static final String USER_SEX = "GESCH";
        public static final String USER_SEX_T = "GESCH_T";
        public static final String USER_PHOTO_NUMBER = "ZZ_TEL";
        public static final String USER_PAOTO_NUM_STATUS = "ZZ_TEL_VIS";
        public static final String USER_RTX = "ZZ_RTX";
        public static final String USER_EMAIL = "ZZ_EMAIL";
        public static final String USER_STELL = "STELL";
        public static final String USER_STLTX = "STLTX";
        public static final String USER_PHOTO_STATUS = "photoStatus";
        public static final String USER_PHOTO_URL = "photoURL";
        public static final String USER_PHOTO_UPDATE_TIME = "photoUpdateTime";
        public static final String USER_INSTALL_APP = "installApp";
        public static final String USER_ORGEH = "ORGEH";
        public static final String USER_ORGTX = "ORGTX";

        public static final String USER_FREQUENT_LINK_MAN = "frequentLinkman";
        public static final String USER_REMARK = "remark";
    }

    /**
     * None of these names is a column in ContactHelper's tables; USER_NAME holds the same literal
     * as Keys.USERNAME.
     */
    public final static class CHAT {
        public static final String USER_NAME = "username";
        public static final String NICK_NAME = "nickname";
        public static final String PATH = "avatarURLPath";
        public static final String MEMBERS = "members";
        public static final String GROUP_NAME = "groupname";
        public static final String ALLOW_INVITE = "allowInvite";
        public static final String DESCRIPTION = "description";
        public static final String MAX_USERS = "maxUsers";
    }

}
