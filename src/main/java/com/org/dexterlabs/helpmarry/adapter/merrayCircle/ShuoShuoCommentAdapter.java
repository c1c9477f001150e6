/*
 * Shows the comments under a post, one row per ShuoShuoComment with the commenter's name and the
 * text. Rows are recycled without a holder, so each bind looks its TextViews up by id.
 */
package com.org.dexterlabs.helpmarry.adapter.merrayCircle;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.ShuoShuoComment;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;

/**
 * 说说下的评论列表：评论人和评论内容
 */
public class ShuoShuoCommentAdapter extends BaseAdapter {
	private ArrayList<ShuoShuoComment> comments;
	private LayoutInflater layoutInflater;
	/**
	 * Typeface helper fetched once in the constructor and applied to both text views of every
	 * newly inflated row.
	 */
	private TextTypeFaceUtil util;

	public ShuoShuoCommentAdapter(Application application, ArrayList<ShuoShuoComment> comments) {
		this.comments = comments;
		layoutInflater = LayoutInflater.from(application);
		util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return comments.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The typeface is set only when a row is inflated; recycled rows keep it, so binding does
		// not repeat it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_shuoshuo_comment_layout, parent, false);
			util.setTypeFace((TextView) convertView.findViewById(R.id.tv_name));
			util.setTypeFace((TextView) convertView.findViewById(R.id.tv_content));
		}
		// Text is rebound on every call, so a recycled row never keeps the previous comment. The
		// name gets a trailing full-width colon, so "Li" shows as "Li：".
		ShuoShuoComment comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getName() + "：");
		((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
		return convertView;
	}
}
