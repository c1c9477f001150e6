/*
 * Shows two counts as rows of digit tiles. onCreateView inflates the layout, keeps the two row
 * containers and applies the shared typeface to four labels. getUserInfo then turns each int into
 * its decimal string and adds one white-on-red TextView per character to the matching row.
 * getUserInfo needs onCreateView to have run first, because both row fields are only set there.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewUserBannerFragment extends Fragment {

    LinearLayout lin_new;
    LinearLayout lin_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.howmany_pople_fragment_layout,
                container, false);
        init(view);
        return view;
    }

    private void init(View v) {
        lin_new = (LinearLayout) v.findViewById(R.id.lin_new);
        lin_num = (LinearLayout) v.findViewById(R.id.lin_num);
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        
        TextView tv_new = (TextView) v.findViewById(R.id.tv_new);
        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
        TextView tv2 = (TextView) v.findViewById(R.id.tv2);
        
        util.setTypeFace(tv2);
        util.setTypeFace(tv_num);
        util.setTypeFace(tv1);
        util.setTypeFace(tv_new);
        
    }



    /**
     * Builds one tile per character of str, in order, so "125" adds the tiles "1", "2" and "5",
     * and a negative value also gets a "-" tile. Tiles are appended after whatever lin already
     * holds, and a null str adds nothing.
     */
    private void setNumber(String str, LinearLayout lin) {
        if (str != null) {
            List<String> arr = subString(str);
            int length = arr.size();
            // A single params object serves every tile: each tile fills the parent's height, is as
            // wide as its character and has a 10 px gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            params.leftMargin = 10;
            for (int i = 0; i < length; i++) {
                TextView tv = new TextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(5, 0, 5, 0);
                tv.setText(arr.get(i));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.color.redback);
                lin.addView(tv, params);
            }
        }
    }

    /**
     * Splits the string into one-character strings, so "-7" gives ["-", "7"]. An empty string
     * gives an empty list, and null gives null.
     */
    private List<String> subString(String str) {
        List<String> list = null;
        if (str != null) {
            list = new ArrayList<String>();
            for (int i = 0; i < str.length(); i++) {
                list.add(str.substring(i, i + 1));

            }
        }
        return list;
    }
    
    /**
     * String concatenation turns each count into plain decimal text, so 0 shows as a single "0"
     * tile.
     */
    public void getUserInfo(int newUser ,int totalwife){
        setNumber("" + newUser, lin_new);
        setNumber("" + totalwife, lin_num);
    }
}
