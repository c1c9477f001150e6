/*
 * Compares two year-month-day triples field by field and returns true only when the first is
 * strictly later, so equal dates give false.
 */
package com.org.dexterlabs.helpmarry.tools;

/**
 * 验证各种日期
 */
public class VerifyDate {
	/**
	 * 比较两个日期，
	 * 前一个日期晚于后一个日期时返回真
	 */
	public static boolean compareDate(int nowY,int nowM,int nowD,int preY,int preM,int preD){
		boolean isOk=false;
		if(nowY>preY){
		isOk=true;
		}else if(nowY==preY){
		   if(nowM>preM){
			   isOk=true;
		   }else if(nowM==preM){
			   if(nowD>preD){
				   isOk=true;
			   }
		   }
	   }
		return isOk;
	}
}
