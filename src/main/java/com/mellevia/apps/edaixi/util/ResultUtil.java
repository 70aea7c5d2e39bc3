package com.mellevia.apps.edaixi.util;

import com.google.gson.JsonParser;

/**
 * 解析服务器返回的 {"Success":..,"Message":..,"Result":..}
 * */
public class ResultUtil {
	private Object result;

	public ResultUtil(String reply) {
		result = JsonParser.parseString(reply).getAsJsonObject().get("Result");
	}

	/**
	 * The Result element as Gson's tree; gson.toJson turns it back into its JSON text.
	 */
	public Object getResult() {
		return result;
	}
}
