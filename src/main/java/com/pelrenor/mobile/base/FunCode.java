package com.pelrenor.mobile.base;

/**
 * A class that contains various constant integers representing different types of 
 * events or states within the application.
 */
public final class FunCode {

	/** Base value for setting up other codes */
	public static final int BASE = 0;

	/** Successful initialization */
	public static final int INIT_SUCCESS = BASE + 1;

	/** Initialization failed */
	public static final int INIT_FAIL = BASE + 2;

	/** Successful login */
	public static final int LOGIN_SUCCESS = BASE + 3;

	/** Login failed */
	public static final int LOGIN_FAIL = BASE + 4;

	/** Successful payment */
	public static final int PAY_SUCCESS = BASE + 5;

	/** Payment failed */
	public static final int PAY_FAILED = BASE + 6;

	/** Payment canceled */
	public static final int PAY_CANCEL = BASE + 7;

	/** Successful exit */
	public static final int EXIT_SUCCESS = BASE + 8;

	/** Exit failed */
	public static final int EXIT_FAIL = BASE + 9;

	/** Logout failed */
	public static final int LOGOUT_FAIL = BASE + 10;

	/** Successful logout */
	public static final int LOGOUT_SUCCESS = BASE + 11;

	/** Delete failed */
	public static final int DELETE_FAIL = BASE + 12;

	/** Delete successful */
	public static final int DELETE_SUCCESS = BASE + 13;

	/** Delete canceled */
	public static final int DELETE_CANCEL = BASE + 14;

	/** FCM (Firebase Cloud Messaging) message received */
	public static final int FCM_MESSAGE = BASE + 15;

	/** Game status - Official */
	public static final int STATE_GAME_OFFICIAL = BASE + 16;

	/** Game status - Review */
	public static final int STATE_GAME_REVIEW = BASE + 17;

	/** Game status - Failed */
	public static final int STATE_GAME_FAIL = BASE + 18;

	/** Check message */
	public static final int CHECKMSG = BASE + 19;

	/** Successful Apple login */
	public static final int APPLE_LOGIN = BASE + 20;

	/** Failed Apple login */
	public static final int APPLE_LOGIN_FAIL = BASE + 21;

	/** Code initialization success */
	public static final int CODE_INIT_SUCCESS = BASE + 22;

	/** Code initialization fail */
	public static final int CODE_INIT_FAIL = BASE + 23;

	/** Code logout success */
	public static final int CODE_LOGOUT_SUCCESS = BASE + 24;

	/** Successful Google login */
	public static final int GOOGLE_LOGIN = BASE + 25;

	/** Failed Google login */
	public static final int GOOGLE_LOGIN_FAIL = BASE + 26;

	/** Code initialization review */
	public static final int CODE_INIT_REVIEW = BASE + 27;

}
