/*
 * Sorts contacts by their letters string: "@" comes before everything, "#" comes after everything,
 * and the rest follow plain String order. The comparator is shared through a lazily created
 * instance.
 */
package com.org.dexterlabs.helpmarry.tools;

import com.org.dexterlabs.helpmarry.model.PhoneContact;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PhoneContact> {

	@Override
	public int compare(PhoneContact o1, PhoneContact o2) {
		if(o1.getLetters().equals(o2.getLetters())){
			return 0;
		}else if(o1.getLetters().equals("@")||o2.getLetters().equals("#")){
			return -1;
		}else if(o1.getLetters().equals("#")||o2.getLetters().equals("@")){
			return 1;
		}else{
			return o1.getLetters().compareTo(o2.getLetters());
		}
	}
	
	public static PinyinComparator  instance=null;
	public static PinyinComparator getInstance(){
		if(instance==null){
			instance=new PinyinComparator();
		}
		return instance;
	}

}
