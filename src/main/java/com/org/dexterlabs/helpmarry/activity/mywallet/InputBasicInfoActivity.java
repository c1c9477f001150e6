/*
 * Collects an applicant's basic details and two ID-card photos, then hands them to
 * InputWorkInfoActivity along with the goods name, position and total amount it received when it
 * was launched. Name, phone, address and ID number are typed in. Housing status, education and
 * marital status are chosen from a wheel popup: click records which field is being edited in
 * selectType, and itemClickListener writes the chosen text and index back to that field. Tapping
 * either card image sets idCardPhotoType and opens a photo popup, which starts either the camera
 * or the gallery. onActivityResult then uses idCardPhotoType to decide which image and which URI
 * receive the result. The next button runs getValue, then verifyValue, then setIntentValue, in
 * that order.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.product.InputWorkInfoActivity;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TakePhotoPopuWindow;
import com.org.dexterlabs.helpmarry.widget.WheelView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

public class InputBasicInfoActivity extends BaseActivity {

    TextView tv_pageName, tv_right;
    /**
     * et_userState, et_degree_of_education and et_marital_status are filled only by the wheel
     * popup; the other four are typed into.
     */
    EditText et_marital_status, et_degree_of_education, et_userState, et_userName, et_userPhone,
            et_userAdress, et_IDCard;
    ImageView idCardFront, idCardReverse;
    /**
     * Taken from the launching intent in getIntentValue and passed to the next screen unchanged.
     */
    String goodsName, totalAmount;
    int goodsPosition;

    RelativeLayout parent;
    TakePhotoPopuWindow popu;
    SelectPopuWindow selectPop;
    /**
     * 1 means the front of the card and 2 means the reverse. It is set before the photo popup
     * opens, and read in onActivityResult to route the returned image.
     */
    int idCardPhotoType;
    private final int CAPTURE_CODE = 1024;
    private final int IMAGE_CODE = 2048;
    /**
     * Kept between takePhoto and onActivityResult, because the camera result is read from this
     * file rather than from the returned intent.
     */
    private File mPhotoFile;
    ImageLoader load;
    String str, saveDir = Environment.getExternalStorageDirectory().getPath() + "/HelpMarryImg/takephone";
    Button bt_next;
    /**
     * Wheel indexes for the three select fields; verifyValue treats 0 as "not chosen yet".
     */
    int userStatus, marrayStatus, educationDrgee;
    String name, address, phone;
    String idCard;
    /**
     * Set only in onActivityResult; null means no photo has been picked for that side.
     */
    Uri card_front_uri, card_reverse_uri;
    /**
     * Updated by the global layout listener in init; closeShorftInput only tries to hide the
     * keyboard while this is true.
     */
    boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_information_layout);
        setImmerseLayout();
        init();
        getIntentValue();
    }

    private void init() {
        parent = (RelativeLayout) findViewById(R.id.lin_parent);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setText("基本信息");
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        et_degree_of_education = (EditText) findViewById(R.id.et_degree_of_education);
        et_IDCard = (EditText) findViewById(R.id.et_IDCard);
        et_marital_status = (EditText) findViewById(R.id.et_marital_status);
        et_userAdress = (EditText) findViewById(R.id.et_userAdress);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);
        et_userState = (EditText) findViewById(R.id.et_userState);

        idCardFront = (ImageView) findViewById(R.id.idcard_front);
        idCardReverse = (ImageView) findViewById(R.id.idcard_reverse);
        bt_next = (Button) findViewById(R.id.bt_next);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The card images are sized from the full display width in pixels.
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = idCardFront.getLayoutParams();

        params.width = (width - 20);
        // Width is the screen width minus 20. Height keeps a 1014:635 ratio but is computed from
        // the full width; for example, width 1080 gives (int)(1080 × 635 / 1014) = 676.
        params.height = (int) (width * 635D / 1014);

        idCardFront.setLayoutParams(params);
        // The same params object is applied to both images, so the front and reverse always get
        // the same size.
        idCardReverse.setLayoutParams(params);

        load = ImageLoader.getInstance();
        // This local LinearLayout shadows the RelativeLayout field parent; the listener below
        // measures this container, while the popups anchor to the field.
        LinearLayout parent = (LinearLayout) findViewById(R.id.run);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the root view is more than 100 px taller than the container, the soft
                // keyboard is taken to be covering part of the window.
                int heightDiff = parent.getRootView().getHeight() - parent.getHeight();
                if (heightDiff > 100) {
                    //软键盘出现
                    isOpen = true;
                } else {
                    //软键盘隐藏
                    isOpen = false;
                }
            }
        });
        setTextType();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // A missing extra leaves goodsName or totalAmount null and goodsPosition 0, and those
        // values are forwarded as they are.
        if (intent != null) {
            goodsName = intent.getStringExtra("goodsName");
            goodsPosition = intent.getIntExtra("goodsPosition", 0);
            totalAmount = intent.getStringExtra("totalAmount");
        }
    }

    private void setTextType() {
        TextTypeFaceUtil tf = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        tf.setTypeFace(et_IDCard);
        tf.setTypeFace(et_degree_of_education);
        tf.setTypeFace(et_marital_status);
        tf.setTypeFace(et_userAdress);
        tf.setTypeFace(et_userName);
        tf.setTypeFace(et_userPhone);
        tf.setTypeFace(et_userState);
        tf.setTypeFace(tv_pageName);

        TextView tv_usreName = (TextView) findViewById(R.id.tv_usreName);
        TextView tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        TextView tv_userAdress = (TextView) findViewById(R.id.tv_userAdress);
        TextView tv_userState = (TextView) findViewById(R.id.tv_userState);
        TextView tv_degree_of_education = (TextView) findViewById(R.id.tv_degree_of_education);
        TextView tv_marital_status = (TextView) findViewById(R.id.tv_marital_status);
        TextView tv_IDCard = (TextView) findViewById(R.id.tv_IDCard);
        tf.setTypeFace(tv_IDCard);
        tf.setTypeFace(tv_marital_status);
        tf.setTypeFace(tv_degree_of_education);
        tf.setTypeFace(tv_userState);
        tf.setTypeFace(tv_userAdress);
        tf.setTypeFace(tv_userPhone);
        tf.setTypeFace(tv_usreName);

        // Every other label is given the measured width of the ID-card label so that the label
        // column lines up.
        int width = TextTypeFaceUtil.getViewWidth(tv_IDCard).getMeasuredWidth();
        tf.setTextWindth(tv_marital_status, width);
        tf.setTextWindth(tv_degree_of_education, width);
        tf.setTextWindth(tv_userState, width);
        tf.setTextWindth(tv_userPhone, width);
        tf.setTextWindth(tv_userAdress, width);
        tf.setTextWindth(tv_usreName, width);
    }

    private void closeShorftInput() {
        if (isOpen) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token, so a view must hold focus when the keyboard is
            // marked as open.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.et_userState:
                closeShorftInput();
                // selectType is set before the popup opens so that onSelected knows which field
                // the chosen item belongs to; the same pattern is used for 2 (education) and 3
                // (marital status).
                selectType = 1;
                ArrayList<String> statetList = new ArrayList<>();
                statetList.add("自置");
                statetList.add("按揭");
                statetList.add("亲属楼宇");
                statetList.add("集体宿舍");
                statetList.add("租房");
                statetList.add("共有住宅");
                statetList.add("其他");
                showSelectPopuWindow(statetList);
                break;
            case R.id.et_degree_of_education:
                closeShorftInput();
                selectType = 2;
                ArrayList<String> educationList = new ArrayList<>();
                educationList.add("博士及以上");
                educationList.add("硕士");
                educationList.add("本科");
                educationList.add("大专");
                educationList.add("高中专");
                educationList.add("初中及以下");
                showSelectPopuWindow(educationList);

                break;
            case R.id.et_marital_status:
                closeShorftInput();
                selectType = 3;
                ArrayList<String> marrayList = new ArrayList<>();
                marrayList.add("未婚");
                marrayList.add("已婚");
                marrayList.add("离异");
                marrayList.add("其他");
                showSelectPopuWindow(marrayList);
                break;

            case R.id.idcard_front:
                idCardPhotoType = 1;
                setTakePhotoPopuwindow();
                break;
            case R.id.idcard_reverse:
                idCardPhotoType = 2;
                setTakePhotoPopuwindow();
                break;
            case R.id.bt_next:
                // getValue must run first, because verifyValue checks the fields it copies out of
                // the EditTexts.
                getValue();
                if (verifyValue()) {
                    // Registers this screen with SysApplication before moving on to the work-info
                    // step.
                    SysApplication.getInstance().addDaiKuaiActivity(this);
                    Intent intent = new Intent(this, InputWorkInfoActivity.class);
                    setIntentValue(intent);
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setIntentValue(Intent intent) {
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("goodsPosition", goodsPosition);

        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("userStatus", userStatus);
        intent.putExtra("phone", phone);
        intent.putExtra("educationDrgee", educationDrgee);
        intent.putExtra("marrayStatus", marrayStatus);
        intent.putExtra("idCard", idCard);
        intent.putExtra("card_front_path", Util.getRealFilePath(this, card_front_uri));
        intent.putExtra("card_reverse_path", Util.getRealFilePath(this, card_reverse_uri));
    }

    private void getValue() {
        name = et_userName.getText().toString();
        address = et_userAdress.getText().toString();
        phone = et_userPhone.getText().toString();
        idCard = et_IDCard.getText().toString();

    }

    /**
     * Checks run in a fixed order: every field is filled and every selection is nonzero, then the
     * phone format, then the ID number, then both photos. The first failing check shows its toast
     * and the method returns false; for example, a badly formatted phone shows only the phone
     * toast, even when the photos are also missing.
     */
    private boolean verifyValue() {
        boolean isOK = false;
        if ((name != null) && !name.equals("") && (address != null) && !address.equals("") && (userStatus != 0) && (phone != null) && !phone.equals("") && (educationDrgee != 0) && (marrayStatus != 0) && (idCard != null) && !idCard.equals("")) {

            if (Util.verifyMobilephone(phone)) {
                String verify = "";
                try {
                    // An empty returned string means the ID number passed; any other string, or a
                    // ParseException (which sets verify to null), is reported as a bad format.
                    verify = Util.IDCardValidate(idCard);
                } catch (ParseException e) {
                    e.printStackTrace();
                    verify = null;
                }
                if ((verify != null) && verify.equals("")) {
                    if ((card_front_uri != null) && !card_front_uri.equals("") && (card_reverse_uri != null) && !card_reverse_uri.equals("")) {
                        isOK = true;
                    } else {
                        Toast.makeText(InputBasicInfoActivity.this, "请添加身份证照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InputBasicInfoActivity.this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(InputBasicInfoActivity.this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(InputBasicInfoActivity.this, "请完善个人信息", Toast.LENGTH_SHORT).show();
        }
        return isOK;
    }

    public void setTakePhotoPopuwindow() {
        popu = new TakePhotoPopuWindow(InputBasicInfoActivity.this, clickListener);
        Util.setTakePhotoPopuwindow(popu, parent, InputBasicInfoActivity.this);
    }

    public void takePhoto() {
        // Each capture gets a new file name built from Util.getThisTime() plus ".jpg", inside
        // saveDir.
        str = Util.getThisTime() + ".jpg";
        mPhotoFile = new File(saveDir, str);
        Util.takePhotos(saveDir, mPhotoFile, InputBasicInfoActivity.this,
                CAPTURE_CODE);
    }

    public void photoAlbum() {
        // ACTION_PICK over the external images collection; the result arrives in onActivityResult
        // with IMAGE_CODE.
        Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
        imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(imgIntent, IMAGE_CODE);
    }

    /**
     * Each option dismisses the popup before acting, so the camera or gallery opens with the popup
     * already closed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dismiss:
                    popu.dismiss();
                    break;
                case R.id.tv_takePhoto:
                    popu.dismiss();
                    takePhoto();
                    break;
                case R.id.tv_photos:
                    popu.dismiss();
                    photoAlbum();
                    break;
            }
        }
    };


    private void showSelectPopuWindow(ArrayList<String> list) {
        selectPop = new SelectPopuWindow(InputBasicInfoActivity.this, itemClickListener, list);
        Util.showSelectPopuWindow(selectPop, parent, InputBasicInfoActivity.this);
    }


    int selectType;
    WheelView.OnWheelViewListener itemClickListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(int position, String item) {
            if (selectType == 1) {
                et_userState.setText(item);
                userStatus = position;
            } else if (selectType == 2) {
                educationDrgee = position;
                et_degree_of_education.setText(item);
            } else if (selectType == 3) {
                marrayStatus = position;
                et_marital_status.setText(item);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any photo already chosen for that side stays in place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CAPTURE_CODE://拍照成功

                    // Only a file that actually exists after the camera returns is shown and
                    // stored.
                    if ((mPhotoFile != null) && mPhotoFile.exists()) {

                        Log.i("message", mPhotoFile.getPath());
                        if (idCardPhotoType == 1) {

                            load.displayImage("file://" + mPhotoFile.getPath(),
                                    idCardFront, ImageOpterHelper.getImgNoCacheOptions());
                            card_front_uri = Uri.fromFile(mPhotoFile);
                        } else if (idCardPhotoType == 2) {

                            load.displayImage("file://" + mPhotoFile.getPath(),
                                    idCardReverse, ImageOpterHelper.getImgNoCacheOptions());
                            card_reverse_uri = Uri.fromFile(mPhotoFile);
                        }
                    }
                    break;
                case IMAGE_CODE:
                    if (data != null) {

                        // For a gallery pick, the returned URI string is displayed and the
                        // matching URI field is set from the same result.
                        String strUri = data.getDataString();
                        if (idCardPhotoType == 1) {
                            card_front_uri = data.getData();
                            load.displayImage(strUri, idCardFront, ImageOpterHelper.getImgNoCacheOptions());
                        } else if (idCardPhotoType == 2) {
                            load.displayImage(strUri, idCardReverse, ImageOpterHelper.getImgNoCacheOptions());
                            card_reverse_uri = data.getData();
                        }
                    }
                    break;
            }
        }

    }

}
