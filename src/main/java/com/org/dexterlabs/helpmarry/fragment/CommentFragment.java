/*
 * Shows one comment: the author's avatar, nickname, formatted time and text. The comment fields
 * come in through arguments set by newInstance and are read back in onCreateView before the views
 * are filled. A long-click listener given through setOnLongClickListener is attached to the root
 * view in init. imageBrower opens a full-screen pager over a list of image URLs, starting at a
 * chosen index.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
import com.org.dexterlabs.helpmarry.imageexplorer.NoScrollGridView;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentFragment extends Fragment {
	ImageView imgHeader;
	TextView tvUserName, tvTime, tvContent;
	NoScrollGridView linearImage;
	private String id, userid, nick, time, content;
	private View view;

	/**
	 * All values are stored as arguments so a recreated fragment still has them.
	 */
	public static CommentFragment newInstance(String id, String userid,
			String nick, String time, String content) {
		CommentFragment fragment = new CommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("userid", userid);
		bundle.putString("nick", nick);
		bundle.putString("time", time);
		bundle.putString("content", content);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.comment_fragment_layout, container, false);
		Bundle bundle = getArguments();
		id = bundle.getString("id");
		userid = bundle.getString("userid");
		nick = bundle.getString("nick");
		time = bundle.getString("time");
		content = bundle.getString("content");
		init(view);
		setViewInfo();
		return view;
	}

	public void init(View v) {
		// The listener stored at that moment is used, so setOnLongClickListener has to be called
		// before the view is created; a later call does not reach this view.
		v.setOnLongClickListener(listener);
		linearImage = (NoScrollGridView) v.findViewById(R.id.gridview);

		imgHeader = (ImageView) v.findViewById(R.id.img_header);
		tvUserName = (TextView) v.findViewById(R.id.tv_userName);
		tvTime = (TextView) v.findViewById(R.id.tv_time);
		tvContent = (TextView) v.findViewById(R.id.tv_comment);
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(tvUserName);
		util.setTypeFace(tvTime);
		util.setTypeFace(tvContent);
	}

	View.OnLongClickListener listener;

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		Log.i("result4", "---longffff--" + view);
		this.listener = listener;
	}

	public void setViewInfo() {
		// The avatar URL is a fixed host prefix followed by the value Encryption.getAvatar returns
		// for the author's id.
		String uu = "http://server.example"
				+ Encryption.getAvatar(userid);
		ImageLoader load = ImageLoader.getInstance();
		// The header options are applied with no cache, so a changed avatar is fetched again
		// instead of being reused.
		load.displayImage(uu, imgHeader,
				ImageOpterHelper.getHeaderImgNoCacheOptions());
		tvUserName.setText(nick);
		// The raw time string is passed through Util.dataFormat before display.
		tvTime.setText(Util.dataFormat(time));
		tvContent.setText(content);
	}

	/**
	 * Opens the image pager with the URL list and the index to show first; for example, index 2
	 * starts on the third image.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		getActivity().startActivity(intent);

	}
}
