/*
 * Serializable record for a user address, held in public fields, with a reflective toString.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 地址实体类
 * 
 */
public class AddressEntity implements Serializable {
	public int Userid;
	public String Name;
	public String Phone;
	public String Province;
	public String City;
	public String Area;
	public String Address;
	/**
	 * String flag that OrderAddressAdapter reads: "1" means chosen.
	 */
	public String isChoose;
	public int Id;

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
		// Fields whose read throws are skipped silently; the substring drops the last comma and
		// leaves a trailing "\n" before "]".
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}
}
