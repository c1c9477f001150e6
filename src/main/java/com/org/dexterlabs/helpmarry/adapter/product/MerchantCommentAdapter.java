/*
 * Lists merchant comments, each row showing the commenter's avatar, nickname, text and formatted
 * creation time. Rows are inflated once with the shared typeface applied to their text views and
 * then reused through a ViewHolder in the view tag. The avatar URL is a fixed host plus a path
 * that Encryption.getAvatar derives from the user id, loaded asynchronously with the header image
 * options.
 */
package com.org.dexterlabs.helpmarry.adapter.product;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.MerchantComment;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerchantCommentAdapter extends BaseAdapter {
    ArrayList<MerchantComment> commentArrayList;
    Application application;
    LayoutInflater layoutInflater;
    ViewHolder viewHolder;
    Context context;
    TextTypeFaceUtil util;
    public MerchantCommentAdapter( Context context,ArrayList<MerchantComment> commentArrayList, Application application) {
        this.context=context;
        this.commentArrayList = commentArrayList;
        this.application = application;
        // The inflater is built once from the supplied context and reused for every new row.
        layoutInflater=LayoutInflater.from(context);
        util=TextTypeFaceUtil.getTextTypeFaceUtil(application);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for a position.
        return commentArrayList==null?0:commentArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.fragment_product_comment_layout,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.img_header=(CircleImageView)convertView.findViewById(R.id.img_header);
            viewHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_nick=(TextView)convertView.findViewById(R.id.tv_nick);
            viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            // The typeface is set only at inflation because recycled text views keep it.
            util.setTypeFace(viewHolder.tv_content);
            util.setTypeFace(viewHolder.tv_nick);
            util.setTypeFace(viewHolder.tv_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // A null list or a null comment skips binding, leaving the view as it was.
        if(commentArrayList!=null){
            MerchantComment comment= commentArrayList.get(position);
            if(comment!=null){
                viewHolder.tv_content.setText(comment.getContent());
                // The created value is passed through Util.dataFormat before display.
                viewHolder.tv_time.setText(Util.dataFormat(comment.getCreated()));
                viewHolder.tv_nick.setText(comment.getNick());
                // The avatar path comes from Encryption.getAvatar applied to the commenter's user
                // id and is appended to the fixed host.
                ImageLoader.getInstance().displayImage("http://files.example"+ Encryption.getAvatar(comment.getUser_id()),viewHolder.img_header, ImageOpterHelper.getHeaderImgNoCacheOptions());
            }
        }
        return convertView;
    }

    class ViewHolder{
        CircleImageView img_header;
        TextView tv_content,tv_nick,tv_time;
    }
}
