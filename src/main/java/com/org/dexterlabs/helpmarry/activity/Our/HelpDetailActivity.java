/*
 * Shows the detail screen for one shared wedding-service item, chosen by an integer type from the
 * launching Intent: 1 plan, 2 hotel, 3 film, 4 travel, 5 car, 6 fashion shop, 7 product shop.
 * onCreate wires the views, reads id, type and user_id, and sends one GET request tagged
 * get_help_detail. StrListener routes the response by the same type to a parser that stores the
 * entity in its field and fills the views. Each fill step ends in setProgressBarInfo, which
 * compares the recommend counts saved in a local database with the ones just received, shows the
 * increase, saves the new pair, and three seconds later moves the bar to the new values through
 * the Handler. The click handler reads the stored entity to open a map or dial its number, so it
 * only acts once a response has arrived.
 */
package com.org.dexterlabs.helpmarry.activity.Our;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaiDuMapActivity;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.RecommendPeople;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Screen state lives in plain fields. The type branches throughout the class use one numbering,
 * and for a given screen only the entity field matching type is ever assigned.
 */
public class HelpDetailActivity extends BaseActivity {
    /**
     * Views for name, price range, table capacity, address and title, a right-hand title action
     * that init hides, and two count pairs: the running recommend totals and the "+n" increments
     * shown after a refresh.
     */
    TextView tv_hotelName, tv_price, tv_maxTable, tv_where, tv_pageName,
            tv_right, tv_comment_num,
            tv_notcomment_num, tv_add_comment, tv_add_notcommnet;

