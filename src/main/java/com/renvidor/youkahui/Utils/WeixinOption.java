/*
 * Weixin access that always reports the app can't be opened. The constructor keeps nothing from
 * context.
 */
package com.renvidor.youkahui.Utils;

import android.content.Context;

/**
 * Stand-in for the Weixin app and its share service, an outside service that can't be had here.
 * Weixin never opens, so callers open its download page instead.
 */
public class WeixinOption {
	public WeixinOption(Context context)
	{
	}
	
	/**
	 * False: Weixin can't be opened.
	 */
	public boolean openWeixin()
	{
		return false;
	}
}
