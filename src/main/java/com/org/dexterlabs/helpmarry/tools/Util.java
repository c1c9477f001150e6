/*
 * Static helpers shared across screens: user values from the private user preferences, time
 * formatting, phone and ID number checks, image URI and camera helpers, popup and touch helpers,
 * and date pickers. The wedding-day picker ties several of these together: it stores the date in
 * preferences, shows the days remaining through BetweenDays, and sends the change with
 * VolleyAccess.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import com.org.dexterlabs.helpmarry.model.MyTime;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 公用的工具方法
 */
public class Util {

	/**
	 * Every user getter reads this one private preferences file; a missing key falls back to the
	 * default shown in that getter.
	 */
	private static SharedPreferences getUser(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static String getUserID(Context context) {
		return getUser(context).getString("id", "");
	}

	public static String getToken(Context context) {
		return getUser(context).getString("token", "");
	}

	public static String getRongToken(Context context) {
		// Falls back to the string default, not to empty, when no token is stored.
		return getUser(context).getString("rongyun_token", "default");
	}

	public static String getUserNick(Context context) {
		return getUser(context).getString("nick", "");
	}

	/**
	 * 服务器时间（秒数或 yyyy-MM-dd HH:mm:ss）显示为 yyyy-MM-dd HH:mm
	 */
	public static String dataFormat(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// A digits-only value counts as Unix seconds, so 60 shows the minute after the epoch in
		// the local zone.
		if (time.matches("\\d+")) {
			return out.format(new Date(Long.parseLong(time) * 1000));
		}
		try {
			return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (ParseException e) {
			// Text in neither form comes back unchanged.
			return time;
		}
	}

	public static MyTime getThisTime() {
		return new MyTime(Calendar.getInstance());
	}

	public static String getStrThisTime() {
		// Fourteen digits with no separators, year first.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** 手机号：1开头的11位数字 */
	public static boolean verifyMobilephone(String phone) {
		// Eleven digits: 1, then 3 to 9, then nine more.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/** 固定电话：区号-号码（可带分机），或手机号 */
	public static boolean verifyTelephone(String phone) {
		// Area code of 0 plus 2 or 3 digits, optional dash, 7 or 8 digits, then an optional dash
		// with 1 to 6 extension digits; mobile numbers also pass.
		return phone != null && (phone.matches("^0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?$") || verifyMobilephone(phone));
	}

	/**
	 * Weights for the 17 body digits, and the check characters indexed by the weighted sum mod 11.
	 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK = "10X98765432";

	/**
	 * 身份证号校验，通过时返回空字符串，否则返回错误说明
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		// Accepts 15 digits, or 17 digits followed by a digit or an X in either case.
		if (idCard == null || !(idCard.matches("^\\d{15}$") || idCard.matches("^\\d{17}[\\dXx]$"))) {
			return "身份证号码应该为15位或18位";
		}
		// A 15-digit number is widened by inserting 19 after its first 6 digits, giving the same
		// 17-digit body layout as an 18-digit number.
		String ai = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects impossible dates such as month 13 and throws ParseException to
		// the caller instead of returning a message.
		format.setLenient(false);
		Date birthday = format.parse(ai.substring(6, 14));
		if (birthday.after(new Date()) || Integer.parseInt(ai.substring(6, 10)) < 1900) {
			return "身份证生日无效";
		}
		int province = Integer.parseInt(ai.substring(0, 2));
		// The first two digits must lie in 11..91.
		if (province < 11 || province > 91) {
			return "身份证地区编码错误";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * ID_WEIGHT[i];
			}
			// Sum mod 11 indexes ID_CHECK: remainder 0 expects 1 and remainder 2 expects X, and a
			// lowercase x is uppercased first. Only 18-digit numbers carry this check.
			if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	/** content:// 或 file:// 的图片地址转成文件路径 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// content URIs are looked up in the media DATA column; the result is null when the query
		// gives no cursor or no row.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					// Closed in finally so that the early return inside try does not leave the
					// cursor open.
					cursor.close();
				}
			}
			return null;
		}
		// Any other scheme, file included, yields the URI path.
		return uri.getPath();
	}

	/** 打开相机，照片存到 file */
	public static void takePhotos(String dir, File file, Activity activity, int requestCode) {
		// Creates dir and any missing parents; folders that already exist are left as they are.
		new File(dir).mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera to write the photo to this file URI, so the result intent
		// does not need to carry the image.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void setTakePhotoPopuwindow(PopupWindow popu, ViewGroup parent, Activity activity) {
		showAtBottom(popu, parent, activity);
	}

	public static void showSelectPopuWindow(PopupWindow popu, ViewGroup parent, Activity activity) {
		showAtBottom(popu, parent, activity);
	}

	/** 底部弹出，背景变暗，关闭时恢复 */
	private static void showAtBottom(PopupWindow popu, ViewGroup parent, final Activity activity) {
		// Dims the whole activity window to half alpha while the popup shows.
		setBackgroundAlpha(activity, 0.5f);
		// Set before showing, so every dismissal, whether by an outside tap or by code, restores
		// full alpha.
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(activity, 1f);
			}
		});
		popu.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/** 点击内容以外的地方关闭页面 */
	public static void setOutsidToucherable(RelativeLayout parent, final View content, final Activity activity) {
		parent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the vertical position is checked: a release above content's top or below
				// its bottom closes the activity. Coordinates are in parent's space, which matches
				// content's top and bottom when content is a direct child of parent.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (event.getY() < content.getTop() || event.getY() > content.getBottom())) {
					activity.finish();
				}
				// Returning true consumes every touch that reaches parent.
				return true;
			}
		});
	}

	/** 选择日期，写成 年-月-日 */
	public static void setDatePickerDialog(Context context, final TextView tv, int year, int month, int day, int week) {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				// DatePicker months are 0-based, hence m + 1. There is no zero padding, so month
				// 0, day 5 is written as year-1-5.
				tv.setText(y + "-" + (m + 1) + "-" + d);
			}
		}, year, month, day).show();
	}

	/** 修改婚期：存入 weddingDay，显示距婚礼的天数，并告诉服务器 */
	public static void setDatePickerDialogByTextView(final Application app, final Activity activity, final TextView tv, int year, int month, int day, int week, int dayOfYear, final String tag) {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				String weddingDay = y + "-" + (m + 1) + "-" + d;
				SharedPreferences user = getUser(activity);
				// commit writes synchronously before the days are computed.
				user.edit().putString("weddingDay", weddingDay).commit();
				// Today is formatted the same way, so both sides parse at midnight; unpadded
				// picker text still parses because each field ends at a dash.
				int days = BetweenDays.daysBetween(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), weddingDay);
				// A past date or today shows 0. Under 365 days shows the days. Otherwise it shows
				// whole 365-day years plus the rest, so 400 gives 1年 35天.
				if (days <= 0) {
					tv.setText("0天");
				} else if (days / 365 < 1) {
					tv.setText(days + "天");
				} else {
					tv.setText(days / 365 + "年 " + days % 365 + "天");
				}
				try {
					// The names are URL-encoded because they may hold spaces or non-ASCII text;
					// the day string contains only digits and dashes.
					String url = "https://wedding.example/help/api/wedding/wedding.php?wife=" + URLEncoder.encode(user.getString("wife", ""), "UTF-8")
							+ "&husband=" + URLEncoder.encode(user.getString("husband", ""), "UTF-8") + "&day=" + weddingDay
							+ "&user_id=" + getUserID(activity) + "&access_token=" + getToken(activity);
					new VolleyAccess(activity, app).loadGetStr(url, tag, new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							JsonObject json = new Gson().fromJson(result, JsonObject.class);
							// Status 0 means success, and any other status shows the server's
							// message; a null parse result shows nothing.
							if (json != null && json.getStatus() == 0) {
								Toast.makeText(activity, "修改婚期成功", Toast.LENGTH_LONG).show();
							} else if (json != null) {
								Toast.makeText(activity, json.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}, year, month, day).show();
	}
}
