/*
 * Sets up a PullToRefreshListView. setRefreshListView attaches the refresh listener, chooses the
 * mode, adds an optional header, sets the adapter and returns the inner ListView for further use.
 * Callers then start the refreshing state with setRefresh and end it with notifyListView once
 * loading finishes. The class keeps only the view, adapter, listener, mode and header that the
 * constructors receive.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 关于刷新处理的工具类,T 代表 list<T> 的元素类型
 *
 */
public class RefreshListViewUtil<T> {
	private View headerView;
	public static final int WHAT=142398;
	/**
	 * 是否同时支持上拉和下拉刷新
	 */
	boolean isBoth;
	PullToRefreshBase.Mode MODE;
	private PullToRefreshListView mPullRefreshListView;
	ListAdapter adapter;
	PullToRefreshBase.OnRefreshListener2<ListView> reListener;
	/**
	 * This constructor is the only one that sets MODE; isBoth stays false, so MODE decides the
	 * mode.
	 */
	public RefreshListViewUtil(Context context,
			PullToRefreshListView mPullRefreshListView,
			List<T> list,ListAdapter adapter,PullToRefreshBase.Mode mOde,PullToRefreshBase.OnRefreshListener2<ListView> reListener,View headView){
		this.mPullRefreshListView=mPullRefreshListView;
		this.adapter=adapter;
		this.reListener=reListener;
		this.headerView=headView;
		this.MODE=mOde;

	}
	//带头部视图
	public RefreshListViewUtil(Context context,
			PullToRefreshListView mPullRefreshListView,
			List<T> list,ListAdapter adapter,boolean isBoth,PullToRefreshBase.OnRefreshListener2<ListView> reListener,View headView) {
		super();
		this.mPullRefreshListView=mPullRefreshListView;
		this.adapter=adapter;
		this.isBoth=isBoth;
		this.reListener=reListener;
		this.headerView=headView;
	}

	public RefreshListViewUtil(Context context,
			PullToRefreshListView mPullRefreshListView,
			List<T> list,ListAdapter adapter,boolean isBoth,PullToRefreshBase.OnRefreshListener2<ListView> reListener) {
		super();
		this.mPullRefreshListView=mPullRefreshListView;
		this.adapter=adapter;
		this.isBoth=isBoth;
		this.reListener=reListener;
	}
	
	/**
	 * This constructor leaves reListener, headerView and MODE null.
	 */
	public RefreshListViewUtil(Context context,
			
			
			PullToRefreshListView mPullRefreshListView,
			List<T> commentList,List<T> upList,List<T> downList,ListAdapter adapter,boolean isBoth) {
		super();
		this.mPullRefreshListView=mPullRefreshListView;
		this.adapter=adapter;
		this.isBoth=isBoth;
	}

	//设置刷新
	public ListView setRefreshListView(){
		mPullRefreshListView.setOnRefreshListener(reListener);
		// isBoth takes precedence over MODE. If neither is set, the view keeps the mode it already
		// had.
		if(isBoth){
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else if(MODE!=null){
			mPullRefreshListView.setMode(MODE);
		}
		mPullRefreshListView.setOnLastItemVisibleListener(lastListener);
		// The library wraps a plain ListView, and the header and adapter are attached to that
		// inner view.
		ListView actualListView= mPullRefreshListView.getRefreshableView();
		if(headerView!=null){
			// Adding the header before setAdapter keeps it working on older platform versions,
			// which reject headers added after an adapter.
			actualListView.addHeaderView(headerView);
		}
		actualListView.setAdapter(adapter);
		return actualListView;
	}

	public void setRefresh(){
		mPullRefreshListView.setRefreshing();
	}
	PullToRefreshBase.OnLastItemVisibleListener lastListener=
			new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {

		}
	};

	//上拉刷新
	public void pullUpToRefresh(List<T> upList){
	}

	//下拉刷新
	public void pullDownRefresh(List<T> downList){
	}

	//刷新通知
	public void notifyListView(){
		// Returns the pull indicator to its resting state, so it must follow every refresh once
		// data has arrived.
		mPullRefreshListView.onRefreshComplete();
	}
}
