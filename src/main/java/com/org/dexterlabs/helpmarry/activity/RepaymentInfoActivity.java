/*
 * Collects the repayment step of a loan application: bank, account number, reserved phone, two
 * contacts with their relations, a photo of the user holding the bank card, and a handwritten
 * signature. It then compresses every gathered image and uploads them together with the earlier
 * steps' data, which arrives through the Intent. On submit, the form is read and validated, the
 * signature path is added to filePaths, and a pool thread runs compressImage, where cQuality and
 * saveFile fill fileMap. When fileMap holds as many entries as filePaths, handler message 11
 * starts the upload, and its reply comes back as message 12 to getUoloadMessage. An "invalid
 * token" reply triggers AutoLogon, whose AUTOLOGINWHAT message starts the upload again.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.FilesUpload;
import com.org.dexterlabs.helpmarry.tools.ImageUtil;
import com.org.dexterlabs.helpmarry.tools.SignatureUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TakePhotoPopuWindow;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;
import com.org.dexterlabs.helpmarry.widget.WheelView;
import com.org.dexterlabs.helpmarry.widget.WritePadDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 还款信息界面
 */
public class RepaymentInfoActivity extends BaseActivity{

    /**
     * Bank-card image view (id bank_card); tapping it opens the photo source popup, and it later
     * shows the chosen handheld photo.
     */
    ImageView image;
    LinearLayout parent;
    ImageLoader load;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private final int CAPTURE_CODE=1024;//拍照的返回码
    private final int IMAGE_CODE=2048;//打开相册的返回码
    /**
     * Set by takePhoto before the camera starts; onActivityResult only uses it if the file now
     * exists.
     */
    private File mPhotoFile;//拍照生成的文件
    String photoName;//拍照生成的文件名称
    String reverse_path;
    String front_path;
    int position;//职位
    EditText et_bank;
    EditText et_commonPeopleName;
    EditText et_commonPeoplePhone;
    EditText et_commonPeopleRelation;
    EditText et_familyPeopleName;
    EditText et_familyPeoplePhone;
    EditText et_familyPeopleRelation;
    EditText et_phone;
    EditText et_repaymentId;
    SelectPopuWindow selectPop;
    /**
     * Wheel indexes for the bank and the two relations; verifyValue rejects 0, which is also their
     * value before any selection.
     */
    int bank_code;
    int commonPeopleRelation;
    int familyPeopleRelation;
    TakePhotoPopuWindow popu;
    /**
     * Which field the shared wheel listener fills: 1 is the bank, 2 is the family relation, 3 is
     * the common relation; click sets it before opening the popup.
     */
    int selectType;
    Button bt_next;
    String commonPeopleName;
    String commonPeoplePhone;
    String familyPeopleName;
    String familyPeoplePhone;
    String bankPhone;
    String repaymentId;
    /**
     * Waiting dialog shown when submission starts; the failure and success paths dismiss it.
     */
    TransparencyDialog dilog;
    ApplicationController appli;
    String goodsName;
    int goodsPosition;
    String totalAmount;
    /**
     * Data from earlier application steps, read in getIntentValue and only forwarded as upload
     * text parameters.
     */
    String name;String address;int userStatus;String phone;String idCard;int educationDrgee;
    int marrayStatus;String firmName;String firmPhone;String firmAdress;String workeTime;int firmNature;
    int firmProfession;
    String card_front_path;
    String card_reverse_path;
    /**
     * Uri of the handheld bank-card photo, from the camera file or the gallery pick; verifyValue
     * requires it to be non-null.
     */
    Uri house_uri;
    String monthlyProfit;
    String otherImage_path;
    ImageView img_signature;
    TextView tv_signature;
    RelativeLayout rel_signature;
    Bitmap mSignBitmap;
    /**
     * Stays null until a signature is drawn; submission is refused while it is null.
     */
    String signaturePath=null;
    TextView tv_pageName;
    TextView tv_right;
    /**
     * Directory on external storage where takePhoto has the camera write its file.
     */
    private String saveDir= Environment.getExternalStorageDirectory().getPath()+"/HelpMarryImg"+"/takephone";

