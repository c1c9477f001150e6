/*
 * Shows the result of a red-packet round: the sender's nick, the amount the current user got,
 * totals for the round and a ranking list. The constructor stores its values in the arguments, and
 * onCreateView reloads them. After that, init sizes the layout and creates the Volley helper, and
 * getRedpacketList fires a GET request. The response goes through getRedpacketListStrListener to
 * getRequestMessage, which parses it with Gson. It fills the list and totals through setListView,
 * then shows the price. onStart tells an optional isShowingListener each time the fragment starts.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.TheRedEnvelopeAdapter;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.RedEnvelopeModel;
import com.org.dexterlabs.helpmarry.model.ReleaseResult;
import com.org.dexterlabs.helpmarry.model.Result;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.ToastUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 新人红包雨，在界面看到红包雨，显示得到多少钱和红包排行列表
 */

public class NewRedpackethowFragment extends Fragment {
    TextView tv_whosend;//红包是谁的
    TextView tv_money; //得到多少红包
    TextView tv_attention;//关注
    ListView listview;//排行榜列表
    String nick;
    String price;//价格 若==null，说明是自己发的红包，也是自己抢的红包
    String password;//发送红包房间密码
    int height;
    VolleyAccess voll;
    isShowingListener listener;

    /**
     * The annotation silences the lint warning about a fragment constructor that takes arguments;
     * callers use this one.
     */
    @SuppressLint("ValidFragment")
    public NewRedpackethowFragment(int hei, String prices, String passwords, String nick) {
        super();
        this.height = hei;
        this.price = prices;
        this.password = passwords;
        this.nick = nick;
        // Kept as arguments too, so a fragment that the system makes again gets them back.
        Bundle bu = new Bundle();
        bu.putInt("height", hei);
        bu.putString("price", prices);
        bu.putString("password", passwords);
        bu.putString("nick", nick);
        setArguments(bu);
    }

