package com.org.dexterlabs.helpmarry.widget.swipeview;

/**
 * 刷新方向：TOP 下拉刷新，BOTTOM 上拉加载更多，BOTH 两者都有
 */
public enum SwipeRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