    RelativeLayout titleBar;
    ProgressBar progressBar;
    ImageView img_header, img_back;
    Intent intent;
    /**
     * id is the item id and user_id the current user. Both go into every request URL, user_id also
     * opens the local database, and type plus id identify the stored recommend record.
     */
    String id, user_id;
    VolleyAccess voll;
    FragmentManager manager;
    FragmentTransaction tran;
    /**
     * Read from the Intent with a default of 0. For 0, or any value outside 1 to 7, onCreate sends
     * no request and the views keep their layout contents.
     */
    int type;
    /**
     * Opened in init on the "recommendinfo" database with user_id. It reads the stored recommend
     * pair and writes it back after each refresh.
     */
    DBOperator operator;
    /**
     * Stays null until a response with status 0 arrives for type 1. The contact branch of click
     * checks for null before dialing.
     */
    Plan plan;
    Hotel hotel;
    Films film;
    Travel travel;
    Car car;
    MarrayDressShop fashion;
    /**
     * Fashion and product share the MarrayDressShop model, but each is filled from its own body
     * field.
     */
    MarrayDressShop product;
    /**
     * Stored pair [recommend, not recommend] for this type and id, or null when none was found.
     * setProgressBarInfo sets it before calling setChangProgress, which reads it to choose between
     * update and insert.
     */
    int[] num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_detail_layout);
        setImmerseLayout();
        // init has to run before the request, because it reads id, type and user_id from the
        // Intent, and the URL and the branch below depend on them.
        init();
        // Each branch sends one request under the shared tag get_help_detail and hands it a new
        // StrListener, so one listener class serves all seven kinds.
        if (type == 1) {
            getPlanRequest();
        } else if (type == 2) {
            getHotelRequest();
        } else if (type == 3) {
            getFilmRequest();
        } else if (type == 4)
            getHoneyMoonRequest();
        else if (type == 5)
            getCarRequest();
        else if (type == 6) {
            getFashionRequest();
        } else if (type == 7) {
            getProductRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels request tags through VolleyAccess when the screen closes.
        voll.cancalQueue("get_hotel_tag");
        voll.cancalQueue("get_film_tag");
        voll.cancalQueue("get_plan_tag");
        voll.cancalQueue("get_help_detail");
        // Drops the message 5 that setChangProgress queued with a three-second delay, so it cannot
        // update views after the activity is destroyed.
        hand.removeCallbacksAndMessages(null);
    }


    /**
     * Receives the raw response body as a String and sends it to the parser that matches the
     * current type.
     */
    private class StrListener implements Response.Listener<String> {

        public StrListener() {
        }

        @Override
        public void onResponse(String result) {
            // Clears the tag once the response is in. onDestroy cancels the same tag again.
            voll.cancalQueue("get_help_detail");
            // Branches on the same type that chose the endpoint, so each parser gets the JSON
            // shape it expects. This catch only fires for parsers that let Gson's
            // JsonSyntaxException escape. The travel handler catches everything itself, and the
            // hotel handler catches syntax errors itself.
            try {
                if (type == 1) {
                    getPlanMessage(result);
                } else if (type == 2) {
                    getHotelMessage(result);
                } else if (type == 3) {
                    getFilmMessage(result);
                } else if (type == 4) {
                    getHoneyMoonMessage(result);
                } else if (type == 5) {
                    getCarMessage(result);
                } else if (type == 6) {
                    getFashionMessage(result);
                } else if (type == 7) {
                    getProductMessage(result);
                }
            } catch (JsonSyntaxException e) {
                Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First shows the stored counts, then passes the received counts to setChangProgress. Example:
     * stored {3,1} shows 3 and 1, with bar max 4 and progress 3. With no stored pair both texts
     * read 0 and the bar is left as it was.
     */
    private void setProgressBarInfo() {
        if (progressBar != null) {
            if (operator != null) {
                num = operator.quryDBRecommend(type + "", id);
                // The length check requires exactly two values. Anything else is treated like no
                // record, and setChangProgress then inserts instead of updating.
                if (num != null && num.length == 2) {
                    tv_comment_num.setText(num[0] + "");
                    tv_notcomment_num.setText(num[1] + "");
                    progressBar.setMax(num[0] + num[1]);
                    progressBar.setProgress(num[0]);
                } else {
                    tv_comment_num.setText(0 + "");
                    tv_notcomment_num.setText(0 + "");
                }
            } else {
                tv_comment_num.setText(0 + "");
                tv_notcomment_num.setText(0 + "");
            }

            // The entity for this type is non-null here, because each setViewInfoAbout* method
            // calls this only inside its own null check.
            switch (type) {
                case 1:
                    setChangProgress(plan.getLike(), plan.getNolike());
                    break;
                case 2:
                    setChangProgress(hotel.getLike(), hotel.getNolike());
                    break;
                case 3:
                    setChangProgress(film.getLike(), film.getNolike());
                    break;
                case 4:
                    setChangProgress(travel.getLike(), travel.getNolike());
                    break;
                case 5:
                    setChangProgress(car.getLike(), car.getNolike());
                    break;
                case 6:
                    setChangProgress(fashion.getLike(), fashion.getNolike());
                    break;
                case 7:
                    setChangProgress(product.getLike(), product.getNolike());
                    break;
            }


        }
    }


    /**
     * Shows how much each count grew since the stored pair. Example: stored {3,1} and received 5
     * and 2 give "+2" and "+1" in red, and the record is updated to 5 and 2. Three seconds later
     * the handler shows 5 and 2 with bar max 7 and progress 5. With no stored pair the increments
     * equal the received counts, such as "+5" and "+2", and a record is inserted.
     */
    private void setChangProgress(int newRecommend, int newNotRecommend) {
        int addRecommend, addNotRecommend;
        addRecommend = 0;
        if (num != null && num.length == 2) {
            addRecommend = newRecommend - num[0];
            addNotRecommend = newNotRecommend - num[1];
            // Saving the new pair here means the next visit measures its increase from these
            // values.
            operator.updetDBRecommend(type + "", id, newRecommend, newNotRecommend);
        } else {
            addRecommend = newRecommend;
            addNotRecommend = newNotRecommend;
            operator.addDBRecommed(type + "", id, newRecommend, newNotRecommend);
        }
        tv_add_comment.setText("+" + addRecommend);
        tv_add_notcommnet.setText("+" + addNotRecommend);
        tv_add_comment.setTextColor(getResources().getColor(R.color.redback));
        tv_add_notcommnet.setTextColor(getResources().getColor(R.color.redback));
        // The message carries the new pair. Its what value 5 is the only case hand handles.
        int[] recommends = new int[]{newRecommend, newNotRecommend};
        Message msg = new Message();
        msg.what = 5;
        msg.obj = recommends;
        // The three-second delay keeps the old bar and the red increments visible before the new
        // totals replace them.
        hand.sendMessageDelayed(msg, 3000);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity
     * and runs its messages there.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    int[] recommends = (int[]) msg.obj;
                    // Applies the pair only if it has two values. It rebuilds the bar from the new
                    // totals and turns the increment texts white again.
                    if (recommends != null && recommends.length == 2) {
                        progressBar.setMax(recommends[0] + recommends[1]);
                        progressBar.setProgress(recommends[0]);
                        tv_add_comment.setTextColor(getResources().getColor(R.color.white));
                        tv_add_notcommnet.setTextColor(getResources().getColor(R.color.white));
                        tv_comment_num.setText(recommends[0] + "");
                        tv_notcomment_num.setText(recommends[1] + "");

                    }
                    break;
            }
        }
    };


    /**
     * Looks up and styles the views, sizes the header image, then reads the launch extras and
     * creates the network and database helpers. setTextType runs last because it needs the text
     * view fields set above.
     */
    public void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageDrawable(getResources().getDrawable(R.drawable.back2));
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        img_header = (ImageView) findViewById(R.id.img_header);

        ViewGroup.LayoutParams mLayoutParams = img_header.getLayoutParams();
        // The header height is 85% of the screen width in pixels, truncated by the cast. For
        // example, width 1080 gives height 918.
        mLayoutParams.height = (int) (width * 0.85);
        mLayoutParams.width = width;
        tv_add_comment = (TextView) findViewById(R.id.tv_add_comment);
        tv_add_notcommnet = (TextView) findViewById(R.id.tv_add_notcomment);
        tv_comment_num = (TextView) findViewById(R.id.tv_recommend_num);
        tv_notcomment_num = (TextView) findViewById(R.id.tv_notrecommend_num);
        // The same params object was changed above. Setting it again makes the view use the new
        // size.
        img_header.setLayoutParams(mLayoutParams);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_maxTable = (TextView) findViewById(R.id.tv_maxTabel);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setText("帮帮详情");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        tv_hotelName = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_where = (TextView) findViewById(R.id.tv_address);
        manager = getSupportFragmentManager();
        intent = getIntent();
        id = intent.getStringExtra("id");
        // A missing extra gives 0, which matches no request branch in onCreate.
        type = intent.getIntExtra("type", 0);
        user_id = intent.getStringExtra("user_id");
        voll = new VolleyAccess(this, getApplication());
        // user_id is passed when opening the database, together with the storage choice from
        // DBConfig.
        operator = new DBOperator(this, "recommendinfo", DBConfig.SAVE_SDCARD, user_id);
        setTextType();
    }


    /**
     * Applies the shared typeface from TextTypeFaceUtil to the field views and to three static
     * labels. Those labels are looked up only here and are not kept in fields.
     */
    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());

        util.setTypeFace(tv_hotelName);
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_price);
        util.setTypeFace(tv_where);
        util.setTypeFace(tv_maxTable);
        util.setTypeFace(tv_add_comment);
        util.setTypeFace(tv_add_notcommnet);
        util.setTypeFace(tv_comment_num);
        util.setTypeFace(tv_notcomment_num);
        TextView tv_comment;
         tv_comment=(TextView)findViewById(R.id.tv_comment);
        TextView tv_notcomment;
         tv_notcomment=(TextView)findViewById(R.id.tv_notcomment);
        TextView tv;
         tv=(TextView)findViewById(R.id.tv_hotelName);
        util.setTypeFace(tv);
        util.setTypeFace(tv_notcomment);
        util.setTypeFace(tv_comment);

    }

    /**
     * 获得婚礼套餐详情
     */
    private void getPlanRequest() {
        // user_id and id are appended to the query as given. The response reaches StrListener,
        // which sends it to getPlanMessage because type is 1.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "planinfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得酒店详情
     */
    private void getHotelRequest() {
        // Same pattern as the plan request. This hotel endpoint is used for type 2.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "hotelinfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得婚纱照详情
     */
    private void getFilmRequest() {
        // Film endpoint, used for type 3.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "filminfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得蜜月详情
     */
    private void getHoneyMoonRequest() {
        // Travel endpoint, used for type 4.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "travelinfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得产品详情
     */
    private void getProductRequest() {
        // Product endpoint, used for type 7.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "productsinfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得婚纱礼服详情
     */
    private void getFashionRequest() {
        // Fashion endpoint, used for type 6.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "fashioninfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 获得婚车详情
     */
    private void getCarRequest() {
        // Car endpoint, used for type 5.
        voll.loadGetStr("http://api.example/help/api/share/"
                        + "carinfo.php?user_id=" + user_id
                        + "&id=" + id,
                "get_help_detail", new StrListener()
        );
    }

    /**
     * 处理蜜月数据
     *
     * @param result
     */
    private void getHoneyMoonMessage(String result) {
        // The catch here takes any Exception, not only parse errors. That includes failures in
        // setViewInfoAboutTravel and its database step, and all of them show the same network-data
        // toast.
        Gson gson = new Gson();
        try {

            JsonObject json = gson.fromJson(result,
                    JsonObject.class);
            if (json != null) {
                // Status 1 means the server refused and its message is shown. Status 0 is success.
                // Any other status, or a null result such as Gson returns for an empty body,
                // leaves the screen unchanged.
                if (json.getStatus() == 1) {
                    Toast.makeText(this, json.getMessage(),
                            Toast.LENGTH_LONG).show();
                } else if (json.getStatus() == 0) {
                    // The entity is stored before rendering, because setProgressBarInfo and click
                    // read the field and not a parameter.
                    travel = json.getBody().getTravel();
                    setViewInfoAboutTravel();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置婚礼套餐数据
     *
     * @param result
     */
    private void getPlanMessage(String result) {
        Gson gson = new Gson();
        // Parse errors are not caught here but in onResponse, unlike in the travel and hotel
        // handlers.
        JsonObject json = gson.fromJson(result,
                JsonObject.class);
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                // Stored in the field before rendering, so setProgressBarInfo and click can read
                // it.
                plan = json.getBody().getPlan();
                setViewInfoAboutWedding();
            }
        }
    }

    /**
     * 设置酒店数据
     *
     * @param result
     */
    private void getHotelMessage(String result) {
        // Handles the hotel response the same way as the other kinds, with its own try around
        // parsing.
        Gson gson = new Gson();
        JsonObject json = null;
        // Only syntax errors are caught. json then stays null and only the network-data toast is
        // shown.
        try {
            json = gson.fromJson(result,
                    JsonObject.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络数据错误", Toast.LENGTH_SHORT).show();
        }
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                // Stored before setViewInfoAboutHotel, which reads the field.
                hotel = json.getBody().getHotel();
                setViewInfoAboutHotel();
            }
        }
    }

    /**
     * 设置婚纱照数据
     *
     * @param result
     */
    private void getFilmMessage(String result) {
        // Film handler. It has the same shape as the plan handler, and parse errors reach the
        // catch in onResponse.
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(result,
                JsonObject.class);
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                film = json.getBody().getFilm();
                setViewInfoAboutPhoto();
            }
        }
    }

    /**
     * Car handler. It reads the body's car entry and renders it with setViewInfoAboutCar.
     */
    private void getCarMessage(String result) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(result,
                JsonObject.class);
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                car = json.getBody().getCar();
                setViewInfoAboutCar();
            }
        }
    }

    /**
     * Fashion handler. It reads the body's fashion shop entry into fashion.
     */
    private void getFashionMessage(String result) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(result,
                JsonObject.class);
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                fashion = json.getBody().getFashionshop();
                setViewInfoAboutFashion();
            }
        }
    }

    /**
     * Product handler. It reads the body's product shop entry into product.
     */
    private void getProductMessage(String result) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(result,
                JsonObject.class);
        if (json != null) {
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                product = json.getBody().getProductshop();
                setViewInfoAboutProduct();
            }
        }
    }

    /**
     * Loads the header from the uploads base plus the entity's relative url. Price shows as a
     * range with a per-table suffix; for example, min 1000 and max 3000 give "¥ 1000—3000/桌". The
     * capacity line is hidden.
     */
    private void setViewInfoAboutProduct() {
        if (product != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + product.getUrl(),
                    img_header);
            tv_price.setText("¥ " + product.getMin_price()
                    + "—" + product.getMax_price() + "/桌");
            tv_maxTable.setVisibility(View.GONE);
            tv_hotelName.setText(product.getName());
            tv_where.setText("地址: " + product.getAddress());
            setProgressBarInfo();
        }
    }

    /**
     * Same layout as product: price range with the per-table suffix, and the capacity line hidden.
     */
    private void setViewInfoAboutFashion() {
        if (fashion != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + fashion.getUrl(),
                    img_header);
            tv_price.setText("¥ " + fashion.getMin_price()
                    + "—" + fashion.getMax_price() + "/桌");
            tv_maxTable.setVisibility(View.GONE);
            tv_hotelName.setText(fashion.getName());
            tv_where.setText("地址: " + fashion.getAddress());
            setProgressBarInfo();
        }
    }

    /**
     * Same layout as product and fashion, with the capacity line hidden.
     */
    private void setViewInfoAboutCar() {
        if (car != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + car.getUrl(),
                    img_header);
            tv_price.setText("¥ " + car.getMin_price()
                    + "—" + car.getMax_price() + "/桌");
            tv_maxTable.setVisibility(View.GONE);
            tv_hotelName.setText(car.getName());
            tv_where.setText("地址: " + car.getAddress());
            setProgressBarInfo();
        }
    }

    /**
     * The only kind that fills the capacity line; for example, max_table 20 shows "最多可容纳20桌". The
     * price keeps the per-table suffix.
     */
    public void setViewInfoAboutHotel() {
        if (hotel != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + hotel.getUrl(),
                    img_header);
            tv_price.setText("¥ " + hotel.getMin_price()
                    + "—" + hotel.getMax_price() + "/桌");
            tv_maxTable.setText("最多可容纳" + hotel.getMax_table() + "桌");
            tv_hotelName.setText(hotel.getName());
            tv_where.setText("地址: " + hotel.getAddress());
            setProgressBarInfo();
        }
    }

    /**
     * Clears the capacity text instead of hiding it. The price has no per-table suffix; for
     * example, 100 and 200 give "¥ 100—200".
     */
    public void setViewInfoAboutWedding() {
        if (plan != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + plan.getUrl(),
                    img_header);
            tv_maxTable.setText("");
            tv_price.setText("¥ " + plan.getMin_price()
                    + "—" + plan.getMax_price());
            tv_hotelName.setText(plan.getName());
            tv_where.setText("地址: " + plan.getAddress());
            setProgressBarInfo();

        }
    }

    /**
     * Same layout as the plan view: capacity text cleared and no price suffix.
     */
    public void setViewInfoAboutTravel() {
        if (travel != null) {
            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + travel.getUrl(),
                    img_header);
            tv_maxTable.setText("");
            tv_price.setText("¥ " + travel.getMin_price()
                    + "—" + travel.getMax_price());
            tv_hotelName.setText(travel.getName());
            tv_where.setText("地址: " + travel.getAddress());
            setProgressBarInfo();
        }
    }

    /**
     * Same layout as the plan and travel views.
     */
    public void setViewInfoAboutPhoto() {
        if (film != null) {

            ImageLoader.getInstance().displayImage(
                    "http://api.example/help/uploads/" + film.getUrl(),
                    img_header);
            tv_maxTable.setText("");
            tv_price.setText("¥ " + film.getMin_price() + "—"
                    + film.getMax_price());
            tv_hotelName.setText(film.getName());
            tv_where.setText("地址: " + film.getAddress());
            setProgressBarInfo();

        }
    }


    /**
     * Branches on the tapped view's id. Each action reads the entity field for the current type,
     * so it needs the detail response to have arrived.
     */
    public void click(View v) {
        switch (v.getId()) {

            case R.id.lin_address:
                Intent baiduIntent = new Intent(this, BaiDuMapActivity.class);

                // The lat and lon extras are stored as doubles. startActivity sits inside the try,
                // so if any extra fails the map does not launch.
                try {
                    if (type == 1) {
                        baiduIntent.putExtra("address", plan.getAddress());
                        baiduIntent.putExtra("name", plan.getName());
                        // Latitude and longitude arrive as strings. parseDouble throws on null or
                        // non-numeric text, and the map is then not opened.
                        baiduIntent.putExtra("lat", Double.parseDouble(plan.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(plan.getLng()));
                    } else if (type == 2) {
                        baiduIntent.putExtra("address", hotel.getAddress());
                        baiduIntent.putExtra("name", hotel.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(hotel.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(hotel.getLng()));
                    } else if (type == 3) {
                        baiduIntent.putExtra("address", film.getAddress());
                        baiduIntent.putExtra("name", film.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(film.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(film.getLng()));
                    } else if (type == 4) {
                        baiduIntent.putExtra("address", travel.getAddress());
                        baiduIntent.putExtra("name", travel.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(travel.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(travel.getLng()));
                    } else if (type == 5) {
                        baiduIntent.putExtra("address", car.getAddress());
                        baiduIntent.putExtra("name", car.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(car.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(car.getLng()));
                    } else if (type == 6) {
                        baiduIntent.putExtra("address", fashion.getAddress());
                        baiduIntent.putExtra("name", fashion.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(fashion.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(fashion.getLng()));
                    } else if (type == 7) {
                        baiduIntent.putExtra("address", product.getAddress());
                        baiduIntent.putExtra("name", product.getName());
                        baiduIntent.putExtra("lat", Double.parseDouble(product.getLat()));
                        baiduIntent.putExtra("lon", Double.parseDouble(product.getLng()));
                    }
                    // Starts the map screen with the address, name and coordinates of the current
                    // entity.
                    startActivity(baiduIntent);
                } catch (NullPointerException e) {
                    // The detail or its coordinates have not arrived.
                } catch (NumberFormatException e) {
                    // The coordinates are not numeric.
                }
                break;


            case R.id.img_back:
                // Closes this screen and returns to the previous one.
                finish();
                break;

            case R.id.img_contact:
                // Dials only when the entity exists and its number is non-empty. Before the
                // response arrives every case does nothing.
                switch (type) {
                    case 1:

                        if (plan != null && plan.getTel() != null && !plan.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, plan.getTel());
                        break;
                    case 2:
                        if (hotel != null && hotel.getTel() != null && !hotel.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, hotel.getTel());
                        break;
                    case 3:
                        if (film != null && film.getTel() != null && !film.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, film.getTel());
                        break;
                    case 4:
                        if (travel != null && travel.getTel() != null && !travel.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, travel.getTel());
                        break;
                    case 5:
                        if (car != null && car.getTel() != null && !car.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, car.getTel());
                        break;
                    case 6:
                        if (fashion != null && fashion.getTel() != null && !fashion.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, fashion.getTel());
                        break;
                    case 7:
                        if (product != null && product.getTel() != null && !product.getTel().equals(""))
                            CallPhone.call(HelpDetailActivity.this, product.getTel());
                        break;
                }
                break;
        }
    }

    /**
     * Copies a RecommendPeople's name, tel and why into the given intent under the keys name,
     * phone and why. The caller owns the intent and starts it.
     */
    public void putIntnetInfo(RecommendPeople people, Intent intent) {
        intent.putExtra("name", people.getName());
        intent.putExtra("phone", people.getTel());
        intent.putExtra("why", people.getWhy());
    }

}
