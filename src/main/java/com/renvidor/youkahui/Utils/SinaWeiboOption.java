/*
 * Sina Weibo sign-in and sharing that only log and report failure. openShareIntent answers through
 * the caller's handler with arg1 of 0, and posting does nothing.
 */
package com.renvidor.youkahui.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the Sina Weibo sign-in and share service, an outside service that can't be had
 * here. Sign-in never succeeds and nothing is posted.
 */
public class SinaWeiboOption {
	public SinaWeiboOption(Context context)
	{
	}
	
	/**
	 * Reports at once that nothing was authorised: the message's arg1 is 0, never 1.
	 */
	public void openShareIntent(Activity activity, Handler handler, int what)
	{
		Log.i("youkahui", "SinaWeiboOption openShareIntent: sign-in not available");
		// sendToTarget queues the message on the handler's thread, so the caller gets the reply
		// after this method returns, even on the same thread.
		handler.obtainMessage(what, 0, 0).sendToTarget();
	}
	
	/**
	 * Posts nothing.
	 */
	public void postContentToWeibo(String content, String imagePath)
	{
	}
}
