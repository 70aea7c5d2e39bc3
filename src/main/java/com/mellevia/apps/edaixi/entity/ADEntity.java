/*
 * Serializable record for an advertisement, held in public fields, with a toString built by
 * reflection.
 */
package com.mellevia.apps.edaixi.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 广告实体类
 * 
 */
public class ADEntity implements Serializable {

	public int Id;
	public String Adtext;
	public String Adurl;
	public String Naviurl;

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
		// Each public field adds "name=value\n,", and the substring drops only the final comma;
		// for example, Id 3 with other fields null gives
		// "ADEntity[Id=3\n,Adtext=null\n,Adurl=null\n,Naviurl=null\n]".
		rs = getClass().getSimpleName() + "["
				+ (field.length != 0 ? rs.substring(0, (rs.length() - 1)) : rs)
				+ "]";
		return rs;
	}
}
