/*
 * Holds the user's id, password, session key, real name, login time and a login flag. The
 * constructor stamps the current time and clears the flag. setInfo fills in the credentials and
 * sets the flag in one call, while each single setter changes only its own field and leaves the
 * flag as it is.
 */
package com.renvidor.youkahui.DataInfo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfo {
	private String mUserID;
	private String mPassWord;
	private String mSessionKey;
	private String mRealName;
	private String mLoginTime;

	private Boolean mBeLogined; // 是否已经登录

	public UserInfo() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss");
		// In the pattern, hh gives an hour from 01 to 12, and the three spaces between date and
		// time are kept exactly as written.
		mLoginTime = sDateFormat.format(new Date());
		mBeLogined = false;
	}

	/*-------set函数--------*/
	public void setInfo(String userName, String password, String sessionKey,
			String realName) {
		// Only the user name and real name go to the log; the password and session key do not.
		Log.i("youkahui", "UserInfo setInfo userName:" + userName
				+ "; realName:" + realName);

		mUserID = userName;
		mPassWord = password;
		mSessionKey = sessionKey;
		mRealName = realName;
		// After this call, isLogin returns true until setLoginFlag changes it.
		mBeLogined = true;
	}

	public void setUserId(String userId) {
		mUserID = userId;
	}

	public void setPassword(String password) {
		mPassWord = password;
	}

	public void setSessionKey(String sessionKey) {
		mSessionKey = sessionKey;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public void setLoginTime(String loginTime) {
		mLoginTime = loginTime;
	}

	public void setLoginFlag(Boolean beLogin) {
		mBeLogined = beLogin;
	}

	/*---------get函数-------*/
	public String getUserId() {
		return mUserID;
	}

	public String getRealName() {
		return mRealName;
	}

	public String getPassWord() {
		return mPassWord;
	}

	public String getSessionKey() {
		return mSessionKey;
	}

	public String getLoginTime() {
		return mLoginTime;
	}

	public Boolean isLogin() {
		return mBeLogined;
	}
}
