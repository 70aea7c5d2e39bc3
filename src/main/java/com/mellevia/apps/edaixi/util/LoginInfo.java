/*
 * Holds the signed-in user in static fields shared by the whole process; 0 and empty strings are
 * the values both before login and after reset.
 */
package com.mellevia.apps.edaixi.util;

/**
 * 当前登录用户
 * */
public class LoginInfo {
	private static boolean logged = false;
	private static int id = 0;
	private static String phone = "";
	private static String mBShipCard = "";
	private static String identifyingcode = "";

	public static boolean isLogged() {
		return logged;
	}

	public static void setLogged(boolean logged) {
		LoginInfo.logged = logged;
	}

	public static int getId() {
		return id;
	}

	public static void setId(int id) {
		LoginInfo.id = id;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String phone) {
		LoginInfo.phone = phone;
	}

	public static String getMBShipCard() {
		return mBShipCard;
	}

	public static void setMBShipCard(String mBShipCard) {
		LoginInfo.mBShipCard = mBShipCard;
	}

	public static void setIdentifyingcode(String identifyingcode) {
		LoginInfo.identifyingcode = identifyingcode;
	}

	/**
	 * 退出登录时清空
	 * */
	public static void reset() {
		// Only memory is cleared; nothing here writes preferences, so values saved elsewhere
		// survive a reset.
		logged = false;
		id = 0;
		phone = "";
		mBShipCard = "";
		identifyingcode = "";
	}
}
