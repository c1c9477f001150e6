/*
 * Renders merchant list rows (hotels, films, plans, travel, cars, dress shops or products) as
 * image cards, each with name, address, price and a collect checkbox, and sends collect or cancel
 * requests for them. The constructor's pageCode decides which model class each list item is cast
 * to and which merchant_type string goes to the server. A checkbox click checks login, records the
 * choice in cbMap and in the shared fields rid and checked, then calls collectRequest, which sends
 * a GET through VolleyAccess. The response listener puts back rid and checked for that request
 * before getRequestMessage reads the JSON status. On "invalid token", AutoLogon is started with
 * the handler hand, which repeats the request from rid and checked.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is not constrained, so list items are cast at bind time according to pageCode. A list holding
 * a different model class than the code expects fails with a ClassCastException inside getView.
 */
public class HotelAdapter<T> extends ParentAdapter<T> {
	ImageLoader loader;
	private String rid; // id of the merchant being collected
	String user_id; // 用户user_id
	/**
	 * 998 binds Hotel, 999 Films, 997 Plan, 996 Travel, 993 Car, and both 995 and 994 bind
	 * MarrayDressShop. Any other value makes getView fill in no data at all.
	 */
	int pageCode;
	private boolean isAllCollect; // 所有商户是否选中
	/**
	 * Holds the latest collect (true) or cancel (false) intent. It is written on click and again
	 * in the response listener, and read by getRequestMessage to pick the toast and by hand to
	 * choose the retry type. It is shared by all rows.
	 */
	private boolean checked;
	/**
	 * This field is reassigned on every getView call, so it points to the holder of the row bound
	 * most recently.
	 */
	HotelAdapter<T>.ViewHolder holder;
	boolean isRecommend;
	int radioCode=1;
	ViewGroup.LayoutParams mLayoutParams;
	VolleyAccess voll;
	/**
	 * Per-merchant-id checkbox state from user clicks. In getView it takes precedence over both
	 * isAllCollect and the model's own collect flag, and the error path writes the inverse value
	 * into it to revert a row.
	 */
	Map<String, Boolean> cbMap;
	/**
	 * Screen width in pixels, read once in the constructor. Row images are sized from it: a 1080
	 * px screen gives images 1080 wide and 540 tall.
	 */
	int width;
	Application appli;
	/**
	 * user_id is read once here, so every request from this adapter sends the value that was
	 * current at construction.
	 */
	public HotelAdapter(Context context, List<T> list, boolean isRecommend,
			int pagecode, Application appli, boolean isAllCollect) {
		super(context, list, appli);
		this.isRecommend = isRecommend;
		this.pageCode = pagecode;
		user_id = Util.getUserID(context);
		this.isAllCollect = isAllCollect;
		this.appli = appli;
		cbMap = new HashMap<String, Boolean>();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		voll = new VolleyAccess(context, appli);
	}

