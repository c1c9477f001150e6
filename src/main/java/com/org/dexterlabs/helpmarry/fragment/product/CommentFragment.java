/*
 * Shows one product comment. The static factory packs the commenter's uid, nick, date and comment
 * text into the fragment's arguments. onCreateView reads them back, inflates the layout and hands
 * the view to inintView, which binds the values to the views. The avatar is fetched by Universal
 * Image Loader from a URL built from the uid, and the three text views get a shared typeface.
 */
package com.org.dexterlabs.helpmarry.fragment.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentFragment extends Fragment {

    private String uid, nick, date, comment;

    /**
     * The keys here must match those read in onCreateView. Arguments are kept by the framework
     * when the fragment is recreated, unlike plain fields.
     */
    public static CommentFragment newInstance( String uid, String nick,String date,String comment){
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",uid);
        bundle.putString("nick",nick);
        bundle.putString("date",date);
        bundle.putString("comment",comment);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_comment_layout, container, false);
        // Assumes the fragment was created through newInstance, since the bundle is used without a
        // null check.
        Bundle bundle = getArguments();
        uid = bundle.getString("uid");
        nick = bundle.getString("nick");
        date = bundle.getString("date");
        comment = bundle.getString("comment");
        inintView(view);
        return view;
    }

    ImageView img_header;
    TextView tv_nick;
    TextView tv_date;
    TextView tv_comment;

    private void inintView(View view) {
        img_header = (ImageView) view.findViewById(R.id.img_header);
        tv_nick = (TextView) view.findViewById(R.id.tv_nick);
        tv_date = (TextView) view.findViewById(R.id.tv_time);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        textTypeFaceUtil.setTypeFace(tv_nick);
        textTypeFaceUtil.setTypeFace(tv_date);
        textTypeFaceUtil.setTypeFace(tv_comment);
        // The path from Encryption.getAvatar is appended to a fixed host. The no-cache options
        // download the image again on every display, and show the default header drawable while
        // loading, for an empty URI or on failure.
        ImageLoader.getInstance().displayImage("http://images.example" + Encryption.getAvatar(uid),
                img_header, ImageOpterHelper.getHeaderImgNoCacheOptions());
        tv_nick.setText(nick);
        tv_date.setText(Util.dataFormat(date));
        tv_comment.setText(comment);
    }
}
