/*
 * Shows the user's stories in a pull-to-refresh list, opens a story's details on tap, and in edit
 * mode lets the user check several stories and delete them. onStart resets the edit controls and,
 * when online, calls getStory. GetStrListener parses each list response with Gson and uses the
 * isPullUp/isPullDown flags, set by whichever request method ran, to choose a path: build the
 * adapter and refresh helper for the first page, or pass the new page to the Handler as PULLDOWN
 * or PULLUP. startIndex is the paging offset shared by all these paths. Deletion posts the checked
 * ids as JSON; success removes those rows locally, and an "invalid token" reply starts AutoLogon,
 * whose Handler message retries the delete.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.OurStoryAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.NetworkConnectedUtil;
import com.org.dexterlabs.helpmarry.tools.RefreshListViewUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryActivity extends BaseActivity {
	   Application appli;
	   ImageView backImg,writeImg;
	   TextView titleTv,tv_right;
	   /**
	    * Offset for the next pull-up page: set to the first page's size, raised by each pull-up
	    * page's size, reset by a pull-down and lowered by deletions.
	    */
	   int startIndex = 0;
	   List<Story> list;
	   PullToRefreshListView storyList;
	   OurStoryAdapter storyAdapter;
	   private static final int PULLUP = 1;
	   private static final int PULLDOWN = 2;
	   String id,token;
	   /**
	    * Mark which list request is in flight so GetStrListener can route its response; both false
	    * means an initial load.
	    */
	   boolean isPullUp,isPullDown;
	   /**
	    * Latest page from a pull-down or pull-up, written by GetStrListener and read by the
	    * Handler.
	    */
	   List<Story> pullDownList,pullUpList;
	   /**
	    * Created only after a first page loads, in setUpRefreshAndDownRefresh; pull gestures reach
	    * this activity through reListener, which is passed to it.
	    */
	   RefreshListViewUtil<Story> util;
	   RelativeLayout rl_notcollect,deleteRl;
	   TextView tv;
	   VolleyAccess voll;
	   HashMap<Integer,Boolean> map;
	   Button delectBut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_layout);
		setImmerseLayout();
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the edit label and delete bar are reset and the list is fetched
		// again each time the screen comes back.
		tv_right.setText("编辑");
	    deleteRl.setVisibility(View.GONE);
		titleTv.setText("我们的故事");
		if (NetworkConnectedUtil.isNetworkConnected(this)) {
			setNetworkConnectedInfo(true);
			getStory();
		}else
			setNetworkConnectedInfo(false);
	}
	public void setNetworkConnectedInfo(boolean state){
		if (state) {
			storyList.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
		}else{
			storyList.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
			tv.setText("网络连接异常");
		}
	}
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// Uses the tag shared by all three list requests; the delete request has its own tag
			// and is not cancelled here.
			voll.cancalQueue("get_our_story_tag");
		}
	/**
	 * Clearing both flags sends the response down the initial-load branch, which replaces list and
	 * builds a new adapter.
	 */
	private void getStory() {
		isPullDown = false;
		isPullUp = false;
		voll.loadGetStr("http://api.example/help/api/story/run/story.php?user_id="+id+"&start=0&end=20", "get_our_story_tag", new GetStrListener());	
	}
		/**
		 * Requests the same first page as getStory, but the flag makes the response replace the
		 * list through the Handler's PULLDOWN case.
		 */
		public void pullDownRequest(){
			if (list!= null) {
	        isPullDown = true;
	        isPullUp = false;
	        voll.loadGetStr("http://api.example/help/api/story/run/story.php?user_id="+id+"&start=0&end=20", "get_our_story_tag", new GetStrListener());	
			}
		}
		/**
		 * Continues from startIndex: after a first page of 20 stories, startIndex is 20, so this
		 * asks for start=20&end=20.
		 */
		public void pullUpRequest(){
			if (list!= null) {
			    isPullUp = true;
			    isPullDown = false;
			    voll.loadGetStr("http://api.example/help/api/story/run/story.php?user_id="+id+"&start="+startIndex+"&end=20", "get_our_story_tag", new GetStrListener());	
			}
		}
		/**
		 * list starts as an empty ArrayList, so the pull request guards pass before any data
		 * arrives. id from the "user" preferences is an empty string when missing and is put
		 * straight into the list URLs.
		 */
		private void init() {
			appli = StoryActivity.this.getApplication();
			delectBut = (Button) findViewById(R.id.but_delect);
		    delectBut.setOnClickListener(viewLisener);
		    deleteRl = (RelativeLayout) findViewById(R.id.rl_delete_story);
			rl_notcollect = (RelativeLayout) findViewById(R.id.rl_notcollect);
			tv = (TextView) findViewById(R.id.tv);
			storyList = (PullToRefreshListView) findViewById(R.id.lv_story);
			backImg = (ImageView) findViewById(R.id.img_back);
			 writeImg = (ImageView) findViewById(R.id.img_write);
			 writeImg.setVisibility(View.GONE);
			 tv_right = ( TextView) findViewById(R.id.tv_titlelogin);
			 tv_right.setText("编辑");
			 tv_right.setOnClickListener(viewLisener);
			titleTv = (TextView) findViewById(R.id.tv_titlename);
			list = new ArrayList<Story>();
			storyList.setOnItemClickListener(itemlistener);
			backImg.setOnClickListener(viewLisener);
			writeImg.setOnClickListener(viewLisener);
			SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
			token = sharedPreferences.getString("token", "");
			id = sharedPreferences.getString("id", "");
			voll = new VolleyAccess(this,getApplication());
			setTextType();
		}
		private void setTextType() {
			TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
			util.setTypeFace(tv_right);
			util.setTypeFace(titleTv);
			util.setTypeFace(delectBut);
		}
		View.OnClickListener viewLisener = new View.OnClickListener() {
			
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.img_back:
					finish();
					break;
			case R.id.img_write:
				Intent intent = new Intent(StoryActivity.this,WriteStoryActivity.class);
				startActivity(intent);
				break;
			case R.id.but_delect:
				deleteStory();
				break;
			case R.id.tv_titlelogin:
				// The edit toggle does nothing until a page has loaded and storyAdapter exists.
				// Leaving edit mode clears both selection lists, so a later delete cannot reuse
				// old choices.
				if (storyAdapter != null) {
					if (!storyAdapter.showCheckBox) {
						//显示
						tv_right.setText("取消");
						deleteRl.setVisibility(View.VISIBLE);
						storyAdapter.showCheckBox = true;
					}else{
						deleteRl.setVisibility(View.GONE);
						tv_right.setText("编辑");
						storyAdapter.checkedList.clear();
						storyAdapter.indexList.clear();
						storyAdapter.showCheckBox = false;
					}
					storyAdapter.notifyDataSetChanged();	
				}
				
				break;
				default:
					break;
				}
			}
		};
		 AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					Intent intent = new Intent(StoryActivity.this,StoryDetailsActivity.class);
					// The clicked position is one higher than the index in list, so position 1
					// opens list.get(0).
					intent.putExtra("sid", list.get(position-1).getId());
					startActivity(intent);
				}
			};
			PullToRefreshBase.OnRefreshListener2<ListView> reListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					pullDownRequest();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					pullUpRequest();
				}
			};
		
			/**
			 * Called after each initial load so the helper wraps the current list and adapter.
			 */
			public void setUpRefreshAndDownRefresh(){
			    util = new RefreshListViewUtil<Story>(this, storyList,list, storyAdapter, true, reListener);
				util.setRefreshListView();
			  }
			
			/**
			 * Does nothing when no story is checked. Otherwise it disables the button until a
			 * response or error arrives and sends the ids as one JSON object, e.g. checked ids "3"
			 * and "7" become {"id":["3","7"]}. The Handler calls this again after an auto-login.
			 */
			private void deleteStory(){
				
				
				if (storyAdapter != null) {
					ArrayList<String> delectList = storyAdapter.getCheckedId();
					if (delectList != null && delectList.size()>0) {
						delectBut.setFocusable(false);
						delectBut.setClickable(false);
						JSONObject idJsObj = new JSONObject();
						JSONArray jsArray = new JSONArray(delectList);
						try {
							idJsObj.put("id", jsArray);
							deleteStoryRequest(idJsObj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			private void deleteStoryRequest(String json){
				HashMap<String,String> parmap = new HashMap<String,String>();
				// The user id and token come from Util here, not from the id and token fields read
				// in init.
				parmap.put("user_id",Util.getUserID(this));
				parmap.put("access_token", Util.getToken(this));
				parmap.put("story_id",json);
				Log.i("message", "json---->"+json);
				voll.loadPostStr("https://api.example/help/api/story/run/storydel.php", "delete_story_tag", new DelectListener(), parmap, new StrErrListener());
			}
			class DelectListener implements Response.Listener<String>{

				@Override
				public void onResponse(String response) {
					// Re-enables the delete button before the body is parsed, so the button works
					// again whatever the response says.
					delectBut.setFocusable(true);
					delectBut.setClickable(true);
					getResponseMessage(response);
				}
			
			}
			class StrErrListener implements Response.ErrorListener{

				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network or server error the button is re-enabled and the checked
					// stories stay selected, so the user can tap delete again.
					delectBut.setFocusable(true);
					delectBut.setClickable(true);
					Toast.makeText(StoryActivity.this, VolleyErrorHelper.getMessage(error, StoryActivity.this), Toast.LENGTH_SHORT).show();
				}
			}
			/**
			 * Status 1 is a failure. An "invalid token" message starts AutoLogon with this Handler
			 * and the delete tag, and the AUTOLOGINWHAT case then retries deleteStory with the
			 * stories still checked. Status 0 is a success and removes the deleted rows from the
			 * local list.
			 */
			private void getResponseMessage(String response){
				Gson gs = new Gson();
				try {
					Log.i("message", "----response----"+response);
				JsonObject js = gs.fromJson(response, JsonObject.class);
				if (js != null) {
					if (js.getStatus() == 1) {
						if (js.getMessage().equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
					        auto.autoLogin(this, getApplication(),hand,"delete_story_tag");
						}else
							Toast.makeText(StoryActivity.this, js.getMessage(), Toast.LENGTH_LONG).show();
					}else if(js.getStatus() == 0){
						Toast.makeText(StoryActivity.this, js.getMessage(), Toast.LENGTH_LONG).show();
						// indexList holds list positions as strings. Each one is parsed and
						// removed by position, highest position first.
						List<Integer> positions = new ArrayList<Integer>();
						for (int i = 0; i < storyAdapter.indexList.size(); i++) {
							positions.add(Integer.parseInt(storyAdapter.indexList.get(i)));
						}
						// Removing from the highest position down keeps the lower positions valid:
						// for positions 2 and 5, removing 5 and then 2 drops both intended rows,
						// while removing 2 first would shift the old row 5 to 4. Because pos is an
						// int, remove(int) removes by index.
						Collections.sort(positions, Collections.reverseOrder());
						for (int pos : positions) {
							list.remove(pos);
						}
						// Keeps the pull-up offset in line with the rows still on the server: with
						// 20 loaded and 3 deleted, the next pull-up starts at 17.
						startIndex -= storyAdapter.indexList.size();
						storyAdapter.indexList.clear();
						storyAdapter.checkedList.clear();
		                tv_right.setText("编辑");
		                storyAdapter.showCheckBox = false;
		                deleteRl.setVisibility(View.GONE);
						storyAdapter.notifyDataSetChanged();		
					}	
				}
				} catch (Exception e) {
					// Any exception here, including a body Gson cannot parse, shows the
					// delete-failed toast.
					Log.e("message", "delete story response error", e);
					Toast.makeText(StoryActivity.this, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
			/**
			 * Created as a field of the activity, so its messages are handled on the thread that
			 * built the activity.
			 */
			Handler hand = new Handler(){
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case PULLDOWN:
						// The new page replaces list and gets a fresh adapter; the cast requires
						// the page list from body.getStory() to be a LinkedList.
						if (pullDownList != null) {
							list = null;
							list = ((LinkedList<Story>)pullDownList);
							storyAdapter = null;
							storyAdapter = new OurStoryAdapter(StoryActivity.this, list, appli,delectBut);
							storyList.setAdapter(storyAdapter);
							storyAdapter.notifyDataSetChanged(); 
						}else{
							Toast.makeText(StoryActivity.this, "没有新数据", Toast.LENGTH_LONG).show();
						}
						// util is told the page even when it is null, then notified.
						util.pullDownRefresh(pullDownList);
						util.notifyListView();
						break;
					case PULLUP:
						if (pullUpList != null) {
							// New stories are appended after the existing ones. With 40 rows and
							// 20 new ones, the trim loop below removes index 0 twenty times.
							// startIndex still counts the server offset (60 here), not the 40 rows
							// kept.
							int pullSize = pullUpList.size();
							for (int i = 0; i < pullSize; i++) {
								list.add(pullUpList.get(i));
							}
							// keep at most 40 items, dropping the oldest
							while (list.size() > 40) {
							      list.remove(0);
							}
						storyAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(StoryActivity.this, "没有新数据", Toast.LENGTH_LONG).show();
						}
						storyAdapter.notifyDataSetChanged();
						util.pullUpToRefresh(pullUpList);
						util.notifyListView();
						break;
					case AutoLogon.AUTOLOGINWHAT:
						// msg.obj is the tag passed to autoLogin; only the delete tag triggers a
						// retry.
						if (msg.obj.equals("delete_story_tag")) {
							deleteStory();
						}
						break;
					}
				}
			};
		
			private class GetStrListener implements Response.Listener<String>{

				@Override
				public void onResponse(String result) {
					Gson gson = new Gson();
					JsonObject js = gson.fromJson(result, JsonObject.class);
					if (js != null) {
						// Status 1 only shows the server's message; the flags stay set, so the
						// check at the end of this method resets them.
						if (js.getStatus() == 1) {
							Toast.makeText(StoryActivity.this, js.getMessage(), Toast.LENGTH_LONG).show();
						}else if (js.getStatus() == 0) {
							Body body = js.getBody();
							Message msg = new Message();
							if (isPullUp) {
								pullUpList =null;
								pullUpList = body.getStory();
								if (pullUpList != null) {
									// Pull-up adds to the offset, while pull-down below resets it
									// to the size of the new first page.
									startIndex += pullUpList.size();	
								}
								isPullUp = false;
								msg.what = PULLUP;
								hand.sendMessage(msg);
							}else if(isPullDown){
								pullDownList = null;
								pullDownList = body.getStory();
								if (pullDownList != null) {
									startIndex = pullDownList.size();
								}
								isPullDown = false;
								msg.what = PULLDOWN;
								hand.sendMessage(msg);
							}else{
							// An initial load with no stories hides the list and shows the
							// empty-state text instead.
							list = body.getStory();
							if (list != null) {
								if (storyList.getVisibility() == View.GONE) {
									
								}
								storyList.setVisibility(View.VISIBLE);
								rl_notcollect.setVisibility(View.GONE);
								startIndex = list.size();
								storyAdapter = new OurStoryAdapter(StoryActivity.this, list, appli,delectBut);
								storyList.setAdapter(storyAdapter);
								setUpRefreshAndDownRefresh();
							}else{
								storyList.setVisibility(View.GONE);
								rl_notcollect.setVisibility(View.VISIBLE);
								tv.setText("你还没写故事呢");
							}
							}
							
						}
					}
					// Only reached with a flag still set when a pull request did not take the
					// status-0 path (status 1, another status or an unparsed body). The flags are
					// reset and util is notified. An initial load never gets here, so util may
					// still be null at that point.
					if (isPullUp || isPullDown) {
						isPullUp = false;
						isPullDown = false;
						util.notifyListView();
					}
				}
				
			}
			
			  //图片缓存回调方法
            @Override
            public void onTrimMemory(int level) {
                super.onTrimMemory(level);
                    // Clears both the memory and disk image caches at every trim level.
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
            }
		}
