/*
 * Builds a bottom popup for ordering a product: it shows the product image, name and a two-decimal
 * price, a quantity counter starting at 1, and rows of radio buttons for the colour and size
 * choices. The constructor stores its inputs and calls setPopu, which inflates the layout, creates
 * the button lists in init, fills both choice groups and then sets the window properties; rg,
 * rg_size and img_line must be found before the groups are filled. Button clicks and group check
 * changes keep chooseColor and chooseSize current. The caller reads those choices and the quantity
 * through the getters after its confirm listener fires.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderPopuWindow extends PopupWindow{
	Context context;
	android.view.View.OnClickListener listener;
	LayoutInflater inflater;
	MyRadioGroup rg,rg_size;
	List<String> sizeList;
	List<String> colorList;
	String chooseColor;
	String chooseSize;
	String size="";
	List<RadioButton>rbList,sizeRbList;
	TextView price;
	TextView tv_num;
	TextView tv_photoName;
	TextView tv_attention;
	Button bt_confirm;
	LinearLayout li,linear_size; 
	/**
	 * Id of the last clicked or first checked button; ids equal list indices, so it points at the
	 * matching list entry.
	 */
	int mCheckedId = 0;
	ImageView imageView;
	ImageView img_line;
	String storeName;
	String Url;
	String mPrice;
	ImageView reduce,add;
	Application application;
	/**
	 * Upper bound for the quantity counter; the add handler uses 5 instead when this is 0.
	 */
	int maxTable = 10 ;
	/**
	 * Width in pixels given to the constructor for laying out a row of choice buttons; row
	 * wrapping keeps 80 of it free.
	 */
	int mWindth = 0;
	public ProductOrderPopuWindow(Context context,
			android.view.View.OnClickListener listener,
			List<String> colorList,List<String> sizeList,
			String storeName,String Url,String Price,Application application,int Windth) {
		super();
		this.context = context;
		this.listener = listener;
		inflater  = LayoutInflater.from(context);
		this.storeName = storeName;
		this.Url = Url;
		this.sizeList = sizeList;
		this.colorList = colorList;
		this.mPrice = Price;
		this.application = application;
		this.mWindth = Windth;
		// setPopu reads every field assigned above, so this call must stay last.
		setPopu();
	}
	
	public void setPopu(){
		View view = inflater.inflate(R.layout.product_order_popuwindow_layout, null);		
		// Creates rbList and sizeRbList, which setNumberOfTaoCan appends to further down, so this
		// must run before that.
		init(view);
		li = (LinearLayout) view.findViewById(R.id.linear_color);
		linear_size = (LinearLayout) view.findViewById(R.id.linear_mode);
		imageView = (ImageView) view.findViewById(R.id.img_headerPhoto);
		img_line = (ImageView) view.findViewById(R.id.img);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Fixes the header image at 240 by 240 pixels before the image loader fills it.
		params.height = 240;
		params.width = 240;
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(Url, imageView, ImageOpterHelper.getHotelImgOptions());

		tv_photoName = (TextView) view.findViewById(R.id.photo_name);
		tv_photoName.setText(storeName);
		tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		
		bt_confirm =(Button) view.findViewById(R.id.bt_confirm);
		// The confirm button goes straight to the caller's listener; the popup does not dismiss
		// itself on confirm.
		bt_confirm.setOnClickListener(listener);//确认按钮响应事件
		price = (TextView) view.findViewById(R.id.tv_money);//商品价格
		reduce = (ImageView) view.findViewById(R.id.reduce);//减少按钮
		// Both counter buttons share onRbListener, which tells them apart by view id.
		reduce.setOnClickListener(onRbListener);
		add = (ImageView) view.findViewById(R.id.add);//增加按钮
		add.setOnClickListener(onRbListener);
		tv_num = (TextView) view.findViewById(R.id.tv_num);//商品数量
	    // The quantity starts at 1 and lives only in this text, which onRbListener and
	    // getTaoCanNum parse back as an integer.
	    tv_num.setText("1");
		
	     double nowPrice = Double.parseDouble(mPrice);
		price.setText("\u00a5 "+String.format("%.2f", nowPrice));//显示商品的价格

        rg = (MyRadioGroup) view.findViewById(R.id.rg) ;//选择套餐颜色的 容器
		// One listener serves both groups and branches on the group id.
		rg.setOnCheckedChangeListener(changeLis);//颜色的变化响应事件
		rg_size = (MyRadioGroup) view.findViewById(R.id.rg_mode) ;//选择套餐尺码的 容器
		rg_size.setOnCheckedChangeListener(changeLis);//尺码的变化响应事件
		setTextType(view);//设置TextView的字体样式
		
		// The last argument, 1 or 2, decides whether clicks write chooseColor or chooseSize and
		// which group receives the rows.
		setNumberOfTaoCan(li,colorList,rbList,1);//设置颜色套餐的内容
		setNumberOfTaoCan(linear_size,sizeList,sizeRbList,2);//设置尺码套餐的内容
		setPopuWindowSomthing(view);//设置PopWindow的属性
	}
	
	private void setTextType(View v){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
		TextView tv1  = (TextView) v.findViewById(R.id.tv1);
		TextView tv2 = (TextView) v.findViewById(R.id.tv2);
		TextView tv3 = (TextView) v.findViewById(R.id.tv3);
		util.setTypeFace(tv3);
		util.setTypeFace(tv2);
    	util.setTypeFace(tv1);
		util.setTypeFace(tv_num);
		util.setTypeFace(tv_photoName);
		util.setTypeFace(bt_confirm);
		util.setTypeFace(price);
		util.setTypeFace(tv_attention);
		
	}
	
	//初始化
	public void init(View v){
		rbList = new ArrayList<RadioButton>();
		sizeRbList = new ArrayList<RadioButton>();
	}

	

	//设置popuwindow 
	public void setPopuWindowSomthing(View view){
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // Back dismisses the popup; returning false leaves the key event unconsumed.
				 switch (keyCode)
		            {
		                case KeyEvent.KEYCODE_BACK:

		                  dismiss();
		                    break;
		            }
		            return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch y is compared with the content view's top; a release above it
				// dismisses, and returning true consumes every touch.
				int height = view.getTop();
				int y = (int) event.getY();
						if(event.getAction()==MotionEvent.ACTION_UP){
					 	if(y<height){
				                    dismiss();
			                    	
			                    }    
			                }
			   return true;
			}
		});
	}
	
	
	
	/**
	 * Treats null, or a list holding only one empty string, as having no choices, so a single
	 * blank entry hides the section.
	 */
	private boolean isEmptry(List<String> otherTaoCan){
		if(otherTaoCan==null)
			return true;
		else{
		if(otherTaoCan.size()==1 && otherTaoCan.get(0).equals(""))
			return true;
		else
			return false;}
	}
	
	// 设置购买套餐个数
	/***
	 * 
	 * @param li 容器
	 * @param otherTaoCan 内容
	 * @param rbList 放置内容的集合
	 * @param type 1代表颜色,2代表尺码
	 */
	private void setNumberOfTaoCan(final LinearLayout li, final List<String> otherTaoCan, final List<RadioButton>rbList, final int type){
		
		// A non-null empty list also reaches here and is hidden by the first branch, just like the
		// null case below.
		if(!isEmptry(otherTaoCan)){
			if(otherTaoCan.size()==0){
				li.setVisibility(View.GONE);//如果商品没有颜色或者尺码
				img_line.setVisibility(View.GONE);//把分割线隐藏
				}
			else{
				li.setVisibility(View.VISIBLE);
				int size = otherTaoCan.size();
				final ArrayList<Integer> windthList = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					final RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radiobutton_layout, null);
					// The button id is its index in the list, which lets the click handler and
					// changeLis map an id back to the entry text.
					rb.setId(i);
					rb.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mCheckedId = v.getId();
							if(type == 1)
								chooseColor = otherTaoCan.get(mCheckedId);
							else
								chooseSize = otherTaoCan.get(mCheckedId);
	
						}
					});
					TextTypeFaceUtil.getTextTypeFaceUtil(application).setTypeFace(rb);
					rb.setText(otherTaoCan.get(i));
					// The first entry is checked and becomes the default choice, so the getters
					// return a value even if the user never taps.
					if(i==0){
						rb.setChecked(true);
						mCheckedId = rb.getId();
						if(type==1)
							chooseColor = otherTaoCan.get(i);
						else
							chooseSize = sizeList.get(i);
					}
					
					 // Measuring with UNSPECIFIED specs gives each button's natural width before
					 // it has a parent, which setLinearLayoutWindth needs to wrap rows.
					 int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					 int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					 rb.measure(w2, h2);    
					 int width = rb.getMeasuredWidth();  
					 windthList.add(width);
					rbList.add(rb);				
				}
				setLinearLayoutWindth(windthList,rbList,type);
			}
		}
		else{
			li.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
		}
		
	}
	ArrayList<Integer> windthList;
	// 按测得的宽度把按钮分行放进单选组
	private void setLinearLayoutWindth(ArrayList<Integer> windthList,List<RadioButton> rbList,int type){
		if(rbList==null)
			return;
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 5, 10, 5);
		RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		params2.bottomMargin=10;
		params2.topMargin=10;
		int size = rbList.size();
		LinearLayout linear;
		// Packs buttons left to right into horizontal rows and starts a new row once the running
		// width reaches mWindth minus 80; i ends at the first button not yet placed. With mWindth
		// 720 (limit 640) and widths 300, 300, 100, the first row takes two buttons (600), the
		// third makes 700 and breaks with i at 2, and a second row holds it.
		for (int i = 0; i < size;) {
			linear = new LinearLayout(context);
			int w = 0;
			for (int j = i; j < size; j++) {
				RadioButton rb = rbList.get(j);
				i = j;
				// Only measured widths are summed; the 10-pixel side margins from params are not
				// counted.
				w+=windthList.get(j);
				// 每行至少放一个按钮,否则过宽的按钮会让循环停不下来
				if(w>=(mWindth-80) && linear.getChildCount()>0)
					break;
				else{
					linear.addView(rb, params);
				}
				i++;
			}
			// Each finished row goes into the colour group for type 1 and into the size group for
			// any other type.
			if(type==1){
				rg.addView(linear, params2);
			}else {
				rg_size.addView(linear, params2);

			}
		}
		
		
	}
	
	
    //设置颜色 数量和对应颜色
	public void setNumOfRbTaoCan(){
		// Relabels buttons already in rbList from colorList: with fewer than nine entries all are
		// labelled, with more than nine only the first nine, and list sizes 3, 4, 7 and 8 also get
		// weight 1 and 5-pixel margins. rbList must hold at least as many buttons as the entries
		// labelled.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		if(colorList!=null&&colorList.size()<9){
			
			if(colorList.size()==0){
			li.setVisibility(View.GONE);//如果商品没有颜色
			}
			else{
			li.setVisibility(View.VISIBLE);
			
			int size = colorList.size();
			for(int i =0; i <size;i++){
				RadioButton rb = rbList.get(i);
				rb.setText(colorList.get(i));
				if(size==3 || size==4 || size==7 || size==8){
					params.setMargins(5, 5, 5, 5);
					rb.setLayoutParams(params);
				}
			}
			}
		}else if(colorList!=null && colorList.size()>9){
			int size = colorList.size();
			for(int i = 0; i<9;i++){
				RadioButton rb = rbList.get(i);
				rb.setText(colorList.get(i));
				if(size==3 || size==4 || size==7 || size==8){
					params.setMargins(5, 5, 5, 5);
					rb.setLayoutParams(params);
				}
			}
		}
		
	}
	
	/**
	 * Hides buttons at or past the number of colours; for example 5 colours with 8 buttons hides
	 * indices 5 to 7.
	 */
	public void setRbVisiblity(){
		if(colorList!=null){
		int colorSize = colorList.size();
		int rbSize = rbList.size();
		for(int i = colorSize;i<rbSize;i++){
			rbList.get(i).setVisibility(View.GONE);
		}
		}
	}
	
	//尺码
	public void setNumOfRbSize(){
		// Same relabelling as setNumOfRbTaoCan, applied to sizeList and sizeRbList with
		// linear_size as the section.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		if(sizeList!=null&&sizeList.size()<9){
			if(sizeList.size()==0){
				linear_size.setVisibility(View.GONE);
			}else{
			linear_size.setVisibility(View.VISIBLE);
			
			int size = sizeList.size();
			for(int i =0; i <size;i++){
				RadioButton rb = sizeRbList.get(i);
				rb.setText(sizeList.get(i));
				if(size==3 || size==4 || size==7 || size==8){
					params.setMargins(5, 5, 5, 5);
					rb.setLayoutParams(params);
				}
			}
			}
		}else if(sizeList!=null && sizeList.size()>9){
			int size = sizeList.size();
			for(int i = 0; i<9;i++){
				RadioButton rb = sizeRbList.get(i);
				rb.setText(sizeList.get(i));
				if(size==3 || size==4 || size==7 || size==8){
					params.setMargins(5, 5, 5, 5);
					rb.setLayoutParams(params);
				}
			}
		}
	}
	
	/**
	 * Hides size buttons at or past the number of sizes, as setRbVisiblity does for colours.
	 */
	public void setSizeRbVisiblity(){
		if(sizeList!=null){
		int size = sizeList.size();
		int rbSize = sizeRbList.size();
		for(int i = size;i<rbSize;i++){
			sizeRbList.get(i).setVisibility(View.GONE);
		}
		}
	}
	
	/**
	 * Finds the button whose id equals checkedId and stores its entry; since ids are indices this
	 * picks entry checkedId. Each button list must be at least as long as its string list.
	 */
	MyRadioGroup.OnCheckedChangeListener changeLis = new MyRadioGroup.OnCheckedChangeListener() {
		
		

		@Override
		public void onCheckedChanged(MyRadioGroup rg, int checkedId) {
			if(rg.getId()==R.id.rg){
				if(colorList!=null){
				int size = colorList.size();
				for (int i = 0; i < size; i++) {
					if(rbList!=null&&checkedId ==rbList.get(i).getId()&&colorList!=null){
						chooseColor = colorList.get(i);
					}
				}	
				}
			}else if(rg.getId()==R.id.rg_mode){
				if(sizeList!=null){
				int size = sizeList.size();
				for (int i = 0; i < size; i++) {
					if(sizeRbList!=null&&checkedId ==sizeRbList.get(i).getId()&&sizeList!=null)
						chooseSize = sizeList.get(i);
				}	
				}
			}
		
		}
		
	};

	View.OnClickListener onRbListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The counter text is the only store of the quantity, so it is parsed on every tap.
			int num = Integer.parseInt(tv_num.getText().toString());
			int max = 0;
			switch (v.getId()) {
			case R.id.reduce:
				if(num>1){
				num--;
				tv_num.setText(""+num);}
			
				break;
			case R.id.add:
				
				// With maxTable 10, count 9 plus add gives 10, which equals max and switches add
				// to the add1 image; on reduce max stays 0, so add shows add2 whenever the count
				// is above 1.
				max = ((maxTable==0)?5:maxTable);
				
				if(num<max){
					num++;
					tv_num.setText(""+num);}
			
				break;
			default:
				break;
			}
			
			if(num>1){
				reduce.setBackgroundResource(R.drawable.reduce2);
				if(num==max)
					add.setBackgroundResource(R.drawable.add1);
				else
					add.setBackgroundResource(R.drawable.add2);
			}else
				reduce.setBackgroundResource(R.drawable.reduce1);
			
		}
	};
	 
	public String getTaocanName(){
		return size;
	}
	
	/**
	 * Parses the counter text, which onRbListener keeps between 1 and the maximum.
	 */
	public int getTaoCanNum(){
		int num = Integer.parseInt(tv_num.getText().toString());		
		return num;
	}
	
	/**
	 * Returns the first size by default, the tapped one after a change, or null when no size
	 * buttons were built.
	 */
	public String getTaoCanSize(){
		Log.i("reuslt4", "---chooseSize---"+chooseSize);
		return chooseSize;
	}
	
	/**
	 * Returns the first colour by default, the tapped one after a change, or null when no colour
	 * buttons were built.
	 */
	public String getTaoCanColor(){
	Log.i("reuslt4", "---chooseColor---"+chooseColor);
		return chooseColor;

	}

}