	/**
	 * Swaps the list reference and redraws. cbMap is kept, so click overrides survive the swap for
	 * any item with the same id.
	 */
	public void changeList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated and its holder built only when no recycled view is offered. Recycled
		// views bring their holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.help_mainpage_list_item_layout, null);
			holder = new ViewHolder();
			holder.img_hotel = (ImageView) convertView
					.findViewById(R.id.img_hotel);
			holder.img_authentication = (ImageView) convertView
					.findViewById(R.id.img_authentication);
			// Keeps the authentication badge at least 30 px square even if its drawable is
			// smaller.
			holder.img_authentication.setMinimumWidth(30);
			holder.img_authentication.setMinimumHeight(30);
			mLayoutParams = holder.img_hotel.getLayoutParams();
			// Height is half the screen width, and CENTER_CROP fills that box without distortion
			// by trimming the overflow.
			mLayoutParams.height = (int) (width * 0.5);
			mLayoutParams.width = width;
			holder.img_hotel.setLayoutParams(mLayoutParams);// 使图片的宽等于父控件的宽
			holder.img_hotel.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.tv_hotelName);
			util.setTypeFace(holder.hotelName);
			holder.hotelAccommodate = (TextView) convertView
					.findViewById(R.id.hotel_accommodate);
			util.setTypeFace(holder.hotelAccommodate);
			holder.hotelWhere = (TextView) convertView
					.findViewById(R.id.hotel_where);
			util.setTypeFace(holder.hotelWhere);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			util.setTypeFace(holder.price);
			holder.tv_recommendNum = (TextView) convertView
					.findViewById(R.id.tv_recommendNum);
			util.setTypeFace(holder.tv_recommendNum);
			holder.cb_collect = (CheckBox) convertView
					.findViewById(R.id.cb_collect);
			// Layout for the price text: aligned right, placed below the name, with a top margin
			// of 5. Only the non-hotel branches apply it, which moves the price into the space
			// left by the hidden capacity text.
			holder.params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.params.addRule(RelativeLayout.BELOW,
					holder.hotelName.getId());
			holder.params.topMargin=5;
			convertView.setTag(holder);
		}
		// Runs for both new and recycled views, so the holder always matches convertView.
		holder = (ViewHolder) convertView.getTag();
		// Hotel rows are the only branch that also shows table capacity and a per-table price, and
		// the only one whose click handler updates the model's collect flag.
		if (pageCode == 998) {
			final Hotel hotel = (Hotel) list.get(position);
			// ImageLoader是一个单例
			holder.img_hotel.setTag(hotel.getId());
			if (((String) holder.img_hotel.getTag()).equals(hotel.getId())) {
				loader = ImageLoader.getInstance();
				// The image address is the upload base path joined with the item's relative
				// getUrl() value. The shared loader and the hotel image options are used in every
				// branch.
				loader.displayImage("http://api.example/help/uploads/"
						+ hotel.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			// The badge is hidden first because a recycled view may still show it from another
			// item. It becomes visible only when authentication is exactly "0"; null, empty or any
			// other value leaves it hidden.
			holder.img_authentication.setVisibility(View.GONE);
			if (hotel.getAuthentication() != null
					&& !hotel.getAuthentication().equals("")) {
				if (hotel.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			Log.i("message", "---hotel info-----");
			holder.hotelName.setText(hotel.getName());
			holder.hotelWhere.setText(hotel.getAddress());
			// The checkbox tag carries the item id so the state lookup below can key cbMap by it.
			holder.cb_collect.setTag(hotel.getId());
			// A new listener is attached on every bind, replacing the old one, so a click always
			// acts on the item this view currently shows.
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When prompByManpage returns false the toggle is undone and the list redrawn.
					// No request is sent and cbMap is left unchanged.
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						// By the time onClick runs the CheckBox has already toggled, so
						// isChecked() gives the new state the user asked for.
						checked = cb.isChecked();
						rid = hotel.getId();
						// Storing the flag on the model means the row still shows the new state if
						// cbMap is later cleared or the list is rebuilt from the same objects.
						hotel.setmCollect(checked);
						cbMap.put(rid, checked);
						if (checked) {
							collectRequest(hotel.getId(), "hotel", user_id,
									"confirm");
						} else {
							collectRequest(hotel.getId(), "hotel", user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			// State priority: a cbMap entry wins, then isAllCollect forces checked, then the model
			// flag. For example, with isAllCollect true and the user having unchecked id "12",
			// cbMap holds "12" as false and the row stays unchecked.
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(hotel.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(hotel.ismCollect());
					}
				}
			}
			// Hotel rows show the minimum price per table and the table capacity.
			holder.price.setText("¥ " + hotel.getMin_price() + "/桌");
			holder.hotelAccommodate.setText("容纳" + hotel.getMax_table() + "桌");
			// In recommend mode the like count is shown and the checkbox hidden; otherwise the
			// count is hidden. Each branch sets visibility in one direction only.
			if (isRecommend) {
				holder.tv_recommendNum.setText(hotel.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		} else if (pageCode == 999) {
			// Films rows follow the hotel pattern, except that the model's collect flag is not
			// updated, the price is moved with holder.params, and the capacity text is hidden.
			final Films films = (Films) list.get(position);
			holder.img_hotel.setTag(films.getId());
			if (((String) holder.img_hotel.getTag()).equals(films.getId())) {
				loader = ImageLoader.getInstance();
				loader.displayImage("http://api.example/help/uploads/"
						+ films.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			holder.img_authentication.setVisibility(View.GONE);
			if (films.getAuthentication() != null
					&& !films.getAuthentication().equals("")) {
				if (films.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			holder.hotelName.setText(films.getName());
			holder.hotelWhere.setText(films.getAddress());
			holder.cb_collect.setTag(films.getId());
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						checked = cb.isChecked();
						rid = films.getId();
						cbMap.put(rid, checked);
						if (checked) {
							// The merchant_type sent for this branch is "film"; hand uses the same
							// string when it retries.
							collectRequest(films.getId(), "film", user_id,
									"confirm");
						} else {
							collectRequest(films.getId(), "film", user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(films.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(films.ismCollect());
					}
				}
			}
			holder.price.setText("¥ " + films.getMin_price());
			holder.price.setLayoutParams(holder.params);
			holder.hotelAccommodate.setVisibility(View.GONE);
			if (isRecommend) {
				holder.tv_recommendNum.setText(films.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		} else if (pageCode == 997) {
			// Plan rows bind exactly as film rows do, with merchant_type "plan".
			final Plan plan = (Plan) list.get(position);
			holder.img_hotel.setTag(plan.getId());
			if (((String) holder.img_hotel.getTag()).equals(plan.getId())) {
				loader = ImageLoader.getInstance();
				loader.displayImage("http://api.example/help/uploads/"
						+ plan.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			holder.img_authentication.setVisibility(View.GONE);
			if (plan.getAuthentication() != null
					&& !plan.getAuthentication().equals("")) {
				if (plan.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			holder.hotelName.setText(plan.getName());
			holder.hotelWhere.setText(plan.getAddress());
			holder.cb_collect.setTag(plan.getId());
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						checked = cb.isChecked();
						rid = plan.getId();
						cbMap.put(rid, checked);
						if (checked) {
							collectRequest(plan.getId(), "plan", user_id,
									"confirm");
						} else {
							collectRequest(plan.getId(), "plan", user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(plan.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(plan.ismCollect());
					}
				}
			}
			holder.price.setText("¥ " + plan.getMin_price());
			holder.price.setLayoutParams(holder.params);
			holder.hotelAccommodate.setVisibility(View.GONE);
			if (isRecommend) {
				holder.tv_recommendNum.setText(plan.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		} else if (pageCode == 996) {
			// Travel rows bind exactly as film rows do, with merchant_type "travel".
			final Travel travel = (Travel) list.get(position);
			holder.img_hotel.setTag(travel.getId());
			if (((String) holder.img_hotel.getTag()).equals(travel.getId())) {
				loader = ImageLoader.getInstance();
				loader.displayImage("http://api.example/help/uploads/"
						+ travel.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			holder.img_authentication.setVisibility(View.GONE);
			if (travel.getAuthentication() != null
					&& !travel.getAuthentication().equals("")) {
				if (travel.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			holder.hotelName.setText(travel.getName());
			holder.hotelWhere.setText(travel.getAddress());
			holder.cb_collect.setTag(travel.getId());
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						checked = cb.isChecked();
						rid = travel.getId();
						cbMap.put(rid, checked);
						if (checked) {
							collectRequest(travel.getId(), "travel", user_id,
									"confirm");
						} else {
							collectRequest(travel.getId(), "travel", user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(travel.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(travel.ismCollect());
					}
				}
			}
			holder.price.setText("¥ " + travel.getMin_price());
			holder.price.setLayoutParams(holder.params);
			holder.hotelAccommodate.setVisibility(View.GONE);
			if (isRecommend) {
				holder.tv_recommendNum.setText(travel.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		} else if (pageCode == 993) {
			// Car rows bind exactly as film rows do, with merchant_type "car".
			final Car car = (Car) list.get(position);
			holder.img_hotel.setTag(car.getId());
			if (((String) holder.img_hotel.getTag()).equals(car.getId())) {
				loader = ImageLoader.getInstance();
				loader.displayImage("http://api.example/help/uploads/"
						+ car.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			holder.img_authentication.setVisibility(View.GONE);
			if (car.getAuthentication() != null
					&& !car.getAuthentication().equals("")) {
				if (car.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			holder.hotelName.setText(car.getName());
			holder.hotelWhere.setText(car.getAddress());
			holder.cb_collect.setTag(car.getId());
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						checked = cb.isChecked();
						rid = car.getId();
						cbMap.put(rid, checked);
						if (checked) {
							collectRequest(car.getId(), "car", user_id,
									"confirm");
						} else {
							collectRequest(car.getId(), "car", user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(car.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(car.ismCollect());
					}
				}
			}
			holder.price.setText("¥ " + car.getMin_price());
			holder.price.setLayoutParams(holder.params);
			holder.hotelAccommodate.setVisibility(View.GONE);
			if (isRecommend) {
				holder.tv_recommendNum.setText(car.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		} else if (pageCode == 995 || pageCode == 994) {
			// Pages 995 and 994 share the MarrayDressShop model. They differ only in the
			// merchant_type chosen at click time.
			final MarrayDressShop fashion = (MarrayDressShop) list.get(position);
			holder.img_hotel.setTag(fashion.getId());
			if (((String) holder.img_hotel.getTag()).equals(fashion.getId())) {
				loader = ImageLoader.getInstance();
				loader.displayImage("http://api.example/help/uploads/"
						+ fashion.getUrl(), holder.img_hotel,
						ImageOpterHelper.getHotelImgOptions());
			}
			holder.img_authentication.setVisibility(View.GONE);
			if (fashion.getAuthentication() != null
					&& !fashion.getAuthentication().equals("")) {
				if (fashion.getAuthentication().equals("0")) {
					holder.img_authentication.setVisibility(View.VISIBLE);
				} else {
					holder.img_authentication.setVisibility(View.GONE);
				}
			}
			holder.hotelName.setText(fashion.getName());
			holder.hotelWhere.setText(fashion.getAddress());
			holder.cb_collect.setTag(fashion.getId());
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginPrompt.prompByManpage(context, appli)) {
						CheckBox cb = (CheckBox) v;
						checked = cb.isChecked();
						rid = fashion.getId();
						cbMap.put(rid, checked);
						// The type is picked from pageCode when the click happens: 995 sends
						// "fashion" and 994 sends "product".
						String type = "";
						if (pageCode == 995) {
							type = "fashion";
						} else if (pageCode == 994) {
							type = "product";
						}
						if (checked) {
							collectRequest(fashion.getId(), type, user_id,
									"confirm");
						} else {
							collectRequest(fashion.getId(), type, user_id,
									"cancel");
						}
					} else {
						holder.cb_collect.setChecked(false);
						notifyDataSetChanged();
					}
				}
			});
			String str = (String) holder.cb_collect.getTag();
			if (str.equals(fashion.getId())) {
				if (isAllCollect && cbMap.get(str) == null) {
					holder.cb_collect.setChecked(true);
				} else {
					if (cbMap.get(str) != null) {
						holder.cb_collect.setChecked(cbMap.get(str));
					} else {
						holder.cb_collect.setChecked(fashion.ismCollect());
					}
				}
			}
			holder.price.setText("¥ " + fashion.getMin_price());
			holder.price.setLayoutParams(holder.params);
			holder.hotelAccommodate.setVisibility(View.GONE);
			if (isRecommend) {
				holder.tv_recommendNum.setText(fashion.getLike() + "人推荐");
				holder.cb_collect.setVisibility(View.GONE);
			} else {
				holder.tv_recommendNum.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views and the price layout params so they are looked up only once per
	 * inflated view.
	 */
	class ViewHolder {
		ImageView img_hotel, img_authentication;
		ImageView img_line1, img_line2, img_line3;
		TextView hotelName, hotelAccommodate, hotelWhere, price,
				tv_recommendNum;
		CheckBox cb_collect;
		LinearLayout ly;
		RelativeLayout.LayoutParams params;
	}

	/**
	 * Builds a GET query from merchant_id, merchant_type, user_id, the access token read from Util
	 * at call time, and type ("confirm" or "cancel"). All requests share the "collect_tag" tag,
	 * and the response is handled by an anonymous GetCollectStrListener.
	 */
	private void collectRequest(final String id, String merchant_type,
			String user_id, final String type) {
		voll.loadGetStr("https://api.example/help/api/collect/collect.php"
				+ "?merchant_id=" + id + "&merchant_type=" + merchant_type
				+ "&user_id=" + user_id + "&access_token="
				+ Util.getToken(context) + "&type=" + type, "collect_tag",
				new GetCollectStrListener() {
					@Override
					public void onResponse(String result) {
						// Later clicks may overwrite the shared fields before this response
						// arrives. Resetting checked and rid from this request's own arguments
						// makes the toast, the error revert and the token retry refer to the
						// request that just answered.
						checked = "confirm".equals(type);
						rid = id;
						super.onResponse(result);
					}
				});
	}

	/**
	 * Base response listener that passes the raw response string to getRequestMessage.
	 */
	private class GetCollectStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}
	}

	/**
	 * Status 1 means failure: "invalid token" starts AutoLogon, any other non-null message is
	 * shown, and a null message shows nothing. Status 0 means success, and checked picks the
	 * collect or cancel toast. Any other status does nothing.
	 */
	private void getRequestMessage(String result) {
		try {
			Gson gs = new Gson();
			JsonObject js = gs.fromJson(result, JsonObject.class);
			int status = js.getStatus();
			if (status == 1) {
				String error = js.getMessage();
				if (error != null) {
					if (error.equals("invalid token")) {
						// AutoLogon receives the handler hand and the "collect_tag" tag; hand
						// repeats the request when it gets AUTOLOGINWHAT.
						AutoLogon auto = new AutoLogon();
						auto.autoLogin(context, appli, hand, "collect_tag");
					} else {
						Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (status == 0) {
				if (checked) {
					Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// The catch covers malformed JSON and a null parse result, since getStatus would then
			// throw. The row is reverted by storing the inverse of the intent: if checked was
			// true, cbMap maps rid to false and the redraw unchecks the box.
			Log.e("message", "collect response error", e);
			cbMap.put(rid, !checked);
			notifyDataSetChanged();
			Toast.makeText(context, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	// Repeats the collect request once auto login has refreshed the token
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Maps pageCode to the same merchant_type strings that getView uses. rid and checked
			// still hold the refused request's values unless another click or response has changed
			// them since.
			switch (msg.what) {
			case AutoLogon.AUTOLOGINWHAT:
				if (pageCode == 998) {
					if (checked) {
						collectRequest(rid, "hotel", user_id, "confirm");
					} else {
						collectRequest(rid, "hotel", user_id, "cancel");
					}
				} else if (pageCode == 999) {
					if (checked) {
						collectRequest(rid, "film", user_id, "confirm");
					} else {
						collectRequest(rid, "film", user_id, "cancel");
					}
				} else if (pageCode == 997) {
					if (checked) {
						collectRequest(rid, "plan", user_id, "confirm");
					} else {
						collectRequest(rid, "plan", user_id, "cancel");
					}
				} else if (pageCode == 996) {
					if (checked) {
						collectRequest(rid, "travel", user_id, "confirm");
					} else {
						collectRequest(rid, "travel", user_id, "cancel");
					}
				} else if (pageCode == 993) {
					if (checked) {
						collectRequest(rid, "car", user_id, "confirm");
					} else {
						collectRequest(rid, "car", user_id, "cancel");
					}
				} else if (pageCode == 995) {
					if (checked) {
						collectRequest(rid, "fashion", user_id, "confirm");
					} else {
						collectRequest(rid, "fashion", user_id, "cancel");
					}
				} else if (pageCode == 994) {
					if (checked) {
						collectRequest(rid, "product", user_id, "confirm");
					} else {
						collectRequest(rid, "product", user_id, "cancel");
					}
				}

				// Message codes other than AUTOLOGINWHAT are ignored.
				break;

			}
		};
	};

}
