/*
 * Shows a bottom popup where the user picks one package from a list, sets a quantity with plus and
 * minus buttons or by typing, and sees a price. Both constructors store their arguments and call
 * setPopu, which inflates the layout, wires the listeners, builds one radio button per package in
 * width-limited rows, and configures the popup. The selection state in mCheckedId and whichTaocan
 * is written by each button's click listener and by the group listener. Callers read it through
 * the getters, typically from the confirm button's listener.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class OrderPopupWindow extends PopupWindow {
	String whichTaocan = "";
	double maxPrice = 0.0;
	double minPrice = 0.0;
	/**
	 * Index of the chosen package: each radio button's id is its list index, so this indexes
	 * taocanList; -1 until the buttons are built.
	 */
	int mCheckedId = -1;
	LinearLayout li;
	List<Packages> taocanList;
	TextView taocanName;
	TextView price;
	RadioGroup radioGroup;
	Button bt_confirm;
	LayoutInflater inflater;
	Context context;
	ImageView imageView;
	View.OnClickListener listener;
	TextView tv_photoName;
	TextView tv_attention;
	String storeName;
	String Url;
	/**
	 * Upper quantity limit; 0 means none was given, and the text watcher then replaces it with 5
	 * on the first setText.
	 */
	int maxTable = 0;
	ImageView reduce;
	ImageView add;
	EditText et_num;
	Application application;
	MyRadioGroup rg;
	/**
	 * Natural widths of the buttons, parallel to rbList, used for row wrapping.
	 */
	ArrayList<Integer> windthList;
	/**
	 * Width available for button rows; a row is closed once its buttons reach mWindth - 80.
	 */
	int mWindth = 0;
	List<RadioButton> rbList;

	public OrderPopupWindow(Context context,
			View.OnClickListener itemsOnClick, List<Packages> taocanList,
			String storeName, String Url, int table, Application application,
			int windth) {
		this.context = context;
		this.listener = itemsOnClick;
		this.inflater = LayoutInflater.from(context);
		this.storeName = storeName;
		this.Url = Url;
		this.maxTable = table;
		this.application = application;
		this.mWindth = windth;
		if (taocanList != null) {
			this.taocanList = taocanList;
		} else {
			Toast.makeText(context, "taocanList不能为空", Toast.LENGTH_SHORT).show();
		}
		setPopu();
	}

	/**
	 * Without a table argument maxTable stays 0, so the quantity limit becomes 5.
	 */
	public OrderPopupWindow(Context context,
			View.OnClickListener itemsOnClick, List<Packages> taocanList,
			String storeName, String Url, Application application, int windth) {
		this.context = context;
		this.listener = itemsOnClick;
		this.inflater = LayoutInflater.from(context);
		this.storeName = storeName;
		this.Url = Url;
		this.application = application;
		this.mWindth = windth;
		if (taocanList != null) {
			this.taocanList = taocanList;
		} else {
			Toast.makeText(context, "taocanList不能为空", Toast.LENGTH_SHORT).show();
		}
		setPopu();
	}

	/**
	 * Order matters: init creates rbList and price is looked up before setNumberOfTaoCan adds
	 * buttons and writes the first package's price.
	 */
	public void setPopu() {
		View view = inflater.inflate(R.layout.order_dress_and_wedding_layout,
				null);
		init(view);
		li = (LinearLayout) view.findViewById(R.id.li);
		imageView = (ImageView) view.findViewById(R.id.img_headerPhoto);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = 240;
		params.width = 240;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader
				.getInstance()
				.displayImage(
						"http://files.example/help/uploads/" + Url,
						imageView, new ImageSize(240, 240));
		tv_photoName = (TextView) view.findViewById(R.id.photo_name);
		tv_photoName.setText(storeName);
		tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(listener);
		radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		price = (TextView) view.findViewById(R.id.tv_money);
		reduce = (ImageView) view.findViewById(R.id.reduce);
		reduce.setOnClickListener(onRbListener);
		add = (ImageView) view.findViewById(R.id.add);
		add.setOnClickListener(onRbListener);
		et_num = (EditText) view.findViewById(R.id.tv_num);
		// The watcher is attached before the first setText so the initial value already passes
		// through it.
		et_num.addTextChangedListener(watcher);
		// With a limit given, the quantity starts at the limit, so the reduce button gets reduce2
		// and add gets add1.
		if (maxTable != 0) {
			et_num.setText(Integer.toString(maxTable));
			reduce.setBackgroundResource(R.drawable.reduce2);
            add.setBackgroundResource(R.drawable.add1);
		} else {
			et_num.setText(Integer.toString(1));
		}
		// Example with prices 300, 100 and 500: the text becomes "¥ 100.0——500.0", but
		// setNumberOfTaoCan replaces it with the first package's price whenever the list is
		// non-empty.
		setPriceFrist();
		if(maxPrice != minPrice){
			price.setText("¥ " + minPrice+"——"+maxPrice);
		}else{
			price.setText("¥ " + minPrice);
		}
		rg = (MyRadioGroup) view.findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(changeLis);
		setTextType(view);
		setNumberOfTaoCan();
		setPopuWindowSomthing(view);
		ResizeLayout resize = (ResizeLayout) view.findViewById(R.id.ResizeLayout);
	}

	private void setTextType(View v) {
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(application);
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		TextView tv2 = (TextView) v.findViewById(R.id.tv2);
		textTypeFaceUtil.setTypeFace(et_num);
		textTypeFaceUtil.setTypeFace(tv_photoName);
		textTypeFaceUtil.setTypeFace(bt_confirm);
		textTypeFaceUtil.setTypeFace(price);
		textTypeFaceUtil.setTypeFace(tv_attention);
		textTypeFaceUtil.setTypeFace(tv2);
		textTypeFaceUtil.setTypeFace(tv1);
	}

	public void init(View v) {
		rbList = new ArrayList<RadioButton>();
	}

	public void setPopuWindowSomthing(final View view) {
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the key listener below receive the back key.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		view.setFocusableInTouchMode(true);
		// Close the popup on the back key
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dismiss();
					break;
				default:
					break;
				}
				// Returning false leaves the key event to other handlers as well.
				return false;
			}
		});

		// Close the popup when a touch is released above its content
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches released above the content's top edge close the popup; every touch is
				// consumed by returning true.
				int height = view.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Worked example 300, 100, 500: i=0 sets both to 300, 100 lowers min, 500 raises max. An empty
	 * or null list leaves both at 0.0.
	 */
	public void setPriceFrist() {
		if (taocanList != null) {
			for (int i = 0; i < taocanList.size(); i++) {
				double p = taocanList.get(i).getPrice();
				if(i == 0){
					maxPrice = p;
					minPrice = p;
				}else{
					if(p > maxPrice){
						maxPrice = p;
					}else if(p < minPrice){
						minPrice = p;
					}
				}
			}
		}
	}
	
	/**
	 * Finds the list index whose button id equals checkedId; since ids equal indices this shows
	 * that package's price and records its name.
	 */
	MyRadioGroup.OnCheckedChangeListener changeLis = new MyRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			if(taocanList != null){
				int size = taocanList.size();  
				for(int i = 0;i<size;i++){
				if(rbList != null && checkedId == rbList.get(i).getId() && taocanList != null){
						price.setText("¥ " + taocanList.get(i).getPrice());
						whichTaocan = taocanList.get(i).getName();
						mCheckedId = checkedId;
					}
				}
			}
		}
	};

	/**
	 * Hides the button area for a null or empty list; otherwise inflates one button per package,
	 * checks the first and shows its price.
	 */
	private void setNumberOfTaoCan() {
		if (taocanList != null) {
			if(taocanList.size() == 0){
				li.setVisibility(View.GONE);
			}else{
				li.setVisibility(View.VISIBLE);
				int size = taocanList.size();
				windthList = new ArrayList<Integer>();
				for (int i = 0; i < size; i++) {
					LayoutInflater inflater = LayoutInflater.from(context);
					RadioButton rb = (RadioButton) inflater.inflate(
							R.layout.radiobutton_layout, null);
					// Id equals list index; both selection listeners rely on this.
					rb.setId(i);

					rb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCheckedId = v.getId();
							whichTaocan = taocanList.get(mCheckedId).getName();
						}
					});
					TextTypeFaceUtil.getTextTypeFaceUtil(application).setTypeFace(rb);
					rb.setText(taocanList.get(i).getName());
					if (i == 0) {
						rb.setChecked(true);
						mCheckedId = rb.getId();
						price.setText("¥ " + taocanList.get(i).getPrice());
					}
					// UNSPECIFIED specs measure each button at its natural width before it has a
					// parent.
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					rb.measure(w, h);
					windthList.add(rb.getMeasuredWidth());
					rbList.add(rb);
				}
				setLinearLayoutWindth();
			}
		} else {
			li.setVisibility(View.GONE);
		}
	}

	// Lays the radio buttons out in rows that fit into the popup width
	private void setLinearLayoutWindth() {
		if (rbList != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 5, 10, 5);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.bottomMargin = 10;
			layoutParams.topMargin = 10;
			int j = 0;
			int len = rbList.size();
			// Greedy rows, e.g. mWindth 600 (limit 520) and widths 200,200,200: row one takes two
			// (400, then 600 breaks), row two takes the third. A button wider than the limit still
			// goes alone into an empty row, so j always advances.
			while (j < len) {
				int index = j;
				LinearLayout linear = new LinearLayout(context);
				int w = 0;
				for (int k = index; k < len; k++) {
					RadioButton rb = rbList.get(k);
					// On a break j stays at k, so that button starts the next row; otherwise it
					// moves past it.
					j = k;
					w += windthList.get(k);
					if (w >= mWindth - 80 && linear.getChildCount() > 0) {
						break;
					} else {
						linear.addView(rb, params);
					}
					j += 1;
				}
				rg.addView(linear, layoutParams);
			}
		}
	}

	/**
	 * Empty until a package is selected or the first button is built.
	 */
	public String getTaocanName() {
		return whichTaocan;
	}

	/**
	 * Returns 0 for empty text.
	 */
	public int getTaoCanNum() {
		String str = et_num.getText().toString();
		if (str != null && !str.equals("")) {
			int d = Integer.parseInt(str);
			return d;
		} else {
			return 0;
		}
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = et_num.getText().toString();
			int num = 0;
			if (str != null && !str.equals("")) {
				num = Integer.parseInt(str);
				// Once replaced, maxTable stays 5 for the popup's lifetime.
				if (maxTable == 0) {
					maxTable = 5;
				}
				if (maxTable != 0) {
					if (num > maxTable) {
						et_num.setText(Integer.toString(maxTable));
						num = maxTable;
					} else if (num < 1) {
						et_num.setText(Integer.toString(1));
					}
				} else {
					if (num < 1) {
						et_num.setText(Integer.toString(1));
					}else if(num > 5){
						et_num.setText(Integer.toString(5));
					}
				}
			}
			// Keeps the cursor at the end after programmatic changes.
			et_num.setSelection(et_num.length());
			// Above 1 the reduce button gets reduce2; add gets add1 at the limit and add2 below
			// it.
			if(num > 1){
				reduce.setBackgroundResource(R.drawable.reduce2);
				if(maxTable != 0){
					if(num == maxTable){
						add.setBackgroundResource(R.drawable.add1);
					}else{
						add.setBackgroundResource(R.drawable.add2);
					}
				}
			}else{
				reduce.setBackgroundResource(R.drawable.reduce1);
			}
		}
	};

	public int getTaoCanPosition() {
		return mCheckedId;
	}

	/**
	 * Handles the plus and minus buttons; empty text counts as 0. Each setText also runs the
	 * watcher.
	 */
	View.OnClickListener onRbListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String strr = et_num.getText().toString();
			int num = strr.equals("") ? 0 : Integer.parseInt(strr);
			// max is only set in the add branch, so after a reduce num == max is never true and
			// add gets add2.
			int max = 0;
			switch (v.getId()) {
			case R.id.reduce:
				if (num > 1) {
					num--;
					et_num.setText(Integer.toString(num));
				}
				break;
			case R.id.add:
				if(maxTable == 0){
					max = 5;
				}else{
					max = maxTable;
				}
				// Example: limit 4 and quantity 3; add makes 4, which equals max, so add gets
				// add1.
				if (num < max) {
					num++;
					et_num.setText(Integer.toString(num));
				}
				break;
			}
			if(num > 1){
				reduce.setBackgroundResource(R.drawable.reduce2);
				if(num == max){
					add.setBackgroundResource(R.drawable.add1);
				}else{
					add.setBackgroundResource(R.drawable.add2);
				}
			}else{
				reduce.setBackgroundResource(R.drawable.reduce1);
			}
		}
	};

}
