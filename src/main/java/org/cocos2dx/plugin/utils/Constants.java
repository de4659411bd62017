package org.cocos2dx.plugin.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The running game activity, set by Zuobudao when it is created and read by the plugins' init.
 */
public class Constants {

	/**
	 * Null until Zuobudao.onCreate runs.
	 */
	public static Cocos2dxActivity mContext;
}
