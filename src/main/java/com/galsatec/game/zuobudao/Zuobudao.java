package com.galsatec.game.zuobudao;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.utils.Constants;

/**
 * The game's activity; the plugins reach it through activity and Constants.mContext.
 */
public class Zuobudao extends Cocos2dxActivity {

	public static Activity activity;

	/** device id, computed once by PublicMethod.getDeviceId */
	public static UUID uuid;

	public static boolean bDebug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are set only after super.onCreate returns, so code run inside it still sees
		// the previous value or null.
		activity = this;
		Constants.mContext = this;
	}
}
