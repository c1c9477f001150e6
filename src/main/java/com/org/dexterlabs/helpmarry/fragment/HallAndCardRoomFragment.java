/*
 * Shows one hall or card-room name in a tappable row, and opens RoomScrollActivity when it is
 * tapped. newInstance packs the name, the id, four string lists and a type into the argument
 * Bundle. onCreateView unpacks them into fields and sets the name text. The click listener
 * forwards the lists, id and type unchanged. The lists are never read here; they are only passed
 * from the caller to RoomScrollActivity.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.RoomScrollActivity;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 宴会厅与棋牌室名称显示类，继承Fragment类，主要是将基本信息传递到此处便于显示
 *
 */
public class HallAndCardRoomFragment extends Fragment {

	TextView tv_name;
	RelativeLayout rl;
	
	Hall hall;
	CardRoom cardRoom;
	
	ArrayList<Hall> hallList;
	ArrayList<CardRoom> cardRoomList;
	
	String name;
	String id;
	int type;
	
	ArrayList<String> idList;
	ArrayList<String> introList;
	ArrayList<String> nameList;
	ArrayList<String> hotelIdList;
	
	HashMap<String , String> hallMap = new HashMap<String, String>();
	HashMap<String , String> roomMap = new HashMap<String, String>();
	
	int count = 0;
	
	/**
	 * 创建实例并传入参数
	 * @param name
	 * @param id
	 * @param idList
	 * @param introList
	 * @param nameList
	 * @param hotelIdList
	 * @param type
	 * @return
	 */
	public static HallAndCardRoomFragment newInstance(String name , String id , 
        ArrayList<String> idList , ArrayList<String> introList , ArrayList<String> nameList , 
        ArrayList<String> hotelIdList , int type)
	{

		HallAndCardRoomFragment fragment = new HallAndCardRoomFragment();
		
		Bundle bundle = new Bundle();
		
		bundle.putString("name" , name);
		bundle.putString("id", id);
		// The four lists are stored under separate keys, and the click listener sends them on to
		// RoomScrollActivity under the same keys.
		bundle.putStringArrayList("idList", idList);
		bundle.putStringArrayList("introList", introList);
		bundle.putStringArrayList("nameList", nameList);
		bundle.putStringArrayList("hotelIdList", hotelIdList);
		bundle.putInt("type", type);
		
		fragment.setArguments(bundle);
		
			
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.card_text_layout, container, false);
		
		// The arguments exist only when the fragment was made by newInstance; without them b is
		// null and the first read fails.
		Bundle b = getArguments();
		
		name = b.getString("name");
		id   = b.getString("id");
		
		idList = b.getStringArrayList("idList");
		introList = b.getStringArrayList("introList");
		nameList = b.getStringArrayList("nameList");
		hotelIdList = b.getStringArrayList("hotelIdList");
		// getInt returns 0 when the type key is absent, so a missing type reaches
		// RoomScrollActivity as 0.
		type = b.getInt("type");

		rl = (RelativeLayout) v.findViewById(R.id.ly_detail);
		// The whole ly_detail row is the click target, not only the name text.
		rl.setOnClickListener(listener);
		
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		
		tv_name.setText(name);
		
		return v;
	}

	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity() , RoomScrollActivity.class);
            
			// The same list objects read from the arguments are put into the Intent without being
			// changed, including a null list if the caller passed one.
			intent.putStringArrayListExtra("idList", idList);
			intent.putStringArrayListExtra("introList", introList);
			intent.putStringArrayListExtra("nameList", nameList);
			intent.putStringArrayListExtra("hotelIdList", hotelIdList);
			
			intent.putExtra("id", id);
			// id and type identify which entry was tapped, while the lists give RoomScrollActivity
			// the full set that entry belongs to.
			intent.putExtra("type", type);
			
			startActivity(intent);
		}
	};
}
