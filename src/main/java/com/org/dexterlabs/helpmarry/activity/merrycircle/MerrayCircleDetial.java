/*
 * Shows a wedding-circle post list with a header view, filled with ten generated sample posts,
 * each carrying five comments and ten image URLs. The adapter reports taps back through two
 * callbacks. A comment tap builds a CommentDialog with this activity as its listener. Its onShow
 * callback then scrolls the list so the tapped view sits level with the input box. An image tap
 * opens ImagePagerActivity at the chosen index. Publishing a comment only dismisses the dialog.
 */
package com.org.dexterlabs.helpmarry.activity.merrycircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
import com.org.dexterlabs.helpmarry.adapter.merrayCircle.ShuoShuoAdapter;
import com.org.dexterlabs.helpmarry.model.ShuoShuo;
import com.org.dexterlabs.helpmarry.model.ShuoShuoComment;
import com.org.dexterlabs.helpmarry.widget.CommentDialog;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 婚礼圈详情页
 */

public class MerrayCircleDetial extends Activity implements ShuoShuoAdapter.EdTextClickCallBack, CommentDialog.CommentDialogListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ShuoShuoAdapter adapter;
    private ArrayList<ShuoShuo> arrayList;

    private ImageView headerImg;
    private View headerView;
    /**
     * Holds the most recent comment dialog; each comment tap replaces it with a new one.
     */
    private CommentDialog dialog;
    private LinearLayout parentView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merray_circle_detial);
        listView = (ListView) findViewById(R.id.list_shuoshuo);
        parentView = (LinearLayout) findViewById(R.id.fl_parent);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayou);
        // The header is inflated without a parent and added before setData calls setAdapter, which
        // older ListView versions require for headers.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_shuoshuo_list_layout,null);
        listView.addHeaderView(headerView);
        setData();
    }

    private void setData() {
        arrayList = new ArrayList<>();
        //设置模拟数据
        for (int i= 0; i < 10;i++) {
            // Every post shares the same body, time and avatar, and only the name differs by
            // index: the suffix runs 0 through 9.
            ShuoShuo shuoShuo = new ShuoShuo();
            shuoShuo.setContent("9月初，世界著名的编程竞赛组织 HackerRank 发布报告：根据各国程序员在各项比赛中的表现，排出算法、数据结构、分布式系统、编程语言等几个领域的名次。在总得分榜上，中国程序员“意外”获得第一，被不少人看好的美国却只排在了28位。\n" +
                    "\n　　点评：“中国软件工程师技术能力世界第一”这个名头就像一颗美味的糖果，每个中国人尝起来都会觉得味道不错，心里甜滋滋的。但看问题只有看全面才能看清楚，才不会走弯路。这一竞赛有其特殊性，它更加注重对算法、逻辑性的考察，因此只能说明一方面的问题。中国程序员的长处在于扎实的基本功，较强的数学和逻辑能力，短板在于系统架构、系统集成和整体设计能力。总体来看是单兵作战强，团队协作弱。这样的比赛证明了中国程序员的实力，也在某种程度上给我们提了个醒。总之，既不要妄自菲薄，也不要夜郎自大，保持一颗平常心，取长补短，不断进步，这才是正道。\n" +
                    "\n");
            shuoShuo.setName("张三"+i);
            shuoShuo.setTime("2016.12.03 12:25");
            shuoShuo.setHeaderUrl("http://v1.qzone.cc/avatar/201401/31/20/11/52eb92dd6bcdf173.jpg%21200x200.jpg");
            // Five comments per post, with names suffixed 0 through 4 and identical text.
            ArrayList<ShuoShuoComment> comments = new ArrayList<>();
            for (int j=0; j < 5;j++){
                ShuoShuoComment comment = new ShuoShuoComment();
                comment.setName("李四"+j);
                comment.setContent("QQ头像大全每天更新发布,拥有最新最热门的头像图片,收录QQ个性头像,QQ头像女生带字伤感,QQ头像男生带字超拽,唯美头像,图片头像等,最好看的的头像图片来自Q啦网。\n");
                comments.add(comment);
            }
            shuoShuo.setShuoShuoComments(comments);
            // Ten copies of the same image URL, so each post's grid shows ten identical pictures.
            ArrayList<String> imgs = new ArrayList<>();
            for (int k =0; k < 10; k++) {
                String url = "http://file27.mafengwo.net/M00/4F/8C/wKgB6lR04MmAC5VSAAObsMrWhAE74.rbook_comment.w1024.jpeg";
                imgs.add(url);
            }
            shuoShuo.setImages(imgs);
            arrayList.add(shuoShuo);
        }
        adapter = new ShuoShuoAdapter(getApplication(),arrayList);
        // Registered before the list is shown, so clickCallBack and gridItemClickListener reach
        // this activity.
        adapter.setEdTextClickCallBack(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void clickCallBack(ShuoShuo shuoShuo,View but_comment) {

        showPopupWindow(shuoShuo,but_comment);
    }

    @Override
    public void gridItemClickListener(int position, ArrayList<String> urls) {
        imageBrower(position,urls);
    }

    private void showPopupWindow(ShuoShuo shuoShuo,View but_comment) {
        // The dialog gets this activity as its listener, plus the tapped comment view, which comes
        // back later through onShow.
        dialog = new CommentDialog(this, this,but_comment);

    }


    /**
     * 该回调方法拿到dialog对象和输入框内填写的数据
     *
     * @param dialog
     * @param commentText
     */
    @Override
    public void onClickPublish(Dialog dialog, EditText commentText,TextView hintTextView) {
        dialog.dismiss();
    }


    @Override
    public void onShow(int[] inputViewCoordinatesOnScreen, View btn_comment) {
        if (listView != null) {
            // If the tapped view is the comment input itself, the offset is 0. Otherwise its
            // height is added, so the view's bottom edge, not its top, lines up with the input.
            int last_view_D_Y = btn_comment.getId() == R.id.ed_comment ? 0 : btn_comment.getHeight();
            int[] location = new int[2];
            btn_comment.getLocationOnScreen(location);
            int currentViewY = location[1];


            // Example: a button top at y=800 with height 60 and an input top at 1200 gives
            // 800+60-1200 = -340. The content moves down 340 px over 1000 ms, and the button's
            // bottom lands at the input.
            listView.smoothScrollBy(currentViewY + last_view_D_Y - inputViewCoordinatesOnScreen[1], 1000);
        }

    }

    /**
     * 软键盘dialog消失时候会调用
     */
    @Override
    public void onDismiss() {//这里可以做一些dialog消失后的处理
    }

    private void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(MerrayCircleDetial.this, ImagePagerActivity.class);
        // The ArrayList goes through the Serializable overload of putExtra, together with the
        // starting index.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
