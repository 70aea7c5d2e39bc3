package com.mellevia.apps.edaixi.util;

/**
 * 服务器地址
 * */
public class Constants {
	/**
	 * The backend's address; every method name is appended to it. The setting "edaixi.server"
	 * points it elsewhere, and by default it is this machine's stand-in server.
	 */
	public static final String Server = System.getProperty("edaixi.server",
			"http://127.0.0.1:8090/");

	public static final String UrlAgreement = Server + "agreement.html";
	public static final String UrlOpinion = Server + "opinion.html";
	public static final String UrlQuestion = Server + "question.html";
}
