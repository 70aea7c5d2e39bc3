/*
 * Serializable record for user account data, held in public fields, with a reflective toString.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

public class UserInfo implements Serializable{
	public int Id;
	public String MBShipCard;
	public String Phone;
	public String Identifyingcode;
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
		// Builds "UserInfo[...]" from each public field as "name=value\n,", with the last comma
		// trimmed.
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}
}
