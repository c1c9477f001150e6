/*
 * Shows a wedding-circle list filled with fixed sample entries, and opens other screens in
 * response to taps. onCreateView runs initView, which finds the views and creates arrayList, and
 * then setDate, which fills the list and attaches the adapter. The fragment registers itself as
 * the swipe-refresh listener and as the adapter's button callback. A refresh in either direction
 * ends at once, and a row button opens the detail screen.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.merrycircle.CreateMerryCircle;
import com.org.dexterlabs.helpmarry.activity.merrycircle.MerrayCircleDetial;
import com.org.dexterlabs.helpmarry.adapter.merrayCircle.MerrayCircleAdapter;
import com.org.dexterlabs.helpmarry.model.MerrayCircle;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import java.util.ArrayList;

public class MerryCircleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MerrayCircleAdapter.ButtonClicKCallBack {
    private ListView list_merry_circle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MerrayCircleAdapter adapter;
    private ArrayList<MerrayCircle> arrayList;
    private TextView tv_pageName;
    private RelativeLayout titleBar;
    private TextView tv_right;
    private ImageView img_back;
    private ImageView img_write;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merry_circle_layout, container, false);
        // initView must run before setDate, because setDate adds to arrayList and uses
        // list_merry_circle, and both are assigned in initView.
        initView(view);
        setDate();
        return view;
    }

    /**
     * Builds ten identical sample entries that differ only in countdown: entry i gets i + 12, so
     * the values run from "12" to "21". The adapter is then attached with this fragment as its
     * button callback.
     */
    private void setDate() {
        for (int i = 0; i < 10; i++) {
            MerrayCircle merrayCircle = new MerrayCircle();
            merrayCircle.setCountdown("" + (i + 12));
            merrayCircle.setImg("http://hiphotos.baidu.com/space/pic/item/30adcbef76094b36be847578abcc7cd98d109d14.jpg");
            merrayCircle.setName("黄晓明&AngelBaby");
            merrayCircle.setTime("2016.08.02");
            arrayList.add(merrayCircle);
        }

        adapter = new MerrayCircleAdapter(arrayList, getActivity(), getActivity().getApplication());
        adapter.setButtonClicKCallBack(this);
        list_merry_circle.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initView(View view) {
        list_merry_circle = (ListView) view.findViewById(R.id.list_merry_circle);
        tv_pageName = (TextView) view.findViewById(R.id.tv_titlename);
        tv_right = (TextView) view.findViewById(R.id.tv_titlelogin);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        img_write = (ImageView) view.findViewById(R.id.img_write);
        img_write.setVisibility(View.VISIBLE);
        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("婚礼圈");
        img_write.setImageDrawable(getResources().getDrawable(R.drawable.create_merray_circle));
        arrayList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayou);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Listens for refresh at both ends; onRefresh below handles either direction the same way.
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
    }

    /**
     * Only the img_write id opens the create screen; any other view id falls through and does
     * nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_write:
                Intent intent = new Intent(getActivity(), CreateMerryCircle.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void callBack(MerrayCircle merrayCircle) {
        Intent intent = new Intent(getActivity(), MerrayCircleDetial.class);
        startActivity(intent);
    }
}