    /**
     * Passed to setTextRoundImage to lay out the notice block.
     */
    int screenWidth;//屏幕的宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repayment_info_layout);
        setImmerseLayout();
        init();
    }

    private void init() {
        appli = (ApplicationController) getApplication();
        load= ImageLoader.getInstance();
        image = (ImageView) findViewById(R.id.bank_card);
        //动态设置银行卡的图片尺寸
        WindowManager wm = (WindowManager) this.getSystemService(getApplication().WINDOW_SERVICE);
        // The card image is sized from the display width, for example 1080 gives a width of 1060
        // and a height of (int)(1080*635/1014)=676; the height uses the full width, not width-20.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params=image.getLayoutParams();

        params.width=width-20;
        params.height=(int)(width*635.0/1014.0);
        image.setLayoutParams(params);
        parent = (LinearLayout) findViewById(R.id.lin_parent);
        screenWidth = RepaymentInfoActivity.this.getWindowManager().getDefaultDisplay().getWidth();
        tv_pageName=(TextView)findViewById(R.id.tv_titlename);
        tv_pageName.setText("还款信息");
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        et_bank=(EditText)findViewById(R.id.et_bank);
        bt_next=(Button)findViewById(R.id.bt_next);
        et_commonPeopleName=(EditText)findViewById(R.id.et_commonPeopleName);
        et_commonPeoplePhone=(EditText)findViewById(R.id.et_commonPeoplePhone);
        et_commonPeopleRelation=(EditText)findViewById(R.id.et_commonPeopleRelation);
        et_familyPeopleName=(EditText)findViewById(R.id.et_familyPeopleName);
        et_familyPeoplePhone=(EditText)findViewById(R.id.et_familyPeoplePhone);
        et_familyPeopleRelation=(EditText)findViewById(R.id.et_familyPeopleRelation);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_repaymentId=(EditText)findViewById(R.id.et_repaymentId);
        // Created here because saveFile on the pool thread puts into it without creating it.
        fileMap=new HashMap<>();
        img_signature=(ImageView)findViewById(R.id.img_signature);
        tv_signature=(TextView)findViewById(R.id.tv_signature);
        rel_signature=(RelativeLayout)findViewById(R.id.rel_signature);
        // getIntentValue runs saveFilePath, which creates filePaths on first use, so the map
        // exists before any submit.
        setSignature();
        getIntentValue();
        setTextType();
    }

    /**
     * The WritePadDialog callback receives the drawn bitmap, and SignatureUtil writes it to a file
     * whose path becomes signaturePath; a new signature replaces the old path, and the hint text
     * is hidden once an image is shown.
     */
    private void setSignature(){
        rel_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WritePadDialog mWritePadDialog = new WritePadDialog(RepaymentInfoActivity.this,
                        new WritePadDialog.WriteDialogListener() {

                            @Override
                            public void onPaintDone(Object obj) {
                                mSignBitmap=(Bitmap)obj;
                                signaturePath=SignatureUtil.createSignFile(mSignBitmap);
                                img_signature.setImageBitmap(mSignBitmap);
                                if (tv_signature!=null){
                                    tv_signature.setVisibility(View.GONE);
                                }
                            }
                        });
                mWritePadDialog.show();
            }
        });
    }

    /**
     * Applies the shared typeface from TextTypeFaceUtil to the title, inputs, button and every
     * field label, then builds the notice block.
     */
    private void setTextType(){
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_pageName);
        util.setTypeFace(et_bank);util.setTypeFace(et_commonPeopleName);
        util.setTypeFace(et_commonPeoplePhone);util.setTypeFace(et_commonPeopleRelation);
        util.setTypeFace(et_familyPeopleName);util.setTypeFace(et_familyPeoplePhone);
        util.setTypeFace(et_familyPeopleRelation);util.setTypeFace(et_phone);
        util.setTypeFace(et_repaymentId);util.setTypeFace(bt_next);
        TextView tv_bank=(TextView)findViewById(R.id.tv_bank);
        TextView tv_repaymentId=(TextView)findViewById(R.id.tv_repaymentId);
        TextView tv_phone=(TextView)findViewById(R.id.tv_phone);
        TextView tv3=(TextView)findViewById(R.id.tv3);
        TextView tv_familyPeopleName=(TextView)findViewById(R.id.tv_familyPeopleName);
        TextView tv_familyPeopleRelation=(TextView)findViewById(R.id.tv_familyPeopleRelation);
        TextView tv_familyPeoplePhone=(TextView)findViewById(R.id.tv_familyPeoplePhone);
        TextView tv5=(TextView)findViewById(R.id.tv5);
        TextView tv_commonPeopleName=(TextView)findViewById(R.id.tv_commonPeopleName);
        TextView tv_commonPeopleRelation=(TextView)findViewById(R.id.tv_commonPeopleRelation);
        TextView tv_commonPeoplePhone=(TextView)findViewById(R.id.tv_commonPeoplePhone);
        util.setTypeFace(tv_commonPeoplePhone);util.setTypeFace(tv_commonPeopleRelation);
        util.setTypeFace(tv_commonPeopleName);util.setTypeFace(tv5);
        util.setTypeFace(tv_familyPeoplePhone);util.setTypeFace(tv_familyPeopleRelation);
        util.setTypeFace(tv_familyPeopleName);util.setTypeFace(tv3);
        util.setTypeFace(tv_phone);util.setTypeFace(tv_repaymentId);
        util.setTypeFace(tv_bank);

        setContactType(util);
    }

    /**
     * Builds the notice block: the repayment1 string and the zhuyi icon are laid out by
     * setTextRoundImage within the screen width inside lin1.
     */
    private void setContactType(TextTypeFaceUtil util){
        TextView tv1=(TextView)findViewById(R.id.tv1);
        TextView tv2=(TextView)findViewById(R.id.tv2);
        ImageView img1=(ImageView)findViewById(R.id.img);
        LinearLayout lin1=(LinearLayout)findViewById(R.id.lin1);
        String text=getResources().getString(R.string.repayment1);
        img1.setImageResource(R.drawable.zhuyi);
        util.setTextRoundImage(tv1,tv2,img1,text,screenWidth,lin1);
    }


    /**
     * Handles the upload reply given as a JSON string. Status 1 with "invalid token" starts
     * AutoLogon on the shared handler and leaves the dialog showing, because success leads to a
     * new upload. Any other status-1 message is shown as a toast and the dialog is closed. Status
     * 0 closes the dialog, records a local XinYongInfo entry, and closes the registered loan
     * activities, including this one. Other status values change nothing, and a parse failure
     * lands in the catch block.
     */
    private void getUoloadMessage(String str){
        Gson gs=new Gson();
        try {
            JsonObject js=gs.fromJson(str, JsonObject.class);
            int status=js.getStatus();
            if (status==1){
                String error=js.getMessage();
                if (error!=null){
                    if (error.equals("invalid token")){
                        AutoLogon auto=new AutoLogon();
                        auto.autoLogin(RepaymentInfoActivity.this,getApplication(),handler,"upload_repayment_tag");
                    }else {
                        Toast.makeText(RepaymentInfoActivity.this,error,Toast.LENGTH_SHORT).show();
                        if (dilog!=null){
                            if (dilog.isShowing()){
                                dilog.dismiss();
                            }
                        }
                    }
                }
            }else if (status==0){
                if (dilog!=null){
                    if (dilog.isShowing()){
                        dilog.dismiss();
                    }
                }
                Toast.makeText(RepaymentInfoActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                XinYongInfo info=new XinYongInfo();
                info.setUser_id(Util.getUserID(this));
                // Current time in whole seconds, as Util.dataFormat expects a seconds string.
                info.setCreated(Util.dataFormat(String.valueOf(System.currentTimeMillis()/1000)));
                info.setPrepare(true);
                // Stores the prepared flag in the "xinyonginfo" database on the SD card, keyed by
                // the user id.
                new DBOperator(this,"xinyonginfo",DBConfig.SAVE_SDCARD,info.getUser_id()).addDBxinYong(info);
                // Closes every activity registered with addDaiKuaiActivity; bt_next registers this
                // one.
                SysApplication.getInstance().exitDaiKuanActivity();
            }
        }catch (Exception e){
            // 上传失败（没有网络或回复读不出来），关闭等待框并提示
            if (dilog!=null){
                dilog.dismiss();
            }
            Toast.makeText(RepaymentInfoActivity.this,"网络数据异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token, so the wheel popup opened
     * next is not covered by it.
     */
    private void closeShorftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(RepaymentInfoActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken() ,0);
    }

    /**
     * Dispatches clicks by view id: back, the three picker fields, the card image and the submit
     * button.
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.et_familyPeopleRelation:
                closeShorftInput();
                // selectType is set before the popup opens, because itemClickListener reads it to
                // know which field to fill.
                selectType=2;
                ArrayList<String> familyList= new ArrayList<String>();
                        familyList.add("父母");
                        familyList.add("配偶");
                        familyList.add("子女");
                showSelectPopuWindow(familyList);
                break;
            case R.id.et_commonPeopleRelation:
                closeShorftInput();
                selectType=3;
                ArrayList<String> commonList= new ArrayList<String>();
                        commonList.add("父母");
                        commonList.add("同事");
                        commonList.add("朋友");
                        commonList.add("其他");
                    commonList.add("同学");
                    commonList.add("配偶");
                    commonList.add("子女");
                    commonList.add("兄弟");
                    commonList.add("姐妹");
                showSelectPopuWindow(commonList);
                break;
            case R.id.et_bank:
                closeShorftInput();
                selectType=1;
                ArrayList<String> bankList= new ArrayList<String>();
                        bankList.add("中国工商银行");
                        bankList.add("中国建设银行");
                        bankList.add("中国银行");
                        bankList.add("交通银行");
                showSelectPopuWindow(bankList);
                break;
            case R.id.bank_card:
                setTakePhotoPopuwindow();//设置上传照片的popuwindow
                break;
            case R.id.bt_next:
                // Registered before validation so that exitDaiKuanActivity can close this screen
                // after a successful upload.
                SysApplication.getInstance().addDaiKuaiActivity(this);
                getValue();
                if (verifyValue()){
                    // The signature is checked separately after verifyValue; its path joins
                    // filePaths under "sign_contract" before the compression thread reads that
                    // map.
                    if (signaturePath!=null){
                        saveFilePath("sign_contract",signaturePath);
                        dilog = new TransparencyDialog(RepaymentInfoActivity.this);
                        // The dialog stays up through compression and upload until
                        // getUoloadMessage or a failure path dismisses it.
                        dilog.show();
                        startCompressImageThread();
                    }else{
                        Toast.makeText(RepaymentInfoActivity.this,"请签上本人名字",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the typed text into fields; the bank and relation values come from the wheel listener
     * instead.
     */
    private void getValue(){
        repaymentId=et_repaymentId.getText().toString();
        bankPhone=et_phone.getText().toString();
        commonPeopleName=et_commonPeopleName.getText().toString();
        commonPeoplePhone=et_commonPeoplePhone.getText().toString();
        familyPeopleName=et_familyPeopleName.getText().toString();
        familyPeoplePhone=et_familyPeoplePhone.getText().toString();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: the six text fields must
     * be non-empty, the three wheel indexes non-zero, the three phone numbers must pass
     * Util.verifyMobilephone, and the handheld photo must exist. For example, if everything is
     * filled but the family phone is malformed, only the close-contact phone toast appears and the
     * method returns false.
     */
    private boolean verifyValue(){
        boolean flag=false;
        if (repaymentId!=null&&!repaymentId.equals("")){
            if (bankPhone!=null&&!bankPhone.equals("")){
                if (commonPeopleName!=null&&!commonPeopleName.equals("")){
                    if (commonPeoplePhone!=null&&!commonPeoplePhone.equals("")){
                        if (familyPeopleName!=null&&!familyPeopleName.equals("")){
                            if (familyPeoplePhone!=null&&!familyPeoplePhone.equals("")){
                                if (bank_code!=0&&commonPeopleRelation!=0&&familyPeopleRelation!=0){
                                    if(Util.verifyMobilephone(bankPhone)){
                                        if (Util.verifyMobilephone(familyPeoplePhone)){
                                            if (Util.verifyMobilephone(commonPeoplePhone)){
                                                if (house_uri!=null){
                                                    flag=true;
                                                }else{
                                                    Toast.makeText(RepaymentInfoActivity.this,"请添加手持银行卡合影照",Toast.LENGTH_SHORT).show();
                                                }
                                            }else{
                                                Toast.makeText(RepaymentInfoActivity.this,"一般联系电话格式不正确",Toast.LENGTH_SHORT).show();
                                            }
                                        }else{
                                            Toast.makeText(RepaymentInfoActivity.this,"密切联系电话格式不正确",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        Toast.makeText(RepaymentInfoActivity.this,"联系方式格式不正确",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(RepaymentInfoActivity.this,"请完善还款信息",Toast.LENGTH_SHORT).show();
        }
        return  flag;
    }


    /**
     * Reads the earlier steps' values; a missing int extra becomes 0 and a missing string stays
     * null. It then registers each image path under its upload key, and saveFilePath skips null or
     * empty paths.
     */
    private void getIntentValue(){
        Intent intent=getIntent();
        goodsName=intent.getStringExtra("goodsName");
        goodsPosition=intent.getIntExtra("goodsPosition",0);
        totalAmount=intent.getStringExtra("totalAmount");
        name=intent.getStringExtra("name");
        address=intent.getStringExtra("address");
        userStatus=intent.getIntExtra("userStatus",0);
        phone=intent.getStringExtra("phone");
        educationDrgee=intent.getIntExtra("educationDrgee",0);
        marrayStatus=intent.getIntExtra("marrayStatus",0);
        idCard=intent.getStringExtra("idCard");
        card_front_path=intent.getStringExtra("card_front_path");
        card_reverse_path=intent.getStringExtra("card_reverse_path");
        firmName=intent.getStringExtra("firmName");
        firmPhone=intent.getStringExtra("firmPhone");
        firmAdress=intent.getStringExtra("firmAdress");
        workeTime=intent.getStringExtra("workeTime");
        firmNature=intent.getIntExtra("firmNature",0);
        firmProfession=intent.getIntExtra("firmProfession",0);
        position=intent.getIntExtra("position",0);
        reverse_path=intent.getStringExtra("mustImageReverse_path");
        front_path=intent.getStringExtra("mustImageFront_path");
        monthlyProfit=intent.getStringExtra("monthlyProfit");
        otherImage_path=intent.getStringExtra("otherImage_path");
        saveFilePath("card_positive", card_front_path);
        saveFilePath("card_opposite", card_reverse_path);
        saveFilePath("must_card_opposite_url", reverse_path);
        saveFilePath("must_card_positive_url", front_path);
        saveFilePath("other_card_url", otherImage_path);
        // house_uri is still null when this runs from init; compressImage registers the handheld
        // photo again at submit time, after it has been chosen.
        saveFilePath("hand_bank_card_positive_url", Util.getRealFilePath(RepaymentInfoActivity.this, house_uri));
    }

    /**
     * A new popup is built on each call, but they all share itemClickListener, which routes the
     * choice by selectType.
     */
    private void showSelectPopuWindow(ArrayList<String> datas){
        selectPop=new SelectPopuWindow(this,itemClickListener,datas);
        Util.showSelectPopuWindow(selectPop,parent,RepaymentInfoActivity.this);
    }


    /**
     * Writes the chosen text into the field selected by selectType and keeps the wheel index as
     * the code that is uploaded.
     */
    WheelView.OnWheelViewListener itemClickListener=new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(int selectedIndex, String item) {
            if (selectType==1){
                et_bank.setText(item);
                bank_code=selectedIndex;

            }else if (selectType==2){
                familyPeopleRelation=selectedIndex;
                et_familyPeopleRelation.setText(item);
            }else if (selectType==3){
                commonPeopleRelation=selectedIndex;
                et_commonPeopleRelation.setText(item);
            }
        }
    };


    /**
     * Shows the popup for choosing between camera, gallery and cancel, anchored on the parent
     * layout.
     */
    public void setTakePhotoPopuwindow(){
        popu=new TakePhotoPopuWindow(this, clickListener);
        Util.setTakePhotoPopuwindow(popu, parent, this);

    }

    /**
     * Each row dismisses the popup before acting, so it is gone when the camera or gallery screen
     * opens.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dismiss:  //点击取消，关闭popuwindow
                    popu.dismiss();
                    break;
                case R.id.tv_takePhoto:  //拍照
                    popu.dismiss();
                    takePhoto();
                    break;
                case R.id.tv_photos:  //从相册选择
                    popu.dismiss();
                    photoAlbum();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The file name comes from the current time plus ".jpg" inside saveDir; Util.takePhotos starts
     * the camera with CAPTURE_CODE so the result can be matched.
     */
    public void takePhoto() {
        photoName=Util.getThisTime()+".jpg";
        mPhotoFile = new File(saveDir, photoName);
        Util.takePhotos(saveDir,mPhotoFile, RepaymentInfoActivity.this, CAPTURE_CODE);
    }

    /**
     * ACTION_PICK on external images; the picked content Uri comes back in the result Intent's
     * data.
     */
    public void photoAlbum(){
        Intent imgIntent=new Intent(Intent.ACTION_PICK,null);
        imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(imgIntent, IMAGE_CODE);
    }

    /**
     * Only RESULT_OK is handled. A camera result needs the expected file to exist and stores its
     * file Uri, while a gallery result stores the returned Uri. Both are shown with no-cache
     * ImageLoader options.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case CAPTURE_CODE://拍照上传
                    if (mPhotoFile!=null&&mPhotoFile.exists()){
                        load.displayImage("file://"+mPhotoFile.getPath(), image, ImageOpterHelper.getImgNoCacheOptions());
                        house_uri=Uri.fromFile(mPhotoFile);
                    }
                    break;
                case IMAGE_CODE://选择图片
                    if (data!=null){
                        String strUri=data.getDataString();
                        house_uri=data.getData();
                        load.displayImage(strUri, image, ImageOpterHelper.getImgNoCacheOptions());
                    }
                    break;
                default:break;
            }
        }
    }

    /**
     * Runs on a pool thread. Clearing fileMap restarts the count saveFile uses to detect
     * completion, and the handheld photo is registered again because house_uri may have changed
     * since onCreate. Each source is first decoded by ImageUtil.getSmallBitmap with 480 and 800
     * bounds, then passed to cQuality.
     */
    private void compressImage(){
        fileMap.clear();
        saveFilePath("hand_bank_card_positive_url", Util.getRealFilePath(RepaymentInfoActivity.this, house_uri));
        for (Map.Entry<String,String> file:filePaths.entrySet()){
            Bitmap bitmap= ImageUtil.getSmallBitmap(file.getValue(), 480, 800);
            cQuality(file.getKey(), bitmap);
            Log.i("message","compressImage--->"+file.getKey());
        }
    }


    int cQualitySum=0;
    /**
     * Encodes at JPEG quality 100 in memory. While the result is over 250 KB and quality is above
     * 0, it re-encodes at 50, 40, 30, 20 and then 10, so there are at most five retries. For
     * example, 900 KB at 100, then 300 KB at 50, then 220 KB at 40 ends the loop. The compressed
     * bytes are then decoded again with a sample size and saved.
     */
    public void cQuality(String key,Bitmap bitmap) {
        if (bitmap!=null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            Log.i("cQuality", "--1  baos length-->" + baos.toString().length());
            int quality = 50;
            while (baos.toByteArray().length / 1024 > 250 && quality > 0) { // 循环判断如果压缩后图片是否大于250kb,大于继续压缩
                Log.i("cQuality", "--22  baos length-->" + baos.toString().length());
                baos.reset();                                                // 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);   // 从50%的质量起重新压缩，每次再降10%，把压缩后的数据存放到baos中
                quality -= 10;
            }

            // Only the bounds are decoded here, so newBitmap stays null and outWidth and outHeight
            // are filled in.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;                                            // 只读取图片尺寸
            Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            newOpts.inJustDecodeBounds = false;
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;                            // 减少内存消耗
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float ww = 480.0F;                                                    // 目标宽度
            float hh = h / w * ww;                                                // 按宽高比计算的目标高度
            int be = 1;                                                            // be=1表示不缩放
            // For a landscape image, for example 1600x900, the sample size is (int)(1600/480)=3.
            if (w > h && w > ww) {                                                // 如果宽大，按照宽度固定压缩
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {                                        // 如果高大，按照高度固定压缩
                be = (int) (newOpts.outHeight / hh);
            }
            // Keeps the sample size at least 1, since the division can truncate to 0.
            be = (be <= 0) ? 1 : be;
            newOpts.inSampleSize = be;                                            // 设置缩放比例，这个数字越大,图片大小越小.

            // A new stream is needed because the bounds pass already consumed the first one.
            isBm = new ByteArrayInputStream(baos.toByteArray());
            newBitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            // If the sampled decode worked, the larger bitmap is recycled and the smaller one
            // saved; otherwise the original is saved. The key and a time string make the file name
            // unique per entry.
            if (newBitmap!=null){
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
                saveFile(newBitmap, "daikuan_img"+Util.getStrThisTime()+key,cQualitySum,key);
            }else{
                saveFile(bitmap, "daikuan_img"+Util.getStrThisTime()+key,cQualitySum,key);
            }
        }else{
            // 图片读不出来（比如文件已被删除），不会上传，关闭等待框并提示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // runOnUiThread is needed because cQuality runs on the pool thread, and the
                    // dialog and toast must be touched on the main thread.
                    dilog.dismiss();
                    Toast.makeText(RepaymentInfoActivity.this,"图片读取失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Maps each upload key to its compressed file; saveFile fills it on the pool thread and the
     * upload thread reads it.
     */
    Map<String,File> fileMap;
    /**
     * Writes the bitmap as a PNG file under HelpMarryImg, replacing any file with the same name,
     * then recycles the bitmap. The key is recorded in fileMap even if the write threw. Once
     * fileMap holds as many entries as filePaths, message 11 goes to the handler.
     */
    private void saveFile(Bitmap bm, String fileName, int index,String key) {
        String path = Environment.getExternalStorageDirectory() + "/HelpMarryImg/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName + ".png");
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
            myCaptureFile = new File(path + fileName + ".png");
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            System.gc();
        }

        fileMap.put(key,myCaptureFile);
        Log.i("message","save image file-->"+key+"<------>"+fileMap.size());
        if (fileMap!=null){
            // Because fileMap was cleared at the start and keys are unique, equal sizes mean every
            // source was saved; for example, four registered paths send message 11 after the
            // fourth save.
            if (fileMap.size()==filePaths.size()){
                Message msg=new Message();
                msg.what=11;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Run by the pool executor as a Runnable, so compressImage stays off the main thread.
     */
    class CQualityThread extends Thread{
        @Override
        public void run() {
            super.run();
            compressImage();
        }
    }

    private void startCompressImageThread(){
        CQualityThread cqThread=new CQualityThread();
        appli.pool.execute(cqThread);
    }

    /**
     * The upload also runs on the application's shared pool.
     */
    private void startUploadThread(){
        UploadIamgeThread uploadThread=new UploadIamgeThread();
        appli.pool.execute(uploadThread);
    }

    /**
     * Builds the request URL with the current user id and token on every run, so a retry after
     * AutoLogon uses the new token. Int fields become strings with +"". FilesUpload posts fileMap
     * and textParams and returns the reply to the handler with what 12.
     */
    class UploadIamgeThread extends Thread{
        @Override
        public void run() {
            super.run();
            String actionUrl="https://loan.example/help/api/credit/credit1.php?"+"user_id="+Util.getUserID(RepaymentInfoActivity.this)+"&access_token="+ Util.getToken(RepaymentInfoActivity.this);
            Map<String,String> textParams=new HashMap<>();
            textParams.put("trade_name",goodsName);
            textParams.put("installmen_total",totalAmount);
            textParams.put("installmen_way",goodsPosition+"");
            textParams.put("name",name);
            textParams.put("phone",phone);
            textParams.put("address",address);
            textParams.put("card_num",idCard);
            textParams.put("living_conditions",userStatus+"");
            textParams.put("education_level",educationDrgee+"");
            textParams.put("marital_status",marrayStatus+"");
            textParams.put("unit_name",firmName);
            textParams.put("unit_tel",firmPhone);
            textParams.put("unit_address",firmAdress);
            textParams.put("unit_nature",firmNature+"");
            textParams.put("belong_to_industry",firmProfession+"");
            textParams.put("Job_title",position+"");
            textParams.put("job_year_limit",workeTime);
            textParams.put("monthly_income", monthlyProfit);
            textParams.put("repayment_bank", bank_code+"");
            textParams.put("repayment_account", repaymentId);
            textParams.put("reserve_phone", bankPhone);
            textParams.put("close_contacts_name",familyPeopleName);
            textParams.put("close_contacts_relationship", familyPeopleRelation+"");
            textParams.put("close_contacts_phone", familyPeoplePhone);
            textParams.put("general_contacts_name", commonPeopleName);
            textParams.put("general_contacts_relationship", commonPeopleRelation+"");
            textParams.put("general_contacts_phone", commonPeoplePhone);
            for (Map.Entry<String,String> map:textParams.entrySet()){
                Log.i("message", map.getKey() + "--->" + map.getValue());
            }
            FilesUpload upload=new FilesUpload();
            upload.uploadFile(fileMap, actionUrl, handler, 12, textParams);
        }
    }

    /**
     * Created on the main thread, so every message is handled there: 11 starts the upload after
     * compression, 12 parses the reply, and AUTOLOGINWHAT uploads again after re-login.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11://图片压缩完成，开始上传
                    startUploadThread();
                    break;
                case 12://上传结果
                    getUoloadMessage(msg.obj.toString());
                    break;
                case AutoLogon.AUTOLOGINWHAT://重新登录后上传图片
                    startUploadThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates filePaths on first use and ignores null or empty paths. The same key overwrites its
     * entry, so repeated submits replace "sign_contract" and "hand_bank_card_positive_url" instead
     * of adding to them.
     */
    private void saveFilePath(String featureString,  String filePath) {
        if (filePaths==null){
            filePaths=new HashMap<>();
        }
        if (filePath != null && !filePath.equals("")) {
            filePaths.put(featureString,filePath);
        }
    }
    /**
     * Maps each upload key to its source image path; compressImage reads it, and saveFile uses its
     * size as the number of files expected.
     */
    Map<String,String> filePaths;
}
