/*
 * Collects an applicant's employer details as one step of a multi-screen form. It reads the
 * earlier steps' values from the launching Intent and splits a notice string between tv1, beside
 * an image, and tv2, below it. The user types name, phone, address and tenure, and picks nature,
 * industry and position from wheel popups. On "next" it validates the input and forwards the old
 * and new values to PersonalIncomeProofActivity. selectType tells the single wheel listener which
 * field a pick belongs to, and count, textWidth and textTotalWidth carry the text-fitting state
 * from drawImageViewDone into measureText.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.PersonalIncomeProofActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.WheelView;

import java.util.ArrayList;

public class InputWorkInfoActivity extends BaseActivity {
    TextView tv_pageName,tv_right,tv1,tv2;
    ImageView img;
    LinearLayout parent;

    EditText et_firmName,et_firmPhone,et_workeTime,et_firmNature,et_firmProfession,et_position,et_firmAdress;
    String firmName,firmPhone,firmAdress,workeTime;//公司名字电话工作时长
    /**
     * Index reported by the wheel for each picker; stays 0 until a pick is made, and verifyValue
     * treats 0 as not chosen.
     */
    int firmNature,firmProfession,position;//公司性质，行业，职位
    /**
     * Screen width in pixels, set in init; drawImageViewDone treats it as the full row width
     * available to tv1 plus the image.
     */
    int screenWidth=0;
    /**
     * Number of characters of text placed in tv1; estimated, grown by measureText, then trimmed in
     * drawImageViewDone.
     */
    int count=0;
    float textTotalWidth=0;

    /**
     * tv1's text size in pixels, used as the estimated width of one character.
     */
    float textWidth=0;
    Paint paint = new Paint();

    /**
     * Ensures the text split runs only on the first pre-draw pass, not on every redraw.
     */
    boolean imageMeasured=false;
    int textviewWidth;
    /**
     * 1, 2 or 3 for nature, industry or position; set in click before a popup opens so
     * itemClickListener knows which field to fill.
     */
    int selectType;
    SelectPopuWindow selectPop;

    /**
     * Full notice string from R.string.work_info, later split at count between tv1 and tv2.
     */
    String text;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_info_layout);
        setImmerseLayout();

        init();
    }

    private void init(){
        parent=(LinearLayout)findViewById(R.id.lin_parent);
        tv_pageName=(TextView)findViewById(R.id.tv_titlename);
        tv_pageName.setText("工作信息");
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        text=getResources().getString(R.string.work_info);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        img=(ImageView)findViewById(R.id.img);
        img.setImageResource(R.drawable.zhuyi);

        et_firmAdress=(EditText)findViewById(R.id.et_firmAdress);
        et_firmName=(EditText)findViewById(R.id.et_firmName);
        et_firmNature=(EditText)findViewById(R.id.et_firmNature);
        et_firmPhone=(EditText)findViewById(R.id.et_firmPhone);
        et_firmProfession=(EditText)findViewById(R.id.et_firmProfession);
        et_position=(EditText)findViewById(R.id.et_position);
        et_workeTime=(EditText)findViewById(R.id.et_workeTime);

        screenWidth=getWindowManager().getDefaultDisplay().getWidth();
        getIntentValue();
        setTextType();
    }

    private void setTextType(){
        TextTypeFaceUtil textTypeFaceUtil=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        textTypeFaceUtil.setTypeFace(tv1);
        textTypeFaceUtil.setTypeFace(tv2);
        textTypeFaceUtil.setTypeFace(et_firmAdress);
        textTypeFaceUtil.setTypeFace(et_firmName);
        textTypeFaceUtil.setTypeFace(et_firmNature);
        textTypeFaceUtil.setTypeFace(et_firmPhone);
        textTypeFaceUtil.setTypeFace(et_firmProfession);
        textTypeFaceUtil.setTypeFace(et_position);
        textTypeFaceUtil.setTypeFace(et_workeTime);
        textTypeFaceUtil.setTypeFace(tv_pageName);
        TextView tv_firmName=(TextView)findViewById(R.id.tv_firmName);
        TextView tv_firmPhone=(TextView)findViewById(R.id.tv_firmPhone);
        TextView tv_firmAdress=(TextView)findViewById(R.id.tv_firmAdress);
        TextView tv_firmNature=(TextView)findViewById(R.id.tv_firmNature);
        TextView tv_firmProfession=(TextView)findViewById(R.id.tv_firmProfession);
        TextView tv_position=(TextView)findViewById(R.id.tv_position);
        TextView tv_workeTime=(TextView)findViewById(R.id.tv_workeTime);
        textTypeFaceUtil.setTypeFace(tv_workeTime);
        textTypeFaceUtil.setTypeFace(tv_position);
        textTypeFaceUtil.setTypeFace(tv_firmProfession);
        textTypeFaceUtil.setTypeFace(tv_firmNature);
        textTypeFaceUtil.setTypeFace(tv_firmAdress);
        textTypeFaceUtil.setTypeFace(tv_firmPhone);
        textTypeFaceUtil.setTypeFace(tv_firmName);
        // The measured width of the work-time label is passed to setTextWindth for the other six
        // labels so the label column lines up.
        textviewWidth=TextTypeFaceUtil.getViewWidth(tv_workeTime).getMeasuredWidth();
        textTypeFaceUtil.setTextWindth(tv_position, textviewWidth);
        textTypeFaceUtil.setTextWindth(tv_firmProfession, textviewWidth);
        textTypeFaceUtil.setTextWindth(tv_firmNature, textviewWidth);
        textTypeFaceUtil.setTextWindth(tv_firmAdress, textviewWidth);
        textTypeFaceUtil.setTextWindth(tv_firmPhone, textviewWidth);
        textTypeFaceUtil.setTextWindth(tv_firmName,textviewWidth);
        textWidth=tv1.getTextSize();
        // The paint gets tv1's text size so measureText estimates widths at the size tv1 draws
        // with.
        paint.setTextSize(textWidth);
        ViewTreeObserver vto=img.getViewTreeObserver();
        // The image's size is only known after layout, so the split waits for the first pre-draw
        // callback.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!imageMeasured){
                    imageMeasured=true;
                    int height=img.getMeasuredHeight();
                    int width=img.getMeasuredWidth();
                    drawImageViewDone(width,height);
                }
                // The flag is set before this return, so every pass returns true and drawing is
                // never cancelled.
                return imageMeasured;
            }
        });
    }
    //根据控件的长度计算控件被Text填充的情况
    private void drawImageViewDone(int width,int height){
        // Example: image height 100 and line height 40 give i = ceil(2.5) = 3 lines beside the
        // image.
        int textHeight=tv1.getLineHeight();
        int i=(int)Math.ceil((double) height/(double)textHeight);
        // Example: 1080 screen minus 200 image minus paddings of 20 each gives 840 px. With a
        // textWidth of 40, j = 21 characters per line and count = 63.
        float t1Width=screenWidth-width-tv1.getPaddingLeft()-tv2.getPaddingRight();
        int j=(int)(t1Width/textWidth);
        count=i*j;//计算设置的text
        textTotalWidth=count*textWidth;
        measureText();//精确计算第一个text
        // measureText may have overestimated, so characters are removed one at a time until tv1
        // wraps into no more than the i lines beside the image.
        tv1.setText(text.substring(0, count));//设置下一个文字填充图片
        while (tv1.getLineCount()>i) {
            tv1.setText(text.substring(0, --count));
        }
        // tv2 is pushed down by how far tv1's i lines reach past the image's bottom, 3*40-100 = 20
        // px in the example.
        tv2.setPadding(0, i*textHeight-height, 0, 0);//每一行文字的高度，右环绕留下空余的距离
        // The rest of the string, from count on, flows in tv2 below the image.
        tv2.setText(text.substring(count));
    }
    /**
     * 精确计算第一个text
     */
    private void measureText(){
        // Measures the real pixel width of the first count characters. If it falls short of
        // textTotalWidth by at least one estimated character, it adds that many and measures
        // again.
        String sub=text.substring(0, count);
        float length= paint.measureText(sub);//测量String字符串的长度
        // Example: 63 characters measure 2400 px against 2520, so k = 3, count becomes 66 and the
        // check repeats. A zero or negative k ends the recursion, so this step only ever grows
        // count.
        int k=(int)((textTotalWidth-length)/textWidth);
        if(k>0){
            count+=k;
            measureText();
        }
    }

    //关闭软键盘
    private void closeShorftInput(){
        // Hides the keyboard before a selection popup opens so the popup is not covered.
        InputMethodManager i=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        i.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Handles next, back and the three selection fields. Nature, industry and position are chosen
     * from lists rather than typed.
     */
    public void click(View v){
        switch(v.getId()){
            case R.id.bt_next:
                // Field values are read only at submit time, so verifyValue checks what is on
                // screen now.
                getValue();
                if(verifyValue()){
                    // The activity is registered with SysApplication before the next step starts.
                    SysApplication.getInstance().addDaiKuaiActivity(this);
                    Intent intent=new Intent(this, PersonalIncomeProofActivity.class);
                    setIntentValue(intent);
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.et_firmNature:
                closeShorftInput();
                // Must be set before showSelectPopuWindow, because the shared listener reads it
                // when a pick arrives.
                selectType=1;
                ArrayList<String> selectlist1=new ArrayList<String>();
                selectlist1.add("国有");
                selectlist1.add("私营");
                selectlist1.add("个体");
                selectlist1.add("股份");
                selectlist1.add("事业/机关");
                selectlist1.add("军/警 ");
                selectlist1.add("其他");
                showSelectPopuWindow(selectlist1);
                break;
            case R.id.et_firmProfession:
                closeShorftInput();
                selectType=2;
                ArrayList<String> selectlist2=new ArrayList<String>();
                selectlist2.add("农、林、牧、渔业");
                selectlist2.add("采矿业");
                selectlist2.add("制造业");
                selectlist2.add("电力、热力、燃气、及水生产和供应业");
                selectlist2.add("建筑业");
                selectlist2.add("批发和零售");
                selectlist2.add("交通运输、仓储和邮政业");
                selectlist2.add("住宿和餐饮");
                selectlist2.add("信息传输、软件和信息技术服务业");
                selectlist2.add("金融业");
                selectlist2.add("房地产业");
                selectlist2.add("租赁和商务服务业");
                selectlist2.add("科学研究和技术服务业");
                selectlist2.add("水利、环境和公共设施管理业");
                selectlist2.add("居民服务、修理和其他服务业");
                selectlist2.add("教育");
                selectlist2.add("卫生和社会工作");
                selectlist2.add("文化教育和娱乐业");
                selectlist2.add("公共管理、社会保障和社会组织");
                selectlist2.add("国际组织");
                showSelectPopuWindow(selectlist2);
                break;
            case R.id.et_position:
                closeShorftInput();
                selectType=3;
                ArrayList<String> selectlist3=new ArrayList<String>();
                selectlist3.add("高级领导（行政级别局级及局级以上）");
                selectlist3.add("中级领导（行政级别局级以下）");
                selectlist3.add("一般员工");
                selectlist3.add("其他");
                showSelectPopuWindow(selectlist3);
                break;
        }
    }

    WheelView.OnWheelViewListener itemClickListener = new WheelView.OnWheelViewListener() {

        @Override
        public void onSelected(int position, String text) {
            // Copies the chosen label into the matching field and keeps the position index, which
            // is what the next screen receives.
            if(selectType==1) {
                et_firmNature.setText(text);
                firmNature=position;
            }else
            if(selectType==2) {
                et_firmProfession.setText(text);
                firmProfession=position;
            }else
            if(selectType==3){
                et_position.setText(text);
                // Qualified because the position parameter hides the field of the same name.
                InputWorkInfoActivity.this.position=position;
            }
        }
    };

    /**
     * 设置传递的数据
     */
    private void setIntentValue(Intent intent){
        // Forwards everything received in getIntentValue unchanged, followed by this screen's
        // seven values under the keys listed below.
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("totalAmount",totalAmount);
        intent.putExtra("goodsPosition",goodsPosition);
        intent.putExtra("name",name);
        intent.putExtra("address", address);
        intent.putExtra("userStatus",userStatus);
        intent.putExtra("phone",phone);
        intent.putExtra("educationDrgee",educationDrgee);
        intent.putExtra("marrayStatus",marrayStatus);
        intent.putExtra("idCard",idCard);
        intent.putExtra("card_front_path",card_front_path);
        intent.putExtra("card_reverse_path",card_reverse_path);

        intent.putExtra("firmName",firmName);
        intent.putExtra("firmPhone",firmPhone);
        intent.putExtra("firmAdress",firmAdress);
        intent.putExtra("workeTime",workeTime);
        intent.putExtra("firmNature",firmNature);
        intent.putExtra("firmProfession",firmProfession);
        intent.putExtra("position",position);
    }

    /**
     * Values from earlier steps; this screen only carries them through to the next one.
     */
    String goodsName;
    String totalAmount;
    int goodsPosition;
    String name;
    String address;
    String phone;
    String idCard;
    String card_front_path;
    String card_reverse_path;
    int userStatus;
    int educationDrgee;
    int marrayStatus;
    /**
     * 获取传递过来的数据
     */
    private void getIntentValue(){
        Intent i=getIntent();
        goodsName=i.getStringExtra("goodsName");
        // Missing int extras default to 0 and missing strings come back as null; both are
        // forwarded as they are.
        goodsPosition=i.getIntExtra("goodsPosition",0);
        totalAmount=i.getStringExtra("totalAmount");
        name=i.getStringExtra("name");
        address=i.getStringExtra("address");
        phone=i.getStringExtra("phone");
        idCard=i.getStringExtra("idCard");
        card_front_path=i.getStringExtra("card_front_path");
        card_reverse_path=i.getStringExtra("card_reverse_path");
        userStatus=i.getIntExtra("userStatus",0);
        educationDrgee=i.getIntExtra("educationDrgee",0);
        marrayStatus=i.getIntExtra("marrayStatus",0);
    }

    /**
     * 获取输入值
     */
    private void getValue(){
        firmName=et_firmName.getText().toString();
        firmPhone=et_firmPhone.getText().toString();
        firmAdress=et_firmAdress.getText().toString();
        workeTime=et_workeTime.getText().toString();
    }

    /**
     * 验证输入值
     */
    private boolean verifyValue(){
        // The empty-field check runs first, then the phone format check through
        // Util.verifyTelephone. Only the first failing check shows a toast.
        boolean isOK=false;
        // The text fields fail when empty. The three pickers fail while still 0, meaning no pick
        // has been stored.
        if(firmName==null||firmName.equals("")||firmPhone==null||firmPhone.equals("")||firmAdress==null||firmAdress.equals("")
                ||workeTime==null||workeTime.equals("")||firmNature==0||firmProfession==0||position==0){
            Toast.makeText(this, "请完善工作信息", Toast.LENGTH_SHORT).show();
        }else
        if(!Util.verifyTelephone(firmPhone)) {
            Toast.makeText(this, "公司座机号码格式不正确", Toast.LENGTH_SHORT).show();
        }else {
            isOK=true;
        }
        return isOK;
    }

    private void showSelectPopuWindow(ArrayList<String> selectlist2) {
        // A new popup is built for each tap but shares itemClickListener. It is shown anchored on
        // the root layout through Util.
        selectPop=new SelectPopuWindow(this,itemClickListener,selectlist2);
        Util.showSelectPopuWindow(selectPop,parent,this);
    }
}
