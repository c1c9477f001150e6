/*
 * Stores one user's local app data in SQLite. Each instance opens a database file named after a
 * flag, kept in a per-user folder on external storage when that storage is mounted. Most methods
 * read or write one fixed table through that file's helper. Story images live in a second database
 * that is opened lazily, so story writes and reads touch both files. A static shared instance is
 * replaced, with its old handle closed, whenever the flag, save mode or user id changes. Most
 * lookups by key first scan the whole table to test emptiness, then run a filtered query and map
 * the first matching row onto a model object.
 */
package com.org.dexterlabs.helpmarry.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.org.dexterlabs.helpmarry.model.Address;
import com.org.dexterlabs.helpmarry.model.Banner;
import com.org.dexterlabs.helpmarry.model.ChatInfo;
import com.org.dexterlabs.helpmarry.model.Group;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.InvitationRedPackageGroup;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBOperator {
	/**
	 * Helper for the database file built in the constructor; every table except story images goes
	 * through it.
	 */
	SQLiteOpenHelper helper;
	/**
	 * Last handle taken from helper; most methods reassign it before use, and stop closes
	 * whichever handle it holds at that moment.
	 */
	SQLiteDatabase db;	
	/**
	 * The flag given to the constructor; it names the database file, is passed on to DBOpenHelper,
	 * and is one of the three keys compared when the shared instance is reused.
	 */
	String TOBLE;	
	Context context;
	int saveMode;
	String user_id;
	/**
	 * Helper for the separate story-image database; it is null until a story method first needs
	 * it, and stop does not close it.
	 */
	DBOpenHelper helper2;
	/**
	 * Per-user folder on external storage; it stays null when storage is not mounted, and then new
	 * File(dbfile, name) resolves to the bare name.
	 */
	File dbfile=null;
	
	
	/**
	 * Builds the database location and opens it at once. Example: flag "chat" and user "42" with
	 * storage mounted gives <external root>/HelpMarry/info/42/chat.db; without mounted storage it
	 * stays the relative name chat.db.
	 */
	public DBOperator(Context cxt,String flag,int saveMode,String userid)
	{
		super();
		this.context=cxt;
		this.TOBLE=flag;
		this.saveMode=saveMode;
		this.user_id=userid;
		// Fallback used when external storage is absent: a bare relative file name.
		File sd=new File(flag+".db");
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{   
			   File Panent = Environment.getExternalStorageDirectory();
			   dbfile=new File(Panent.getPath()+"/HelpMarry/info/"+userid);
			   // mkdirs also creates missing parent folders; its result is not checked, so a
			   // failure only surfaces when the database is opened.
			   if(!dbfile.exists())
			   {
				   dbfile.mkdirs();
			   }
			   sd=new File(dbfile,flag+".db");	
		}
		// In SAVE_DATA mode only the file name is handed on, dropping the external folder; any
		// other mode hands on the full path.
		if(saveMode==DBConfig.SAVE_DATA)
		{
			helper=new DBOpenHelper(cxt,sd.getName(), flag);
		}
		else {
			helper=new DBOpenHelper(cxt,sd.getPath(), flag);
		}
		// Opening eagerly means the constructor itself throws if SQLiteOpenHelper cannot open or
		// create the file. getReadableDatabase normally returns the same writable handle, which is
		// why later updates and deletes through a "readable" handle succeed.
		db=helper.getReadableDatabase();
	}
	/**
	 * Shared instance managed by getDBOperatorInatance; being static, one open database is shared
	 * by every caller that goes through that method.
	 */
	public static DBOperator instance;
	/**
	 * Closes only the main handle; helper2 and its story-image database are left open.
	 */
	public void stop()
	{
		if(db!=null)
		{
		  db.close();
		}
	}
	/**
	 * Returns the shared instance, creating it on first use and replacing it when flag, save mode
	 * or user id differs from the current one. flag and userid must be non-null once an instance
	 * exists, since equals is called on them.
	 */
	public  DBOperator getDBOperatorInatance(Context cxt,String flag,int saveMode,String userid)
	{
		if(instance==null)
		{
		  instance= new DBOperator(cxt,flag,saveMode,userid);
		}  
		else {
			if(flag.equals(instance.TOBLE)&&saveMode==instance.saveMode&&userid.equals(instance.user_id))
			{
			 //do nothing	
			}
			else
			{
				// The old instance's handle is closed before the replacement opens its own file.
				instance.stop();
				instance=new DBOperator(cxt, flag, saveMode, userid);
			}
		}
		return instance;
	}
	
	//addinfo
	public void addDBAdress(Address address,int id )
	{
		
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("name",address.getName());
		values.put("phone", address.getPhone());
		values.put("address", address.getAddress());
		values.put("city", address.getCity());
		values.put("always", 0);
		values.put("addressid", id);
		db.insert("addressinfo", null, values);
	}
	
	//queryalladdressinfo
	public List<Address> quryAllDBAddress()
	{
		db=helper.getReadableDatabase();		
		List<Address> list =new ArrayList<Address>();
		Cursor cursor =db.query("addressinfo", null, null, null, null, null, null);
		while(cursor.moveToNext())
		{
			Address address=new Address(cursor.getString(cursor.getColumnIndex("name")), 
					cursor.getString(cursor.getColumnIndex("phone")), 
					cursor.getString(cursor.getColumnIndex("address")), 
					cursor.getString(cursor.getColumnIndex("city")));
			if(cursor.getInt(cursor.getColumnIndex("always"))==1)
			{
				address.setAlways(true);
			}
			else
			{
				address.setAlways(false);
			}
			list.add(address);
		}
		cursor.close();
		return list;
	}

	//updetealwaysone
	public int updateAddressAboutAlways(Address address,int id)
	{   
		int i=0;
	    if(address!=null&&id!=-1) //0 failed 
	    {
	    	db=helper.getReadableDatabase();	    	
	    	ContentValues values=new ContentValues();
			values.put("name",address.getName());
			values.put("phone", address.getPhone());
			values.put("address", address.getAddress());		
			values.put("always", 1);
			values.put("addressid", id);
			values.put("city", address.getCity());
			// The id is concatenated into the where clause; as an int it can only form a number.
			i=db.update("addressinfo", values, "addressid="+id, null);
	    }
	    return i;
	}
	public int updateAddressAboutId(Address address,int oldId,int newId)
	{
		int i=0;
	    if(address!=null&&oldId!=-1) //0 failed 
	    {
	    	db=helper.getReadableDatabase();	    	
	    	ContentValues values=new ContentValues();
			values.put("name",address.getName());
			values.put("phone", address.getPhone());
			values.put("address", address.getAddress());		
			values.put("always", 1);
			values.put("addressid", newId);
			values.put("city", address.getCity());
			i=db.update("addressinfo", values, "addressid="+oldId, null);
	    }
	    return i;
	}
	
	//deteladdressbyid
	public int deletDBAddress(int id)
	{   
		db=helper.getReadableDatabase();
		int i=db.delete("addressinfo", "addressid="+id,null);	
		return i;
	}
	
	//update
	public int updateAddress(Address address,int addressid)
	{   
		int i=0;
	    if(address!=null&&addressid!=-1) //0 failed 
	    {
	    	db=helper.getReadableDatabase();	    	
	    	ContentValues values=new ContentValues();
			values.put("name",address.getName());
			values.put("phone", address.getPhone());
			values.put("address", address.getAddress());		
			values.put("always", 0);
			values.put("addressid", addressid);
			values.put("city", address.getCity());
			i=db.update("addressinfo", values, "addressid="+addressid, null);
	    }
	    return i;
	}

//addconfim
	public void addDBConfim(int comfirmid,String name,int confim)
	{
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("comfirmid",comfirmid);
		values.put("name", name);
		values.put("confim", confim);	
		db.insert("confiminfo", null, values);
	}
	

 //querybyid
	public int  quryConfim(int cofimID)
	{
	  db=helper.getReadableDatabase();
	  Cursor cursor=db.query("confiminfo", null, null, null, null, null, null);
	  while(cursor.moveToNext()){}
	  int i=-1; //no confirm info
	  if(cursor.getCount()==0)
	  {
		  cursor.close();
		  i=-1;
	  }
	  else
	  {
		  cursor.close();
		  // If duplicates exist, only the first matching row is read.
		  cursor=db.query("confiminfo", null, "comfirmid="+cofimID, null, null, null, null);
		  if(cursor.moveToFirst())
		  {
			  i=cursor.getInt(cursor.getColumnIndex("confim"));
		  }
		  cursor.close();
	  }
	  return i;
	}
	//update
	public int updateConfim(int comfirmid,String name,int confim)
	{
		int i=0;
	    if(name!=null&&confim!=-1) //0 failed 
	    {
	    	db=helper.getReadableDatabase();	    	
	    	ContentValues values=new ContentValues();
	    	values.put("comfirmid",comfirmid);
			values.put("name", name);
			values.put("confim", confim);	
			i=db.update("confiminfo", values, "comfirmid="+comfirmid, null);
	    }
	    return i;
	}

//addpraise
	public long addDBPraise(String id)
	{
		long i=0;
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("storyid",id);	
		i=db.insert("praiseinfo", null, values);
		return i;
	}
	
//deletpraise
	public int deletDBPrise(String id)
	{
		int i=0;
		db=helper.getReadableDatabase();
		i=db.delete("praiseinfo", "storyid=?", new String[]{String.valueOf(id)});
		return i;
	}
//queryallpraise
	public List<String> quryAllDBPraise()
	{
		db=helper.getReadableDatabase();
		List<String> list=new ArrayList<String>();
		Cursor cursor=db.query("praiseinfo", null, null, null, null, null, null);
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(cursor.getColumnIndex("storyid")));
		}
		cursor.close();
		return list;
	}
	
