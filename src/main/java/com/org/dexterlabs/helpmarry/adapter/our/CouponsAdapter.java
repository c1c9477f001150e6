/*
 * Binds a list of coupon records to list rows that show price, code, condition, validity, address
 * and phone, and styles each row as usable or used from its status string. Rows are inflated once
 * and reused through a ViewHolder kept in the view tag. A caller sets an OperationCallBackListener
 * before rows are bound; tapping a usable row's operation area then reports that coupon's id.
 * After handling it, the caller can call changeCouponStatu with the same id so the row redraws as
 * used, and setArrayList replaces the shown coupons.
 */
package com.org.dexterlabs.helpmarry.adapter.our;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.Coupons;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter {
    private ArrayList<Coupons> arrayList;
    private Application application;
    /**
     * Holds the holder of whichever row was bound last; getView overwrites it on every call, so it
     * is only meaningful inside a single getView.
     */
    private ViewHolder viewHolder;
    private LayoutInflater layoutInflater;

    /**
     * Read while a row is bound, not when it is tapped, so rows bound before this is set get no
     * click handler until they are bound again.
     */
    private OperationCallBackListener operationCallBackListener;

    public CouponsAdapter(ArrayList<Coupons> arrayList, Application application) {
        this.arrayList = arrayList;
        this.application = application;
        layoutInflater=LayoutInflater.from(application.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list simply shows nothing.
        return arrayList==null?0:arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem or getItemId; taps are reported through the
        // operation callback with the coupon id instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view and its holder are built only when the list has no recycled view to hand
        // back; otherwise the holder is taken from the tag.
        if (convertView == null) {
            viewHolder = new CouponsAdapter.ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_coupons_layout,parent,false);
            viewHolder.rel_operation= (RelativeLayout) convertView.findViewById(R.id.rel_operation);
            viewHolder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_id= (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.tv_condition= (TextView) convertView.findViewById(R.id.tv_condition);
            viewHolder.tv_validity= (TextView) convertView.findViewById(R.id.tv_validity);
            viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_tel= (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_operation= (TextView) convertView.findViewById(R.id.tv_operation);
            viewHolder.img_background
                    = (ImageView) convertView.findViewById(R.id.img_background);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponsAdapter.ViewHolder) convertView.getTag();
        }

        // An out-of-range position or a null element returns the view without binding any coupon
        // fields.
        if(arrayList==null||arrayList.size()<=position){
            return convertView;
        }
        final Coupons coupons=arrayList.get(position);
        if(coupons==null){
            return convertView;
        }
        viewHolder.tv_tel.setText("电话："+coupons.getPhone());
        viewHolder.tv_address.setText("地址："+coupons.getAddress());
        viewHolder.tv_validity.setText("有效期："+coupons.getStart_time()+"-"+coupons.getEnd_time());
        viewHolder.tv_condition.setText(coupons.getCondition());
        viewHolder.tv_price.setText("¥"+coupons.getMoney()+"元优惠券");
        viewHolder.tv_id.setText("编号："+coupons.getCode());

        String status=coupons.getStatus();
        // Only the exact string "1" counts as usable; null, empty, "0" or any other value takes
        // this branch, so changeCouponStatu's "0" lands here.
        if(TextUtils.isEmpty(status)||!status.equals("1")) {//已使用
            viewHolder.img_background.setBackground(application.getResources().getDrawable(R.drawable.coupon_background_used));
            viewHolder.rel_operation.setBackground(application.getResources().getDrawable(R.drawable.coupons_background_3));
            viewHolder.tv_operation.setText("已使用");
            viewHolder.tv_id.setTextColor(Color.parseColor("#909090"));
            viewHolder.tv_condition.setTextColor(Color.parseColor("#909090"));
            viewHolder.tv_price.setTextColor(Color.parseColor("#909090"));
            // A recycled view may still carry the click handler of a usable coupon it showed
            // before, so the handler is removed here.
            viewHolder.rel_operation.setOnClickListener(null);
            viewHolder.rel_operation.clearFocus();
        }else{
            //有效,使用优惠券
            viewHolder.rel_operation.setBackground(application.getResources().getDrawable(R.drawable.coupons_background_2));
            viewHolder.tv_operation.setText("使用优惠券");
            viewHolder.tv_id.setTextColor(Color.parseColor("#494949"));
            viewHolder.tv_condition.setTextColor(Color.parseColor("#494949"));
            viewHolder.tv_price.setTextColor(Color.parseColor("#e84c3d"));
            viewHolder.img_background.setBackground(application.getResources().getDrawable(R.drawable.coupon_background));
            // The coupon is captured as final, so a tap reports this row's id even after the
            // shared viewHolder field has moved on to other rows.
            if(operationCallBackListener!=null){
                viewHolder.rel_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       operationCallBackListener.operationCallBack(coupons.getId());
                    }
                });
            }
        }
        return convertView;
    }

    public void setOperationCallBackListener(OperationCallBackListener operationCallBackListener) {
        this.operationCallBackListener = operationCallBackListener;
    }

    public interface OperationCallBackListener{
        void operationCallBack(String id);
    }

    /**
     * A null argument is ignored. If a different list is already held, its contents are replaced
     * in place, so the originally passed list object now holds the new coupons; passing the same
     * list, or any list when none is held, just adopts the reference and refreshes.
     */
    public void setArrayList(ArrayList<Coupons> arrayList){
        if(arrayList!=null){
            if(this.arrayList!=null&&this.arrayList!=arrayList){
                // Removing a list's elements from itself empties it before the new coupons are
                // copied in.
                this.arrayList.removeAll(this.arrayList);
                this.arrayList.addAll(arrayList);
            }else{
                this.arrayList=arrayList;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets status "0" on every coupon whose id equals the given id, which getView then draws as
     * used, and refreshes once after the loop. Null entries and empty ids are skipped, and a null
     * id matches nothing because equals(null) is false.
     */
    public void changeCouponStatu(String id){
        if(arrayList!=null){
            for(int i=0;i<arrayList.size();i++){
                if(arrayList.get(i)!=null){
                    Coupons coupons=arrayList.get(i);
                    if(!TextUtils.isEmpty(coupons.getId())){
                        if(coupons.getId().equals(id)){
                            arrayList.get(i).setStatus("0");
                        }
                    }
                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        RelativeLayout rel_operation;
        TextView tv_condition,tv_validity,tv_address,tv_tel,tv_price,tv_id,tv_operation;
        ImageView img_background;
    }
}