    /**
     * The framework uses this constructor when it rebuilds the fragment; in that case every field
     * comes only from the arguments read in onCreateView.
     */
    public NewRedpackethowFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_redpacket_fragment_howmuch, container, false);
        Bundle bu = getArguments();
        height = bu.getInt("height");
        price = bu.getString("price");
        password = bu.getString("password");
        nick = bu.getString("nick");
        init(v);
        // The request runs after init because it needs voll, which is created there, and the views
        // that the response fills.
        getRedpacketList();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("result4", "-----------" + listener);
        // This fires on every start, not only the first time the fragment is shown.
        if (listener != null)
            listener.isShowing();
    }

    /**
     * This only fills price when it is still null, and an amount passed to the constructor wins
     * over the list. It scans the whole list, so the last entry matching the current user wins.
     * For example, with entries for users A and B where B is the current user with "1.50", price
     * becomes "1.50". A null list gives "0".
     */
    private void setPrice(ArrayList<RedEnvelopeModel> list) {
        if (price == null)//自己发的，并且是自己拿到的
        {
            if ((list != null)) {
                int length = list.size();
                for (int a = 0; a < length; a++) {
                    RedEnvelopeModel model = list.get(a);
                    if (model.getUser_id().equals(Util.getUserID(getActivity())))
                        price = model.getPrice();
                }
            } else
                price = "0";
        }
    }

    private void init(View v) {
        tv_whosend = (TextView) v.findViewById(R.id.tv_whoSend);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_attention = (TextView) v.findViewById(R.id.tv_attention);
        listview = (ListView) v.findViewById(R.id.listview);
        lin2 = (LinearLayout) v.findViewById(R.id.lin2);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin2.getLayoutParams();
        lp.height = height;
        lin2.setLayoutParams(lp);
        tv_whosend.setText("“" + nick + "”");
        // voll must exist before getRedpacketList runs, since every request goes through it.
        voll = new VolleyAccess(getActivity(), getActivity().getApplication());
        setTextType(v);
    }

    /**
     * 获取全部抢到红包的数据
     */
    private void getRedpacketList() {
        Log.i("result4", "---quest---https://redpacket.example/Hongbao/scene/" +
                "resultStatistical.php?user_id=" + Util.getUserID(getActivity()) + "&roomPassword=" + Encryption.md5About32(password));
        // The room password goes through Encryption.md5About32 rather than being sent as typed,
        // and the user id and token travel as query parameters. Only a success listener is passed
        // here.
        voll.loadGetStr("https://redpacket.example/Hongbao/scene/" +
                "resultStatistical.php?user_id=" + Util.getUserID(getActivity()) + "&access_token=" + Util.getToken(getActivity()) + "&roomPassword=" + Encryption.md5About32(password), "get_cardRoom_list_tag", new getRedpacketListStrListener());
    }

    private class getRedpacketListStrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            getRequestMessage(response);
        }
    }

    /*
* 获取网络数据并解析
*/
    private void getRequestMessage(String result) {
        Gson gson = new Gson();
        try {
            JsonObject jsonobject = gson.fromJson(result, JsonObject.class);
            if (jsonobject != null) {
                // Status 1 shows the server message as a toast and status 0 means success; any
                // other status leaves the screen unchanged.
                if (jsonobject.getStatus() == 1) {
                    ToastUtil.setToast(getActivity(), jsonobject.getMessage());
                } else if (jsonobject.getStatus() == 0) {
                    Log.i("result4", "--getlist---" + result);
                    Result r = jsonobject.getBody().getResult();
                    // setListView has to run before the formatting below, because setPrice inside
                    // it fills in price when the constructor passed null.
                    setListView(r);// 设置table数据
                    // Shows two decimals, so "3.5" becomes "3.50". Any exception from parsing or
                    // formatting drops into the catch and shows the data-error toast.
                    tv_money.setText(String.format("%.2f", Double.parseDouble(price)));
                }
            }

        } catch (Exception ex) {
            ToastUtil.setToast(getActivity(), "网络数据异常");
        }
    }

    private void setListView(Result result) {
        // A null result leaves the list, totals and amount untouched.
        if (result != null) {
            ArrayList<RedEnvelopeModel> list = result.getResultStatistical();// 获取集合
            TheRedEnvelopeAdapter<RedEnvelopeModel> ad = new TheRedEnvelopeAdapter<RedEnvelopeModel>(getActivity(), list, getActivity().getApplication());//设置adapter
            listview.setAdapter(ad);
            ReleaseResult releaseResult = result.getReleaseResult();
            String money = releaseResult.getBonusTotal();
            String count = releaseResult.getBonusCount();
            String isSnatch = result.getBonuStatus();
            int time = result.getReleaseEndTime();
            // For example, count "10" and money "20" give "10个红包共20元". If bonuStatus is "1" and
            // the time is 8, it then appends ",8秒被抢光".
            tv_attention.setText(count + "个红包共" + money + "元");
            if (isSnatch.equals("1"))
                tv_attention.setText(tv_attention.getText() + "," + time + "秒被抢光");
            //设置抢到多少钱
            setPrice(list);
        }
    }

    /**
     * Declared here, but init assigns it and sets its height.
     */
    LinearLayout lin2;

    private void setTextType(View v) {
        TextTypeFaceUtil ty = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        // tv1 to tv4 are fetched only so they get the shared typeface.
        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        TextView tv2 = (TextView) v.findViewById(R.id.tv2);
        TextView tv3 = (TextView) v.findViewById(R.id.tv3);
        TextView tv4 = (TextView) v.findViewById(R.id.tv4);
        ty.setTypeFace(tv4);
        ty.setTypeFace(tv1);
        ty.setTypeFace(tv2);
        ty.setTypeFace(tv3);
        ty.setTypeFace(tv_whosend);
        ty.setTypeFace(tv_money);
        ty.setTypeFace(tv_attention);
    }

    public interface isShowingListener {
        void isShowing();
    }

    public void setOnShowingListener(isShowingListener listener) {
        this.listener = listener;
    }
}
