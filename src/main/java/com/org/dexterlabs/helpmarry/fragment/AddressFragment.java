/*
 * Builds one card in a list of selectable addresses, showing an Address's city, street, name and
 * phone next to a checkbox. The address, the checkbox's starting state and the card's position
 * number are packed into the fragment arguments by newInstance and read back in onCreateView. Each
 * change of the checkbox is passed to the listener set through
 * setOnCheckBoxCheckedChangeLinstener, together with the card's current number. The owner can
 * renumber the card with changeNumber or set the checkbox from outside.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.Address;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class AddressFragment extends Fragment {
	TextView tv_name, tv_phone, tv_address;
	CheckBox cb_choose;
	Address address;
	/**
	 * Starting state of the checkbox, taken from the arguments.
	 */
	boolean isLastOne;
	/**
	 * Position reported with every checkbox change; it can be changed later by changeNumber.
	 */
	int number;

	/**
	 * Stores the values in the arguments Bundle instead of fields, so they are still there if the
	 * system recreates the fragment.
	 */
	public static AddressFragment newInstance(Address address,
			boolean isLastOne, int number) {
		AddressFragment fragment = new AddressFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("address", address);
		bundle.putBoolean("isLastOne", isLastOne);
		bundle.putInt("number", number);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_address_fragment_layout,
				container, false);
		Bundle bundle = getArguments();
		address = (Address) bundle.getParcelable("address");
		isLastOne = bundle.getBoolean("isLastOne");
		number = bundle.getInt("number");
		init(view);
		setViewInfo(address);
		return view;
	}

	private void init(View v) {
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		cb_choose = (CheckBox) v.findViewById(R.id.cb_choose_all);
		// The starting state is set before the listener is attached, so this call does not report
		// a change.
		cb_choose.setChecked(isLastOne);
		setTextType();
		cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The listener must already be set by the time the user taps; the number sent is
				// the latest one from changeNumber.
				mLinstener.checkedChange(isChecked, number);
			}
		});
	}

	public void changeNumber(int number) {
		this.number = number;
	}

	public int getFragmentNumber() {
		return number;
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(tv_address);
		util.setTypeFace(tv_name);
		util.setTypeFace(tv_phone);
	}
	/**
	 * The listener is already attached, so a change made here also calls checkedChange.
	 */
	public void setCheckedBoxCheckedFalse(boolean isChoose){
		cb_choose.setChecked(isChoose);
	}

	public void setViewInfo(Address address) {
		// The city and the street address are joined with a single space.
		tv_address.setText(address.getCity() + " " + address.getAddress());
		tv_name.setText(address.getName());
		tv_phone.setText(address.getPhone());
	}

	onCheckBoxCheckedChangeLinstener mLinstener;

	public void setOnCheckBoxCheckedChangeLinstener(
			onCheckBoxCheckedChangeLinstener mLinstener) {
		this.mLinstener = mLinstener;
	}

	public interface onCheckBoxCheckedChangeLinstener {
		public void checkedChange(boolean isChecked, int number);
	}
}
