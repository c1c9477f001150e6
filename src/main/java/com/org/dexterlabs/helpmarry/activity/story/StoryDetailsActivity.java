/*
 * Shows one story's detail screen. On creation it fetches the story named by the "sid" intent
 * extra. When that succeeds it loads, in order, the viewer's like status, the comment list, the
 * header fields and the gallery images. Gallery images are measured on a background thread that
 * reads only each image's bounds, then posts one message per image to the main-thread handler,
 * which adds a view of the right height. Liking, posting and deleting comments are GET requests
 * that carry the stored access token. An "invalid token" reply starts AutoLogon, whose callback
 * repeats the action named by the tag it was given.
 */
package com.org.dexterlabs.helpmarry.activity.story;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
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
import com.org.dexterlabs.helpmarry.widget.dialog.StoryCommentDialog;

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
 * 故事详情页面
 */
public class StoryDetailsActivity extends BaseActivity implements
		StickyLayout.OnGiveUpTouchEventListener, StoryCommentDialog.CommentCallBack,AutoLogon.AutoLoginCallBack {
	TextView story_name, story_context, user_name, time, zan_num,tv_pageName;
	ImageView img_userHeader;
	ImageView img_write;
	ImageView img_title_details;
	ImageView imageView, img_title_details_back,title_line;
	ImageView imgback;
	LinearLayout linearComment, linearImage;// 图集和评论集合
	Bitmap bitmap;
	ArrayList<Comment> commentList;// 评论集合
	/**
	 * Fixed negative view-tag keys for the commenter's nickname and id, kept apart from the view
	 * ids set on gallery images.
	 */
	public static final int NICKTAG = -111111;// 用来用户评论用户姓名的控件的tag
	public static final int USERIDTAG = -111112;// 用来用户评论用户id的控件的tag
	TextView tv_right,tv_commentNum,tv_sent;
	ViewGroup.LayoutParams params, mLayoutParams;
	FrameLayout titleBarLinearLayout;//标题
	LinearLayout titleLinearLayout;//展开titile
	RelativeLayout title_bar,sticky_header;//展开标题和缩放标题
	/**
	 * Set by setDeletComentPopu and read by deletCommnetList, so the server id survives until the
	 * user confirms in the popup or a re-login repeats the delete.
	 */
	String whichCommentId;//要删除的评论id

	CheckBox cb_zan;
	/**
	 * Last like state reported by the server; it is restored to the checkbox when a status reply
	 * has no body or fails to parse.
	 */
	boolean isPrise;
	// 故事对象
	Story storyDetil;
	int sticky_header_height ;
	// 请求网络要使用的字段
	VolleyAccess voll;
	String storyId, user_id, token;// 故事id、用户id和令牌
	ImageLoader load;// 图片框架
	Intent intent;
	Drawable drawable;
	TransparencyDialog dialog;
	StoryCommentDialog commentDialog;// 评论对话框
	EditText et_comment;
	Bitmap bit = null;
	ObservableScrollView scroll;
	StickyLayout stickyLayout;
	/**
	 * Updated by TouchListenerImpl on each move and returned from giveUpTouchEvent, so the sticky
	 * layout takes touches only while the scroll view is at its top.
	 */
	boolean isTop = true;
	/**
	 * Counts the gallery views the handler has added; the handler increments it after each
	 * addView.
	 */
	int index = 0;// 下一张要添加的图片的下标
	FragmentManager manager;// 评论碎片管理器
	FragmentTransaction transaction;// 碎片事务
	DBOperator operator;// 本地缓存的赞数据库操作
	List<String> praiseIdList;// 本地缓存的赞列表
	String praiseStoryType;
	/**
	 * Set to 1 after a comment is posted, so addComment scrolls the page to the bottom to show the
	 * new comment.
	 */
	int geCommentListType = 0;// 评论后刷新列表时是否滚动到底部
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_details_layout);
		// init must run before getImages, because getImages shows the dialog and uses the
		// VolleyAccess and story id that init sets.
		setImmerseLayout();
		init();
		getImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued image-size messages so the handler does not add views to a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (voll != null) {
			// Cancels every request tag this screen uses, so no response callback runs against
			// released views.
			voll.cancalQueue("get_story_images_tag");
			voll.cancalQueue("praise_tag");
			voll.cancalQueue("get_our_story_tag");
			voll.cancalQueue("comment_story_list");
			voll.cancalQueue("story_prise_tag");
			voll.cancalQueue("delet_comment_tag");
			voll.cancalQueue("set_name_and_day_tag");
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	// 内存紧张的时候
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears both the memory cache and the disk cache of the shared loader, whatever the trim
		// level.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	// 获取图集
	private void getImages() {
		// The loading dialog stays up until getRequestImagesMessage dismisses it.
		dialog.show();
		voll.loadGetStr("http://app-server.example/help/api/story/run/storyinfo.php?id=" + storyId, "get_our_story_tag",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getRequestImagesMessage(response);
					}
				});
	}

	// 获得赞
	private void getPrise() {
		// The like status needs the story id, so nothing is sent until the story has loaded.
		if (storyDetil != null) {
			voll.loadGetStr("http://app-server.example/help/api/story/run/status.php?user_id=" + user_id
					+ "&id=" + storyDetil.getId(), "story_prise_tag",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							getRequestGetPriseMessage(response);
						}
					});
		}
	}

	private void getRequestGetPriseMessage(String result) {
		Gson gson = new Gson();
		// The tag is cancelled as soon as the reply arrives, so a request sent later under the
		// same tag starts fresh.
		voll.cancalQueue("story_prise_tag");
		try {
			JsonObject js = gson.fromJson(result, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					Toast.makeText(StoryDetailsActivity.this, js.getMessage(),
							Toast.LENGTH_LONG).show();
				} else if (status == 0) {
					Body body = js.getBody();
					if (body != null) {
						// With status 0 but no body, the previous isPrise is kept and shown again.
						isPrise = body.isPrise();
					}
					cb_zan.setChecked(isPrise);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure the checkbox goes back to the last known server state, undoing
			// any local toggle.
			cb_zan.setChecked(isPrise);
		}
	}

	private void getRequestImagesMessage(String result) {
		// Cancels the tag and dismisses the dialog before parsing, so both happen even when the
		// reply is malformed.
		voll.cancalQueue("get_our_story_tag");
		dialog.dismiss();
		Gson gson = new Gson();
		try {
			JsonObject js = gson.fromJson(result, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					Toast.makeText(StoryDetailsActivity.this, js.getMessage(),
							Toast.LENGTH_LONG).show();
				} else if (status == 0) {
					Body body = js.getBody();
					// Replaces the empty list made in init with the image file names from the
					// server; addImage and the handler index into this list.
					strUri = body.getStoryinfo();
					storyDetil = body.getStorydetil();
					if (storyDetil != null) {
						// The like status is requested only for a signed-in user, meaning a
						// non-empty user id.
						if (user_id != null && !user_id.equals("")) {
							getPrise();
						}
						// The comment list, the header views and the gallery all wait on
						// storyDetil, because each one reads its id, fields or image names.
						getCommnetList();
						setView();// 设置视图
						addImage();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(StoryDetailsActivity.this, "", Toast.LENGTH_LONG)
					.show();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The user id is read again because the user may have signed in on another screen while
		// this one was stopped.
		user_id=Util.getUserID(this);
		if (user_id != null && !user_id.equals("") && storyDetil!=null) {
			getPrise();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 动态获取标题布局的高度和宽度
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs on both axes let the title bar report its natural size before layout
		// has run.
		titleBarLinearLayout.measure(w, h);
		// 取标题布局当前的高度
		int height = titleBarLinearLayout.getMeasuredHeight();
		// 取标题布局当前的宽度
		int width = titleBarLinearLayout.getMeasuredWidth();
		ViewGroup.LayoutParams layoutParam = titleLinearLayout
				.getLayoutParams();
		// The expanded title is given the same size as the measured bar, and that height is passed
		// on to the sticky layout.
		layoutParam.height = height;
		layoutParam.width = width;
		titleLinearLayout.setLayoutParams(layoutParam);
		if(stickyLayout!=null){
			stickyLayout.getView(titleBarLinearLayout, title_bar,
					titleLinearLayout, tv_pageName, height);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the alpha of the whole window; 0.5 dims the screen while the delete popup is open,
		// and 1 restores it.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	public void init() {
		dialog = new TransparencyDialog(StoryDetailsActivity.this);
		strUri = new ArrayList<String>();
		user_id=Util.getUserID(this);
		imgback = (ImageView) findViewById(R.id.img_back);
		// An empty string is used when no token is stored.
		token=getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
		scroll = (ObservableScrollView) findViewById(R.id.scrollView);
		sticky_header = (RelativeLayout) 
				findViewById(R.id.sticky_header);
		tv_commentNum=(TextView) findViewById(R.id.tv_commentNum);
		linearImage = (LinearLayout) findViewById(R.id.linear_image);
		linearComment = (LinearLayout) findViewById(R.id.linear_commentNum);
		tv_right=(TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_pageName=(TextView)findViewById(R.id.tv_titlename);
		tv_pageName.setText("故事详情");
		tv_sent=(TextView) findViewById(R.id.tv_sent);
		tv_sent.setVisibility(View.GONE);
		img_title_details = (ImageView) findViewById(R.id.img_story_detail);
		img_title_details_back = (ImageView) findViewById(R.id.img_detail);
		WindowManager wm = (WindowManager) StoryDetailsActivity.this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		mLayoutParams = img_title_details.getLayoutParams();
		// Keeps the header image at a fixed aspect ratio, for example a screen 1080 px wide gives
		// a height of (int)(1080 / 1.2349914) = 874 px.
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
		// The story id comes only from the "sid" extra; every request on this screen is built from
		// it or from the story it loads.
		storyId = intent.getStringExtra("sid");
		voll = new VolleyAccess(StoryDetailsActivity.this, getApplication());
		stickyLayout=(StickyLayout) findViewById(R.id.sticky_layout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		// Tracks whether the scroll view is at its top; see giveUpTouchEvent.
		scroll.setOnTouchListener(new TouchListenerImpl());
		title_bar=(RelativeLayout) findViewById(R.id.title_bar);
		img_write=(ImageView)findViewById(R.id.img_write);
		img_write.setVisibility(View.GONE);
		title_line=(ImageView)findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		titleLinearLayout = (LinearLayout) findViewById(R.id.tv_title);
		titleBarLinearLayout = (FrameLayout) findViewById(R.id.mtitleBar);
		et_comment=(EditText) findViewById(R.id.et_comment);
		// Touching the input switches to compose mode: the send button replaces the like checkbox.
		// onKeyDown uses the hidden checkbox to spot this mode.
		et_comment.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv_sent.setVisibility(View.VISIBLE);
				cb_zan.setVisibility(View.GONE);
				et_comment.setFocusable(true);
				et_comment.setFocusableInTouchMode(true);
				// Returning false lets the EditText handle the touch as usual, so it still gets
				// focus and the keyboard.
				return false;
			}
		});

		setTextType();
	}
	/**
	 * 设置字体
	 */
	private void setTextType(){
		TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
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
	List<String> strUri;

	public void addImage() {
		if (strUri != null) {
			// The network reads run off the main thread. Results go back through the handler,
			// because views may be changed only on the main thread.
			new Thread() {
				public void run() {
					int size = strUri.size();
					for (int i = 0; i < size; i++) {
						try {
							BitmapFactory.Options option = new BitmapFactory.Options();
							// With inJustDecodeBounds set, only the image size is read and no
							// pixels are decoded, which keeps each step cheap.
							option.inJustDecodeBounds = true;
							URL url = new URL(
									"http://app-server.example/help/api/story/run/data/"+ strUri.get(i));
							InputStream is = url.openStream();
							try {
								bitmap = BitmapFactory.decodeStream(is, null,
										option);
							} finally {
								is.close();
							}
							int hig = option.outHeight;
							int wh = option.outWidth;
							WindowManager wm = (WindowManager) StoryDetailsActivity.this
									.getSystemService(Context.WINDOW_SERVICE);
							int width = wm.getDefaultDisplay().getWidth();
							// Scales the image height to the screen width, for example an 800×600
							// image on a 1080 px screen gives 1080 / 800 × 600 = 810 px.
							int relheight = (int) (width * 1.0 / (wh * 1.0) * (hig ));
							Message message = Message.obtain();
							message.obj = relheight;
							// arg1 carries the image's position in strUri. A failed read sends no
							// message, so that image gets no view.
							message.arg1 = i;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Runs on the main thread. Each message adds one gallery image: the view id is the image
	 * index, and the height comes from msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final ArrayList<String> list = new ArrayList<String>();
			imageView = new ImageView(StoryDetailsActivity.this);
			// The id doubles as the start position passed to the image pager when the image is
			// tapped.
			imageView.setId(msg.arg1);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = strUri.size();
			// Builds the full URL list for every image so the pager can page through the whole
			// gallery from any image.
			for (int i = 0; i < size; i++) {
				list.add("http://app-server.example/help/api/story/run/data/" + strUri.get(i));
			}
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageBrower(v.getId(), list);
				}
			});
			WindowManager wm = (WindowManager) StoryDetailsActivity.this
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The image is decoded at half the display size, e.g. 540×405 for an 810 px view.
			// CENTER_CROP then fills the full-size view.
			ImageLoader.getInstance().displayImage("http://app-server.example/help/api/story/run/data/"
					+ strUri.get(msg.arg1), imageView, new ImageSize(width/2,(Integer)msg.obj/2));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(Integer) msg.obj));
			// 图片之间留出间距
			layoutParams.bottomMargin = 20;
			linearImage.addView(imageView, layoutParams);
			index++;
			imageView = null;
		};
	};

	/**
	 * 读取本地缓存的赞列表
	 */
	public void findDBPraise() {
		// Opens the local like database for the current user; this must run before addPraise,
		// deletPraise or isPraise use the operator or the list.
		operator = new DBOperator(this, "praiseinfo", DBConfig.SAVE_SDCARD, user_id);
		praiseIdList = operator.quryAllDBPraise();
	}

	/**
	 * 增加一条赞信息到数据库
	 */
	public void addPraise() {
		operator.addDBPraise(storyDetil.getId());
	}

	/**
	 * 从赞信息数据库删除一条信息
	 */
	public void deletPraise() {
		operator.deletDBPrise(storyDetil.getId());
	}

	/**
	 * 判断当前故事是否已在本地赞列表中
	 */
	public boolean isPraise() {
		boolean isPraised = false;
		// Linear search by story id; an empty list gives false.
		int size = praiseIdList.size();
		for (int i = 0; i < size; i++) {
			if (praiseIdList.get(i).equals(storyDetil.getId())) {
				isPraised = true;
				break;
			}
		}

		return isPraised;
	}
	/**
	 * 打开图片浏览
	 * 
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(StoryDetailsActivity.this,
				ImagePagerActivity.class);
		// The pager receives the full URL list and the index of the tapped image.
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void loginCallBack(String tag) {
		// Called once AutoLogon has finished. The token is reloaded, and the tag picks which
		// failed action to repeat; an empty tag does nothing.
		if(!TextUtils.isEmpty(tag)){
			token = getSharedPreferences("user", MODE_PRIVATE).getString(
					"token", "");
			// praiseStoryType holds "confirm" or "cancel" from the last tap, so the same like or
			// unlike is sent again.
			if(tag!=null&&tag.equals(praiseStoryType)){
				praiseStory(praiseStoryType);
			}else if(tag!=null&&tag.equals("comment_story")){
				// The input was cleared when the comment was first sent, so the saved text is put
				// back before it is posted again.
				et_comment.setText(sentComment);// 重新登录后再发刚才的评论
				writeComment();
			}else if(tag!=null&&tag.equals("delet_comment_tag")){
				deletCommnetList();
			}
		}
	}
	private SaveImagsPopuWindow popu;
	private void setDeletComentPopu(int i,String commentId){
		popu = new SaveImagsPopuWindow(getApplication(), click, "删除评论");
		// The popup is anchored at the bottom centre of the screen, using the like checkbox only
		// as the anchor view.
		popu.showAtLocation(cb_zan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha((float) 0.5);
		// The position is the comment's index in the list, which getRequestDeletCommentMessage
		// uses to remove the right view.
		whichFragment = i;
		whichCommentId=commentId;
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha((float) 1);
			}
		});
	}
	int whichFragment=-1;
	public void addComment() {
		manager = getSupportFragmentManager();
		Fragment old;
		// Removes every fragment in the comment container. Each removal runs at once, so the next
		// findFragmentById sees the container without it and the loop can end.
		while ((old = manager.findFragmentById(linearComment.getId())) != null) {
			manager.beginTransaction().remove(old).commitAllowingStateLoss();
			manager.executePendingTransactions();
		}
		linearComment.removeAllViews();
		// With no list, the count shows as "评论(0)"; with three comments it shows "评论(3)".
		if(commentList==null){
			tv_commentNum.setText("评论"+"("+0+")");
		}else{
			tv_commentNum.setText("评论"+"("+commentList.size()+")");
		}
		if (commentList != null) {
			int size = commentList.size();
			for (int i = 0; i < size; i++) {
				final Comment comment = commentList.get(i);
				if (comment != null) {
					// Stores the list position on the comment so its long-press handler knows
					// which row to remove.
					comment.setTag(i);
					CommentFragment fragment = CommentFragment.newInstance(
							comment.getId(), comment.getUser_id(),
							comment.getNick(), comment.getCreated(),
							comment.getContent());
					fragment.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// 只能删除自己的评论
							if (user_id != null && user_id
									.equals(comment.getUser_id())) {
								// The long press offers delete only when the comment's user id
								// matches the current user. Returning false leaves the event to
								// other handlers.
								int i=(Integer) comment.getTag();
								setDeletComentPopu(i,comment.getId());
							}
							return false;
						}
					});
					// Each fragment is committed and run right away, so the comments are added in
					// list order.
					transaction = manager.beginTransaction();
					// 注意的是：此处添加的fragment必须实现了无参的构造函数，否则fragment的实例化过程中会有异常抛出
					transaction.add(linearComment.getId(), fragment);
					transaction.commitAllowingStateLoss();
					// 立即执行该事务
					manager.executePendingTransactions();

				}
			}
			// Posting the scroll lets the new fragments finish layout first, so the scroll reaches
			// the true bottom.
			if(geCommentListType ==1){
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
		}
	}
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The popup's first option is reused here to confirm the delete.
			case R.id.tv_savePhoto://删除评论
				popu.dismiss();
				deletCommnetList();
				break;
			case R.id.tv_dismiss:
				popu.dismiss();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void callBack(String receiverid, String context) {
		// The dialog's callback only closes it; it sends nothing.
		commentDialog.dismiss();
	}


	/**
	 * 请求网络，发送点赞信息或者取消点赞信息
	 */
	private void praiseStory(String type) {
		// Reloads the token each time, so the current one is used after an automatic login.
		token = getSharedPreferences("user", MODE_PRIVATE).getString(
				"token", "");
		if (storyDetil != null) {
			voll.loadGetStr("https://app-server.example/help/api/story/run/praise.php?story_id="
					+ storyDetil.getId() + "&user_id=" + user_id
					+ "&author_id=" + storyDetil.getUser_id()
					+ "&access_token=" + token + "&type=" + type,
					"praise_tag", new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							getRequestPraiseStoryMessage(response);
						}
					});
		}
	}

	private void getRequestPraiseStoryMessage(String result) {
		Gson gson = new Gson();
		JsonObject json = null;
		try {
			json = gson.fromJson(result, JsonObject.class);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}
		// A reply that fails to parse gives a null json and is ignored. The like count already
		// changed in click() is left as it is.
		if (json != null) {
			int status = json.getStatus();
			if (status == 1) {
				String erro = json.getMessage();
				// An expired token starts an automatic login tagged with the like type, so
				// loginCallBack repeats the same like or unlike.
				if (erro.equals("invalid token")) {
					AutoLogon auto = new AutoLogon();
					auto.autoLogin(StoryDetailsActivity.this,
							getApplication(), StoryDetailsActivity.this, praiseStoryType);
				} else {
					Toast
							.makeText(StoryDetailsActivity.this, erro,
									Toast.LENGTH_LONG).show();
				}
			} else if (status == 0) {
			}
		}
	}

	/**
	 * 设置视图
	 */
	public void setView() {
		if (storyDetil != null) {
			ImageLoader.getInstance().displayImage(
					"http://app-server.example/help/api/story/run/data/" + storyDetil.getUrl(),
					img_title_details);
			// The avatar path comes from the author's user id and is added after the server host.
			String uu = "http://app-server.example"+ Encryption.getAvatar(storyDetil.getUser_id());
			load = ImageLoader.getInstance();
			load.displayImage(uu, img_userHeader);
			story_name.setText(storyDetil.getTitle());
			user_name.setText(storyDetil.getNick());
			story_context.setText(storyDetil.getContent());
			time.setText(Util.dataFormat(storyDetil.getCreated()));
			// The empty-string prefix turns the praise count into text, and click() parses it back
			// when the user taps like.
			zan_num.setText("" + storyDetil.getPraise());
		}
	}

	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Only move events update isTop. The scroll offset at that moment decides whether
				// the page counts as at its top.
				int scrollY = view.getScrollY();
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

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// True while the scroll view is at its top, so the sticky layout can take the drag and
		// expand the header.
		return isTop;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_sent://发送评论
			if(LoginPrompt.prompByManpage(StoryDetailsActivity.this, StoryDetailsActivity.this.getApplication())){
				writeComment();
			}
			break;
		case R.id.cb_zan://点赞
			// Reads the shown count; if it is not a number, num stays 0.
			String str = zan_num.getText().toString();
			int num=0;
			try{
				num = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			// For a signed-in user the count changes at once, for example "12" becomes "13" on
			// check or "11" on uncheck, and then the request is sent.
			if(LoginPrompt.prompByManpage(StoryDetailsActivity.this, StoryDetailsActivity.this.getApplication())){
				if (cb_zan.isChecked()) {
					zan_num.setText("" + (num + 1));
					praiseStoryType="confirm";
					praiseStory("confirm");
				} else {
					zan_num.setText("" + (num - 1));
					praiseStoryType="cancel";
					praiseStory("cancel");
				}
			}else{
				// Without a sign-in the checkbox is cleared again so it does not show a like that
				// was never sent.
				cb_zan.setChecked(false);
			}
			break;

		case R.id.img_back://返回
			finish();
			break;
		}
	}
	/**
	 * 评论列表
	 */
	private void getCommnetList() {
		// Needs storyDetil to be set; it is called only after the story has loaded, or after a
		// comment is posted or deleted.
		voll.loadGetStr("http://app-server.example/help/api/comment/comment.php?story_id=" +  storyDetil.getId(),
				"comment_story_list", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getRequestCommentListMessage(response);
					}
				});
	}

	private void getRequestCommentListMessage(String result) {
		Gson gson = new Gson();
		voll.cancalQueue("comment_story_list");
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if (json != null) {
				int status = json.getStatus();
				if (status == 0) {
					Body body = json.getBody();
					commentList = body.getComment();
					// Sets the count before the rebuild. An empty or malformed reply is dropped
					// quietly and keeps the current list.
					tv_commentNum.setText("评论"+"("+(commentList == null ? 0 : commentList.size())+")");
					addComment();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 *  删除一条评论
	 */
	private void deletCommnetList() {
		if (storyDetil != null) {
			voll.loadGetStr("https://app-server.example/help/api/story/run/storycommentdel.php?story_id="
					+ storyDetil.getId() + "&user_id=" + user_id
					+ "&comment_id=" + whichCommentId
					+ "&access_token=" + Util.getToken(StoryDetailsActivity.this),
					"delet_comment_tag", new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							getRequestDeletCommentMessage(response);
						}
					});
		}
	}

	private void getRequestDeletCommentMessage(String result) {
		Gson gson = new Gson();
		voll.cancalQueue("delet_comment_tag");
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if (json != null) {
				int status = json.getStatus();
				if (status == 1) {
					// Decodes the message's ISO-8859-1 bytes as UTF-8 before it is compared or
					// shown.
					String error = new String(json.getMessage().getBytes(
							"ISO-8859-1"), "utf-8");
					if (error.equals("invalid token")) {
						AutoLogon auto = new AutoLogon();
						auto.autoLogin(StoryDetailsActivity.this,
								getApplication(), StoryDetailsActivity.this, "delet_comment_tag");
					} else {
						Toast.makeText(StoryDetailsActivity.this, error,
								Toast.LENGTH_LONG).show();
					}
				} else if (status == 0) {

					// Removes the row at once. The list is then fetched again so the remaining
					// comments get new positions as tags.
					linearComment.removeViewAt(whichFragment);
					getCommnetList();// 重排余下评论的下标
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			getCommnetList();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isIntercept;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A hidden like checkbox means compose mode is on. Back leaves compose mode and clears
			// the input without closing the screen.
			if (cb_zan.getVisibility() == View.GONE) {
				et_comment.setText(null);
				et_comment.setHint("发表评论");
				cb_zan.setVisibility(View.VISIBLE);
				tv_sent.setVisibility(View.GONE);
				et_comment.setFocusable(false);
				et_comment.setFocusableInTouchMode(false);
			}else{
				finish();
			}
			isIntercept = true;
		} else {
			// Other keys keep their default handling.
			isIntercept = super.onKeyDown(keyCode, event);
		}
		return isIntercept;
	}

	String sentComment;// 最近发出的评论
	//评论
	private void writeComment() {
		try {
			// 发表评论
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					MODE_PRIVATE);
			String token = sharedPreferences.getString("token", "");
			String id = sharedPreferences.getString("id", "");
			String commentStr = et_comment.getText().toString();
			// Saved before the input is cleared, so loginCallBack can post it again after a
			// re-login.
			sentComment = commentStr;
			et_comment.setText(null);
			et_comment.setHint("发表评论");
			cb_zan.setVisibility(View.VISIBLE);
			tv_sent.setVisibility(View.GONE);
			// An empty comment, or no story yet, sends nothing, but the input has still been reset
			// to its idle state.
			if (commentStr != null && !commentStr.equals("")
					&& storyDetil != null) {
				// URL-encodes the text as UTF-8 so spaces, '&' and non-ASCII characters reach the
				// server intact in the query string.
				String newCommentStr = URLEncoder.encode(commentStr, "UTF-8");
				voll.loadGetStr("https://app-server.example/help/api/comment/write.php?story_id="
						+ storyDetil.getId()
						+ "&user_id="
						+ id
						+ "&author_id=" + storyDetil.getUser_id()
						+ "&access_token=" + token + "&content="
						+ newCommentStr, "set_name_and_day_tag",
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								getRequestCommentMessage(response);
							}
						});
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void getRequestCommentMessage(String result) {
		Gson gson = new Gson();
		voll.cancalQueue("set_name_and_day_tag");
		JsonObject json = null;
		try {
			json = gson.fromJson(result, JsonObject.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (json != null) {
			int status = json.getStatus();
			if (status == 1) {
				String erro = json.getMessage();
				// An expired token starts an automatic login tagged "comment_story", which
				// restores and sends the saved comment.
				if (erro.equals("invalid token")) {
					AutoLogon auto = new AutoLogon();
					auto.autoLogin(StoryDetailsActivity.this,
							getApplication(), StoryDetailsActivity.this, "comment_story");
				} else {
					Toast
							.makeText(StoryDetailsActivity.this,
							erro, Toast.LENGTH_LONG)
							.show();
				}
			} else if (status == 0) {
				if (storyDetil != null) {
					// Marks the reload so addComment scrolls to the new comment at the bottom.
					geCommentListType=1;
					getCommnetList();
				}
			}
		}
	}
}