//addchatinfo
	public long addChatInfo(ChatInfo chatInfo)
	{
		long i=0;
		db=helper.getReadableDatabase();
		List<ChatInfo> list=quryAllChatInfo();
		if(list.size()>20)
		{
			db.delete("chatinfo", "rowid=19", null);
		}
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("chatname", chatInfo.getName());
		values.put("chatcontent", chatInfo.getContent());
		values.put("time", chatInfo.getTime());
		values.put("headerurl", chatInfo.getHeader_url());
		values.put("url", chatInfo.getUrl());
		values.put("type", chatInfo.getType());
		values.put("activity_type", chatInfo.getActivity_type());
		i=db.insert("chatinfo", null, values);
		return i;
	}
//queryallchatinfo
	public List<ChatInfo> quryAllChatInfo()
	{
		db=helper.getReadableDatabase();
		List<ChatInfo> list=new ArrayList<ChatInfo>();
		Cursor cursor=db.query("chatinfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			ChatInfo chatInfo=new ChatInfo();
			chatInfo.setContent(cursor.getString(cursor.getColumnIndex("chatcontent")));
			chatInfo.setHeader_url(cursor.getString(cursor.getColumnIndex("headerurl")));
			chatInfo.setName(cursor.getString(cursor.getColumnIndex("chatname")));
			chatInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
			chatInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			chatInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
			chatInfo.setActivity_type(cursor.getString(cursor.getColumnIndex("activity_type")));
			list.add(chatInfo);
		}
		cursor.close();
		return list;
	}
	
