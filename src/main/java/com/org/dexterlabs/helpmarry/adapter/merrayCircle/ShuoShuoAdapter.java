/*
 * Binds ShuoShuo posts to list rows showing the author's name, time, circular header image, text,
 * a grid of attached images and a list of comments. Each bind builds a fresh ImagesAdapter for the
 * grid and a fresh ShuoShuoCommentAdapter for the comment list from the post's own data, so the
 * nested lists follow the current item. The shared typeface helper is fetched once in the
 * constructor and applied only when a row is first inflated. Taps on the comment field and on grid
 * images go to the EdTextClickCallBack, which must be set before rows are bound.
 */
package com.org.dexterlabs.helpmarry.adapter.merrayCircle;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.ShuoShuo;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShuoShuoAdapter extends BaseAdapter {
    private ArrayList<ShuoShuo> arrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder;
    private TextTypeFaceUtil util;
    private EdTextClickCallBack edTextClickCallBack;
    private Application application;
    public ShuoShuoAdapter(Application application,ArrayList<ShuoShuo> arrayList){
        // Inflation and the nested ImagesAdapter use the application's context rather than an
        // activity's.
        this.context = application.getApplicationContext();
        this.arrayList = arrayList;
        this.application = application;
        layoutInflater = LayoutInflater.from(context);
        util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
    }

    @Override
    public int getCount() {
        return arrayList!=null?arrayList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null; read posts from the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_shuoshuo_layout,parent,false);
            viewHolder.tv_name= (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.img_header = (CircleImageView)convertView.findViewById(R.id.img_header);
            viewHolder.img_comment =(ImageView)convertView.findViewById(R.id.img_comment);
            viewHolder.gridView = (GridView)convertView.findViewById(R.id.grid_images);
            viewHolder.list_comment = (ListView)convertView.findViewById(R.id.list_comment);
            viewHolder.ed_comment = (TextView)convertView.findViewById(R.id.ed_comment);
            // Typeface is applied only at inflation; recycled rows keep it, so it is not repeated
            // on rebind.
            util.setTypeFace(viewHolder.tv_content);
            util.setTypeFace(viewHolder.tv_name);
            util.setTypeFace(viewHolder.tv_time);
            util.setTypeFace(viewHolder.ed_comment);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder)convertView.getTag();
        }
        if(arrayList!=null){
            final ShuoShuo shuoShuo = arrayList.get(position);
            if(shuoShuo!=null){
                viewHolder.tv_name.setText(shuoShuo.getName());
                viewHolder.tv_time.setText(shuoShuo.getTime());
                // Header images load with the no-cache header options from ImageOpterHelper.
                ImageLoader.getInstance().displayImage(shuoShuo.getHeaderUrl(),viewHolder.img_header, ImageOpterHelper.getHeaderImgNoCacheOptions());
                viewHolder.tv_content.setText(shuoShuo.getContent());
                // A new adapter per bind replaces whatever the recycled grid showed before, so the
                // grid and the comment list are filled only from this post.
                ImagesAdapter adpter = new ImagesAdapter(context,shuoShuo.getImages());
                viewHolder.gridView.setAdapter(adpter);
                ShuoShuoCommentAdapter commentAdapter = new ShuoShuoCommentAdapter(application,shuoShuo.getShuoShuoComments());
                viewHolder.list_comment.setAdapter(commentAdapter);

                // Listeners are attached only if a callback exists when this row is bound. Rows
                // bound before setEdTextClickCallBack is called get no listeners until they are
                // bound again.
                if(edTextClickCallBack!=null){
                    viewHolder.ed_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edTextClickCallBack.clickCallBack(shuoShuo,v);
                        }
                    });
                    viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the tapped cell within the grid, not the row's
                            // position; the post's full image list is passed along with it.
                            edTextClickCallBack.gridItemClickListener(position,shuoShuo.getImages());
                        }
                    });
                }
            }

        }
        return convertView;
    }
    public void setEdTextClickCallBack(EdTextClickCallBack edTextClickCallBack){
        this.edTextClickCallBack = edTextClickCallBack;
    }
    /**
     * Implemented by the host: clickCallBack gets the post and the tapped comment view, and
     * gridItemClickListener gets the tapped image index and the post's image list.
     */
    public interface  EdTextClickCallBack{
        public void clickCallBack(ShuoShuo shuoShuo,View v);
        public void  gridItemClickListener(int position,ArrayList<String> images);
    }
    class  ViewHolder{
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        CircleImageView img_header;
        ImageView img_comment;
        GridView gridView;
        ListView list_comment;
        TextView ed_comment;
    }
}
