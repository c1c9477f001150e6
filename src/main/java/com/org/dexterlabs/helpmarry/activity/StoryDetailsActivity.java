/*
 * Shows one story's details: header image, author avatar, text, praise count, a column of story
 * images and a list of comments, with a bottom bar for praising and writing comments. onCreate
 * wires the views and sends the story request. Its listener stores the story and posts message 2
 * to the handler, which requests the praise state and comments, fills the text views and starts a
 * background thread that measures each image and posts message 1 per image. Network replies arrive
 * in Volley listeners that parse a JsonObject envelope, where status 0 means success and status 1
 * carries a message; an "invalid token" message starts AutoLogon, which posts AUTOLOGINWHAT back
 * with a tag naming the action to retry. Fields such as storyDetil, strUri, commentList,
 * whichFragment and whichCommentId carry state between these steps.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.CommentFragment;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Comment;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Story;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.ObservableScrollView;
import com.org.dexterlabs.helpmarry.widget.SaveImagsPopuWindow;
import com.org.dexterlabs.helpmarry.widget.StickyLayout;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我们的故事详情页
 */
public class StoryDetailsActivity extends BaseActivity implements
		StickyLayout.OnGiveUpTouchEventListener {
	Intent intent;
	TextView tv_commentNum;
	RelativeLayout title_bar;
	ImageView img_userHeader, img_write, img_title_details,
			img_title_details_back, title_line;
	TextView story_name, story_context, time, user_name, zan_num, tv_pageName,
			tv_right, tv_sent;
	LinearLayout linearImage,titleLinearLayout;
	LinearLayout linearComment;
	CheckBox cb_zan;
	StickyLayout stickyLayout;
	/**
	 * Whether the scroll view was at its top on the last move event. giveUpTouchEvent hands it to
	 * StickyLayout, so it starts true before any scrolling.
	 */
	boolean isTop = true;
	/**
	 * praiseStoryType holds the last praise request type, "confirm" or "cancel", so the handler
	 * can match it after auto-login and resend the same one.
	 */
	String storyId, user_id, token,praiseStoryType;
	VolleyAccess voll;
	ImageView imgback;
	Story storyDetil;
	/**
	 * Image file names from the story reply; each is appended to the data URL prefix to form a
	 * full image URL.
	 */
	List<String> strUri;
	/**
	 * Server id of the comment picked by long press; deletCommnetList sends it and reuses it on a
	 * retry after auto-login.
	 */
	String whichCommentId;
	ViewGroup.LayoutParams mLayoutParams;
	ArrayList<Comment> commentList;
	FragmentManager manager;
	FragmentTransaction transaction;
	List<String> praiseIdList;
	int sticky_header_height;
	EditText et_comment;
	boolean isPrise;
	DBOperator operator;
	/**
	 * Only assigned inside the addImage worker thread; released in onDestroy if set.
	 */
	Bitmap bitmap;
	ObservableScrollView scroll;
	RelativeLayout sticky_header;
	ViewGroup.LayoutParams params;
	ImageLoader load;
	Drawable drawable;
	FrameLayout titleBarLinearLayout;
	Bitmap bit = null;
	/**
	 * Incremented each time the handler attaches a story image view.
	 */
	int index = 0;
	/**
	 * Set to 1 after a comment is posted, so the next comment list rebuild scrolls to the bottom
	 * to show it.
	 */
	int geCommentListType = 0;
	TransparencyDialog dialog ;
	private SaveImagsPopuWindow popu;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_details_layout);
		setImmerseLayout();
		// init must run before getImages, because getImages uses the dialog, voll and storyId set
		// there.
		init();
		getImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each tag matches one passed to loadGetStr in this class, so every request kind this
		// screen sends is cancelled here.
		if(voll != null){
			voll.cancalQueue("get_our_story_tag");
			voll.cancalQueue("story_prise_tag");
			voll.cancalQueue("comment_story_list");
			voll.cancalQueue("delet_comment_tag");
			voll.cancalQueue("set_name_and_day_tag");
			voll.cancalQueue("praise_tag");
		}
		
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears both the memory and the disk cache of the shared image loader, whatever the trim
		// level.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	private void getImages() {
		// The dialog stays up until GetStrListener receives a reply.
		dialog.show();
		voll.loadGetStr("http://api.example/help/api/story/run/storyinfo.php?id="
				+ storyId, "get_our_story_tag", new GetStrListener());
		Log.i("message","get story url--->http://api.example/help/api/story/run/storyinfo.php?id="
				+ storyId);
	}

	private void getPrise() {
		// Needs the loaded story for its id. The reply sets isPrise and syncs the checkbox through
		// message 4.
		if (storyDetil != null) {
			voll.loadGetStr("http://api.example/help/api/story/run/status.php?user_id=" + user_id + "&id=" + storyDetil.getId(),
					"story_prise_tag", new GetPriseListener());
			Log.i("message","getPrise  url--->http://api.example/help/api/story/run/status.php?user_id=" + user_id + "&id=" + storyDetil.getId());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the user id on return to this screen, then refreshes the praise state only for
		// a non-empty id and a loaded story.
		user_id = Util.getUserID(this);
		if (user_id != null && !user_id.equals("")) {
			if (storyDetil != null) {
				getPrise();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// UNSPECIFIED specs with size 0 let the title bar report its natural size. That size is
		// copied onto titleLinearLayout so both match before they are handed to
		// StickyLayout.getView.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleBarLinearLayout.measure(w, h);
		int height = titleBarLinearLayout.getMeasuredHeight();
		int width = titleBarLinearLayout.getMeasuredWidth();
		ViewGroup.LayoutParams layoutParam = titleLinearLayout.getLayoutParams();
		layoutParam.height = height;
		layoutParam.width = width;
		titleLinearLayout.setLayoutParams(layoutParam);
		StickyLayout.getView(titleBarLinearLayout, title_bar, titleLinearLayout, tv_pageName, height);
	}

	/***
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.5f dims the window behind the delete popup, and 1f restores it on dismiss.
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);
	}
	
	public void init() {
		dialog = new TransparencyDialog(this);
		strUri = new ArrayList<String>();
		// May be null or empty when no one is logged in; later uses check for that before sending
		// user-specific requests.
		user_id = Util.getUserID(this);
		imgback = (ImageView) findViewById(R.id.img_back);
		token = getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"token", "");
		scroll = (ObservableScrollView) findViewById(R.id.scrollView);
		sticky_header = (RelativeLayout) findViewById(R.id.sticky_header);
		tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
		linearImage = (LinearLayout) findViewById(R.id.linear_image);
		linearComment = (LinearLayout) findViewById(R.id.linear_commentNum);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("故事详情");
		tv_sent = (TextView) findViewById(R.id.tv_sent);
		tv_sent.setVisibility(View.GONE);
		img_title_details = (ImageView) findViewById(R.id.img_story_detail);

		img_title_details_back = (ImageView) findViewById(R.id.img_detail);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		mLayoutParams = img_title_details.getLayoutParams();
		// Header images keep a fixed aspect: the height is the width divided by 1.2349914. For
		// example, a 1080-pixel-wide screen gives 1080 / 1.2349914 ≈ 874.5, truncated to 874.
		mLayoutParams.height = (int) (width / 1.2349914);
		mLayoutParams.width = width;
		img_title_details.setLayoutParams(mLayoutParams);
		img_title_details_back.setLayoutParams(mLayoutParams);

		story_name = (TextView) findViewById(R.id.storyname);
		story_name.getPaint().setFakeBoldText(true);
		story_context = (TextView) findViewById(R.id.tv_content);
		user_name = (TextView) findViewById(R.id.tv_userName);
		time = (TextView) findViewById(R.id.tv_time);
		zan_num = (TextView) findViewById(R.id.tv_zanTime);
		img_userHeader = (ImageView) findViewById(R.id.img_header);
		cb_zan = (CheckBox) findViewById(R.id.cb_zan);
		intent = getIntent();
		// Story id passed by the caller under the "sid" extra; it goes straight into the story
		// request URL.
		storyId = intent.getStringExtra("sid");
		voll = new VolleyAccess(this, getApplication());
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		// StickyLayout asks giveUpTouchEvent whether to pass touches on, and TouchListenerImpl
		// keeps isTop current from the scroll position.
		stickyLayout.setOnGiveUpTouchEventListener(this);
		scroll.setOnTouchListener(new TouchListenerImpl());
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		img_write = (ImageView) findViewById(R.id.img_write);
		img_write.setVisibility(View.GONE);
		title_line = (ImageView) findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		titleLinearLayout = (LinearLayout)findViewById(R.id.tv_title);
		titleBarLinearLayout = (FrameLayout)findViewById(R.id.mtitleBar);
		et_comment = (EditText) findViewById(R.id.et_comment);
		// Touching the input switches the bottom bar to compose mode: the send button replaces the
		// praise checkbox and the field becomes focusable. onKeyDown and writeComment switch it
		// back.
		et_comment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv_sent.setVisibility(View.VISIBLE);
				cb_zan.setVisibility(View.GONE);
				et_comment.setFocusable(true);
				et_comment.setFocusableInTouchMode(true);
				// Returning false lets the EditText still handle the touch itself, so it gets the
				// cursor and keyboard.
				return false;
			}
		});
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_commentNum);
		util.setTypeFace(tv_pageName); 
		util.setTypeFace(story_context);
		util.setTypeFace(story_name);
		util.setTypeFace(time);
		util.setTypeFace(user_name);
		util.setTypeFace(zan_num);
		util.setTypeFace(tv_sent);
		util.setTypeFace(et_comment);
	}

	/**
	 * Runs on the main thread and handles UI work posted by listeners and the image thread.
	 * Message 1 adds one story image, 2 follows a loaded story, 3 rebuilds comments, 4 syncs the
	 * praise checkbox, and AUTOLOGINWHAT retries an action after re-login.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The full URL list is rebuilt for each image so the pager can page through all of
				// them. The view id is the image index, so a tap opens the browser at that image.
				ArrayList<String> list = new ArrayList<String>();
				imageView = new ImageView(StoryDetailsActivity.this);
				imageView.setId(msg.arg1);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int size=strUri.size();
				for (int i = 0; i <size; i++) {
					list.add("http://api.example/help/api/story/run/data/"+strUri.get(i));
				}
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(v.getId(), list);
					}
				});
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				// Decodes at half the screen width and half the computed height, while the view
				// itself is full width at the computed height. For example, width 1080 and height
				// 810 decode at 540 by 405.
				ImageLoader.getInstance().displayImage(
						"http://api.example/help/api/story/run/data/" + strUri.get(msg.arg1), imageView, 
						new ImageSize((width / 2), (Integer) (msg.obj) / 2));
				android.widget.LinearLayout.LayoutParams layoutParams = new  android.widget.LinearLayout.LayoutParams(
						 new ViewGroup.LayoutParams( android.widget.LinearLayout.LayoutParams.FILL_PARENT,
								(Integer) (msg.obj)));
				layoutParams.bottomMargin=20;
				linearImage.addView(imageView,layoutParams);
				index++;
				// Cleared once attached; each message builds a fresh view.
				imageView = null;
				break;
			case 2:
				// storyDetil and strUri were set by GetStrListener before this message was sent,
				// so every step below can use them.
				if (user_id != null && !user_id.equals("")) {
					getPrise();
				}
				getCommnetList();
				setView();
				addImage();
				break;
			case 3:
				addComment();
				break;
			case 4:
				cb_zan.setChecked(isPrise);
				break;
			case AutoLogon.AUTOLOGINWHAT:
				// Auto-login stored a new token, so it is reloaded here. msg.obj then names the
				// action to retry: the pending praise type, "comment_story" or
				// "delet_comment_tag". A null or other tag retries nothing.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				token = sharedPreferences.getString("token", "");
				if(msg.obj!=null&&msg.obj.equals(praiseStoryType)){
					praiseStory(praiseStoryType);
				}else if(msg.obj!=null&&msg.obj.equals("comment_story")){
					writeComment();
				}else if(msg.obj!=null&&msg.obj.equals("delet_comment_tag")){
					deletCommnetList();
				}
				break;

			default:
				break;
			}
		};
	};

	public void addImage() {
		if (strUri != null) {
			// Runs off the main thread because it opens network streams, which Android refuses on
			// the main thread.
			Thread thread = new Thread() {
				public void run() {
					int size=strUri.size();
					for (int i = 0; i <size; i++) {
						try {
							BitmapFactory.Options option = new BitmapFactory.Options();
							// Bounds-only decoding reads the image header to fill outWidth and
							// outHeight without allocating pixels.
							option.inJustDecodeBounds = true;
							URL url = new URL("http://api.example/help/api/story/run/data/" + strUri.get(i));
							InputStream is = url.openStream();
							try {
								bitmap = BitmapFactory.decodeStream(is, null, option);
							} finally {
								is.close();
							}
							int hig = option.outHeight;
							int wh = option.outWidth;
							WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int width = wm.getDefaultDisplay().getWidth();
							// Height scaled to the screen width while keeping the aspect. An 800
							// by 600 image on a 1080-wide screen gives 1080 / 800 × 600 = 810.
							int relheight = (int) (width * 1.0 / (wh * 1.0) * hig);
							android.os.Message msg = new android.os.Message();
							msg.what = 1;
							msg.obj = relheight;
							// arg1 carries the index, which the handler uses for the URL, the view
							// id and the browser position. Images are measured one after another
							// on this thread, so views arrive in list order.
							msg.arg1 = i;
							hand.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			};
			thread.start();
		}
	}

	private void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// ImagePagerActivity receives every image URL and the index to open first.
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			 switch (motionEvent.getAction()) {
			 // Only move events update isTop. The listener returns false, so the scroll view still
			 // scrolls normally.
			 case MotionEvent.ACTION_MOVE:
			 int scrollY = view.getScrollY();

			 // 如果scrollY 为0 滑动事件传递给父视图处理
			 if (scrollY == 0) {
			 isTop = true;
			 } else {
			 isTop = false;
			 }
			 break;
			 }
			return false;
		}
	}

	/**
	 * i is the comment's index in commentList and commentId is its server id; both are kept for
	 * the confirm click and the delete reply.
	 */
	private void setDeletComentPopu(int i, String commentId) {
		popu = new SaveImagsPopuWindow(getApplication(), click, "删除评论");
		popu.showAtLocation(cb_zan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
		whichFragment = i;
		whichCommentId = commentId;
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	public void setView() {
		if (storyDetil != null) {
			// The header image and avatar load asynchronously through the image loader. The avatar
			// path comes from Encryption.getAvatar with the author's user id.
			ImageLoader.getInstance()
					.displayImage("http://api.example/help/api/story/run/data/" + storyDetil.getUrl(),
							img_title_details);
			String uu =  "http://api.example"+Encryption.getAvatar(storyDetil.getUser_id());
			load = ImageLoader.getInstance();
			load.displayImage(uu, img_userHeader);
			user_name.setText(storyDetil.getNick());
			story_context.setText(storyDetil.getContent());
			time.setText(Util.dataFormat(storyDetil.getCreated()));
			// Shows the server count at load time; click then adjusts it locally.
			zan_num.setText(storyDetil.getPraise() + "");
		}
	}

	public void findDBPraise() {
		// Opens the praise database for the current user. It must run before isPraise, addPraise
		// or deletPraise, which use operator and praiseIdList.
		operator = new DBOperator(this, "praiseinfo", DBConfig.SAVE_SDCARD, user_id);
		praiseIdList = operator.quryAllDBPraise();
	}

	public void addPraise() {
		operator.addDBPraise(storyDetil.getId());
	}

	public void deletPraise() {
		operator.deletDBPrise(storyDetil.getId());
	}

	/**
	 * Linear search for the story id among the stored praise ids; an empty list gives false.
	 */
	public boolean isPraise() {
		int size = praiseIdList.size();
		boolean z;
		for (int i = 0; i < size; i++) {
			if (praiseIdList.get(i).equals(storyDetil.getId())) {
				z = true;
				return z;
			}
		}
		z = false;
		return z;
	}

	/**
	 * Handles the back button, the praise checkbox and the send button.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.cb_zan:
			// The shown count changes at once, before the server replies. Text that isn't a number
			// counts as 0, so checking then shows 1.
			String str = zan_num.getText().toString();
			int num = 0;
			try {
				num = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// When the login check returns false, the checkbox is reset and no request is sent.
			boolean b = LoginPrompt.prompByManpage(this, getApplication());
			if (b) {
				if (cb_zan.isChecked()) {
					zan_num.setText((num + 1) + "");
					// The type is stored before sending so that a retry after auto-login resends
					// the same choice.
					praiseStoryType="confirm";
					praiseStory("confirm");
				} else {
					zan_num.setText((num - 1) + "");
					praiseStoryType="cancel";
					praiseStory("cancel");
				}
			} else {
				cb_zan.setChecked(false);
			}
			break;
		case R.id.tv_sent:
			boolean a = LoginPrompt.prompByManpage(this, getApplication());
			if(a){
				writeComment();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// true while the scroll view is at its top, so StickyLayout may take the gesture.
		return isTop;
	}

	/**
	 * Callers must have a loaded storyDetil. The reply goes to CommentListStrListener, which posts
	 * message 3.
	 */
	private void getCommnetList() {
		voll.loadGetStr("http://api.example/help/api/comment/comment.php?story_id=" + storyDetil.getId(),
				"comment_story_list", new CommentListStrListener());
	}

	private void deletCommnetList() {
		if (storyDetil != null) {
			// Reads whichCommentId set by setDeletComentPopu; the reply goes to
			// deletCommentStrListener.
			voll.loadGetStr("https://api.example/help/api/story/run/storycommentdel.php?story_id=" + storyDetil.getId()
							+ "&user_id=" + user_id + "&comment_id="
							+ whichCommentId + "&access_token="
							+ Util.getToken(this), "delet_comment_tag",
					new deletCommentStrListener());
		}
	}

	/**
	 * Click handler for the delete popup. tv_savePhoto is the confirm row, showing the label given
	 * in setDeletComentPopu, and tv_dismiss only closes the popup.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_savePhoto:
				popu.dismiss();
				deletCommnetList();
				break;
			case R.id.tv_dismiss:
				popu.dismiss();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z;
		// Back in compose mode keeps the screen open and only restores the bottom bar; otherwise
		// back finishes the activity. Both cases consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cb_zan.getVisibility() == View.GONE) {
				et_comment.setText(null);
				et_comment.setHint("发表评论");
				cb_zan.setVisibility(View.VISIBLE);
				tv_sent.setVisibility(View.GONE);
				et_comment.setFocusable(false);
				et_comment.setFocusableInTouchMode(false);
			} else {
				finish();
			}
			z = true;
		} else {
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	private class CommentListStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			Log.i("message", "CommentListStrListener------>" + result);
			try {
				JsonObject json = gson.fromJson(result, JsonObject.class);
				if (json != null) {
					int status = json.getStatus();
					// Status 1 leaves the current comment list on screen.
					if (status == 1) {

					} else if (status == 0) {
						commentList = json.getBody().getComment();
						android.os.Message msg = new android.os.Message();
						msg.what = 3;
						// The count is also set here, before addComment runs from message 3; a
						// null list counts as 0.
						tv_commentNum.setText("评论(" + (commentList == null ? 0 : commentList.size())+ ")" );
						hand.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(StoryDetailsActivity.this, "评论加载失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Index in commentList of the comment chosen for deletion; -1 until a long press picks one.
	 */
	int whichFragment = -1;

	public void addComment() {
		manager = this.getSupportFragmentManager();
		Fragment old;
		// Removes the fragments in the comment container one at a time. Executing pending
		// transactions after each removal lets findFragmentById see the next one; without it the
		// loop would keep finding the same fragment.
		while ((old = manager.findFragmentById(linearComment.getId())) != null) {
			manager.beginTransaction().remove(old).commitAllowingStateLoss();
			manager.executePendingTransactions();
		}
		linearComment.removeAllViews();
		if (commentList == null) {
			tv_commentNum.setText("评论(" + 0 + ")");
		} else {
			tv_commentNum.setText("评论(" + commentList.size() + ")");
		}

		if (commentList != null) {
			int size = commentList.size();
			for (int i = 0; i < size; i++) {
				final Comment comment = commentList.get(i);
				if (comment != null) {
					// The tag records the index so that a successful delete knows which entry to
					// remove. Tags are reassigned on every rebuild, so they still match the list
					// after a removal.
					comment.setTag(i);
					CommentFragment fragment = CommentFragment
							.newInstance(comment.getId(),
									comment.getUser_id(), comment.getNick(),
									comment.getCreated(), comment.getContent());
					fragment.setOnLongClickListener(new android.view.View.OnLongClickListener() {
						public boolean onLongClick(View v) {
							// Only the comment's author gets the delete popup. The listener
							// returns false, so the long press is not consumed.
							if (user_id != null && user_id.equals(comment.getUser_id())) {
								int position = (Integer) comment.getTag();
								setDeletComentPopu(position, comment.getId());
							}
							return false;
						}
					});
					transaction = manager.beginTransaction();
					transaction.add(linearComment.getId(), fragment);
					// commitAllowingStateLoss avoids the exception a normal commit throws after
					// the activity state is saved, since replies can arrive at any time.
					transaction.commitAllowingStateLoss();
					manager.executePendingTransactions();
				}
			}
			if (geCommentListType == 1) {
				// Posted so the scroll runs after the new fragments are laid out, when the bottom
				// position is known.
				hand.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
		}
	}

	private void writeComment() {
		try {
			// Reads the token and id fresh from preferences rather than from the fields.
			SharedPreferences sharedPreferences =  getSharedPreferences("user",MODE_PRIVATE);
			String token = sharedPreferences.getString("token", "");
			String id =sharedPreferences.getString("id", "");
			String commentStr = et_comment.getText().toString();
			// The bar is reset before sending, whatever the outcome; empty input sends nothing.
			et_comment.setText(null);
			et_comment.setHint("发表评论");
			cb_zan.setVisibility(View.VISIBLE);
			tv_sent.setVisibility(View.GONE);
			if (commentStr != null && !commentStr.equals("")) {
				if (storyDetil != null) {
					// URL-encoded as UTF-8 because the text goes into a query string.
					String newCommentStr = URLEncoder.encode(commentStr,"UTF-8");
					voll.loadGetStr("https://api.example/help/api/comment/write.php?story_id=" + storyDetil.getId() + "&user_id="
									+ id + "&author_id="
									+ storyDetil.getUser_id() + "&access_token="
									+ token + "&content=" + newCommentStr,
							"set_name_and_day_tag", new CommentStrListener());
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class deletCommentStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			try {
				JsonObject json = gson.fromJson(result, JsonObject.class);
				if (json != null) {
					int status = json.getStatus();
					if (status == 1) {
						// The message bytes are read as ISO-8859-1 and decoded again as UTF-8
						// before comparison and display.
						String error = new String(json.getMessage().getBytes(
								"ISO-8859-1"), "utf-8");
						// An expired token starts auto-login. The handler then calls
						// deletCommnetList again with the same whichCommentId.
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(StoryDetailsActivity.this,
									getApplication(), hand, "delet_comment_tag");
						} else {
							Toast.makeText(StoryDetailsActivity.this, error,Toast.LENGTH_LONG).show();
						}
					} else if (status == 0) {
						// On success the entry is removed locally at the remembered index and the
						// list is redrawn without a refetch.
						commentList.remove(whichFragment);
						addComment();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(StoryDetailsActivity.this, "删除评论失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class CommentStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			Log.i("message", "----result--->" + result);
			JsonObject json;
			try {
				json = gson.fromJson(result, JsonObject.class);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (json != null) {
				int status = json.getStatus();
				if (status == 1) {
					if (json.getMessage().equals("invalid token")) {
						AutoLogon auto = new AutoLogon();
						auto.autoLogin(StoryDetailsActivity.this,
								getApplication(), hand, "comment_story");
					} else {
						Toast.makeText(StoryDetailsActivity.this,
								json.getMessage(), Toast.LENGTH_LONG).show();
					}
				} else if (status == 0) {
					if (storyDetil != null) {
						// Marks that the next rebuild should scroll to the bottom, then reloads
						// the list from the server.
						geCommentListType = 1;
						getCommnetList();
					}
				}
			}

		}
	}

	private void praiseStory(String type) {
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// The token is reloaded on each call so a retry after auto-login uses the new one.
		token = sharedPreferences.getString("token", "");
		if (storyDetil != null) {
			// type is "confirm" or "cancel", as chosen in click; the log line below leaves the
			// token out.
			voll.loadGetStr("https://api.example/help/api/story/run/praise.php"
							+ "?story_id=" + storyDetil.getId() + "&user_id="
							+ user_id + "&author_id="
							+ storyDetil.getUser_id() + "&access_token="
							+ token + "&type=" + type, "praise_tag",
					new praiseStoryListStrListener());
			Log.i("message","getPrise  url--->https://api.example/help/api/story/run/praise.php"
			+ "?story_id=" + storyDetil.getId() + "&user_id="
			+ user_id + "&author_id="
			+ storyDetil.getUser_id() + "&type=" + type);
		}
	}

	private class praiseStoryListStrListener implements
			Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Log.i("message", "点赞----》" + result);
			Gson gson = new Gson();
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if (json != null) {
				// Status 0 needs no action, because click already updated the count and the
				// checkbox.
				if (json.getStatus() == 1) {
					String erro = json.getMessage();
					if (erro.equals("invalid token")) {
						AutoLogon auto = new AutoLogon();
						auto.autoLogin(StoryDetailsActivity.this,
								getApplication(), hand, praiseStoryType);
					} else {
						Toast.makeText(StoryDetailsActivity.this, erro,
								Toast.LENGTH_LONG).show();
					}
				} else if (json.getStatus() == 0) {
				}
			}
		}
	}

	private class GetStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Log.i("message","----story-->" + result);
			// Dismissed first so the loading dialog closes whatever the reply holds.
			dialog.dismiss();
			Gson gson = new Gson();
			try {
				JsonObject js = gson.fromJson(result, JsonObject.class);
				if (js != null) {
					if (js.getStatus() == 1) {
						Toast.makeText(StoryDetailsActivity.this,
								js.getMessage(), Toast.LENGTH_LONG).show();
					} else if (js.getStatus() == 0) {
						Body body = js.getBody();
						android.os.Message msg = new android.os.Message();
						strUri = body.getStoryinfo();
						storyDetil = body.getStorydetil();
						// Message 2 is sent only when the reply includes a story, since every step
						// it starts needs storyDetil.
						if (storyDetil != null) {
							msg.what = 2;
							hand.sendMessage(msg);
						}

					}
				}
			} catch (Exception e) {
				Toast.makeText(StoryDetailsActivity.this, "",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class GetPriseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Log.i("message", "result--->"+result);
			Gson gson = new Gson();
			try {
				JsonObject js = gson.fromJson(result, JsonObject.class);
				if (js != null) {
					if (js.getStatus() == 1) {
						Toast.makeText(StoryDetailsActivity.this,
								js.getMessage(), Toast.LENGTH_LONG).show();
					} else if (js.getStatus() == 0) {
						Body body = js.getBody();
						android.os.Message msg = new android.os.Message();
						// A missing body keeps the previous isPrise, which message 4 then applies
						// to the checkbox.
						if (body != null) {
							isPrise = body.isPrise();
						}
						msg.what = 4;
						hand.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// On a parse failure the checkbox is still set back to the last known praise
				// state.
				e.printStackTrace();
				cb_zan.setChecked(isPrise);
			}
		}
	}

}
