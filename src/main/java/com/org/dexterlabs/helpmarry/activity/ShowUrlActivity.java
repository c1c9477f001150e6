/*
 * Shows a text view inside a parent layout and passes both, with this activity, to
 * Util.setOutsidToucherable, which sets up how touches on the parent are handled.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.Util;

public class ShowUrlActivity extends BaseActivity {
    RelativeLayout parent;
    TextView tv_contet; //  文本内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_url_layout);
        parent = (RelativeLayout) findViewById(R.id.parent);
        tv_contet = (TextView) findViewById(R.id.content);
        Util.setOutsidToucherable(parent,tv_contet,this);
    }
}
