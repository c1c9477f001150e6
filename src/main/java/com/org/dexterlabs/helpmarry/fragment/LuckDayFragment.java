/*
 * Shows one number whose text color marks whether it is highlighted. newInstance stores the number
 * and the highlight flag in the arguments bundle, onCreateView reads them back, and the two public
 * setters recolor the text later.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

public class LuckDayFragment extends Fragment {
    TextView tv_number;
    String number = "";
    boolean isFirst = false;
    public static LuckDayFragment newInstance(String number, boolean boo) {
        LuckDayFragment myFragment = new LuckDayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putBoolean("isFirst", boo);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lucky_day_data_layout, container, false);
        Bundle bundle = getArguments();
        // getArguments() is only filled by newInstance, so creating the fragment any other way
        // leaves bundle null.
        isFirst = bundle.getBoolean("isFirst");
        number = bundle.getString("number");
        init(view);
        return view;
    }
    public void init(View view) {
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number.setText(number);
        if(isFirst) {
            tv_number.setTextColor(getActivity().getResources().getColor(R.color.redback));
        }
    }
    /**
     * Despite their names, this method and setImgGone only change the text color, to red or to the
     * hint color. Both need onCreateView to have run first, because tv_number is assigned in init.
     */
    public void setImgVisibility() {
        tv_number.setTextColor(getActivity().getResources().getColor(R.color.redback));
    }
    public void setImgGone() {
        tv_number.setTextColor(getActivity().getResources().getColor(R.color.hintcolor));
    }
}
