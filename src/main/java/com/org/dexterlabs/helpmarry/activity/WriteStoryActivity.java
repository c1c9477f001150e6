/*
 * Lets a signed-in user write a story with a title, a body, one cover picture and up to nine
 * illustrations, then preview or publish it. Pictures picked through PhotoPicker come back in
 * onActivityResult and are compressed off the UI thread by MyAsyncTask, which shows each one and
 * appends its path to compressorBackageImage or compressorImages. Publishing runs on the
 * application's thread pool: MyThread uploads the cover with the encoded title and content, and
 * the reply reaches the hand Handler as message 2. A success there stores the story id, which
 * uploadStoryRequestThread then sends with each illustration, each reply arriving as message 4. An
 * "invalid token" reply starts AutoLogon, whose AUTOLOGINWHAT message reloads the token and
 * repeats the step that failed.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.story.PreviewStory;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.FileImageUpload;
import com.org.dexterlabs.helpmarry.tools.KeyTool;
import com.org.dexterlabs.helpmarry.tools.SystemTime;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.imageTools.Compressor;
import com.org.dexterlabs.helpmarry.tools.photoselecter.util.Bimp;
import com.org.dexterlabs.helpmarry.tools.photoselecter.util.PublicWay;
import com.org.dexterlabs.helpmarry.tools.photoselecter.util.Res;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.widget.ResizeLayout;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class WriteStoryActivity extends BaseActivity {

    /**
     * Character limits handed to KeyTool: 10 for the title and 1000 for the body, both shown
     * through the single counter view tv_numm.
     */
    public static final int NAME_MAX = 10;
    public static final int CONTENT_MAX = 1000;
    ImageLoader load;
    /**
     * Static because the static nested MyAsyncTask reads it to size illustrations; it holds the
     * screen width set in init().
     */
    static int width;
    int hight;

    TextView tv_numm, tv_time, tv_userName;
    RadioGroup group;
    EditText et_storyName, et_storyContent;
    ScrollView mScrollView;
    LinearLayout showStory;
    LinearLayout li;
    Map<String, String> params;
    Map<String, File> files;
    Handler mhandler = new Handler();
    ViewGroup.LayoutParams mLayoutParams;
    View activityRoot;
    AsyncTask backgroundMyAsyncTask;
    AsyncTask imagesMyAsyncTask;
    VolleyAccess voll;
    int imgWidth;
    int imgHight;
    int bitmapWidth = 0;
    int bitmapHeight = 0;
    boolean isFinish;
    String id;
    String token;
    RelativeLayout rl;
    RelativeLayout rel;
    LinearLayout lin;
    /**
     * Placeholder bitmap decoded once in onCreate; being static, it is shared by every instance of
     * this screen.
     */
    public static Bitmap bimap;
    String uname;
    LinearLayout changBackground;
    View changView;
    RelativeLayout detail;
    Uri imguri;
    LinearLayout titleLin;
    TextView title_name;
    TextView title_right;
    ImageView imageView;
    ImageView storybackground;
    ImageView showStoryImg;
    private String picPath;
    ImageView img_header;
    /**
     * Set in init() to the same title_line view as titleLin.
     */
    LinearLayout titleLinearLayout;

    TransparencyDialog transDialog;
    boolean isChickUpload;
    String strUri;
    ArrayList<Uri> uriList;
    ArrayList<String> strUriList;
    String story;
    String storyTitle;
    String storyid;
    boolean uploadImgIsOk;
    boolean uploadStoryIsOk;
    
    /**
     * Filled by MyThread with the raw reply to the cover upload; the same reply also reaches the
     * Handler as message 2.
     */
    boolean isSaveFinash;
    
    String responseStr;
    boolean requestUploadImgIsOk;
    ApplicationController appli;
    
    // 1 为选取封面，2 为选取插图
    int photoPickerAction;
    // 压缩后的图片路径，用于预览和上传
    ArrayList<String> compressorBackageImage;
    /**
     * Paths of the compressed illustrations in the order MyAsyncTask finished them; the preview
     * receives this list and the illustration upload walks it by index.
     */
    ArrayList<String> compressorImages;
    
    /**
     * 文本内容被点击后的监听
     */
    View.OnTouchListener l = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Switches the shared counter and the focus to whichever field was touched, so tv_numm
            // always counts the field being edited.
            switch (v.getId()) {

                case R.id.et_storyname:
                    KeyTool.setLeftCount(NAME_MAX, tv_numm, et_storyName);
                    KeyTool.setOtherEditTextIsFocusable(et_storyName);
                    KeyTool.setOtherEditTextIsNotFocusable(et_storyContent);
                    break;

                case R.id.et_storycontent:
                    KeyTool.setLeftCount(CONTENT_MAX, tv_numm, et_storyContent);
                    KeyTool.setOtherEditTextIsFocusable(et_storyContent);
                    KeyTool.setOtherEditTextIsNotFocusable(et_storyName);
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the EditText still places the cursor
            // and opens the keyboard as usual.
            return false;
        }
    };

    /**
     * 标题输入字数的限制
     */
    TextWatcher watcher2 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit of the title re-runs the limit check against NAME_MAX and refreshes the
            // counter; the watcher itself is handed to the helper as well.
            KeyTool.setNum(s, et_storyName, NAME_MAX, watcher2, tv_numm);
        }

    };

    /**
     * 内容输入字数的限制
     */
    TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same check for the body against CONTENT_MAX, sharing the counter view with the
            // title.
            KeyTool.setNum(s, et_storyContent, CONTENT_MAX, watcher1, tv_numm);
        }
    };
    /**
     * Receives results from the worker threads and from AutoLogon on the main thread; the message
     * codes are 0 scroll down, 2 cover reply, 3 leave for the main page, 4 illustration reply, 5
     * hide changView, 6 and 7 show Bimp bitmaps, and AUTOLOGINWHAT to retry after a fresh login.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                case 2:
                    // Concatenating with "" turns a null obj into the text "null" rather than
                    // throwing; only the exact text "false", sent by MyThread when the cover file
                    // is gone, counts as failure here.
                    if ((msg.obj + "").equals("false")) {
                        transDialog.dismiss();
                        Toast.makeText(WriteStoryActivity.this, "上传故事失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getUploadImageMessage(msg.obj + "");

                    break;
                case 3:
                    transDialog.dismiss();
                    // Goes to the main page, then cancels both tagged Volley queues before closing
                    // this screen.
                    Intent intent = new Intent(WriteStoryActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    voll.cancalQueue("upload_story_image_tag");
                    voll.cancalQueue("upload_story_tag");
                    finish();
                    break;
                case 4:
                    if ((msg.obj + "").equals("false")) {
                        transDialog.dismiss();
                        Toast.makeText(WriteStoryActivity.this, "上传故事失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A reply to a single illustration; getUploadImagesMessage counts these until
                    // all illustrations are done.
                    getUploadImagesMessage(msg.obj + "");
                    break;
                case 5:
                    if (null != changView && changView.getVisibility() == View.VISIBLE) {
                        changView.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                	addImageView();
                    break;
                case 7:
                	addBackgroundImageView();
                	break;
                case AutoLogon.AUTOLOGINWHAT:
                    // The auto-login has just stored a new token, so it is re-read before the
                    // request named by msg.obj is repeated.
                    SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    token = sharedPreferences.getString("token", "");
                    if (null != msg.obj && msg.obj.equals("upload_story_image_tag")) {
                        // The cover step failed on the token: the whole cover, title and content
                        // upload runs again.
                        uploadImage();
                    }
                    if (null != msg.obj && msg.obj.equals("upload_story_tag")) {
                        // The illustration step failed on the token: every illustration is sent
                        // again, since uploadStoryRequest resets the counter to 0.
                        uploadStoryRequest();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_story_layout);

        setImmerseLayout();
        init();
        Res.init(this);
        
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        // Registered in the shared lists so that SysApplication can later close this screen
        // through exitWriteStoryActivity.
        PublicWay.activityList.add(this);

        // 将此界面加入到SysApplication中，用于退出此界面
        SysApplication.getInstance().addWriteStoryActivity(this);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
       
        ResizeLayout root = (ResizeLayout) findViewById(R.id.new_login_root);
        
        // The root layout reports keyboard show and hide; while the keyboard is up the rel bar
        // replaces the li bar, and on hide both fields become focusable again.
        root.setOnkbdStateListener(new ResizeLayout.onKybdsChangeListener() {
			
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				case ResizeLayout.KEYBOARD_STATE_SHOW:

					// The view changes are posted through mhandler so they run on the main looper
					// after the keyboard callback has returned.
					mhandler.post(new Runnable() {
						
						@Override
						public void run() {
							rel.setVisibility(View.VISIBLE);
							li.setVisibility(View.GONE);
						}
					});
					break;
				case ResizeLayout.KEYBOARD_STATE_HIDE:

					mhandler.post(new Runnable() {
						
						@Override
						public void run() {
							rel.setVisibility(View.GONE);
							li.setVisibility(View.VISIBLE);
							KeyTool.setOtherEditTextIsFocusable(et_storyName);
							KeyTool.setOtherEditTextIsFocusable(et_storyContent);
						}
					});
					break;
				default:
					break;
				}
			}
		});
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // These three upload flags are cleared each time the screen becomes visible again.
        uploadImgIsOk = false;
        uploadStoryIsOk = false;
        requestUploadImgIsOk = false;
    }

    /**
     * Binds views, loads the user's nick, id and token from the "user" preferences, starts the
     * avatar load, and sizes the cover area from the screen width; onCreate calls it before any
     * upload code can run.
     */
    public void init() {
    	rl = (RelativeLayout) findViewById(R.id.rl);
    	rel = (RelativeLayout) findViewById(R.id.rel);
        lin = (LinearLayout) findViewById(R.id.linear_img);
        titleLin = (LinearLayout) findViewById(R.id.title_line);
        title_name = (TextView) findViewById(R.id.tv_titlename);
        title_name.setText("写故事");
        title_right = (TextView) findViewById(R.id.tv_titlelogin);
        title_right.setVisibility(View.GONE);
        storybackground = (ImageView) findViewById(R.id.img_story_detail);

        detail = (RelativeLayout) findViewById(R.id.detail);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_numm = (TextView) findViewById(R.id.tv_num);
        et_storyName = (EditText) findViewById(R.id.et_storyname);
        et_storyName.getPaint().setFakeBoldText(true);
        et_storyContent = (EditText) findViewById(R.id.et_storycontent);
        img_header = (ImageView) findViewById(R.id.img_header);

        et_storyContent.addTextChangedListener(watcher1);
        et_storyContent.setOnTouchListener(l);

        // Puts the cursor at the end of whatever text the body field starts with.
        et_storyContent.setSelection(et_storyContent.length());
        et_storyName.setOnTouchListener(l);
        et_storyName.addTextChangedListener(watcher2);

        li = (LinearLayout) findViewById(R.id.li);

        voll = new VolleyAccess(this, getApplication());

        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        uname = sharedPreferences.getString("nick", "");
        id = sharedPreferences.getString("id", "");
        token = sharedPreferences.getString("token", "");
        tv_userName.setText(uname);
        // Avatar address built from the host plus the path Encryption derives from the user id.
        String uu = "http://story-host.example" + Encryption.getAvatar(id);

        load = ImageLoader.getInstance();
        load.displayImage(uu, img_header, ImageOpterHelper.getHeaderOptions());

        isFinish = false;
        transDialog = new TransparencyDialog(this);
        tv_time.setText(SystemTime.getSystemTime());
        strUriList = new ArrayList<String>();
        uriList = new ArrayList<Uri>();
        
        // 获得手机屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        hight = wm.getDefaultDisplay().getHeight();
        
        // 设置背景宽高比
        mLayoutParams = detail.getLayoutParams();
        // The cover area keeps a fixed ratio to the screen width: a 1080-pixel-wide screen gives
        // 1080 / 1.2349914 ≈ 874.5, cut to a height of 874.
        mLayoutParams.height = (int) (width / 1.2349914);
        mLayoutParams.width = width;
        detail.setLayoutParams(mLayoutParams);

        showStoryImg = (ImageView) findViewById(R.id.img_show_popupwindow);
        showStoryImg.setVisibility(View.GONE);
        titleLinearLayout = (LinearLayout) findViewById(R.id.title_line);

        setTextType();
        group = (RadioGroup) findViewById(R.id.rg_story);
        appli = (ApplicationController) getApplication();
    }
    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_numm);
        util.setTypeFace(tv_time);
        util.setTypeFace(tv_userName);
        util.setTypeFace(et_storyContent);
        util.setTypeFace(et_storyName);
        util.setTypeFace(title_name);
    }

    /**
     * Click handler for the back button and the four radio buttons: pick cover, pick
     * illustrations, preview, publish.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                SysApplication.getInstance().exitWriteStoryActivity();
                break;
                case R.id.rb_fengmian:
                	// Recorded before the picker starts, because onActivityResult only gets the
                	// picked paths and uses this value to tell a cover pick from an illustration
                	// pick.
                	photoPickerAction = 1;
                	PhotoPicker.builder()
                	.setPhotoCount(1)
                	.setShowCamera(true)
                	.setPreviewEnabled(false)
                	.start(WriteStoryActivity.this);

                	break;
            case R.id.rb_chatu:
            	photoPickerAction = 2;
            	PhotoPicker.builder()
            	.setPhotoCount(9)
            	.setShowCamera(true)
            	.setPreviewEnabled(false)
            	.start(WriteStoryActivity.this);
    	
            	
                break;

            case R.id.rb_yulan:
              
                storyTitle = et_storyName.getText().toString();
                story = et_storyContent.getText().toString();
                
                // getText().toString() does not return null here, so the empty-string checks are
                // the ones that actually decide.
                if (null == storyTitle || null == story || (story.equals("")) || (storyTitle.equals(""))) {
                    Toast.makeText(this, "故事标题和内容不能为空", Toast.LENGTH_LONG).show();
                } else if (storybackground.getDrawable() == null
                        || compressorBackageImage == null || compressorBackageImage.isEmpty()) {
                    Toast.makeText(this, "请添加故事封面", Toast.LENGTH_SHORT).show();
                } else {

                    Intent gotoIntent = new Intent(this, PreviewStory.class);
                    gotoIntent.putExtra("token", token);
                    gotoIntent.putExtra("id", id);
                    gotoIntent.putExtra("nick", uname);
                    gotoIntent.putExtra("content", story);
                    gotoIntent.putExtra("title", storyTitle);
                    // 将背景路径写入
                    gotoIntent.putExtra("imgpath", compressorBackageImage.get(compressorBackageImage.size() - 1));
                    // Passes the list as it is at this moment; illustrations still being
                    // compressed are not in it yet.
                    gotoIntent.putExtra("imagesPath", compressorImages);
                    startActivity(gotoIntent);
                }
                break;
            case R.id.rb_fabu:
           
                
                storyTitle = et_storyName.getText().toString();
                story = et_storyContent.getText().toString();
                if (null == storyTitle || null == story || (story.equals("")) || (storyTitle.equals(""))) {
                    Toast.makeText(this, "故事标题和内容不能为空", Toast.LENGTH_LONG).show();
                } else if (storybackground.getDrawable() == null) {
                    Toast.makeText(this, "请添加故事封面", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until a Handler reply, a failure or the end of the last
                    // illustration upload dismisses it.
                    transDialog.show();
                    uploadImage();
                }
                break;
            default:
                break;
        }
    }

   

    /**
     * Adds one full-width view per bitmap in Bimp.tempSelectBitmap, with ids 0 to n-1 and each
     * height scaled to keep the bitmap's ratio; Handler message 6 calls it.
     */
    private void addImageView() {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            RelativeLayout rel = new RelativeLayout(this);
            imageView = new ImageView(this);
            imageView.setId(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
            
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            bitmapHeight = Bimp.tempSelectBitmap.get(i).getBitmap().getHeight();
            bitmapWidth = Bimp.tempSelectBitmap.get(i).getBitmap().getWidth();
            layoutParams.bottomMargin = 20;
            layoutParams.width = width - 20;
            // Equals bitmapHeight × (width − 20) / bitmapWidth, the 0.1 factors cancelling out;
            // for width 1080 and a 720×480 bitmap this gives 480 × 1060 / 720 ≈ 706.
            layoutParams.height = (int) (bitmapHeight * ((width - 20) * 0.1 / (bitmapWidth * 0.1)));
            imageView.setLayoutParams(layoutParams);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // A touch on any added picture sends message 5, which hides changView if
                        // it is showing.
                        case MotionEvent.ACTION_DOWN:
                            Message msg = new Message();
                            msg.what = 5;
                            hand.sendMessage(msg);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            rel.addView(imageView);
            lin.addView(rel);
        }
    }
    
    /**
     * Count of successful illustration replies; uploadStoryRequest resets it before each run.
     */
    int imgListIndex = 0;
	/**
	 * Shows the most recently picked title bitmap as the cover, and does nothing when none has
	 * been picked; Handler message 7 calls it.
	 */
	protected void addBackgroundImageView() {
		int size = Bimp.titleTempSelectBitmap.size();
		if (size > 0) {
			storybackground.setImageBitmap(Bimp.titleTempSelectBitmap.get(size - 1).getBitmap());
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from PhotoPicker is handled; a cancelled pick leaves the
        // current cover and illustrations as they are.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
        	if (data == null) {
        		return;
        	}
        	
        	switch (photoPickerAction) {
					case 1:
						ArrayList<String> backgroundImageList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
			            
						if (backgroundImageList != null && backgroundImageList.size() > 0) {
							if (compressorBackageImage == null) {
								compressorBackageImage = new ArrayList<String>(); 
							}
							// The list object is handed to the task, which fills it as each
							// compressed file is ready, so clearing it first makes the new cover
							// replace the old path.
							compressorBackageImage.clear();
			            	backgroundMyAsyncTask = new MyAsyncTask(this, lin, backgroundImageList, compressorBackageImage, storybackground).execute("1");
			            } 
						
			            break;
					case 2:
						
						ArrayList<String> imagesList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
						// A new illustration pick replaces the earlier ones: the shown views are
						// removed here and the path list is cleared below before compressing
						// again.
						lin.removeAllViews();
						if (imagesList != null && imagesList.size() > 0) {
							if (compressorImages == null) {
								compressorImages = new ArrayList<String>(); 
							}
							compressorImages.clear();
							// The Activity context is handed over, but the task itself keeps only
							// the application context.
							imagesMyAsyncTask = new MyAsyncTask(this, lin, imagesList, compressorImages, null).execute("2");
						}
			         
						break;
					default:
						break;
				}
        }
    }
    
    /**
     * Returns null for an empty path; otherwise compresses to at most 720 wide by 480 high and
     * writes the file under HelpMarryImg on external storage when it is mounted, or to the
     * Compressor's default folder when it is not.
     */
    private static File compressorImage(String path, Context context) {
    	File evidence = null;
    	
        // 地址不为空时压缩图片
        if (!TextUtils.isEmpty(path)) {
            
            Compressor.Builder builder = new Compressor.Builder(context);
            builder.setMaxHeight(480.0F).setMaxWidth(720.0F);
            
            //储存位置
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                builder.setDestinationDirectoryPath(Environment
                        .getExternalStorageDirectory() + "/HelpMarryImg/");

            }
            evidence = builder.build()
                    .compressToFile(new File(path));
        }
        return evidence;
    }

    /**
     * 在后台线程上传封面及故事标题和内容
     */
    private void uploadImage() {
        // Runs the cover upload on the application's shared thread pool so the network call stays
        // off the UI thread.
        Thread myThread = new MyThread();
        appli.pool.execute(myThread);
    }

    /**
     * Reads the cover reply. Status 1 is an error: "invalid token" starts the auto-login, and any
     * other message is shown. Status 0 stores the story id and either goes on to the illustrations
     * or, with none, ends with a success toast. Any parse or field failure is shown as an upload
     * failure.
     */
    private void getUploadImageMessage(String str) {
        Gson gson = new Gson();

        try {
            JsonObject json = gson.fromJson(str, JsonObject.class);
            if (null != json) {
                if (json.getStatus() == 1) {

                    // Re-reads the message's bytes, taken as ISO-8859-1, as UTF-8 text, before
                    // comparing it to the token error and showing it.
                    String error = new String(json.getMessage().getBytes("ISO-8859-1"), "utf-8");
                    if (error.equals("invalid token")) {
                        // 自动登陆
                        AutoLogon auto = new AutoLogon();
                        auto.autoLogin(this, getApplication(), hand, "upload_story_image_tag");
                    } else {
                        transDialog.dismiss();
                        Toast.makeText(WriteStoryActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                } else if (json.getStatus() == 0) {
                    // The new story's id; every illustration upload sends it so the server
                    // attaches the picture to this story.
                    storyid = json.getBody().getStorys().getStory_id();
                    if (compressorImages != null && compressorImages.size() > 0) {
                        uploadStoryRequest();
                    } else {
                    	transDialog.dismiss();
                    	Toast.makeText(WriteStoryActivity.this, "故事上传成功", Toast.LENGTH_SHORT).show();
                    	finish();
                    }
                }
            }
        } catch (Exception e) {
            transDialog.dismiss();
            Toast.makeText(WriteStoryActivity.this, "上传故事失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the success counter and sends all compressed illustrations from a single pooled
     * thread.
     */
    private void uploadStoryRequest() {
		imgListIndex = 0;
		Thread mthread = new uploadStoryRequestThread();
    	appli.pool.execute(mthread);
    }

    /**
     * Uploads the illustrations one after another in list order, with the story id, the current
     * token and the user id in the query; each reply goes to the Handler as message 4. Empty paths
     * and files that no longer exist are skipped.
     */
    class uploadStoryRequestThread extends Thread {

        @Override
        public void run() {
            super.run();
            for (int i = 0; i < compressorImages.size(); i++) {
                // The extra form fields are empty for illustrations; only the file and the query
                // parameters carry data.
                Map<String, String> map = new HashMap<String, String>();
                File newFile;
                FileImageUpload imageUpload = new FileImageUpload();
                if (!TextUtils.isEmpty(compressorImages.get(i))) {
                    newFile = new File(compressorImages.get(i));
                    if (newFile.exists()) {

                        imageUpload.uploadFile(newFile, "https://story-host.example/help/api/story/run/write1.php?id="
                                + storyid + "&access_token=" + Util.getToken(WriteStoryActivity.this) + "&user_id=" + id,
                                hand, 4, map);

                    }
                }

            }
        }

    }

    /**
     * Reads one illustration reply; status 1 is handled like the cover reply, except that the
     * message is used without re-decoding.
     */
    private void getUploadImagesMessage(String str) {
        Gson gson = new Gson();

        try {
            JsonObject json = gson.fromJson(str, JsonObject.class);
            if (null != json) {
                if (json.getStatus() == 1) {

                    if (json.getMessage().equals("invalid token")) {
                        // 自动登陆
                        AutoLogon auto = new AutoLogon();
                        auto.autoLogin(this, getApplication(), hand, "upload_story_tag");
                    } else {
                        transDialog.dismiss();
                        Toast.makeText(WriteStoryActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (json.getStatus() == 0 && ++imgListIndex == compressorImages.size()) {
                    transDialog.dismiss();
                    Toast.makeText(WriteStoryActivity.this, "故事上传成功", Toast.LENGTH_SHORT).show();
                    SysApplication.getInstance().exitWriteStoryActivity();
                }
            }
        } catch (Exception e) {
            transDialog.dismiss();
            Toast.makeText(WriteStoryActivity.this, "上传故事失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the form from the URL-encoded title and content and uploads the last compressed cover
     * file, with the user id and token in the query; the reply comes back as Handler message 2.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();

            File newFile;
            try {
                String newcontent = URLEncoder.encode(story, "UTF-8");
                String newtitle = URLEncoder.encode(storyTitle, "UTF-8");
                FileImageUpload imageUpload = new FileImageUpload();

                Map<String, String> map = new HashMap<String, String>();

                map.put("title", newtitle);
                map.put("content", newcontent);

                // When no compressed cover path exists, nothing is uploaded and no message is
                // sent.
                if (null != compressorBackageImage
                        && compressorBackageImage.size() > 0
                        && !TextUtils.isEmpty(compressorBackageImage.get(compressorBackageImage.size() - 1))) {
                    newFile = new File(compressorBackageImage.get(compressorBackageImage.size() - 1));
                    if (newFile.exists()) {

                        responseStr = imageUpload.uploadFile(newFile,
                                "https://story-host.example/help/api/story/run/write.php?user_id=" + id + "&access_token="
                                        + Util.getToken(WriteStoryActivity.this), hand, 2, map);
                    } else {
                        // The path is known but the file is gone, so the Handler is told with the
                        // text "false", which it shows as an upload failure.
                        hand.obtainMessage(2, "false").sendToTarget();
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * 压缩选中的封面或插图并显示
     */
    static class MyAsyncTask extends AsyncTask<String, File, ArrayList<File>> {

		/**
		 * Picked source paths; for a cover only the last one is compressed.
		 */
		ArrayList<String> pathList;
		ImageView backgroundImageView;
		Context context;
		String actionType;
		/**
		 * The activity's list, shared by reference; paths are appended to it on the UI thread as
		 * each file is shown.
		 */
		ArrayList<String> compressorImages;
        String path;
    	LinearLayout lin;
        /**
         * backgroundImageView is null for illustrations, which also keeps the cover branch in
         * onProgressUpdate from running for them.
         */
        public MyAsyncTask(Context context, LinearLayout lin, ArrayList<String> imagesList, ArrayList<String> compressorImages, ImageView backgroundImageView) {
            this.context = context.getApplicationContext();
            this.lin = lin;
            pathList = imagesList;
            this.compressorImages = compressorImages;
            this.backgroundImageView = backgroundImageView;
        }

        @Override
        protected ArrayList<File> doInBackground(String... params) {
        	 if (pathList != null && pathList.size() > 0) {
        		 if (params != null && !TextUtils.isEmpty(params[0]) && params[0].equals("2")) {
        			 
        			 actionType = "2";
                	 for (int i = 0; i < pathList.size(); i++) {
    					 publishProgress(compressorImage(pathList.get(i), context));
                	 }
        		 } else if (params != null && !TextUtils.isEmpty(params[0]) && params[0].equals("1")) {
        			 
        			 actionType = "1";
        			 // A cover pick shows and records only the last selected photo.
        			 publishProgress(compressorImage(pathList.get(pathList.size() - 1), context));
        		 }
        	 }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

	        @Override
	        protected void onProgressUpdate(File... values) {
	            super.onProgressUpdate(values);
	
	         if (values != null && values.length > 0) {
	        	 
	        	 File file = values[0];
	        	 if (!TextUtils.isEmpty(actionType) && actionType.equals("1") && backgroundImageView != null && file != null) {
	        		 
	        		 // 显示压缩后的封面并记录其路径
	        		 ImageLoader.getInstance().displayImage("file://" + file.getPath(), backgroundImageView);
						// The path is recorded only after the image is handed to the loader, so
						// preview and publish only find covers that finished compressing.
						compressorImages.add(file.getPath());
	
	        	 } else if (!TextUtils.isEmpty(actionType) && actionType.equals("2") && file != null){

						// 按屏幕宽度等比显示压缩后的插图并记录其路径
						RelativeLayout rel = new RelativeLayout(context);
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageLoader.getInstance().displayImage("file://" + file.getPath(), imageView);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						BitmapFactory.Options op = new BitmapFactory.Options();
						// Reads only the file's width and height without decoding pixels, which is
						// enough to compute the display height.
						op.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getPath(), op);
						
						int bitmapHeight = op.outHeight;
						int bitmapWidth = op.outWidth;
						layoutParams.bottomMargin = 20;
						layoutParams.width = width - 20;
						// Same ratio rule as addImageView, based on the compressed file: a 720×480
						// result on a 1080-wide screen gets height 706.
						layoutParams.height = (int) (bitmapHeight * ((width - 20) * 0.1 / (bitmapWidth * 0.1)));
						imageView.setLayoutParams(layoutParams);
						rel.addView(imageView);
						lin.addView(rel);
						compressorImages.add(file.getPath());
	        	 }
	         }

	        }
       

        @Override
        protected void onPostExecute(ArrayList<File> file) {
            super.onPostExecute(file);
        }
        
        
    }
    
    /**
     * Cancels any compression still running, with interruption, so that it stops publishing
     * results once this screen has been destroyed.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	if (backgroundMyAsyncTask != null) {
    		backgroundMyAsyncTask.cancel(true);
    	}
    	if (imagesMyAsyncTask != null) {
    		imagesMyAsyncTask.cancel(true);
    	}
    }
}
