/*
 * Shows one hotel hall (type 1) or card room (type 2) as an auto-turning image banner plus an
 * intro text. newInstance stores the Parcelable model and the type. onCreateView reads them back,
 * binds the views and sends a GET request whose URL depends on the type. GetStrListener turns the
 * JSON reply into a list of image URLs, takes the intro from the model, and calls setViewInfo to
 * fill the banner through ViewPagerUtil. Banner turning follows onResume and onPause, and
 * onDestroy cancels requests under this fragment's tag.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.ViewPagerUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailFragment extends Fragment{
	Hall hall;
	CardRoom cardRoom;
	TextView tv_content;
	// 每一页用自己的标签，收到回复时只取消自己的请求，不会取消相邻页面的请求
	String tag = "get_hall_tag" + hashCode();
	String intor;
	ViewPagerUtil util;
	List<String> urlList = new ArrayList<String>();
	ConvenientBanner viewPager;
	ViewGroup viewGroup;
	int type;
	VolleyAccess voll;
	/**
	 * type picks the model to use: 1 reads hall and 2 reads cardRoom, so the other one may be
	 * null.
	 */
	public static RoomDetailFragment newInstance(Hall hall,CardRoom cardRoom,int type){
		RoomDetailFragment  fg = new RoomDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("hall", hall);
		bundle.putParcelable("cardRoom", cardRoom);
		bundle.putInt("type", type);
		fg.setArguments(bundle);
		return fg;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hall_card_detail_layout, container, false);
		Bundle bundle = getArguments();
		hall = bundle.getParcelable("hall");
		cardRoom = bundle.getParcelable("cardRoom");
		type = bundle.getInt("type");
		init(v);
		getInfo();
		return v;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops automatic paging while the fragment is not in the foreground; onResume starts it
		// again every 5000 ms.
		viewPager.stopTurning();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		viewPager.startTurning(5000L);
	}
	
	
	
	public void init(View v){
		viewPager = (ConvenientBanner) v.findViewById(R.id.viewPager);
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		viewGroup = (ViewGroup) v.findViewById(R.id.viewGroup);
		voll = new VolleyAccess(getActivity(),getActivity().getApplication());
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		TextView tv = (TextView) v.findViewById(R.id.tv_name);
		util.setTypeFace(tv_content);
		util.setTypeFace(tv);
	}
	
	private void getInfo(){
		// With any other type, or a null model for the chosen type, no request is sent and the
		// banner and text stay empty.
		if(type==1&&hall!=null){
			voll.loadGetStr("http://shop.example/help/api/hotel/hallinfo.php?hotel_id="+hall.getHotel_id()+"&hall_id="+hall.getId(),tag,new GetStrListener());
		}else if(type==2&&cardRoom!=null){
			voll.loadGetStr("http://shop.example/help/api/hotel/cardroominfo.php?hotel_id="+cardRoom.getHotel_id()+"&cardroom_id="+cardRoom.getId(),tag,new GetStrListener());
		}
		
	}
	
	/**
	 * The banner is rebuilt from urlList each time a reply arrives. The intro comes from the model
	 * passed in, not from the reply.
	 */
	public void setViewInfo(){
		if(urlList!=null){
			util = new ViewPagerUtil();
			util.setViewPager(viewPager, urlList);
		}
		tv_content.setText(intor);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(voll!=null){
			voll.cancalQueue(tag);
			voll.cancalQueue(tag);
		}
	}
	
	private class GetStrListener implements Response.Listener<String>{
		@Override
		public void onResponse(String result) {
			// Clears this fragment's tag from the queue as soon as the reply arrives.
			voll.cancalQueue(tag);
			voll.cancalQueue(tag);
			Gson gson = new Gson();
			// An empty reply makes fromJson return null, and then nothing is shown.
			JsonObject js = gson.fromJson(result, JsonObject.class);
			if(js!=null){
				// Status 1 carries an error message, shown as a toast; status 0 carries the image
				// list in the body.
				if(js.getStatus()==1){
					Toast.makeText(getActivity(), js.getMessage(), Toast.LENGTH_LONG).show();
				}else if(js.getStatus()==0){
					if(type==1){
						if(js.getBody()!=null){
							// Each item's url is relative, so it is prefixed with the server's
							// uploads path before it goes into the banner list.
							ArrayList<Hall> list = js.getBody().getHall();
							urlList = new ArrayList<String>();
							if(list!=null&&list.size()!=0){
								int size = list.size();
								for(int i=0;i<size;i++){
									urlList.add("http://shop.example/help/uploads/"+list.get(i).getUrl());
								}
							}
						}
						// The intro comes from the Hall passed in, so the text is set even when
						// the body is null. In that case the banner keeps the earlier urlList.
						intor = hall.getIntro();
						setViewInfo();
					}else if(type==2){
						if(js.getBody()!=null){
							urlList = new ArrayList<String>();
							ArrayList<CardRoom> list = js.getBody().getRoom();
							urlList = new ArrayList<String>();
							if(list!=null&&list.size()!=0){
								int size = list.size();
								for(int i=0;i<size;i++){
									urlList.add("http://shop.example/help/uploads/"+list.get(i).getUrl());
								}
							}
						}
						// The same flow as for halls, but with the body's room list and the
						// CardRoom intro.
						intor = cardRoom.getIntro();
						setViewInfo();
					}
				}
			}
			
		}
		
	}
	
}
