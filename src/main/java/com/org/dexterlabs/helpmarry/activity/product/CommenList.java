/*
 * Shows a paged list of customer comments for one merchant, fetched over HTTP with VolleyAccess.
 * The merchant id and a numeric type come from the launching Intent, and requestList turns the
 * type into a nature string and asks for comments starting at startIndex. Pull-down resets
 * startIndex to zero and pull-up sets it to the number of comments already loaded.
 * CommentListListener replaces or appends the returned page, then setCommentViewInfo redraws the
 * list or shows the empty hint. An invalid-token reply starts AutoLogon, whose loginCallBack
 * repeats the same request.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.product.MerchantCommentAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MerchantComment;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommenList extends Activity implements SwipeRefreshLayout.OnRefreshListener, AutoLogon.AutoLoginCallBack {

    /**
     * Offset sent as the start parameter: 0 for a fresh load, otherwise the count already shown.
     * It also decides between replacing and appending, and between the empty hint and a toast.
     */
    int startIndex;
    /**
     * Type code from the Intent, 0 if absent. requestList maps codes 1 to 7 onto nature names.
     */
    int type;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    String id;
    MerchantCommentAdapter adapter;
    ArrayList<MerchantComment> commentArrayList;
    /**
     * Created lazily in requestList and then reused. All requests share the
     * merchant_comment_list_tag tag, so they can be cancelled together.
     */
    VolleyAccess voll;
    TextView tv_pagename, tv_right, tv_hint;
    RelativeLayout titleBar, rl_hint;
    ImageView img_back;
    /**
     * Total comment count reported by the server and shown in the title. It stays null until a
     * successful response carries a body.
     */
    String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_list);
        tv_pagename = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        img_back = (ImageView) findViewById(R.id.img_back);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        img_back.setImageResource(R.drawable.back);
        tv_right.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_comment);
        tv_pagename.setTextColor(getResources().getColor(R.color.white));

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayou);
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);
        Intent intent = getIntent();
        // Without an Intent nothing is requested, and the empty hint is shown at once with a count
        // of zero.
        if (intent != null) {
            id = intent.getStringExtra("id");
            type = intent.getIntExtra("type", 0);
            requestList();
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_hint.setVisibility(View.VISIBLE);
            tv_pagename.setText("顾客评论(0)");
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        // Any direction other than TOP is treated as loading more. For example, with 10 comments
        // loaded a pull-up sends start=10. If no list exists yet, startIndex keeps its previous
        // value.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            startIndex = 0;
            requestList();
        } else {
            if (commentArrayList != null) {
                startIndex = commentArrayList.size();
            }
            requestList();
        }
    }

    private void requestList() {
        // Unknown type codes, including the default 0, leave nature empty.
        String strType = "";
        if (type == 1) {
            strType = "plan";
        } else if (type == 2) {
            strType = "hotel";
        } else if (type == 3) {
            strType = "film";
        } else if (type == 4) {
            strType = "travel";
        } else if (type == 5) {
            strType = "car";
        } else if (type == 6) {
            strType = "fashion";
        } else if (type == 7) {
            strType = "product";
        }
        if (voll == null) {
            voll = new VolleyAccess(this, getApplication());
        }
        // The end parameter is always 10, whatever startIndex is.
        voll.loadGetStr("https://api.example/help/api/order/commentList.php?user_id="
                        + Util.getUserID(this) + "&nature=" + strType + "&merchant_id=" + id + "&access_token="
                        + Util.getToken(this) + "&start=" + startIndex + "&end=" + 10,
                "merchant_comment_list_tag", new CommentListListener(), new StrErrorListener());
    }

    /**
     * 评论列表回调
     */
    private class CommentListListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            // The spinner is stopped first so it clears on every outcome, including a parse
            // failure.
            swipeRefreshLayout.setRefreshing(false);
            voll.cancalQueue("merchant_comment_list_tag");
            Gson gson = new Gson();
            try {
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                if (jsonObject != null) {
                    int status = jsonObject.getStatus();
                    if (status == 1) {
                        String error = jsonObject.getMessage();
                        if (error != null) {
                            // Only this exact message triggers re-login. Any other message is
                            // toasted and the current list redrawn. A status of 1 with no message
                            // changes nothing beyond stopping the spinner.
                            if (error.equals("invalid token")) {
                                AutoLogon auto = new AutoLogon();
                                auto.autoLogin(CommenList.this, getApplication(), CommenList.this,
                                        "merchant_comment_list_tag");
                            } else {
                                Toast.makeText(CommenList.this, error, Toast.LENGTH_SHORT).show();
                                setCommentViewInfo();
                            }
                        }
                    } else if (status == 0) {
                        Body body = jsonObject.getBody();
                        if (body != null) {
                            ArrayList<MerchantComment> page = body.getComents();
                            // Appends only when paging (startIndex above 0) and a list already
                            // exists. Otherwise the page replaces the list, so a pull-down
                            // discards the old comments. An empty extra page leaves the list
                            // unchanged.
                            if (startIndex > 0 && commentArrayList != null) {
                                if (page != null && page.size() > 0) {
                                    commentArrayList.addAll(page);
                                } else {
                                    Toast.makeText(CommenList.this, "没有更多信息", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // page may be null here, and setCommentViewInfo treats that like
                                // an empty list.
                                commentArrayList = page;
                            }
                            num = body.getNum();
                        }
                        setCommentViewInfo();
                    }
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON leaves the existing list in place and only redraws it.
                setCommentViewInfo();
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求失败回调
     */
    private class StrErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            swipeRefreshLayout.setRefreshing(false);
            voll.cancalQueue("merchant_comment_list_tag");
            setCommentViewInfo();
        }
    }

    @Override
    public void loginCallBack(String tag) {
        requestList();
    }

    /**
     * A non-empty list gets a new adapter on every call, so an appended page appears by rebinding
     * the whole list. An empty or null list hides the list and shows the hint only on a first
     * load; while paging it only toasts that there is nothing more.
     */
    private void setCommentViewInfo() {
        if (commentArrayList != null && commentArrayList.size() > 0) {
            tv_pagename.setText("顾客评论(" + num + ")");
            adapter = new MerchantCommentAdapter(this, commentArrayList, getApplication());
            listView.setAdapter(adapter);
        } else if (commentArrayList == null || commentArrayList.size() <= 0) {
            if (startIndex == 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                rl_hint.setVisibility(View.VISIBLE);
                tv_pagename.setText("顾客评论(0)");
            } else {
                Toast.makeText(this, "没有更多信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voll != null) {
            // Cancels outstanding requests under the shared tag, so pending replies are dropped
            // instead of being delivered after the activity is gone.
            voll.cancalQueue("merchant_comment_list_tag");
        }
    }
}
