/*
 * Serializable record for one balance transaction, held in public fields, with a toString built by
 * reflection.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 交易记录实体类
 * 
 */
public class OrderEntity implements Serializable {
	public int Id;
	public int Userid;
	public int Changestatus;
	public String BalanceNo;
	/**
	 * Boxed Double and Boolean, so Changevalue and IsRealChanged may be null.
	 */
	public Double Changevalue;
	public String Updatetime;
	public Boolean IsRealChanged;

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
		// When there are no public fields, rs stays empty and the result is just the class name
		// followed by "[]".
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}

}
