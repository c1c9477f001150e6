/*
 * Shows the fee explanation text passed in the intent extra "include", in the app typeface, on a
 * page with a return button.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 费用说明
 */

public class PayMoneyDetailActivity extends BaseActivity {

    TextView tv_include;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_money_detail_layout);
        setImmerseLayout();
        tv_include = (TextView) findViewById(R.id.tv_include);
        String include = getIntent().getStringExtra("include");
        // A missing extra gives null, which shows as empty text.
        tv_include.setText(include);
        setTextType();
    }

    public void setTextType(){
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_include);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        util.setTypeFace(tv1);
    }

    /**
     * Public with a View parameter, as a layout onClick handler must be. Only bt_return is
     * handled, and it closes the screen.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.bt_return:
                finish();
                break;
        }
    }

}
