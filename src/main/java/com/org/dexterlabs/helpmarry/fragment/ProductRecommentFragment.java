/*
 * Shows a list of AccessoryArray items in a ListView through AccessoryAdapter. newInstance puts
 * the items into the arguments as a parcelable list, and onCreateView reads them back and binds
 * them.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.AccessoryAdapter;
import com.org.dexterlabs.helpmarry.model.AccessoryArray;

import java.util.ArrayList;

//产品推荐
public class ProductRecommentFragment extends Fragment{
    ArrayList<AccessoryArray> list;
    ListView listView;
    public static ProductRecommentFragment newInstance(ArrayList<AccessoryArray> listArr){
        ProductRecommentFragment fra=new ProductRecommentFragment();
        Bundle bu=new Bundle();
        // Because the list travels in the arguments bundle, it comes back when the fragment is
        // recreated.
        bu.putParcelableArrayList("list",listArr);
        fra.setArguments(bu);
        return fra;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.product_recommend_layout,container,false);
        list=getArguments().getParcelableArrayList("list");
        listView=(ListView)view.findViewById(R.id.listView);
        setListViewInfo();
        return view;
    }
    /**
     * This is public, and each call builds a new adapter from the current list field, replacing
     * the old one.
     */
    public void setListViewInfo(){
        AccessoryAdapter adapter=new AccessoryAdapter(getActivity(),list,getActivity().getApplication(),0);
        listView.setAdapter(adapter);
    }
}
