/*
 * Serializable record for one order (bill), held in public fields, with a toString built by
 * reflection over them.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 订单实体类
 * 
 */
public class BillEntity implements Serializable {

	public int Id;
	public int Userid;
	/**
	 * OrderFragment's row adapter maps 1 to 4 to progress labels and 5 to a row with status and
	 * actions hidden.
	 */
	public int Lastbillstatusid;
	public String BillNo;
	public String BillMoney;
	public String BillOnDoorTime;
	public String BillAddress;
	/**
	 * Boxed Booleans, so IsFinished and IsPay can be null as well as true or false.
	 */
	public Boolean IsFinished;
	public String Updatetime;
	public int BillAddressid;
	public String StatusText;
	public Boolean IsPay;

	@Override
	public String toString() {
		Field[] field = getClass().getFields();
		String rs = "";
		for (Field f : field) {
			try {
				rs += f.getName() + "=" + f.get(this) + "\n,";
			} catch (Exception e) {
			}
		}
		// Lists every public field as "name=value\n," and removes only the final comma.
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}
}
