/*
 * Creates and migrates the app's local SQLite tables, one table per helper instance, at schema
 * version 2. The constructor records the table name both in the instance field dbToble and in the
 * static TOBLE. onCreate and onUpgrade copy dbToble back into TOBLE, because every private create
 * method names its table from TOBLE. onCreate picks the create method by comparing the table name
 * against DBConfig constants. onUpgrade moves only the chat table from version 1 by renaming it,
 * recreating it and copying rows back. upgradeTables is a general rename, recreate, copy and drop
 * sequence run inside a transaction.
 */
package com.org.dexterlabs.helpmarry.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**数据库连接
 *
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Static, so each new helper overwrites it. onCreate and onUpgrade first set it back to the
	 * table of the helper that is running them.
	 */
	public static String TOBLE;
	/**
	 * The database file name, which is also passed to SQLiteOpenHelper.
	 */
	String name;
	/**
	 * The table this helper creates; unlike TOBLE it cannot be overwritten by another helper.
	 */
	private final String dbToble;
	/**
	 * Version 2 makes SQLiteOpenHelper call onUpgrade for a file stored at version 1. onCreate
	 * runs only for a file with no schema yet, so a second helper on the same file name with
	 * another table gets no table from here.
	 */
	public DBOpenHelper(Context context, String name, String DB_TOBLE) {
		super(context, name, null, 2);
		TOBLE = DB_TOBLE;
		this.name = name;
		this.dbToble = DB_TOBLE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TOBLE = dbToble;

		// A table name matching none of these constants creates nothing.
		if (TOBLE.equals(DBConfig.TOBLE_CONFIM)) {
			createTOBLECONFIM(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_COLLECT_HOTEL)) {
			createTOBLECOLLECTHOTEL(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_COLLECT_PHOTO)) {
			createTOBLECOLLECTPHOTO(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_COLLECT_WEDDING)) {
			createTOBLECOLLECTWEDDING(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_PRAISE)) {
			createTOBLEPRAISE(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_ADDRESS)) {
			createTOBLEADDRESS(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_TRAVEL)) {
			createTOBLETRAVEL(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_CHAT)) {
			createTOBLECHAT(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_STORY)) {
			createTOBLESTORY(db);
		} else if (TOBLE.equals(DBConfig.TOBLE_STORY_IMAGE)) {
			createTOBLESTORYIMAGE(db);
		}else if (TOBLE.equals(DBConfig.TOBLE_XINYONG)) {
			creatTOBLEXINYONG(db);
		}else if (TOBLE.equals(DBConfig.TOBLE_RECOMMEND)) {
			creatTOBLRECOMMEND(db);
		}else if (TOBLE.equals(DBConfig.TOBELBANNER)) {
			creatTOBLBanner(db);
		}else if (TOBLE.equals(DBConfig.TOBEL_HOTEL)) {
			creatTOBELHotelCrash(db);
		} else if (TOBLE.equals(DBConfig.TABLE_FRIENDS)) {
			   createTOBLEFRIENDSLIST(db);
			}else if (TOBLE.equals(DBConfig.TABLE_REQUEST_ADDFRIEND)) {
			createTOBLEREQUESTSLIST(db);
		}else if (TOBLE.equals(DBConfig.TABLE_GROUP_LIST)) {
			creatTOBELGroupList(db);
		}else if (TOBLE.equals(DBConfig.TABLE_SENDREDPACKAGEGROUP)) {
			createTableSendRedPackageGroup(db);
		}
	}



	/**
	 * 建立群列表
	 * @param db
	 */
	private void creatTOBELGroupList(SQLiteDatabase db) {
		// Example SQL for a one-column table: "create table if not exists collectabouthotelinfo(id
		// integer primary key autoincrement,hotelid varchar(50))".
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ

				+DBConfig.GROUPID+ DBConfig.VARCHAR_SQ + ","

				+DBConfig.GROUPNUMBER + DBConfig.VARCHAR_SQ + ","

				+DBConfig.CREATEDATE + DBConfig.VARCHAR_SQ + ","

				+DBConfig.CREATEUSERID + DBConfig.VARCHAR_SQ + ","

				+DBConfig.GROUPNAME + DBConfig.VARCHAR_SQ

				+ ")");
	}
	/**
	 * 酒店表
	 * @param db
	 */
	private void creatTOBELHotelCrash(SQLiteDatabase db) {
		// Prices and the table count are integer columns, while coordinates and the authentication
		// flag are text.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+"(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+DBConfig.HOTEL_ID + DBConfig.VARCHAR_SQ + ","
				+DBConfig.NAME + DBConfig.VARCHAR_SQ + ","
				+DBConfig.ADDRESS + DBConfig.VARCHAR_SQ + ","
				+DBConfig.MINPRICE+ DBConfig.DB_INTEGER + ","
				+DBConfig.MAXPRICE + DBConfig.DB_INTEGER + ","
				+DBConfig.MAXTABLE + DBConfig.DB_INTEGER + ","
				+DBConfig.URL + DBConfig.VARCHAR_SQ + ","
				+DBConfig.AUTHENTICATION + DBConfig.VARCHAR_SQ + ","
				+DBConfig.LAT + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.LNG + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 推荐细节
	 * @param db
	 */
	private void creatTOBLRECOMMEND(SQLiteDatabase db) {
		// The recommend and notrecommend counts are integers, keyed by type plus story id.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+DBConfig.RECOMMEND_TYPE + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.STORY_ID + DBConfig.VARCHAR_SQ+","
				+ DBConfig.RECOMMEND+ DBConfig.DB_INTEGER + ","
				+ DBConfig.NOTRECOMMEND+ DBConfig.DB_INTEGER
				+ ")");
		
	}
	/**
	 * 建立Banner表
	 * @param db
	 */
	private void creatTOBLBanner(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.BANNERID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.MERCHANTID+ DBConfig.VARCHAR_SQ + ","
				+ DBConfig.RECOMMEND_TYPE+ DBConfig.VARCHAR_SQ + ","
				+ DBConfig.URL+ DBConfig.VARCHAR_SQ
				+ ")");
		
	}
	/**
	 * 诚信库
	 * @param db
	 */
	private void creatTOBLEXINYONG(SQLiteDatabase db) {
		// Keyed by "userid", with prepare stored as an integer.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+DBConfig.USER_ID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.CREATED + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.PREPARE + DBConfig.DB_INTEGER
				+ ")");
	}



	/**创建验证表
	 * @param db
	 */
	private void createTOBLECONFIM(SQLiteDatabase db) {
		// Here CONFIM_ID is an integer column, not varchar.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.CONFIM_ID + DBConfig.DB_INTEGER + ","
				+ DBConfig.CONFIMNAME + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.CONFIM + DBConfig.DB_INTEGER
				+ ")");
	}

	/**
	 * 收藏酒店表
	 * @param db
	 */
	private void createTOBLECOLLECTHOTEL(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.HOTEL_ID + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**收藏摄影
	 * @param db
	 */
	private void createTOBLECOLLECTPHOTO(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.PHOTO_ID + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 收藏婚礼策划
	 * @param db
	 */
	private void createTOBLECOLLECTWEDDING(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.WEDDING_ID + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 点赞
	 * @param db
	 */
	private void createTOBLEPRAISE(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.STORY_ID + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 地址
	 * @param db
	 */
	private void createTOBLEADDRESS(SQLiteDatabase db) {
		// Here addressid is an integer, and always is an integer flag column.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.ADDRESS_ID + DBConfig.DB_INTEGER + ","
				+ DBConfig.NAME + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.USER_PHONE + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.ADDRESS + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.USER_CITY + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.ALWAYS + DBConfig.DB_INTEGER
				+ ")");
	}

	/**
	 * 旅拍信息
	 * @param db
	 */
	private void createTOBLETRAVEL(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.TRAVEL_ID + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * Frees the name chatinfo so the version 2 table can be created under it.
	 */
	private String CREATE_TEMP_BOOK = "alter table chatinfo rename to _temp_chat";

	private String DROP_BOOK = "drop table _temp_chat";

	/**
	 * Positional copy: the six old columns fill the first six new ones, and the two '' literals
	 * fill type and activity_type. It works only while the old table has exactly six columns in
	 * that order.
	 */
	private String INSERT_DATA = "insert into chatinfo select *,'','' from _temp_chat";

	/**
	 * 聊天记录
	 * @param db
	 */
	private void createTOBLECHAT(SQLiteDatabase db) {
		// Eight columns: id, time, chatname, chatcontent, headerurl, url, type and activity_type.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.CHAT_TIME + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.CHAT_NAME + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.CHAT_CONTENT + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.HEADER_URL + DBConfig.VARCHAR_URL + ","
				+ DBConfig.URL + DBConfig.VARCHAR_URL + ","
				+ DBConfig.RECOMMEND_TYPE + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.ACTIVITYTYPE + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 故事
	 * @param db
	 */
	private void createTOBLESTORY(SQLiteDatabase db) {
		// The content column uses the long varchar type, and the praise and status columns are
		// integers.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.STORY_ID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.STORY_NAME + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.STORY_CONTENT + DBConfig.VARCHAR_SQ_LONG + ","
				+ DBConfig.STORY_NICK + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.STORY_CREATED + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.STORY_PRAISE + DBConfig.DB_INTEGER + ","
				+DBConfig.STORY_USERID + DBConfig.VARCHAR_SQ +","
				+DBConfig.STORY_STATUS + DBConfig.DB_INTEGER+","
				+DBConfig.HEADER_URL + DBConfig.VARCHAR_URL
				+ ")");
	}

	/**故事图片
	 * @param db
	 */
	private void createTOBLESTORYIMAGE(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.STORY_ID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.URL + DBConfig.VARCHAR_URL
				+ ")");
	}
	/**
	 * 好友表
	 * 创建一个数据库表
	 * 
	 * @param db
	 */
	private void createTOBLEFRIENDSLIST(SQLiteDatabase db) {
		// Same schema as the friend-request table below.
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.FRIEND_ID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.FRIEND_NICK + DBConfig.VARCHAR_SQ
				+ ")");
	}
	/**
	 * 好友请求表
	 * 创建一个数据库表
	 * 
	 * @param db
	 */
	private void createTOBLEREQUESTSLIST(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.FRIEND_ID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.FRIEND_NICK + DBConfig.VARCHAR_SQ
				+ ")");
	}

	/**
	 * 发红包群表
	 * @param db
	 */
	private void createTableSendRedPackageGroup(SQLiteDatabase db) {
		db.execSQL(DBConfig.DB_SQ_CREAT
				+ TOBLE
				+ "(" + DBConfig.DB_ID + DBConfig.ID_SQ
				+ DBConfig.GROUPNUMBER + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.GROUPID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.BONUSID + DBConfig.VARCHAR_SQ + ","
				+ DBConfig.GROUPHOSTNAME + DBConfig.VARCHAR_SQ
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Restored first, because the create calls below read the static TOBLE.
		TOBLE = dbToble;

		// Only stored version 1 is migrated, and only for the chat table; other tables just take
		// the new version number.
		if(oldVersion == 1){

			if(TOBLE.equals(DBConfig.TOBLE_CHAT)){
				// The rename must come first: the create statement uses "if not exists" and would
				// do nothing while chatinfo still existed. The drop comes last so the rows are
				// copied before the old table goes away.
				db.execSQL(CREATE_TEMP_BOOK);

				createTOBLECHAT(db);
				db.execSQL(INSERT_DATA);
				db.execSQL(DROP_BOOK);
			}
		}

	}

	/**
	 * Moves a table to a new schema while keeping its rows. Steps: rename it to tableName plus
	 * "_temp", recreate it, copy the listed columns back, then drop the copy. columns must be a
	 * comma-separated list of names that exist in both the old and the new schema.
	 */
	protected void upgradeTables(SQLiteDatabase db, String tableName, String columns) {
		try {
			db.beginTransaction();

			// Example: "chatinfo" becomes "chatinfo_temp".
			String tempTableName = tableName + "_temp";
			String sqlString = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
			execSQL(db, sqlString, null);

			// Only eight table names are recognised. The create methods take their table name from
			// TOBLE, not from tableName, so TOBLE must already equal tableName.
			if (tableName.equals(DBConfig.TOBLE_CONFIM)) {
				createTOBLECONFIM(db);
			} else if (tableName.equals(DBConfig.TOBLE_COLLECT_HOTEL)) {
				createTOBLECOLLECTHOTEL(db);
			} else if (tableName.equals(DBConfig.TOBLE_COLLECT_PHOTO)) {
				createTOBLECOLLECTPHOTO(db);
			} else if (tableName.equals(DBConfig.TOBLE_COLLECT_WEDDING)) {
				createTOBLECOLLECTWEDDING(db);
			} else if (tableName.equals(DBConfig.TOBLE_PRAISE)) {
				createTOBLEPRAISE(db);
			} else if (tableName.equals(DBConfig.TOBLE_ADDRESS)) {
				createTOBLEADDRESS(db);
			} else if (tableName.equals(DBConfig.TOBLE_TRAVEL)) {
				createTOBLETRAVEL(db);
			} else if (tableName.equals(DBConfig.TOBLE_CHAT)) {
				createTOBLECHAT(db);
			}

			// Example with columns "id,time": "INSERT INTO chatinfo (id,time)  SELECT id,time FROM
			// chatinfo_temp".
			sqlString = "INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " FROM " + tempTableName;
			execSQL(db , sqlString, null);

			sqlString = "DROP TABLE IF EXISTS " + tempTableName;
			execSQL(db, sqlString, null);

			// Reached only if every step succeeded. Otherwise the exception is printed and
			// swallowed, and endTransaction rolls back the rename and the copy.
			db.setTransactionSuccessful();

		}catch (SQLException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}

	/**
	 * Runs sql directly on db; the third argument does not affect the call.
	 */
	private void execSQL(SQLiteDatabase db, String sql, Object object) {

		db.execSQL(sql);

	}
}
