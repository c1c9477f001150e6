/*
 * Holds the table names, column names and SQL type fragments that DBOpenHelper concatenates into
 * its create-table statements. Type fragments start with a space so they can follow a column name
 * directly, and the id fragment ends with a comma so the next column can follow it. Several column
 * constants share the same text, for example "name", "userid", "nick", "address" and "created", so
 * tables that use them have identically named columns.
 */
package com.org.dexterlabs.helpmarry.db;

/**数据库配置
 *
 */
public class DBConfig {
	/**保存到SD卡**/
	public static final int SAVE_SDCARD = 1;

	/**保存到手机内存**/
	public static final int SAVE_DATA = 0;

	/**
	 * The leading space lets it be appended directly to a column name, as in "maxprice integer".
	 */
	public static final String DB_INTEGER = " integer";

	/**
	 * Ends with a comma, so callers put the next column name straight after it. In SQLite this
	 * column becomes the rowid alias, and autoincrement keeps ids from being reused after deletes.
	 */
	public static final String ID_SQ = " integer primary key autoincrement,";

	/**
	 * SQLite does not enforce the declared length; the column gets TEXT affinity, so longer values
	 * are still stored.
	 */
	public static final String VARCHAR_SQ = " varchar(50)";

	public static final String VARCHAR_SQ_LONG = " varchar(2000)";

	public static final String VARCHAR_URL = " varchar(150)";

	/**
	 * The trailing space separates the keyword from the table name appended after it.
	 */
	public static final String DB_SQ_CREAT = "create table if not exists ";

	/**
	 * Built with the same two columns as the friends table: FRIEND_ID and FRIEND_NICK.
	 */
	public static final String TABLE_REQUEST_ADDFRIEND = "request_add_friend_info";

	public static final String TABLE_FRIENDS= "friends_list_info";

	/**
	 * Its columns are GROUPID, GROUPNUMBER, CREATEDATE, CREATEUSERID and GROUPNAME, all varchar.
	 */
	public static final String TABLE_GROUP_LIST= "group_list";//群列表

	/**
	 * Its columns are GROUPNUMBER, GROUPID, BONUSID and GROUPHOSTNAME.
	 */
	public static final String TABLE_SENDREDPACKAGEGROUP = "sendredpackagegroup";//发红包群表

	/**
	 * group_list
	 */
	public static final String GROUPNUMBER = "groupnumber";
	public static final String CREATEDATE = "createdate";
	public static final String CREATEUSERID = "createuserid";
	public static final String GROUPNAME = "groupname";

	/**
	 * sendredpackagegroup
	 */
	public static final String BONUSID = "bonusid";
	public static final String GROUPHOSTNAME = "grouphostname";

	/**
	 * Used as the first, autoincrement column of every table DBOpenHelper creates.
	 */
	public static final String DB_ID = "id";
	/**
	 * Same text as FRIEND_ID, so both refer to a column named "userid".
	 */
	public static final String USER_ID = "userid";
	/**
	 * Same text as NAME and CONFIMNAME.
	 */
	public static final String USER_NAME = "name";
	public static final String USER_PHONE = "phone";
	public static final String USER_ADDRESS = "address";
	public static final String USER_CITY = "city";
	/**
	 * friends_list_info
	 */
	public static final String FRIEND_ID = "userid";
	/**
	 * Same text as STORY_NICK.
	 */
	public static final String FRIEND_NICK = "nick";

	/**
	 *group_list
	 */
	public static final String GROUPID = "groupid";

	/**
	 * 聊天表
	 */
	public static final String TOBLE_CHAT = "chatinfo";
	/**
	 * The chat table's name "chatinfo" also appears literally in DBOpenHelper's upgrade
	 * statements, so renaming the table means changing both places.
	 */
	public static final String CHAT_TIME = "time";
	public static final String CHAT_NAME = "chatname";
	public static final String CHAT_CONTENT = "chatcontent";
	public static final String HEADER_URL = "headerurl";
	/**
	 * Shared by the chat, story-image, banner and hotel tables.
	 */
	public static final String URL = "url";
	public static final String ACTIVITYTYPE = "activity_type";
	/**
	 * The column text is "type"; the chat, recommend and banner tables all use it.
	 */
	public static final String RECOMMEND_TYPE = "type";

