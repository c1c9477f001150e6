/*
 * Binds a list of orders to rows showing name, unit price, quantity, total, colour and size,
 * status and an image, and sets up to two action buttons according to the payment status. getView
 * inflates a row and caches its child views in a ViewHolder tag on first use, then reuses that
 * holder for recycled rows. For the four handled statuses, button visibility, label, colour and
 * listener are rewritten on each bind. Actions reach ButtonClickCallBack as the order plus
 * "cancle", "pay" or "comment". The callback must be set before rows bind, since listeners are
 * attached only when it is non-null.
 */
package com.org.dexterlabs.helpmarry.adapter.order;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Order;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    private ButtonClickCallBack buttonClickCallBack;
    private ArrayList<Order> list;
    private Context context;
    private Application application;
    private LayoutInflater layoutInflater;
    private TextTypeFaceUtil util;
    private ViewHolder viewHolder;

    public OrderAdapter(Context context, Application application, ArrayList<Order> list) {
        this.list = list;
        // The application context is used only for colour resources; the inflater is built from
        // the passed context instead.
        this.context = context.getApplicationContext();
        this.application = application;
        layoutInflater = LayoutInflater.from(context);
        // Typeface helper obtained once and applied to each newly inflated row in setTextType.
        util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Runs only for new rows. Recycled rows reuse the tagged holder, so fonts and okText
            // are set once per row view.
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_adapter_item, parent, false);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_sum_hint = (TextView) convertView.findViewById(R.id.tv_sum_hint);
            viewHolder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
            viewHolder.tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
            viewHolder.but_cancle = (Button) convertView.findViewById(R.id.but_cancle);
            viewHolder.but_ok = (Button) convertView.findViewById(R.id.but_ok);
            // Saves the layout's own label so the payment branch can restore it on a recycled row
            // that the comment branch relabelled.
            viewHolder.okText = viewHolder.but_ok.getText();
            viewHolder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.img_header);
            setTextType(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {
            final Order order = list.get(position);
            if (order != null) {
                viewHolder.tv_name.setText(order.getName());
                // The total uses the trade amount, while tv_price below shows the unit price.
                viewHolder.tv_sum.setText("¥" + order.getTradeAmount());
                viewHolder.tv_num.setText("×" + order.getAmount());
                String specification = "";
                // Colour "red" and size "L" give the colour label with "red;" followed by the size
                // label with "L". With only a size, the text starts at the size label; with
                // neither, it is empty.
                if (!TextUtils.isEmpty(order.getProduct_color())) {
                    specification = "颜色:" + order.getProduct_color() + ";";
                }
                if (!TextUtils.isEmpty(order.getProduct_size())) {
                    specification = specification + "尺寸:" + order.getProduct_size();
                }
                viewHolder.tv_specification.setText(specification);
                // The current price is shown when present; otherwise the base price is used.
                if (TextUtils.isEmpty(order.getNow_price())) {
                    viewHolder.tv_price.setText("¥" + order.getPrice());
                } else {
                    viewHolder.tv_price.setText("¥" + order.getNow_price());
                }
                viewHolder.tv_status.setText(order.getPay_status());
                ImageLoader.getInstance().displayImage("http://img.example/help/uploads/" + order.getUrl(), viewHolder.imageView, ImageOpterHelper.getOrderListImgOptions());
                // First status string: both buttons are shown with the saved label and active
                // style, and send "cancle" or "pay".
                if (!TextUtils.isEmpty(order.getPay_status()) && order.getPay_status().equals("待付款")) {
                    // Visibility is restored because a recycled row may have hidden these buttons
                    // under another status.
                    if (viewHolder.but_ok.getVisibility() == View.GONE) {
                        viewHolder.but_ok.setVisibility(View.VISIBLE);
                    }
                    if (viewHolder.but_cancle.getVisibility() == View.GONE) {
                        viewHolder.but_cancle.setVisibility(View.VISIBLE);
                    }
                    viewHolder.but_ok.setText(viewHolder.okText);
                    viewHolder.but_ok.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.but_ok.setBackgroundResource(R.drawable.img_go_to_pay);
                    viewHolder.but_cancle.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.but_cancle.setBackgroundResource(R.drawable.img_go_to_pay);

                    if (buttonClickCallBack != null) {
                        viewHolder.but_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buttonClickCallBack.buttonClickCallBack(order, "cancle");
                            }
                        });

                        viewHolder.but_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buttonClickCallBack.buttonClickCallBack(order, "pay");
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(order.getPay_status()) && order.getPay_status().equals("交易成功")) {
                    // Second status string: only the ok button stays, relabelled for commenting.
                    // It is active and sends "comment" only when a callback is set and
                    // getCommentStatus() is 1.
                    if (viewHolder.but_ok.getVisibility() == View.GONE) {
                        viewHolder.but_ok.setVisibility(View.VISIBLE);
                    }
                    viewHolder.but_ok.setText("评论");
                    viewHolder.but_cancle.setVisibility(View.GONE);
                    if (buttonClickCallBack != null && order.getCommentStatus() == 1) {
                        viewHolder.but_ok.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.but_ok.setBackgroundResource(R.drawable.img_go_to_pay);
                        viewHolder.but_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buttonClickCallBack.buttonClickCallBack(order, "comment");
                            }
                        });
                    } else {
                        // Otherwise the button is greyed and its listener cleared, so a recycled
                        // row cannot send an earlier row's action.
                        viewHolder.but_ok.setTextColor(Color.parseColor("#cbcbcb"));
                        viewHolder.but_ok.setBackgroundResource(R.drawable.img_cancle_order);
                        viewHolder.but_ok.setOnClickListener(null);
                    }

                } else if (!TextUtils.isEmpty(order.getPay_status()) && order.getPay_status().equals("交易失败")) {
                    // For the last two handled statuses both buttons are hidden.
                    viewHolder.but_ok.setVisibility(View.GONE);
                    viewHolder.but_cancle.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(order.getPay_status()) && order.getPay_status().equals("等待商家确认")) {
                    viewHolder.but_ok.setVisibility(View.GONE);
                    viewHolder.but_cancle.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Applies the shared typeface to every text view and button in the holder.
     */
    private void setTextType(ViewHolder houlder) {
        util.setTypeFace(houlder.tv_status);
        util.setTypeFace(houlder.tv_num);
        util.setTypeFace(houlder.tv_price);
        util.setTypeFace(houlder.tv_specification);
        util.setTypeFace(houlder.tv_sum);
        util.setTypeFace(houlder.tv_sum_hint);
        util.setTypeFace(houlder.tv_name);
        util.setTypeFace(houlder.but_cancle);
        util.setTypeFace(houlder.but_ok);
    }

    /**
     * Child views of one row, cached as that row's tag along with the original ok label.
     */
    class ViewHolder {
        TextView tv_status;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
        TextView tv_specification;
        TextView tv_sum;
        TextView tv_sum_hint;
        Button but_cancle;
        Button but_ok;
        CharSequence okText;
        SelectableRoundedImageView imageView;
    }

    /**
     * Receives the tapped order and the action string chosen in getView.
     */
    public interface ButtonClickCallBack {
        void buttonClickCallBack(Order order, String action);
    }

    public void setButtonClickCallBack(ButtonClickCallBack buttonClickCallBack) {
        this.buttonClickCallBack = buttonClickCallBack;
    }
}
