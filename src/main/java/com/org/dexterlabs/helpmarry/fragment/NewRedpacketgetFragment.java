/*
 * Shows one red packet sent by a newlywed: who sent it, plus a single button whose label depends
 * on whether the packet has been released. newInstance packs the height, nick and status into the
 * arguments bundle, and onCreateView reads them back before init builds the views. The fragment
 * does not handle button clicks itself; it passes them to whatever listener setMyOnClickListener
 * stored.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 新人红包雨，刚进入界面，别人发的红包
 * 可拆红包，可查看红包详情
 *
 */

public class NewRedpacketgetFragment extends Fragment {

    myOnClickListener mListener;
    TextView tv_whoSend;// 谁发的红包
    Button bt_get;// “得红包”
    String nick;// 发送红包的昵称
    int releaseStatus;// 发送状态，0没发，1已发，决定button显示
    LinearLayout lin1;// 设置高度的布局
    int height;// 高度

    /**
     * The keys "height", "nick" and "releaseStatus" are read back under the same names in
     * onCreateView, so renaming a key on one side means renaming it on the other.
     */
    public static NewRedpacketgetFragment newInstance(int hei, String nick, int status) {
        NewRedpacketgetFragment fra = new NewRedpacketgetFragment();
        Bundle bu = new Bundle();
        bu.putInt("height", hei);
        bu.putString("nick", nick);
        bu.putInt("releaseStatus", status);
        fra.setArguments(bu);
        return fra;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_reapacket_fragment_get, container, false);
        Bundle bu = getArguments();
        // Values come from the arguments rather than from fields set in newInstance, so a fragment
        // the system rebuilds through the empty constructor still gets them.
        height = bu.getInt("height");// 获取高度
        nick = bu.getString("nick");
        releaseStatus = bu.getInt("releaseStatus");// 获取是否已发
        init(view);
        return view;
    }

    private void init(View v) {
        tv_whoSend = (TextView) v.findViewById(R.id.tv_whoSend);
        lin1 = (LinearLayout) v.findViewById(R.id.lin1);
        // The cast to LinearLayout.LayoutParams holds only while lin1 sits inside a LinearLayout
        // in the layout file; height is applied as a raw pixel value.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin1.getLayoutParams();
        lp.height = height;// 设置高度
        lin1.setLayoutParams(lp);
        bt_get = (Button) v.findViewById(R.id.bt_get);
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button view is passed on as is, and the listener decides whether to
                // open or show details.
                mListener.onClick(v);
            }
        });
        // Any status other than 0, not only 1, gives the "view packet info" label.
        if (releaseStatus == 0)//没发出
            bt_get.setText("拆红包");
        else
            bt_get.setText("查看红包信息");
        tv_whoSend.setText("新人“" + nick + "”发出的红包");
        setTextType();// 设置字体
    }

    private void setTextType() {
        // Needs the fragment attached to an activity, which holds here because init runs from
        // onCreateView.
        TextTypeFaceUtil tu = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        tu.setTypeFace(tv_whoSend);
        tu.setTypeFace(bt_get);
    }

    public interface myOnClickListener {
        void onClick(View v);
    }

    public void setMyOnClickListener(myOnClickListener listener) {
        this.mListener = listener;
    }
}
