/*
 * Serializable record for one tracking step of an order, held in public fields, with a reflective
 * toString.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 物流信息实体类
 * 
 */
public class ExpressEntity implements Serializable {
	public int Id;
	public String BillNo;
	public int BillStatusid;
	/**
	 * Time text that ExpressAdapter shows after turning "T" into a space.
	 */
	public String Updatetime;
	public String BillStatusText;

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
		// An exception while reading a field is swallowed and that field is left out.
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}
}
