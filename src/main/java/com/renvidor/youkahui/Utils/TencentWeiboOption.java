/*
 * Tencent Weibo sign-in and sharing with no effect. openShareIntent only logs, getWeiboOAuth
 * rejects every result and both getters give null. A share path that needs sign-in therefore ends
 * at the failed sign-in.
 */
package com.renvidor.youkahui.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Tencent Weibo sign-in and share service, an outside service that can't be had
 * here. Sign-in never succeeds, there is no token and nothing is posted.
 */
public class TencentWeiboOption {
	public TencentWeiboOption(Context context)
	{
	}
	
	/**
	 * Opens no sign-in page, so no result comes back for requestCode.
	 */
	public void openShareIntent(Activity activity, int requestCode)
	{
		Log.i("youkahui", "TencentWeiboOption openShareIntent: sign-in not available");
	}
	
	/**
	 * False for every resultCode and data, so no sign-in result is ever accepted.
	 */
	public boolean getWeiboOAuth(int resultCode, Intent data)
	{
		return false;
	}
	
	/**
	 * Null: there is never a token.
	 */
	public String getQWeiboToken()
	{
		return null;
	}
	
	/**
	 * Null: there is never an open id.
	 */
	public String getQWeiboOpenId()
	{
		return null;
	}
	
	/**
	 * Keeps nothing: a stored token can't be used here.
	 */
	public void setTokenInfo(String token, String openId)
	{
	}
	
	/**
	 * Posts nothing.
	 */
	public void postContentToWeibo(String content, String imagePath)
	{
	}
}
