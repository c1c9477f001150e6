/*
 * Lets the signed-in user change their avatar and nickname. For the avatar, the camera (request 2)
 * or gallery (request 1) result goes to the system crop screen (request 3). The cropped bitmap is
 * shown, saved as a PNG, and on confirm uploaded on a background thread through FileImageUpload,
 * which reports back to the handler with what 6. For the nickname, a dialog fills uname, and on
 * confirm a Volley POST is sent whose listener signals UPDATENICK to persist the name. A status-1
 * "invalid token" reply starts AutoLogon with a tag, and the handler uses that tag to retry the
 * failed request with the refreshed token.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.FileImageUpload;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.CustomEditDialog;
import com.org.dexterlabs.helpmarry.widget.TakePhotoPopuWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 个人设置页面
 */
public class UserInfoSettingActivity extends BaseActivity {


    private static final int UPDATEHEADER = 12;  //更新头像
    /**
     * Message code the nickname listener sends to hand once the server accepts the new name; the
     * handler then persists it and refreshes the chat profile.
     */
    private static final int UPDATENICK = 13;     //更新昵称
    ImageView img_back;   //返回上一页按钮
    TextView tv_pageName; //页面名称
    TextView tv_right;    //头部右侧文字  --- 当前页面隐藏
    TextView tvUname;
    RelativeLayout rl;
    TakePhotoPopuWindow popu;  //用户选取照片的选择框
    /**
     * User id read from the "user" preferences; sent with every request, used to build the avatar
     * URL, and hashed to name the saved avatar file.
     */
    String id;
    /**
     * Set by setPicToView after a crop; stays null if nothing was cropped or the save failed, and
     * the confirm button uploads only when it is non-empty.
     */
    String headerPath;   //头像文件的磁盘路径
    ImageView img_header;     //头像
    ImageView img;            //右侧箭头图片
    ImageLoader load;           //图片加载框架实例
    /**
     * Timestamp chosen when the camera is launched; it must still hold the same value when request
     * 2 returns, because the photo path is rebuilt from it.
     */
    private String photoName;
    private File imgFile; //文件存储位置
    HashMap<String, File> files;  //保存路径和文件
    HashMap<String, String> map;   //请求参数
    VolleyAccess voll;    //http请求工具类
    String headerUrl;     //头像所在下载路径
    String nick;          //昵称
    /**
     * Loaded in onStart and replaced from preferences after an automatic login, so retries carry
     * the new token.
     */
    String token;
    String avatarimgpath;  //头像磁盘路径


    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread; this
     * lets the upload result posted from a worker thread update views and show toasts.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:   // 更新头像
                    String result = (String) msg.obj;
                    Log.i("message", "---------upload header result---------" + result);
                    // FileImageUpload's result arrives as a string; null, empty or "false" are all
                    // treated as a network failure before any JSON parsing is tried.
                    if (result == null || result.equals("") || result.equals("false")) {
                        Toast.makeText(UserInfoSettingActivity.this, "网络链接错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getUploadHeaderMessage(result);    //处理请求结果
                    break;
                case UPDATENICK:
                    // uname holds the value last saved in the dialog; writing it to "nick" makes
                    // onStart show it on later visits.
                    SharedPreferences mySharedPreferences = getSharedPreferences("user",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("nick", uname);
                    editor.commit();
                    nick = uname;
                    // The same user info is pushed both to the chat cache and as the current user,
                    // with the avatar URI built the same way as headerUrl, so chat screens show
                    // the new nickname.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                            Util.getUserID(UserInfoSettingActivity.this), nick, Uri.parse("http://api.example" + Encryption.getAvatar(Util.getUserID(UserInfoSettingActivity.this)))));
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                            Util.getUserID(UserInfoSettingActivity.this), nick, Uri.parse("http://api.example" + Encryption.getAvatar(Util.getUserID(UserInfoSettingActivity.this)))));
                    break;
                case AutoLogon.AUTOLOGINWHAT:   //自动登录
                    SharedPreferences sharedPreferences = getSharedPreferences("user",
                            Context.MODE_PRIVATE);
                    token = sharedPreferences.getString("token", "");   //自动登录成功后更新token
                    // msg.obj carries the tag handed to autoLogin, so only the request that failed
                    // is replayed; the avatar upload goes back onto a new thread, as in click.
                    if (msg.obj != null && msg.obj.equals("upload_avatar_image_tag")) {
                        new Thread() {
                            @Override
                            public void run() {
                                uploadHeader();
                            }
                        }.start();
                    }
                    // Rebuilds the same parameters as requstUpadateNick, now with the token just
                    // refreshed from preferences.
                    if (msg.obj != null && msg.obj.equals("update_nick_tag")) {
                        map = new HashMap<String, String>();
                        map.put("user_id", id);
                        map.put("access_token", token);
                        map.put("nick", uname);
                        voll.loadPostStr("https://api.example/help/api/user/nick.php", "update_nick_tag", new UpdateNickStrListener(), map);
                    }
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.user_setting_layout);
        setImmerseLayout();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voll.cancalQueue("upload_avatar_image_tag");
    }

    /**
     * 初始化方法
     */
    public void init() {
        rl = (RelativeLayout) findViewById(R.id.userheader_set);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setText("账户设置");
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        img_header = (ImageView) findViewById(R.id.img_header);
        tvUname = (TextView) findViewById(R.id.tv_username);
        img = (ImageView) findViewById(R.id.img8);
        load = ImageLoader.getInstance();
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // An empty id yields an avatar URL and requests with an empty user_id.
        id = sharedPreferences.getString("id", "");
        // After a successful upload, this exact URL is evicted from the image caches so the new
        // avatar is fetched.
        headerUrl = "http://api.example" + Encryption.getAvatar(id);
        load.displayImage(headerUrl, img_header, ImageOpterHelper.getHeaderImgNoCacheOptions());
        voll = new VolleyAccess(this, this.getApplication());
        setTextType();
    }


    /**
     * 设置textview text类型
     */
    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(this.getApplication());
        util.setTypeFace(tvUname);
        util.setTypeFace(tv_pageName);
        Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        util.setTypeFace(tv2);
        util.setTypeFace(tv1);
        util.setTypeFace(bt_confirm);
    }

    /**
     * 读取本地保存的token和昵称
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Re-read each time the screen becomes visible, so the displayed nickname and the token
        // reflect any changes already saved to preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        nick = sharedPreferences.getString("nick", "");
        token = sharedPreferences.getString("token", "");
        tvUname.setText(nick);
    }

    /**
     * 设置拍照相册选择框
     */
    public void setTakePhotoPopuwindow() {
        popu = new TakePhotoPopuWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dismiss:   //结束按钮
                        popu.dismiss();
                        break;
                    case R.id.tv_takePhoto:  //拍照
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoName = getThisTime();
                        // The directory must exist before the camera app writes into it.
                        imgFile = new File(Environment.getExternalStorageDirectory() + "/HelpMarryImg");
                        if (!imgFile.exists()) {
                            imgFile.mkdirs();
                        }
                        // With EXTRA_OUTPUT the camera writes the full image to this file, and the
                        // result intent may carry no data; request 2 therefore rebuilds the path
                        // from photoName instead of reading data.
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(new File(imgFile, photoName + ".jpg")));
                        startActivityForResult(intent2, 2);
                        popu.dismiss();
                        break;
                    case R.id.tv_photos:  //从相册选取图片
                        // ACTION_PICK on the external images collection returns a content Uri in
                        // the result's data, which is handled as request 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, 1);
                        popu.dismiss();
                        break;
                }
            }
        });
        popu.startPopu();
        popu.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the rest of the window while the chooser is open; the dismiss listener restores
        // full opacity however the popup closes.
        backgroundAlpha(0.5f);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * @param bgAlpha 设置屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha ranges from 0 (transparent) to 1 (opaque).
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public String getThisTime() {
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence +1; each field is zero-padded to give a fixed 14-digit
        // yyyyMMddHHmmss string, so two photos taken in the same second get the same name.
        String time = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 = gallery pick, 2 = camera capture, 3 = crop result. Only the camera
        // branch checks resultCode; the other two rely on data being non-null.
        switch (requestCode) {
            case 1:   //图片选择成功
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/HelpMarryImg/" + photoName + ".jpg");
                // Requires RESULT_OK and that the photo file actually exists, so a cancelled
                // capture never reaches the cropper.
                if (resultCode == RESULT_OK && imgFile != null && temp.exists()) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片自定义方法
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Every image source funnels through this crop step, so setPicToView receives a square
        // image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 197);
        intent.putExtra("outputY", 197);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    /**
     * 裁剪结束后设置显示图片
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The drawable only shows a preview; nothing is sent until the confirm button is
            // pressed.
            Drawable drawable = new BitmapDrawable(photo);
            img_header.setImageDrawable(drawable);
            // The file is named from the MD5 of the user id, so each new crop for the same user
            // replaces the previous file.
            headerPath = saveFile(photo, Encryption.md5(id));
        }
    }

    /**
     * @param bm       传入文件
     * @param fileName 文件名称
     * @return 保存文件的路径
     */
    private String saveFile(Bitmap bm, String fileName) {
        String path = Environment.getExternalStorageDirectory() + "/HelpMarryImg/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName + ".png");
        // Removes any earlier save under the same name before writing the new bitmap.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // PNG is lossless, so the quality value 80 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On any write failure, null is returned, which leaves headerPath null and makes the
            // confirm button skip the upload.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Remembered so getUploadHeaderMessage can delete this local copy once the server accepts
        // it.
        avatarimgpath = myCaptureFile.getPath();
        return myCaptureFile.getPath();
    }

    /**
     * 用户点击方法
     *
     * @param v
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.userheader_set:   //取拍照或者本地图片
                setTakePhotoPopuwindow();
                break;
            case R.id.userName_set:     //更改昵称
                createDialog(this);
                break;
            case R.id.img_back:         //返回按钮
                finish();
                break;
            case R.id.bt_confirm:      //上传更改值到服务器
                Log.i("message", "headerPath------>" + headerPath);
                // The avatar upload and nickname update are both started, and then the screen
                // finishes without waiting; their results still reach hand and the Volley
                // listener.
                if (headerPath != null && !headerPath.equals("")) { //上传头像
                    new Thread() {
                        @Override
                        public void run() {
                            uploadHeader();
                        }

                    }.start();
                }
                if (uname != null && !uname.equals("")) {    //上传昵称
                    requstUpadateNick();
                }
                finish();
                break;

        }
    }


    /**
     * Runs on a worker thread. It sends the file at headerPath with user_id and access_token, and
     * FileImageUpload posts its response string to hand with what 6.
     */
    private void uploadHeader() {
        files = new HashMap<>();
        files.put("file", new File(headerPath));
        map = new HashMap<>();
        map.put("user_id", id);
        map.put("access_token", token);
        FileImageUpload upload = new FileImageUpload();
        upload.uploadFile(new File(headerPath), "https://api.example/help/api/user/avatar.php", hand, 6, map);
    }

    /**
     * Null until the dialog is saved; the new name is shown at once but sent only when the confirm
     * button is pressed.
     */
    String uname;  //修改的用户名

    /**
     * @param response 上传头像错误判断 --磁盘回显 --修改本地参数
     */
    private void getUploadHeaderMessage(String response) {
        Gson gson = new Gson();
        Log.i("message", "pppp--------" + response);
        try {
            // Malformed JSON throws here and lands in the catch below, which shows the
            // network-error toast.
            JsonObject json = gson.fromJson(response, JsonObject.class);
            if (json != null) {
                if (json.getStatus() == 1) {
                    // Status 1 with "invalid token" triggers an automatic login tagged for the
                    // avatar, and the handler retries the upload afterwards; any other status-1
                    // message is shown to the user.
                    if (json.getMessage().equals("invalid token")) {
                        AutoLogon auto = new AutoLogon();
                        auto.autoLogin(this, this.getApplication(), hand, "upload_avatar_image_tag");
                    } else {
                        Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (json.getStatus() == 0) {  //上传成功
                    // Both the disk and memory caches are cleared for headerUrl; otherwise
                    // displayImage would serve the old avatar instead of downloading the new one.
                    DiskCacheUtils.removeFromCache(headerUrl, load.getDiskCache());
                    MemoryCacheUtils.removeFromCache(headerUrl, load.getMemoryCache());
                    load.displayImage(headerUrl, img_header, ImageOpterHelper.getHeaderOptions());
                    // The local PNG is no longer needed once the server holds the new avatar.
                    if (avatarimgpath != null && !avatarimgpath.equals("")) {
                        File file = new File(avatarimgpath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络链接错误", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * @param context 创建一个修改用户名的对话框
     */
    private void createDialog(Context context) {
        final CustomEditDialog.Builder build = new CustomEditDialog.Builder(context);
        build.setTitle("请填写用户名");
        build.setNegativeButton("保存",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {   //获取输入的用户名
                        // Only stores and displays the text; the server is updated later, when the
                        // confirm button is pressed.
                        uname = build.getEditTextValue();
                        dialog.dismiss();
                        tvUname.setText(uname);
                    }

                });
        build.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        build.create().show();
    }


    /**
     * 请求修改昵称
     */
    private void requstUpadateNick() {
        // Uses a local map, unlike the retry path in hand, which refills the shared map field.
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("user_id", id);
        parmap.put("access_token", token);
        parmap.put("nick", uname);
        voll.loadPostStr("https://api.example/help/api/user/nick.php", "update_nick_tag", new UpdateNickStrListener(), parmap);
    }


    private class UpdateNickStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Drops any queued requests under these tags once a response has arrived.
            voll.cancalQueue("update_nick_tag");
            voll.cancalQueue("upload_story_image_tag");
            Gson gson = new Gson();
            JsonObject json;
            try {
                json = gson.fromJson(response, JsonObject.class);
            } catch (Exception e) {
                Toast.makeText(UserInfoSettingActivity.this, "网络链接错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (json != null) {
                if (json.getStatus() == 1) {
                    // Comparing with the constant first keeps a null message from throwing.
                    if ("invalid token".equals(json.getMessage())) {
                        AutoLogon auto = new AutoLogon();
                        auto.autoLogin(UserInfoSettingActivity.this, UserInfoSettingActivity.this.getApplication(), hand, "update_nick_tag");
                    } else {
                        Toast.makeText(UserInfoSettingActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (json.getStatus() == 0) {
                    Log.i("message", "getStatus---->" + json.getStatus());
                    // Success goes through hand so that the UPDATENICK case saves the name and
                    // refreshes the chat profile on the UI thread.
                    Message msg = new Message();
                    msg.what = UPDATENICK;
                    hand.sendMessage(msg);
                }
            }
        }

    }

}