	/**
	 * 故事表
	 */
	public static final String STORY_NAME = "storyname";
	/**
	 * Also used as the key column of the praise, recommend and story-image tables.
	 */
	public static final String STORY_ID = "storyid";
	public static final String STORY_CONTENT = "storycontent";
	public static final String STORY_NICK = "nick";
	public static final String STORY_CREATED = "created";
	/**
	 * Created as an integer column.
	 */
	public static final String STORY_PRAISE = "praise";
	public static final String STORY_USERID = "user_id";//登陆用户所发表的状态--故事
	public static final String STORY_STATUS = "status";//点赞比较
	/**
	 * Holds rows keyed by STORY_ID; the story's images go in a separate table with its own
	 * STORY_ID column.
	 */
	public static final String TOBLE_STORY = "storyinfo";

	/**
	 * 故事图表
	 */
	public static final String TOBLE_STORY_IMAGE = "storyimageinfo";

	/**
	 * 地址表
	 */
	public static final String TOBLE_ADDRESS = "addressinfo";
	public static final String ADDRESS_ID = "addressid";
	/**
	 * Same text as USER_ADDRESS.
	 */
	public static final String ADDRESS = "address";
	public static final String CREATED = "created";
	public static final String NAME = "name";
	/**
	 * Created as an integer column of the address table.
	 */
	public static final String ALWAYS = "always";

	/**
	 *旅拍信息表
	 */
	public static final String TOBLE_TRAVEL = "travelinfo";
	public static final String TRAVEL_ID = "travelid";

	/**
	 * 收藏婚礼策划信息
	 */
	public static final String TOBLE_COLLECT_WEDDING = "collectaboutweddinginfo";
	public static final String WEDDING_ID = "weddingid";

	/**
	 * 收藏摄影信息
	 */
	public static final String TOBLE_COLLECT_PHOTO = "collectaboutphotoinfo";
	public static final String PHOTO_ID = "photoid";

	/**
	 * 收藏酒店信息
	 */
	public static final String TOBLE_COLLECT_HOTEL = "collectabouthotelinfo";
	/**
	 * Used both by the collected-hotels table and by the hotel table.
	 */
	public static final String HOTEL_ID = "hotelid";

	/**
	 * 点赞信息
	 */
	public static final String TOBLE_PRAISE = "praiseinfo";

	/**
	 * 认证信息
	 */
	public static final String TOBLE_CONFIM = "confiminfo";
	public static final String CONFIM = "confim";
	/**
	 * The column text is "comfirmid", so SQL against this table should go through the constant
	 * rather than its spelled name.
	 */
	public static final String CONFIM_ID = "comfirmid";
	public static final String CONFIMNAME = "name";

	/**
	 * 诚信库
	 */
	public static final String TOBLE_XINYONG = "xinyonginfo";
	public static final String PREPARE = "prepare";
	/**
	 * Stored as varchar in the hotel table. The shop list adapter shows its verified badge only
	 * when the matching value is "0".
	 */
	public static final String AUTHENTICATION = "authentication";
	public static final String COLLECT = "collect";

	/**
	 * 推荐细节
	 */
	public static final String TOBLE_RECOMMEND = "recommendinfo";
	public static final String RECOMMEND = "recommend";
	public static final String NOTRECOMMEND = "notrecommend";


	/**
	 * Banner表
	 */
	public static final String TOBELBANNER="bannerinfo";
	public static final String BANNERID="bannerid";
	public static final String MERCHANTID="merchantid";

	/**
	 * 经纬度
	 */
	public static final String LAT="lat";
	/**
	 * Stored as varchar, not as numbers.
	 */
	public static final String LNG="lng";

	/**
	 * 酒店表
	 */
	public static final String TOBEL_HOTEL="hotelcrashinfo";

	/**
	 * This and the two price columns below are the only integer columns of the hotel table.
	 */
	public static final String MAXTABLE = "maxtable";//最多容纳
	public static final String MAXPRICE = "maxprice";//最多价格
	public static final String MINPRICE = "minprice";//最少价格
}