//deletEall info
	public int deletDBChatInfo()
	{
		int i=0;
		db=helper.getReadableDatabase();
		i=db.delete("chatinfo", null, null);
		return i;
	}
	
	//add story
	public long addDBStory(Story story)
	{
		long i=0;
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("storyid", story.getId());
		values.put("storycontent", story.getContent());
		values.put("storyname", story.getTitle());
		values.put("headerurl",story.getUrl());
		values.put("created", story.getCreated());
		values.put("nick", story.getNick());
		values.put("praise", story.getPraise());
		values.put("status", story.getStatus());
		values.put("user_id", story.getUser_id());	
		List<String> images=story.getImages();
		if(images!=null)
		{
			if(helper2==null)
			{
			File sd=new File(dbfile,"storyimageinfo.db");	
			if(saveMode==DBConfig.SAVE_DATA)
			{
				helper2=new DBOpenHelper(context,sd.getName(), "storyimageinfo");				
			}
			else {
				helper2=new DBOpenHelper(context,sd.getPath(), "storyimageinfo");
			}
			}
			int size=images.size();
			// Each url becomes its own row keyed by the story id. These rows are written before
			// the story row, so they stay stored even if the story insert that follows fails.
			for(int j=0;j<size;j++)
			{
				addDBStoryImage(story.getId(), images.get(j));
			}
		}
		i=db.insert("storyinfo", null, values);
		return i;
	}
	
	//add image info
	public void addDBStoryImage(String story_id,String url)
	{
		SQLiteDatabase db2=helper2.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("storyid", story_id);
		values.put("url", url);
		db2.insert("storyimageinfo", null, values);
	}
	
	//queryastroy by id
	public Story quryDBStory(String storyid)
	{        
	  Story story=null;
	  db=helper.getReadableDatabase();
	  Cursor cursor=db.query("storyinfo", null, null, null, null, null, null);
	  while(cursor.moveToNext()){}
	  if(cursor.getCount()==0)
	  {
		  cursor.close();
	  }
	  else
	  {
		  cursor.close();
		  cursor=db.query("storyinfo", null, "storyid=?", new String[]{String.valueOf(storyid)}, null, null, null);
		  if(cursor.moveToFirst())
		  {
			  story=new Story();
			  story.setId(cursor.getString(cursor.getColumnIndex("storyid")));
			  story.setTitle(cursor.getString(cursor.getColumnIndex("storyname")));
			  story.setContent(cursor.getString(cursor.getColumnIndex("storycontent")));
			  story.setUrl(cursor.getString(cursor.getColumnIndex("headerurl")));
			  story.setCreated(cursor.getString(cursor.getColumnIndex("created")));
			  story.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			  story.setPraise(cursor.getInt(cursor.getColumnIndex("praise")));
			  story.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			  story.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			  // Images come from the second database, which is opened here if it is not yet open.
			  ArrayList<String> list=quryDBStoryImageByID(storyid);
			  story.setImages(list);
		  }
		  cursor.close();
	  }
	  return story;
	}
	
	//queryastroyimage by id
	public ArrayList<String> quryDBStoryImageByID(String story_id)
	{   
		openStoryImageHelper();
		SQLiteDatabase db2=helper2.getReadableDatabase();
		ArrayList<String> list=new ArrayList<String>();
		Cursor cursor=db2.query("storyimageinfo", null, "storyid=?", new String[]{String.valueOf(story_id)}, null, null, null);
		while (cursor.moveToNext()) {
			String url=cursor.getString(cursor.getColumnIndex("url"));
			list.add(url);
		}
		cursor.close();
		return list;
	}
	/**
	 * Loads every story and runs a separate image query for each one, so n stories cost n+1
	 * queries.
	 */
	public List<Story> quryAllStory()
	{   
		if(helper2==null)
		{
			File sd=new File(dbfile,"storyimageinfo.db");	
			if(saveMode==DBConfig.SAVE_DATA)
			{
				helper2=new DBOpenHelper(context,sd.getName(), "storyimageinfo");
			}
			else {
				helper2=new DBOpenHelper(context,sd.getPath(), "storyimageinfo");
			}
		}		
		List<Story>list=new ArrayList<Story>();
		db=helper.getReadableDatabase();
		Cursor cursor=db.query("storyinfo", null, null, null,null, null, null);
		while(cursor.moveToNext())
		{
			Story story=new Story();
			story.setId(cursor.getString(cursor.getColumnIndex("storyid")));
			story.setTitle(cursor.getString(cursor.getColumnIndex("storyname")));
			story.setContent(cursor.getString(cursor.getColumnIndex("storycontent")));
			story.setUrl(cursor.getString(cursor.getColumnIndex("headerurl")));
			story.setCreated(cursor.getString(cursor.getColumnIndex("created")));
			story.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			story.setPraise(cursor.getInt(cursor.getColumnIndex("praise")));
			story.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			story.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			ArrayList<String> list2=quryDBStoryImageByID(story.getId());
			story.setImages(list2);
			list.add(story);
		}
		cursor.close();
		return list;
	}
	/**
	 * Deletes the story row, then its images from the image database; the two deletes run
	 * separately, with no transaction spanning both files.
	 */
	public void deletDBStory(String story_id)
	{
		db=helper.getReadableDatabase();
		db.delete("storyinfo", "storyid=?", new String[]{String.valueOf(story_id)});
		deletDBStoryImage(story_id);
	}
	
	//deletimage by story id
	public void deletDBStoryImage(String story_id)
	{
		openStoryImageHelper();
		SQLiteDatabase db2=helper2.getWritableDatabase();
		db2.delete("storyimageinfo", "storyid=?", new String[]{String.valueOf(story_id)});
	}

	/**
	 * Lazily creates helper2 with the same folder and save-mode rule as the constructor, under the
	 * fixed name storyimageinfo.
	 */
	private void openStoryImageHelper()
	{
		if(helper2==null)
		{
			File sd=new File(dbfile,"storyimageinfo.db");
			if(saveMode==DBConfig.SAVE_DATA)
			{
				helper2=new DBOpenHelper(context,sd.getName(), "storyimageinfo");
			}
			else {
				helper2=new DBOpenHelper(context,sd.getPath(), "storyimageinfo");
			}
		}
	}

	/**
	 * Empties the xinyonginfo table.
	 */
	public void deletDBxinYong()
	{
		helper.getWritableDatabase().delete("xinyonginfo", null, null);
	}
  //add xinyong info
	public void addDBxinYong(XinYongInfo info)
	{     
		if(info!=null)
		{
			SQLiteDatabase db2=helper.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("userid", info.getUser_id());
			values.put("created", info.getCreated());
			if(info.isPrepare())
			{
				values.put("prepare", 1);
			}
			else {
				values.put("prepare", 0);
			}
			db2.insert("xinyonginfo", null, values);
		}
	}
	
   //query a xinyong
	public XinYongInfo quryDBxinYong(String useid)
	{
		XinYongInfo info=null;
		db=helper.getReadableDatabase();
		Cursor cursor=db.query("xinyonginfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {}
		if(cursor.getCount()==0)
		{      
			info=null; //no xinyong info
			cursor.close();
		}
		else {
			cursor.close();
			cursor=db.query("xinyonginfo", null, "userid=?", new String[]{String.valueOf(useid)}, null, null, null);
			if(cursor.moveToFirst())
			{
				info=new XinYongInfo();
				int i=cursor.getInt(cursor.getColumnIndex("prepare"));
	            if(i==0)
	            {
	            	info.setPrepare(false);
	            }
	            else
	            {
	            	if(i==1)
	            	{
	            		info.setPrepare(true);
	            	}
	            }
	            info.setUser_id(cursor.getString(cursor.getColumnIndex("userid")));
	            info.setCreated(cursor.getString(cursor.getColumnIndex("created")));
			}
			cursor.close();
		}
		return info;
	}
	
	//add recommend info
	public void addDBRecommed(String type,String story_id,int cont_re,int cot_unre)
	{
		SQLiteDatabase db2=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("type", type);
		values.put("storyid", story_id);
		values.put("recommend", cont_re);
		values.put("notrecommend", cot_unre);
		db2.insert("recommendinfo", null, values);
	}
	
   //query recommend info
	public int[] quryDBRecommend(String type,String story_id)
	{
		int [] a=null;
		db=helper.getReadableDatabase();
		Cursor cursor=db.query("recommendinfo", null, null, null, null, null, null);
		while (cursor.moveToNext()) {}
		if(cursor.getCount()==0)
		{
			a=null; //no recommend info
			cursor.close();
		}
		else {
			String []arg=new String[]{type,story_id};
			cursor.close();
			cursor=db.query("recommendinfo", null, "type=? and storyid=?", arg , null, null, null);
			// The result of moveToFirst is not used; getCount decides below, and it is zero
			// exactly when there is no row to read.
			cursor.moveToFirst();
			if(cursor.getCount()==0)
			{
				a=null;
				cursor.close();
			}
			else{				
				a=new int[2];
				int i1=cursor.getInt(cursor.getColumnIndex("recommend"));
				int i2=cursor.getInt(cursor.getColumnIndex("notrecommend"));
				 a[0]=i1;
				 a[1]=i2;
				cursor.close();
			}
		}
		return a;
	}
	
	/**
	 * Overwrites the counts on rows matching type and story. When none match nothing is written,
	 * so the first count for a pair has to go through addDBRecommed.
	 */
	public void updetDBRecommend(String type,String story_id,int cont_re,int cot_unre)
	{
		db=helper.getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put("type", type);
		values.put("storyid", story_id);
		values.put("recommend", cont_re);
		values.put("notrecommend", cot_unre);	
		String []arg=new String[]{type,story_id};
		db.update("recommendinfo", values, "type=? and storyid=?",arg);
	}
	
	    //add banner
		public void addDBBanner(Banner banner)
		{
			SQLiteDatabase db2=helper.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("bannerid", banner.getId());
			values.put("merchantid", banner.getMerchant_id());
			values.put("url", banner.getUrl());
			values.put("type", banner.getType());
			db2.insert("bannerinfo", null, values);
		}
		
	   //query banner
		public List<Banner> quryAllDBBanner()
		{
			List<Banner> list=new ArrayList<Banner>();
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("bannerinfo", null, null, null, null, null, null);
         while (cursor.moveToNext()) {
        	 Banner banner=new Banner();
        	 banner.setId(cursor.getString(cursor.getColumnIndex("bannerid")));
        	 banner.setMerchant_id(cursor.getString(cursor.getColumnIndex("merchantid")));
        	 banner.setType(cursor.getString(cursor.getColumnIndex("type")));
        	 banner.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        	 list.add(banner);
		}
			 cursor.close();   
			return list;
		}
		public void deletDBBanner()
		{
			helper.getWritableDatabase().delete("bannerinfo", null, null);
		}
		
		//addcrash
		public void addHotelCrash(Hotel hotel)
		{               
			SQLiteDatabase db2=helper.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("hotelid", hotel.getId());
			values.put("name", hotel.getName());
			values.put("address", hotel.getAddress());
			values.put("minprice", hotel.getMin_price());
			values.put("maxprice", hotel.getMax_price());
			values.put("maxtable", hotel.getMax_table());
			values.put("url", hotel.getUrl());
			values.put("authentication", hotel.getAuthentication());
			values.put("lat", hotel.getLat());
			values.put("lng", hotel.getLng());
			db2.insert("hotelcrashinfo", null, values);
		}
		
		//queryallcrash
		public List<Hotel> quryAllHotel()
		{
			List<Hotel> list=new ArrayList<Hotel>();
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("hotelcrashinfo", null, null, null, null, null, null);
	         while (cursor.moveToNext()) {
	        	 Hotel hotel=new Hotel();
	        	 hotel.setId(cursor.getString(cursor.getColumnIndex("hotelid")));
	        	 hotel.setName(cursor.getString(cursor.getColumnIndex("name")));
	        	 hotel.setAddress(cursor.getString(cursor.getColumnIndex("address")));
	        	 hotel.setMin_price(cursor.getInt(cursor.getColumnIndex("minprice")));
	        	 hotel.setMax_price(cursor.getInt(cursor.getColumnIndex("maxprice")));
	        	 hotel.setMax_table(cursor.getInt(cursor.getColumnIndex("maxtable")));
	        	 hotel.setUrl(cursor.getString(cursor.getColumnIndex("url")));
	        	 hotel.setLat(cursor.getString(cursor.getColumnIndex("lat")));
	        	 hotel.setLng(cursor.getString(cursor.getColumnIndex("lng")));
	        	 hotel.setAuthentication(cursor.getString(cursor.getColumnIndex("authentication")));
	        	 list.add(hotel);
			}
				 cursor.close();   
				return list;
		}
		
		//deletehotel
		public void deletDBHotel()
		{
			helper.getWritableDatabase().delete("hotelcrashinfo", null, null);
		}
		
		//query all friend
		public List<Friend> queryAllFriend()
		{
			List<Friend> list=new ArrayList<Friend>();
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("friends_list_info", null, null, null, null, null, null);
	         while (cursor.moveToNext()) {
	        	 Friend friend=new Friend();
	        	 friend.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
	        	 friend.setNick(cursor.getString(cursor.getColumnIndex("nick")));
	        	 friend.setName(cursor.getString(cursor.getColumnIndex("nick")));
	        	 list.add(friend);
			}
				 cursor.close();   
				return list;
		}
		
		//addfriendinfo
		public void addFriend(Friend friend)
		{
			if(friend!=null)
			{
			 Friend friend2= queryFriendById(friend.getUserId());
				if(friend2==null)
				{
					SQLiteDatabase db2=helper.getWritableDatabase();
					ContentValues values=new ContentValues();
					values.put("userid", friend.getUserId());
					values.put("nick", friend.getNick());
					db2.insert("friends_list_info", null, values);
				}
			}
		
		}
		
		//addfriendinfos
		public void addFriends(List<Friend> friends)
		{
			SQLiteDatabase db2=helper.getWritableDatabase();
			for(int i=0;i<friends.size();i++)
			{
				ContentValues values=new ContentValues();
				values.put("userid", friends.get(i).getUserId());
				values.put("nick", friends.get(i).getNick());
				db2.insert("friends_list_info", null, values);
			}
		}
		
		//deletefriend
		public void deleteFriend(String id)
		{
			db=helper.getReadableDatabase();
			db.delete("friends_list_info", "userid=?", new String[]{String.valueOf(id)});
		}
		
		//deleteall friend info
		public void deleteAllFriend()
		{
			db=helper.getReadableDatabase();
			db.delete("friends_list_info", null, null);
		}
		
		//query friend by id
		public Friend queryFriendById(String friendId)
		{   
			Friend friend=null;
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("friends_list_info", null, null, null, null, null, null);
			while (cursor.moveToNext()) {}
			if(cursor.getCount()==0)
			{      
				friend=null; //no friend info
				cursor.close();
			}
			else {
				cursor.close();
				cursor=db.query("friends_list_info", null, "userid=?", new String[]{String.valueOf(friendId)}, null, null, null);
				cursor.moveToFirst();
				if(cursor.getCount()!=0)
				{
					friend=new Friend();
		            friend.setNick(cursor.getString(cursor.getColumnIndex("nick")));
		            friend.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
		            cursor.close();
				}
				else
				{
					cursor.close();
				}
			
			}
			 return friend;
		}
		
		//query request friend by id
		public Friend queryRequestFriendById(String friendId)
		{   
			Friend friend=null;
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("request_add_friend_info", null, null, null, null, null, null);
			while (cursor.moveToNext()) {}
			if(cursor.getCount()==0)
			{      
				friend=null; //no request friend info
				cursor.close();
			}
			else {
				cursor.close();
				cursor=db.query("request_add_friend_info", null, "userid=?", new String[]{String.valueOf(friendId)}, null, null, null);
				cursor.moveToFirst();
				if(cursor.getCount()!=0)
				{
					friend=new Friend();
		            friend.setNick(cursor.getString(cursor.getColumnIndex("nick")));
		            friend.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
		            cursor.close();
				}
				else
				{
					cursor.close();
				}
			
			}
			 return friend;
		}
		
		/**
		 * Stores a friend request once per user id, using queryRequestFriendById to skip
		 * duplicates; a null friend is ignored.
		 */
		public void addRequestFriend(Friend friend)
		{
			if(friend!=null)
			{
		      Friend friend2= queryRequestFriendById(friend.getUserId());
		      if(friend2==null)
		      {
				SQLiteDatabase db2=helper.getWritableDatabase();
				ContentValues values=new ContentValues();
				values.put("userid", friend.getUserId());
				values.put("nick", friend.getNick());
				db2.insert("request_add_friend_info", null, values);
		      }
			}
		}
		
		//query all request friend
		public List<Friend> queryAllRequestFriend()
		{
			List<Friend> list=new ArrayList<Friend>();
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("request_add_friend_info", null, null, null, null, null, null);
	         while (cursor.moveToNext()) {
	        	 Friend friend=new Friend();
	        	 friend.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
	        	 friend.setNick(cursor.getString(cursor.getColumnIndex("nick")));
	        	 list.add(friend);
			}
				 cursor.close();   
				return list;
		}
		
		//deleterequestfriend
		public void deleteRequestFriend(String id)
		{
			db=helper.getReadableDatabase();
			db.delete("request_add_friend_info", "userid=?", new String[]{String.valueOf(id)});
		}
		
		/**
		 * Bulk insert of requests without the duplicate check that addRequestFriend makes.
		 */
		public void addRequestFriends(List<Friend> friends)
		{
			SQLiteDatabase db2=helper.getWritableDatabase();
			for(int i=0;i<friends.size();i++)
			{
				ContentValues values=new ContentValues();
				values.put("userid", friends.get(i).getUserId());
				values.put("nick", friends.get(i).getNick());
				db2.insert("request_add_friend_info", null, values);
			}
		}
		
		//deleterequestallfriend
		public void deleteAllRequestFriend()
		{
			db=helper.getReadableDatabase();
			db.delete("request_add_friend_info", null, null);
		}
		
		//addgroup list
		public void addGroupList(List<Group> groupList)
		{
			SQLiteDatabase db2=helper.getWritableDatabase();
			ContentValues values=null;
			for(int i=0;i<groupList.size();i++)
			{
				 // A fresh ContentValues for each item keeps fields from one group out of the
				 // next.
				 values=new ContentValues();
				  Group group=groupList.get(i);
				  if(group!=null)
				  {
				  values.put("groupid", group.getGroupId());
				  values.put("groupname", group.getGroupName());
				  values.put("groupnumber", group.getRoomNumber());
				  values.put("createdate", group.getCreated());
				  values.put("createuserid", group.getCreatUserId());
				  db2.insert("group_list", null, values);
				  Log.i("message", "---insert---"+group.getGroupName());
				  }
				
			}
		}
		
		//deleteall group
		public void deleteAllGroup()
		{
			db=helper.getReadableDatabase();
			db.delete("group_list", null, null);
		}
		
		//deletegroupById
		public void deleteGroup(String id)
		{
			db=helper.getReadableDatabase();
			db.delete("group_list", "groupid=?", new String[]{String.valueOf(id)});
		}
		
		//querygroupById
		public Group queryGroupById(String id)
		{   
			Group group=null;
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("group_list", null, null, null, null, null, null);
			while (cursor.moveToNext()) {}
			if(cursor.getCount()==0)
			{      
				group=null;
				cursor.close();
			}
			else {
				cursor.close();
				cursor=db.query("group_list", null, "groupid=?", new String[]{String.valueOf(id)}, null, null, null);
				cursor.moveToFirst();
				if(cursor.getCount()!=0)
				{
					group=new Group();
					group.setCreated(cursor.getString(cursor.getColumnIndex("createdate")));
					group.setCreatUserId(cursor.getString(cursor.getColumnIndex("createuserid")));
					group.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
					group.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
					group.setRoomNumber(cursor.getString(cursor.getColumnIndex("groupnumber")));
		            cursor.close();
				}
				else
				{
					cursor.close();
				}
			
			}
			 return group;
		}
		
		//queryall group
		public List<Group> queryAllGroup()
		{    
			List<Group> list=new ArrayList<Group>();
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("group_list", null, null, null, null, null, null);
	          while (cursor.moveToNext()) {
	        	  Group group=new Group();
	        	  group.setCreated(cursor.getString(cursor.getColumnIndex("createdate")));
	        	  group.setCreatUserId(cursor.getString(cursor.getColumnIndex("createuserid")));
	        	  group.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
	        	  group.setGroupName(cursor.getString((cursor.getColumnIndex("groupname"))));
	        	  group.setRoomNumber(cursor.getString((cursor.getColumnIndex("groupnumber"))));
	        	  list.add(group);
	        	  Log.i("message", "--queryAllGroup--"+group.getGroupName());
	        	  }
	          cursor.close();
	          return list;
		}
		
		/**
		 * Stores a red-package group keyed by room id, with nick saved as grouphostname; a null
		 * group is ignored, but duplicate ids are not.
		 */
		public void addInvitationRedPackageGroup(InvitationRedPackageGroup group)
		{
			if(group!=null)
			{
			 SQLiteDatabase db2=helper.getWritableDatabase();
			 ContentValues values=new ContentValues();
			 values.put("groupnumber", group.getRoomNumber());
			 values.put("grouphostname", group.getNick());
			 values.put("groupid", group.getRoomId());
			 values.put("bonusid", group.getBonusId());
			 db2.insert("sendredpackagegroup", null, values);
			}
		}
		
		//deleteagroup
		public void deleteInvitationRedPackageGroup(String id)
		{
			db=helper.getReadableDatabase();
			db.delete("sendredpackagegroup", "groupid=?", new String[]{String.valueOf(id)});
		}
		
		//querygroupbyid
		public InvitationRedPackageGroup queryInvitationRedPackageGroupById(String groupId)
		{
			InvitationRedPackageGroup packageGroup=null;
			db=helper.getReadableDatabase();
			Cursor cursor=db.query("sendredpackagegroup", null, null, null, null, null, null);
			while (cursor.moveToNext()) {}
			if(cursor.getCount()==0)
			{      
				cursor.close();
			}
			else {
				InvitationRedPackageGroup group=new InvitationRedPackageGroup();
				cursor.close();
				cursor=db.query("sendredpackagegroup", null, "groupid=?", new String[]{String.valueOf(groupId)}, null, null, null);
				cursor.moveToFirst();
				if(cursor.getCount()!=0)
				{
					group.setBonusId(cursor.getString(cursor.getColumnIndex("bonusid")));
					group.setRoomId(cursor.getString(cursor.getColumnIndex("groupid")));
					group.setRoomNumber(cursor.getString(cursor.getColumnIndex("groupnumber")));
					group.setNick(cursor.getString(cursor.getColumnIndex("grouphostname")));
		            cursor.close();
		            packageGroup=group;
				}
				else
				{
					cursor.close();
				}
			
			}
			return packageGroup;
		}
}
